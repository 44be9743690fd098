/*
 * Log-in request sender for the GUI; its constructor passes every argument straight to
 * LogInSenderWithReply and nothing is overridden.
 */
package zensalio.gui.communication;

import zensalio.api.LogInSenderWithReply;

import javax.jms.JMSException;

public class GUILogInSenderWithReply extends LogInSenderWithReply {

    public GUILogInSenderWithReply(String imqAddress,
            String requestQueueName, String replyQueueName, String userID) throws JMSException, Exception {
        super(imqAddress, requestQueueName, replyQueueName, userID);
    }
}
