/*
 * Log-out sender for the GUI that does not wait for a reply; sendLogOut prints a console line and
 * then delegates the send unchanged to the base class.
 */
package zensalio.gui.communication;

import zensalio.api.Control;
import zensalio.api.LogOutSenderNoReply;

import javax.jms.JMSException;

public class GUILogOutSenderNoReply extends LogOutSenderNoReply {

    public GUILogOutSenderNoReply(String imqAddress, String queueName, String userID) throws JMSException, Exception {
        super(imqAddress, queueName, userID);
    }

    @Override
    public void sendLogOut(Control control) throws JMSException {
        System.out.println("Sending logout...");
        super.sendLogOut(control);
    }
}
