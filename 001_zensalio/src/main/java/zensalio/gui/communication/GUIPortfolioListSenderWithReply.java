/*
 * Portfolio request sender for the GUI. Each control request is logged, the GUI's timer is reset
 * through resetTime, and the base class then sends the control and returns the PortfolioList
 * reply. parentApplet is set once in the constructor and used on every request.
 */
package zensalio.gui.communication;

import zensalio.api.Control;
import zensalio.api.PortfolioList;
import zensalio.api.PortfolioListSenderWithReply;
import zensalio.gui.application.TradingGUI;

import javax.jms.JMSException;

public class GUIPortfolioListSenderWithReply extends PortfolioListSenderWithReply {

    private TradingGUI parentApplet;

    public GUIPortfolioListSenderWithReply(String imqAddress, String requestQueueName,
            String replyQueueName, String userID, TradingGUI parentApplet) throws JMSException, Exception {

        super(imqAddress, requestQueueName, replyQueueName, userID);
        this.parentApplet = parentApplet;
    }

    @Override
    public PortfolioList sendControlGetReply(Control control) throws JMSException, Exception {
        System.out.println("Sending portfolio request...");
        // Resetting comes before the send, so it happens even if the request fails.
        parentApplet.resetTime();
        return super.sendControlGetReply(control);
    }
}
