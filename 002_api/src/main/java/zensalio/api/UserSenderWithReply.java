package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;

/**
 * Request/reply client for user operations. All three methods share one request queue and one
 * reply queue and differ only in CTRL_TYPE. The receiver dispatches on CTRL_TYPE, so each value
 * must match one of its branches.
 */
public class UserSenderWithReply extends AbstractQueueSenderWithReply {

    public UserSenderWithReply(String imqAddress, String requestQueueName,
            String replyQueueName, String userID) throws JMSException, Exception {
        super(imqAddress, requestQueueName, replyQueueName, userID);
    }

    /**
     * Sends a USER_REQUEST lookup. Returns the reply User. Returns null on timeout or on a reply
     * with another MSG_TYPE or USER_ID. Throws IllegalArgumentException on a non-object reply.
     */
    public User sendUserGetReply(User user) throws JMSException, Exception {

        ObjectMessage message = getSession().createObjectMessage();
        message.setObject(user);
        message.setStringProperty("MSG_TYPE",
                Enums.MessageType.USER.toString());
        message.setStringProperty("CTRL_TYPE",
                Enums.ControlType.USER_REQUEST.toString());
        message.setStringProperty("USER_ID", user
                .getUserID());
        // The receiver sends its answer to this queue. The correlation filter below reads the
        // message ID, which exists only after send, so filter creation must follow the send.
        message.setJMSReplyTo(getReplyQueue());

        // Set the sender.
        QueueSender requestSender = getSession()
                .createSender(getRequestQueue());
        // Set time to live for sender, 30 sec
        requestSender.setTimeToLive(30 * 1000);

        // Send request object message and redirect messages to reply queue.
        requestSender.send(message);

        // Select only replies correlated with the request
        String filter = "JMSCorrelationID = '" + message.getJMSMessageID() + "'";
        // Request receiver used to receive reply messages
        QueueReceiver replyReceiver = getSession().createReceiver(
                getReplyQueue(), filter);
        // Wait 33 seconds to receive reply message
        Message replyMessage = replyReceiver.receive(30 * 1000 + 3000);

        // If reply message is null, then message didn't arrive
        if (replyMessage == null) {
            // Reached after 33 s: the request's 30 s time to live plus 3 s for a late reply to
            // arrive.
            System.out.println("Destination not responding");
        } else {
            // Check that the reply message was in fact an object message
            if (replyMessage instanceof ObjectMessage) {

                // Check for the type of message and the user ID
                if (replyMessage.getStringProperty(
                        "MSG_TYPE").equals(
                        Enums.MessageType.USER.toString())
                        && replyMessage.getStringProperty(
                                "USER_ID").equals(
                                user.getUserID())) {

                    ObjectMessage replyObject = (ObjectMessage) replyMessage;
                    User replyUser = (User) replyObject.getObject();

                    // The filtered receiver belongs to this one request and is closed on each
                    // normal exit.
                    replyReceiver.close();
                    requestSender.close();
                    return replyUser;
                }
            } else {
                replyReceiver.close();
                requestSender.close();
                throw new IllegalArgumentException("Invalid message type");
            }
        }

        // Reached on timeout or on a mismatched reply. That reply has been received and is
        // discarded.
        replyReceiver.close();
        requestSender.close();
        return null;
    }

