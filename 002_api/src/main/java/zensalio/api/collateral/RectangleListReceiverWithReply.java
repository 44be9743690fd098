/*
 * Serves card list requests from a queue. Object messages with MSG_TYPE CONTROL and CTRL_TYPE
 * CARD_LIST_REQUEST have their Control passed to processRectangleListRequest. The resulting
 * RectangleList is sent to the request's reply-to queue as a CARD_LIST message. The reply carries
 * the request's USER_ID and, as its correlation ID, the request's message ID, the two things
 * RectangleListSenderWithReply matches before accepting it.
 */
package zensalio.api.collateral;

import zensalio.api.AbstractQueueReceiver;
import zensalio.api.Control;
import zensalio.api.Enums;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueSender;

public class RectangleListReceiverWithReply extends AbstractQueueReceiver {
    public RectangleListReceiverWithReply(String imqAddress,
            String queueName, String userID) throws JMSException, Exception {
        super(imqAddress, queueName, userID);
    }

    //The Mechanism for replying message
    public void onMessage(Message message) {
        try {
            if (message instanceof ObjectMessage) {
                // Non-object messages and other types or control types fall through with no reply;
                // a missing MSG_TYPE or CTRL_TYPE property makes equals throw, and the catch below
                // only prints it.
                if (message.getStringProperty(
                        "MSG_TYPE").equals(
                        Enums.MessageType.CONTROL.toString())) {
                    if (message.getStringProperty(
                            "CTRL_TYPE").equals(
                            Enums.ControlType.CARD_LIST_REQUEST.toString())) {

                        ObjectMessage objectMessage = (ObjectMessage) message;
                        RectangleList replyCARDRectangleList = processRectangleListRequest((Control) objectMessage
                                .getObject());

                        ObjectMessage replyMessage = getSession()
                                .createObjectMessage();
                        replyMessage.setObject(replyCARDRectangleList);
                        replyMessage.setStringProperty(
                                "MSG_TYPE",
                                Enums.MessageType.CARD_LIST.toString());
                        replyMessage.setStringProperty(
                                "USER_ID", message
                                        .getStringProperty("USER_ID"));
                        replyMessage.setJMSCorrelationID(message
                                .getJMSMessageID());

                        // The reply destination is cast to Queue because a QueueSender sends it;
                        // the requester sets its reply queue as JMSReplyTo.
                        QueueSender replySender = getSession().createSender(
                                (Queue) message.getJMSReplyTo());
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
     * Default handler returns a new, empty RectangleList whatever the control asks for; subclasses
     * override it to fill the list.
     */
    protected RectangleList processRectangleListRequest(Control control) throws Exception {
        RectangleList replyRectangleList = new RectangleList();
        return replyRectangleList;
    }

}
