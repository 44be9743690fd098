package zensalio.api;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

/**
 * Publishes each Price as an ObjectMessage on the topic set up by the parent class.
 */
public class PricePublisher extends AbstractTopicPublisher
{

    /**
     * Constructor
     * @param imqAddress - the message broker address
     * @param topicName - the name of the Topic
     * @param userID - the user ID
     * @throws JMSException - if a JMS error occurs
     * @throws Exception - if the publisher cannot be created
     */
    public PricePublisher(String imqAddress, String topicName, String userID) throws JMSException, Exception
    {
        super(imqAddress, topicName, userID);
    }

    /**
     * Creates and publishes a message carrying a {@code Price} object
     * @param price - the {@code Price} object
     * @throws JMSException - if the {@code ObjectMessage} cannot be created or published
     */
    public void publishPrice(final Price price) throws JMSException
    {
        final ObjectMessage message = getSession().createObjectMessage();
        message.setObject(price);
        // PriceSubscriber ignores messages whose MSG_TYPE is not PRICE or whose USER_ID is not
        // "DDF", so these two properties decide whether it receives the price.
        message.setStringProperty("MSG_TYPE", Enums.MessageType.PRICE.toString());
        message.setStringProperty("USER_ID", getUserID());
        getPublisher().publish(message);
    }
}
