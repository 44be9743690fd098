/*
 * Answers user lookup, add and update requests from a queue. onMessage takes object messages whose
 * MSG_TYPE is USER and picks one of three protected handlers by CTRL_TYPE. It sends the returned
 * User back to the JMSReplyTo queue as a USER message carrying the request's USER_ID, with the
 * request's message ID as correlation ID, matching what UserSenderWithReply filters and checks.
 * Each handler returns a new User by default, and subclasses can override them.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueSender;

public class UserReceiverWithReply extends AbstractQueueReceiver {
    public UserReceiverWithReply(String imqAddress,
            String queueName, String userID) throws JMSException, Exception {
        super(imqAddress, queueName, userID);
    }

    //The Mechanism for replying message
    public void onMessage(Message message) {
        try {
            if (message instanceof ObjectMessage) {
                if (message.getStringProperty(
                        "MSG_TYPE").equals(
                        Enums.MessageType.USER.toString())) {
                    ObjectMessage objectMessage = (ObjectMessage) message;
                    // The reply sender is opened before the control type is checked, so it is
                    // created even when no reply follows; it is closed at the end of this branch.
                    QueueSender replySender = getSession().createSender(
                            (Queue) message.getJMSReplyTo());
                    ObjectMessage replyMessage = getSession()
                            .createObjectMessage();
                    // Stays null when CTRL_TYPE matches none of the three request types; then no
                    // reply goes out, and the requester's receive returns null after its 33 second
                    // wait.
                    User replyUser = null;

                    // A message without a CTRL_TYPE property makes equals throw a
                    // NullPointerException, which the catch below only prints.
                    if (message.getStringProperty(
                            "CTRL_TYPE").equals(
                            Enums.ControlType.USER_REQUEST.toString())) {
                        replyUser = processUserRequest((User) objectMessage
                                .getObject());
                    }

                    if (message.getStringProperty(
                            "CTRL_TYPE").equals(
                            Enums.ControlType.USER_ADD_REQUEST.toString())) {
                        replyUser = processAddUserRequest((User) objectMessage
                                .getObject());
                    }

                    if (message.getStringProperty(
                            "CTRL_TYPE").equals(
                            Enums.ControlType.USER_UPDATE_REQUEST.toString())) {
                        replyUser = processUpdateUserRequest((User) objectMessage
                                .getObject());
                    }

                    if (replyUser != null) {
                        replyMessage.setObject(replyUser);
                        replyMessage.setStringProperty(
                                "MSG_TYPE",
                                Enums.MessageType.USER.toString());
                        replyMessage.setStringProperty(
                                "USER_ID", message
                                        .getStringProperty("USER_ID"));
                        // Setting the correlation ID to the request's message ID lets the
                        // requester's JMSCorrelationID selector pick out this reply; the copied
                        // USER_ID must also equal the requester's user ID or the reply is dropped
                        // there.
                        replyMessage.setJMSCorrelationID(message
                                .getJMSMessageID());

                        replySender.send(replyMessage);
                    }

                    replySender.close();
                }
            }
        } catch (JMSException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default add, update and lookup handlers each return a new User regardless of the input.
     */
    protected User processAddUserRequest(User user) throws Exception {
        User replyUser = new User();
        return replyUser;
    }

    protected User processUpdateUserRequest(User user) throws Exception {
        User replyUser = new User();
        return replyUser;
    }

    protected User processUserRequest(User user) throws Exception {
        User replyUser = new User();
        return replyUser;
    }

}
