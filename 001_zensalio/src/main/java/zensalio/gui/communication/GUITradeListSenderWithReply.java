package zensalio.gui.communication;

import zensalio.api.Control;
import zensalio.api.TradeList;
import zensalio.api.TradeListSenderWithReply;
import zensalio.gui.application.TradingGUI;

import javax.jms.JMSException;

/**
 * Trade-list request sender for the GUI. Each control request prints a console line, resets the
 * GUI's timer through resetTime, and is then sent by the base class, whose TradeList reply is
 * returned unchanged. parentApplet is fixed at construction.
 */
public class GUITradeListSenderWithReply extends TradeListSenderWithReply {

    private TradingGUI parentApplet;

    public GUITradeListSenderWithReply(String imqAddress, String requestQueueName,
            String replyQueueName, String userID, TradingGUI parentApplet) throws JMSException, Exception {

        super(imqAddress, requestQueueName, replyQueueName, userID);
        this.parentApplet = parentApplet;
    }

    @Override
    public TradeList sendControlGetReply(Control control) throws JMSException, Exception {
        System.out.println("Sending trades request");
        // The reset happens before the send, so it runs even when the send throws.
        parentApplet.resetTime();
        return super.sendControlGetReply(control);
    }
}
