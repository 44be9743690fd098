/*
 * Order sender that makes the trading GUI reset its time before each send-and-wait and then
 * returns the reply order produced by the base class.
 */
package zensalio.gui.communication;

import zensalio.api.Order;
import zensalio.api.OrderSenderWithReply;
import zensalio.gui.application.TradingGUI;

import javax.jms.JMSException;

public class GUIOrderSenderWithReply extends OrderSenderWithReply {

    TradingGUI parentApplet;
            

    public GUIOrderSenderWithReply(String imqAddress, String requestQueueName,
            String replyQueueName, String userID, TradingGUI parentApplet) throws JMSException, Exception {

        super(imqAddress, requestQueueName, replyQueueName, userID);
        this.parentApplet = parentApplet;

    }

    @Override
    public Order sendOrderGetReply(Order order) throws JMSException, Exception {
        // resetTime runs before the send, so it happens even when the send throws.
        parentApplet.resetTime();
        return super.sendOrderGetReply(order);
    }
           
    
}