    /**
     * Sends a USER_ADD_REQUEST. Return values and exceptions are the same as for the lookup.
     */
    public User sendUserAddGetReply(User user) throws JMSException, Exception {

        ObjectMessage message = getSession().createObjectMessage();
        message.setObject(user);
        message.setStringProperty("MSG_TYPE",
                Enums.MessageType.USER.toString());
        message.setStringProperty("CTRL_TYPE",
                Enums.ControlType.USER_ADD_REQUEST.toString());
        message.setStringProperty("USER_ID", user
                .getUserID());
        // Replies come back on the shared reply queue. The correlation filter keeps concurrent
        // requests apart.
        message.setJMSReplyTo(getReplyQueue());

        // Set the sender.
        QueueSender requestSender = getSession()
                .createSender(getRequestQueue());
        // Set time to live for sender, 30 sec
        requestSender.setTimeToLive(30 * 1000);

        // Send request object message and redirect messages to reply queue.
        requestSender.send(message);

        // Select only replies correlated with the request
        String filter = "JMSCorrelationID = '" + message.getJMSMessageID() + "'";
        // Request receiver used to receive reply messages
        QueueReceiver replyReceiver = getSession().createReceiver(
                getReplyQueue(), filter);
        // Wait 33 seconds to receive reply message
        Message replyMessage = replyReceiver.receive(30 * 1000 + 3000);

        // If reply message is null, then message didn't arrive
        if (replyMessage == null) {
            // Reached after the 33 s wait: 30 s time to live plus 3 s.
            System.out.println("Destination not responding");
        } else {
            // Check that the reply message was in fact an object message
            if (replyMessage instanceof ObjectMessage) {

                // Check for the type of message and the user ID
                if (replyMessage.getStringProperty(
                        "MSG_TYPE").equals(
                        Enums.MessageType.USER.toString())
                        && replyMessage.getStringProperty(
                                "USER_ID").equals(
                                user.getUserID())) {

                    ObjectMessage replyObject = (ObjectMessage) replyMessage;
                    User replyUser = (User) replyObject.getObject();

                    replyReceiver.close();
                    requestSender.close();
                    return replyUser;
                }
            } else {
                replyReceiver.close();
                requestSender.close();
                throw new IllegalArgumentException("Invalid message type");
            }
        }

        // Reached on timeout or on a reply with another type or user. Null is returned.
        replyReceiver.close();
        requestSender.close();
        return null;
    }

    /**
     * Sends a USER_UPDATE_REQUEST. Return values and exceptions are the same as for the lookup.
     */
    public User sendUserUpdateGetReply(User user) throws JMSException,
            Exception {

        ObjectMessage message = getSession().createObjectMessage();
        message.setObject(user);
        message.setStringProperty("MSG_TYPE",
                Enums.MessageType.USER.toString());
        message.setStringProperty("CTRL_TYPE",
                Enums.ControlType.USER_UPDATE_REQUEST.toString());
        message.setStringProperty("USER_ID", user
                .getUserID());
        // The filter on this request's message ID can be built only after send assigns that ID.
        message.setJMSReplyTo(getReplyQueue());

        // Set the sender.
        QueueSender requestSender = getSession()
                .createSender(getRequestQueue());
        // Set time to live for sender, 30 sec
        requestSender.setTimeToLive(30 * 1000);

        // Send request object message and redirect messages to reply queue.
        requestSender.send(message);

        // Select only replies correlated with the request
        String filter = "JMSCorrelationID = '" + message.getJMSMessageID() + "'";
        // Request receiver used to receive reply messages
        QueueReceiver replyReceiver = getSession().createReceiver(
                getReplyQueue(), filter);
        // Wait 33 seconds to receive reply message
        Message replyMessage = replyReceiver.receive(30 * 1000 + 3000);

        // If reply message is null, then message didn't arrive
        if (replyMessage == null) {
            // Reached after the 33 s wait: 30 s time to live plus 3 s.
            System.out.println("Destination not responding");
        } else {
            // Check that the reply message was in fact an object message
            if (replyMessage instanceof ObjectMessage) {

                // Check for the type of message and the user ID
                if (replyMessage.getStringProperty(
                        "MSG_TYPE").equals(
                        Enums.MessageType.USER.toString())
                        && replyMessage.getStringProperty(
                                "USER_ID").equals(
                                user.getUserID())) {

                    ObjectMessage replyObject = (ObjectMessage) replyMessage;
                    User replyUser = (User) replyObject.getObject();

                    replyReceiver.close();
                    requestSender.close();
                    return replyUser;
                }
            } else {
                replyReceiver.close();
                requestSender.close();
                throw new IllegalArgumentException("Invalid message type");
            }
        }

        // Reached on timeout or on a reply with another type or user. Null is returned.
        replyReceiver.close();
        requestSender.close();
        return null;
    }

}
