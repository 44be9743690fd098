/*
 * Subscribes the logged-in user to the client order topic and passes each order that reaches
 * processOrder to the trading GUI, which adds it as new or updates the existing entry. Unlike the
 * per-symbol subscriber, it applies no symbol filter of its own.
 */
package zensalio.gui.communication;

import zensalio.api.Enums;
import zensalio.api.Order;
import zensalio.api.OrderSubscriber;
import zensalio.gui.application.TradingGUI;

import javax.jms.JMSException;

public class GUIOrderSubscriber extends OrderSubscriber {

    TradingGUI tradingGui;

    public GUIOrderSubscriber(TradingGUI applet) throws JMSException, Exception {
        super(TradingGUI.IMQ_ADDRESS, Enums.TopicName.CLIENT_ORDER_TOPIC.toString(),
                applet.getLoggedUser().getUserID() + "-client-order");
        tradingGui = applet;
    }

    @Override
    protected void processOrder(Order order) throws Exception {
        System.out.println("OrderSubscriber received order - " + order.getOrderID()
                + ". Order Status = " + order.getOrderStatus() + "; Market Status = " + order.getMarketStatus().toString());
        tradingGui.addOrUpdateOrder(order);
    }

    // The server stamps USER_ID with the user of the order; this connection's client ID only names the subscriber
    @Override
    public String getUserID() {
        return tradingGui.getLoggedUser().getUserID();
    }

    public TradingGUI getTradingGUI() {
        return tradingGui;
    }
}
