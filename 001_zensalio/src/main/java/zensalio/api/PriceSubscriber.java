package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * Topic listener that passes accepted prices to processPrice. It does nothing here, so subclasses
 * override it.
 */
public class PriceSubscriber extends AbstractTopicSubscriber
{

	/**
	 * Constructor
	 * @param imqAddress - the message broker address
	 * @param topicName - the name of the Topic
	 * @param userID - the user ID
	 * @throws JMSException - if a JMS error occurs
	 * @throws Exception - if the subscriber cannot be created
	 */
	public PriceSubscriber(String imqAddress, String topicName, String userID) throws JMSException, Exception
	{
		super(imqAddress, topicName, userID);
	}

	/**
	 * Listens for a new price message; only prices sent by the "DDF" user are processed
	 * @param message - the message
	 */
	@Override
	public void onMessage(final Message message)
	{
		// Exceptions from the checks, the cast or processPrice are printed and not rethrown from
		// onMessage.
		try
		{
			if(message instanceof ObjectMessage)
			{
				// Other message types, and prices from any user but "DDF", are dropped without
				// notice.
				if((message.getStringProperty("MSG_TYPE").equals(Enums.MessageType.PRICE.toString()))
						&& (message.getStringProperty("USER_ID").equals("DDF")))
				{
					final ObjectMessage objectMessage = (ObjectMessage) message;
					processPrice((Price) objectMessage.getObject());
				}
			}
		}
		catch(JMSException jmsException)
		{
			jmsException.printStackTrace();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Processes the incoming {@code Price} object
	 * @param price - the {@code Price} object
	 */
	protected void processPrice(final Price price) throws Exception
	{

	}
}
