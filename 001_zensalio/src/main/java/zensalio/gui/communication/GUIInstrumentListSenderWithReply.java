/*
 * Instrument-list request sender for the GUI that adds no behaviour; its constructor forwards the
 * broker address, both queue names and the user ID unchanged.
 */
package zensalio.gui.communication;

import zensalio.api.InstrumentListSenderWithReply;

import javax.jms.JMSException;

public class GUIInstrumentListSenderWithReply extends InstrumentListSenderWithReply {

    public GUIInstrumentListSenderWithReply(String imqAddress,
            String requestQueueName, String replyQueueName, String userID) throws JMSException, Exception {
        super(imqAddress, requestQueueName, replyQueueName, userID);
    }
}
