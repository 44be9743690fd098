/*
 * Serves trade list requests arriving on a queue. onMessage takes object messages marked MSG_TYPE
 * CONTROL with CTRL_TYPE TRADE_LIST_REQUEST and hands the carried Control to
 * processTradeListRequest. It then sends the returned TradeList to the request's JMSReplyTo queue.
 * The reply copies USER_ID and uses the request's message ID as its correlation ID, which is what
 * TradeListSenderWithReply's selector and user check match on.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueSender;

public class TradeListReceiverWithReply extends AbstractQueueReceiver {
    public TradeListReceiverWithReply(String imqAddress,
            String queueName, String userID) throws JMSException, Exception {
        super(imqAddress, queueName, userID);
    }

    //The Mechanism for replying message
    public void onMessage(Message message) {
        try {
            if (message instanceof ObjectMessage) {
                if (message.getStringProperty(
                        "MSG_TYPE").equals(
                        Enums.MessageType.CONTROL.toString())) {
                    if (message.getStringProperty(
                            "CTRL_TYPE").equals(
                            Enums.ControlType.TRADE_LIST_REQUEST.toString())) {
                  
                        ObjectMessage objectMessage = (ObjectMessage) message;
                        TradeList replyTradeList = processTradeListRequest((Control) objectMessage
                                .getObject());

                        ObjectMessage replyMessage = getSession()
                                .createObjectMessage();
                        replyMessage.setObject(replyTradeList);
                        replyMessage.setStringProperty(
                                "MSG_TYPE",
                                Enums.MessageType.TRADE_LIST.toString());
                        replyMessage.setStringProperty(
                                "USER_ID", message
                                        .getStringProperty("USER_ID"));
                        // The requester filters its reply queue with JMSCorrelationID = '<request
                        // message ID>', so without this the reply is never received and the caller
                        // gives up after 33 seconds.
                        replyMessage.setJMSCorrelationID(message
                                .getJMSMessageID());

                        QueueSender replySender = getSession().createSender(
                                (Queue) message.getJMSReplyTo());
                        // The sender is closed in finally so a failed send still releases it; the
                        // exception then reaches the outer catch and is only printed.
                        try {
                            replySender.send(replyMessage);
                        } finally {
                            replySender.close();
                        }
                    }
                }
            }
        } catch (JMSException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default handler returns a new TradeList whatever the control holds; subclasses override it
     * to supply real content.
     */
    protected TradeList processTradeListRequest(Control control) throws Exception {
        TradeList replyTradeList = new TradeList();
        return replyTradeList;
    }

}
