/*
 * Price subscriber for the GUI whose constructor forwards the broker address, topic and user ID to
 * the base class and keeps the GUI reference in app.
 */
package zensalio.gui.communication;

import zensalio.api.Price;
import zensalio.api.PriceSubscriber;
import zensalio.gui.application.TradingGUI;

import javax.jms.JMSException;

public class GUIPriceSubscriber extends PriceSubscriber {

    TradingGUI app;

    public GUIPriceSubscriber(String imqAddress, String topicName, String userID, TradingGUI app) throws JMSException, Exception {
        super(imqAddress, topicName, userID);
        this.app = app;
    }

    @Override
    protected void processPrice(Price price) throws Exception {
    }
}
