/*
 * Feeds one market-depth window with the orders for a single symbol taken from the client order
 * topic. onMessage replaces the base handling: it accepts only object messages whose MSG_TYPE
 * property matches the ORDER type, unwraps the Order, and passes it on only when its symbol equals
 * the one given at construction. processOrder then forwards it to the frame. Each symbol gets its
 * own subscriber name.
 */
package zensalio.gui.communication;

import zensalio.api.Enums;
import zensalio.api.Order;
import zensalio.api.OrderSubscriber;
import zensalio.gui.application.TradingGUI;
import zensalio.gui.frames.MarketDepthFrame;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

public class GUIInstrumentOrderSubscriber extends OrderSubscriber {

    TradingGUI tradingGui;
    String symbol;
    MarketDepthFrame frame;

    public GUIInstrumentOrderSubscriber(TradingGUI applet, MarketDepthFrame frame, String symbol) throws JMSException, Exception {
        super(TradingGUI.IMQ_ADDRESS, Enums.TopicName.CLIENT_ORDER_TOPIC.toString(),
                applet.getLoggedUser().getUserID() + "-client-order-" + symbol);
        tradingGui = applet;
        this.frame = frame;
        this.symbol = symbol;
        System.out.println("Subscribing for orders filtered by symbol...");
    }

    @Override
    public void onMessage(Message message) {

        try {
            // The instanceof test runs first, so the cast below cannot fail; orders for other
            // symbols are dropped silently.
            if (message instanceof ObjectMessage && message.getStringProperty("MSG_TYPE").equals(Enums.MessageType.ORDER.toString())) {
                ObjectMessage objectMessage = (ObjectMessage) message;

                Order receivedOrder = (Order) objectMessage.getObject();

                if (receivedOrder.getSymbol().equals(this.symbol)) {
                    processOrder(receivedOrder);
                }
            }
        } catch (JMSException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processOrder(Order order) throws Exception {
        System.out.println("InstrumentOrderSubscriber processing order - " + order.getOrderID());
        frame.receivedOrder(order);
    }

    public TradingGUI getTradingGUI() {
        return tradingGui;
    }
}
