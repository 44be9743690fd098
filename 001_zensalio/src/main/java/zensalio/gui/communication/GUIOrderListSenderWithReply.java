package zensalio.gui.communication;

import zensalio.api.Control;
import zensalio.api.OrderList;
import zensalio.api.OrderListSenderWithReply;

import javax.jms.JMSException;

public class GUIOrderListSenderWithReply extends OrderListSenderWithReply {

    public GUIOrderListSenderWithReply(String imqAddress,
            String requestQueueName, String replyQueueName, String userID) throws JMSException, Exception {
        super(imqAddress, requestQueueName, replyQueueName, userID);
    }

    @Override
    public OrderList sendControlGetReply(Control control) throws JMSException, Exception {
        OrderList orderList = super.sendControlGetReply(control);
        return orderList;
    }
}
