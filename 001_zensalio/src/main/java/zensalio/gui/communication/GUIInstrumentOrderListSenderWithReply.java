/*
 * Order-list request sender that adds no behaviour; its constructor forwards broker address,
 * request and reply queue names and user ID unchanged to OrderListSenderWithReply.
 */
package zensalio.gui.communication;

import zensalio.api.OrderListSenderWithReply;

import javax.jms.JMSException;

public class GUIInstrumentOrderListSenderWithReply extends OrderListSenderWithReply {

    public GUIInstrumentOrderListSenderWithReply(String imqAddress,
            String requestQueueName, String replyQueueName, String userID) throws JMSException, Exception {
        super(imqAddress, requestQueueName, replyQueueName, userID);
    }
}
