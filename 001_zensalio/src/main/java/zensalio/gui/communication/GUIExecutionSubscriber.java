/*
 * Subscribes the logged-in user to the client execution topic and hands each execution it receives
 * to the trading window. The subscriber name is built from the user ID, so the GUI must already
 * have a logged-in user when this is constructed.
 */
package zensalio.gui.communication;

import zensalio.api.Enums;
import zensalio.api.Execution;
import zensalio.api.ExecutionSubscriber;
import zensalio.gui.application.TradingGUI;

import javax.jms.JMSException;

public class GUIExecutionSubscriber extends ExecutionSubscriber {

    TradingGUI tradingGui;

    public GUIExecutionSubscriber(TradingGUI parent) throws JMSException, Exception {
        // The third argument is the subscriber name, e.g. user 'u7' gives 'u7-client-execution'.
        super(TradingGUI.IMQ_ADDRESS, Enums.TopicName.CLIENT_EXECUTION_TOPIC.toString(),
                parent.getLoggedUser().getUserID() + "-client-execution");
        tradingGui = parent;
        System.out.println("Subscribing for executions...");
    }

    @Override
    protected void processExecution(Execution execution) throws Exception {
        System.out.println("ExecutionSubscriber processing execution - " + execution.getExecID() + ". Execution OrderID - " + execution.getOrderID());
        // Any exception thrown while the GUI adds the execution propagates out of
        // processExecution.
        tradingGui.addExecution(execution);
    }

    // The server stamps USER_ID with the user of the execution; this connection's client ID only names the subscriber
    @Override
    public String getUserID() {
        return tradingGui.getLoggedUser().getUserID();
    }

    public TradingGUI getTradingGUI() {
        return tradingGui;
    }
}
