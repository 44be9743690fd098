/*
 * Runs each request/reply pair of the api package against the broker at TradingGUI.IMQ_ADDRESS.
 * Every receiver hook derives its reply from the request, so each assertion shows the request
 * reached the right hook and the reply came back. Each test creates its receivers, then its
 * senders, asserts inside a try, and in finally closes the senders before the receivers. Further
 * tests cover topic publishers and subscribers, a receiver that leaves some requests unanswered,
 * and a durable subscriber whose construction fails.
 */
package zensalio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import zensalio.api.collateral.CARDRectangle;
import zensalio.api.collateral.RectangleList;
import zensalio.api.collateral.RectangleListReceiverWithReply;
import zensalio.api.collateral.RectangleListSenderWithReply;
import zensalio.gui.application.TradingGUI;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.InvalidDestinationException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.QueueSender;

import org.junit.Test;

/**
 * Part 002's pairs against the broker, each receiver's process hook overridden as a caller would: every
 * reply carries what the receiver computed from the request. Queues and topics of their own keep the
 * trading server stand-in out.
 */
public class Library002Test {

	/**
	 * The tests use the same broker address as the GUI application, so that broker has to be
	 * running.
	 */
	private static final String IMQ = TradingGUI.IMQ_ADDRESS;

	/**
	 * For example, queue("USER") gives "TEST_002_USER".
	 */
	private static String queue(String name) {
		return "TEST_002_" + name;
	}

	/**
	 * For example, reply("USER") gives "TEST_002_USER_REPLY", so each request queue has a reply
	 * queue named after it.
	 */
	private static String reply(String name) {
		return "TEST_002_" + name + "_REPLY";
	}

	/**
	 * Every request comes from "alice"; the text may be null, as the log-out request shows.
	 */
	private static Control control(Enums.ControlType type, String text) {
		return new Control("alice", type, text);
	}

	/**
	 * Sets only the ID and name; the hooks below put a different word into the name, so a reply
	 * shows which hook built it.
	 */
	private static User user(String userID, String name) {
		User user = new User();
		user.setUserID(userID);
		user.setUserName(name);
		return user;
	}

	/**
	 * The three User hooks prefix the name with "got", "added" and "updated", so sending the same
	 * user through the sender's three methods proves each method reaches its own hook.
	 */
	@Test
	public void userLogInLogOutAndAccountRequestsAreAnswered() throws Exception {
		UserReceiverWithReply users = new UserReceiverWithReply(IMQ, queue("USER"), "test-002-user") {
			@Override
			protected User processUserRequest(User u) {
				return user(u.getUserID(), "got " + u.getUserName());
			}

			@Override
			protected User processAddUserRequest(User u) {
				return user(u.getUserID(), "added " + u.getUserName());
			}

			@Override
			protected User processUpdateUserRequest(User u) {
				return user(u.getUserID(), "updated " + u.getUserName());
			}
		};
		// The log-in reply carries the request text in its name, so "secret" comes back as "in
		// secret".
		LogInReceiverWithReply logIn = new LogInReceiverWithReply(IMQ, queue("LOG_IN"), "test-002-log-in") {
			@Override
			protected User processLogInRequest(Control c) {
				return user(c.getUserID(), "in " + c.getRequestText());
			}
		};
		LogOutReceiverWithReply logOut = new LogOutReceiverWithReply(IMQ, queue("LOG_OUT"), "test-002-log-out") {
			@Override
			protected User processLogOutRequest(Control c) {
				return user(c.getUserID(), "out");
			}
		};
		// The hook parses the request text as the available cash, so the text "250.5" comes back
		// as 250.5f.
		AccountReceiverWithReply accounts = new AccountReceiverWithReply(IMQ, queue("ACCOUNT"), "test-002-account") {
			@Override
			protected Account processAccountRequest(Control c) {
				Account account = new Account();
				account.setUserID(c.getUserID());
				account.setAvailableCash(Float.parseFloat(c.getRequestText()));
				return account;
			}
		};
		// Each sender names the same request queue as its receiver, plus a reply queue of its own.
		UserSenderWithReply userSender = new UserSenderWithReply(IMQ, queue("USER"), reply("USER"), "alice-User");
		LogInSenderWithReply logInSender = new LogInSenderWithReply(IMQ, queue("LOG_IN"), reply("LOG_IN"), "alice-LogIn");
		LogOutSenderWithReply logOutSender = new LogOutSenderWithReply(IMQ, queue("LOG_OUT"), reply("LOG_OUT"), "alice-LogOut");
		AccountSenderWithReply accountSender = new AccountSenderWithReply(IMQ, queue("ACCOUNT"), reply("ACCOUNT"), "alice-Account");
		try {
			assertEquals("got Bob", userSender.sendUserGetReply(user("bob", "Bob")).getUserName());
			assertEquals("added Bob", userSender.sendUserAddGetReply(user("bob", "Bob")).getUserName());
			assertEquals("updated Bob", userSender.sendUserUpdateGetReply(user("bob", "Bob")).getUserName());
			assertEquals("in secret", logInSender.sendControlGetReply(control(Enums.ControlType.LOG_IN_REQUEST, "secret")).getUserName());
			assertEquals("out", logOutSender.sendControlGetReply(control(Enums.ControlType.LOG_OUT_REQUEST, null)).getUserName());
			Account account = accountSender.sendControlGetReply(control(Enums.ControlType.ACCOUNT_REQUEST, "250.5"));
			assertEquals("alice", account.getUserID());
			// A delta of 0 works because 250.5 is exactly representable as a float.
			assertEquals(250.5f, account.getAvailableCash(), 0f);
		} finally {
			// The pairs are closed through their common base types, all senders before any
			// receiver.
			for (AbstractQueueSenderWithReply sender : new AbstractQueueSenderWithReply[] { userSender, logInSender, logOutSender, accountSender }) {
				sender.close();
			}
			for (AbstractQueueReceiver receiver : new AbstractQueueReceiver[] { users, logIn, logOut, accounts }) {
				receiver.close();
			}
		}
	}

	/**
	 * Covers the pairs whose replies are an Order, a Price and a keep-alive Control.
	 */
	@Test
	public void orderPriceAndKeepAliveRequestsAreAnswered() throws Exception {
		OrderReceiverWithReply orders = new OrderReceiverWithReply(IMQ, queue("ORDER"), "test-002-order") {
			@Override
			protected Order processOrderRequest(Order order) {
				// The order ID is derived from the symbol, so "BRD" becomes "O-BRD", and the
				// status moves from ADD to ADDED; both changes show the reply carries what the
				// hook did.
				order.setOrderID("O-" + order.getSymbol());
				order.setOrderStatus(Enums.OrderStatus.ADDED);
				return order;
			}
		};
		PriceReceiverWithReply prices = new PriceReceiverWithReply(IMQ, queue("PRICE"), "test-002-price") {
			@Override
			protected Price processPriceRequest(Control c) {
				Price price = new Price();
				price.setSymbol(c.getRequestText());
				price.setPrice(14f);
				return price;
			}
		};
		KeepAliveReceiverWithReply keepAlive = new KeepAliveReceiverWithReply(IMQ, queue("KEEP_ALIVE"), "test-002-keep-alive") {
			@Override
			protected Control processKeepAliveRequest(Control c) {
				// The reply text joins "alive " with the request text, so a request of "3" is
				// answered "alive 3".
				Control alive = new Control(c.getUserID(), Enums.ControlType.KEEP_ALIVE_REPLY, null);
				alive.setReplyText("alive " + c.getRequestText());
				return alive;
			}
		};
		OrderSenderWithReply orderSender = new OrderSenderWithReply(IMQ, queue("ORDER"), reply("ORDER"), "alice-Order");
		PriceSenderWithReply priceSender = new PriceSenderWithReply(IMQ, queue("PRICE"), reply("PRICE"), "alice-Price");
		KeepAliveSenderWithReply keepAliveSender = new KeepAliveSenderWithReply(IMQ, queue("KEEP_ALIVE"), reply("KEEP_ALIVE"), "alice-KeepAlive");
		try {
			Order order = new Order();
			order.setUserID("alice");
			order.setSymbol("BRD");
			// The request goes out as ADD, so ADDED in the reply can only come from the hook.
			order.setOrderStatus(Enums.OrderStatus.ADD);
			Order added = orderSender.sendOrderGetReply(order);
			assertEquals("O-BRD", added.getOrderID());
			assertEquals(Enums.OrderStatus.ADDED, added.getOrderStatus());
			Price price = priceSender.sendControlGetReply(control(Enums.ControlType.PRICE_REQUEST, "BRD"));
			assertEquals("BRD", price.getSymbol());
			assertEquals(14f, price.getPrice(), 0f);
			assertEquals("alive 3", keepAliveSender.sendControlGetReply(control(Enums.ControlType.KEEP_ALIVE_REQUEST, "3")).getReplyText());
		} finally {
			orderSender.close();
			priceSender.close();
			keepAliveSender.close();
			orders.close();
			prices.close();
			keepAlive.close();
		}
	}

	/**
	 * The hook returns null for an order without a symbol, leaving that request unanswered; a
	 * later order with a symbol must still get its reply.
	 */
	@Test
	public void ordersLeftUnansweredDoNotStopTheRepliesToLaterOrders() throws Exception {
		OrderReceiverWithReply orders = new OrderReceiverWithReply(IMQ, queue("SILENT_ORDER"), "test-002-silent-order") {
			@Override
			protected Order processOrderRequest(Order order) {
				// no reply to an order without a symbol
				return order.getSymbol() == null ? null : order;
			}
		};
		OrderSenderWithReply orderSender = new OrderSenderWithReply(IMQ, queue("SILENT_ORDER"), reply("SILENT_ORDER"), "alice-SilentOrder");
		try {
			// more unanswered orders than the 100 producers the broker lets the reply queue have
			ObjectMessage unanswered = orderSender.getSession().createObjectMessage(new Order());
			unanswered.setStringProperty("MSG_TYPE", Enums.MessageType.ORDER.toString());
			unanswered.setJMSReplyTo(orderSender.getReplyQueue());
			QueueSender requests = orderSender.getSession().createSender(orderSender.getRequestQueue());
			// The loop runs from 0 to 100 inclusive, so the same message is sent 101 times.
			for (int i = 0; i <= 100; i++) {
				requests.send(unanswered);
			}
			// Only this extra sender is closed here; the session belongs to orderSender and is
			// closed with it in finally.
			requests.close();
			Order order = new Order();
			order.setUserID("alice");
			order.setSymbol("BRD");
			// This order comes after the 101 unanswered ones and has a symbol, so its reply must
			// still arrive and echo "BRD".
			assertEquals("BRD", orderSender.sendOrderGetReply(order).getSymbol());
		} finally {
			orderSender.close();
			orders.close();
		}
	}

	/**
	 * Each list hook puts one item, keyed by the request text, into its list, and each assertion
	 * reads that item back from the reply.
	 */
	@Test
	public void listRequestsAreAnswered() throws Exception {
		OrderListReceiverWithReply orders = new OrderListReceiverWithReply(IMQ, queue("ORDER_LIST"), "test-002-order-list") {
			@Override
			protected OrderList processOrderListRequest(Control c) {
				OrderList list = new OrderList();
				Order order = new Order();
				order.setSymbol(c.getRequestText());
				list.addOrder(order);
				return list;
			}
		};
		ExecutionListReceiverWithReply executions = new ExecutionListReceiverWithReply(IMQ, queue("EXECUTION_LIST"), "test-002-execution-list") {
			@Override
			protected ExecutionList processExecutionListRequest(Control c) {
				ExecutionList list = new ExecutionList();
				Execution execution = new Execution();
				execution.setExecID(c.getRequestText());
				list.addExecution(execution);
				return list;
			}
		};
		PortfolioListReceiverWithReply portfolios = new PortfolioListReceiverWithReply(IMQ, queue("PORTFOLIO_LIST"), "test-002-portfolio-list") {
			@Override
			protected PortfolioList processPortfolioListRequest(Control c) {
				PortfolioList list = new PortfolioList();
				Portfolio portfolio = new Portfolio();
				portfolio.setSymbol(c.getRequestText());
				list.addPortfolio(portfolio);
				return list;
			}
		};
		TradeListReceiverWithReply trades = new TradeListReceiverWithReply(IMQ, queue("TRADE_LIST"), "test-002-trade-list") {
			@Override
			protected TradeList processTradeListRequest(Control c) {
				TradeList list = new TradeList();
				Trade trade = new Trade();
				trade.setTradeID(c.getRequestText());
				list.addTrade(trade);
				return list;
			}
		};
		InstrumentListReceiverWithReply instruments = new InstrumentListReceiverWithReply(IMQ, queue("INSTRUMENT_LIST"), "test-002-instrument-list") {
			@Override
			protected InstrumentList processInstrumentListRequest(Control c) {
				InstrumentList list = new InstrumentList();
				Instrument instrument = new Instrument();
				instrument.setSymbol(c.getRequestText());
				list.addInstrument(instrument);
				return list;
			}
		};
		PriceListReceiverWithReply prices = new PriceListReceiverWithReply(IMQ, queue("PRICE_LIST"), "test-002-price-list") {
			@Override
			protected PriceList processPriceListRequest(Control c) {
				PriceList list = new PriceList();
				Price price = new Price();
				price.setSymbol(c.getRequestText());
				list.addPrice(price);
				return list;
			}
		};
		RectangleListReceiverWithReply rectangles = new RectangleListReceiverWithReply(IMQ, queue("RECTANGLE_LIST"), "test-002-rectangle-list") {
			@Override
			protected RectangleList processRectangleListRequest(Control c) {
				RectangleList list = new RectangleList();
				CARDRectangle rectangle = new CARDRectangle();
				rectangle.setName(c.getRequestText());
				list.addRectangle(rectangle);
				return list;
			}
		};
		OrderListSenderWithReply orderSender = new OrderListSenderWithReply(IMQ, queue("ORDER_LIST"), reply("ORDER_LIST"), "alice-OrderList");
		ExecutionListSenderWithReply executionSender = new ExecutionListSenderWithReply(IMQ, queue("EXECUTION_LIST"), reply("EXECUTION_LIST"), "alice-ExecutionList");
		PortfolioListSenderWithReply portfolioSender = new PortfolioListSenderWithReply(IMQ, queue("PORTFOLIO_LIST"), reply("PORTFOLIO_LIST"), "alice-PortfolioList");
		TradeListSenderWithReply tradeSender = new TradeListSenderWithReply(IMQ, queue("TRADE_LIST"), reply("TRADE_LIST"), "alice-TradeList");
		InstrumentListSenderWithReply instrumentSender = new InstrumentListSenderWithReply(IMQ, queue("INSTRUMENT_LIST"), reply("INSTRUMENT_LIST"), "alice-InstrumentList");
		PriceListSenderWithReply priceSender = new PriceListSenderWithReply(IMQ, queue("PRICE_LIST"), reply("PRICE_LIST"), "alice-PriceList");
		RectangleListSenderWithReply rectangleSender = new RectangleListSenderWithReply(IMQ, queue("RECTANGLE_LIST"), reply("RECTANGLE_LIST"), "alice-RectangleList");
		try {
			// Most lists are read with a getter that takes no key, so these checks expect the
			// single item the hook added.
			assertEquals("BRD", orderSender.sendControlGetReply(control(Enums.ControlType.CLIENT_ORDER_LIST_REQUEST, "BRD")).getOrder().getSymbol());
			assertEquals("E1", executionSender.sendControlGetReply(control(Enums.ControlType.CLIENT_EXECUTION_LIST_REQUEST, "E1")).getExecution().getExecID());
			assertEquals("SNP", portfolioSender.sendControlGetReply(control(Enums.ControlType.PORTFOLIO_LIST_REQUEST, "SNP")).getPortfolio().getSymbol());
			assertEquals("T1", tradeSender.sendControlGetReply(control(Enums.ControlType.TRADE_LIST_REQUEST, "T1")).getTrade().getTradeID());
			// The instrument and price lists are looked up by symbol, so the hook must set the
			// symbol to the request text ("TLV", "ALR") for the lookup to find the item.
			assertEquals("TLV", instrumentSender.sendControlGetReply(control(Enums.ControlType.INSTRUMENT_LIST_REQUEST, "TLV")).getInstrument("TLV").getSymbol());
			assertEquals("ALR", priceSender.sendControlGetReply(control(Enums.ControlType.PRICE_LIST_REQUEST, "ALR")).getPrice("ALR").getSymbol());
			assertEquals("R1", rectangleSender.sendControlGetReply(control(Enums.ControlType.CARD_LIST_REQUEST, "R1")).getRectangle().getName());
		} finally {
			for (AbstractQueueSenderWithReply sender : new AbstractQueueSenderWithReply[] { orderSender, executionSender, portfolioSender,
					tradeSender, instrumentSender, priceSender, rectangleSender }) {
				sender.close();
			}
			for (AbstractQueueReceiver receiver : new AbstractQueueReceiver[] { orders, executions, portfolios, trades, instruments,
					prices, rectangles }) {
				receiver.close();
			}
		}
	}

	/**
	 * Both subscribers feed one blocking queue; each publish is followed by its own poll, so at
	 * most one item waits at a time and the cast matches what was just published.
	 */
	@Test
	public void subscribersReceivePublishedOrdersAndExecutions() throws Exception {
		BlockingQueue<Object> received = new LinkedBlockingQueue<>();
		// The subscribers are created before the publishers, because a plain topic subscriber gets
		// only messages published while it is active.
		OrderSubscriber orders = new OrderSubscriber(IMQ, "TEST_002_ORDER_TOPIC", "alice-002-orders") {
			@Override
			protected void processOrder(Order order) {
				received.add(order);
			}
		};
		ExecutionSubscriber executions = new ExecutionSubscriber(IMQ, "TEST_002_EXECUTION_TOPIC", "alice-002-executions") {
			@Override
			protected void processExecution(Execution execution) {
				received.add(execution);
			}
		};
		OrderPublisher orderPublisher = new OrderPublisher(IMQ, "TEST_002_ORDER_TOPIC", "test-002-order-publisher");
		ExecutionPublisher executionPublisher = new ExecutionPublisher(IMQ, "TEST_002_EXECUTION_TOPIC", "test-002-execution-publisher");
		try {
			Order order = new Order();
			order.setUserID("alice");
			order.setOrderID("O7");
			orderPublisher.publishOrder(order);
			// poll returns null after 10 seconds without a message, and the following call then
			// throws, failing the test.
			assertEquals("O7", ((Order) received.poll(10, TimeUnit.SECONDS)).getOrderID());
			Execution execution = new Execution();
			execution.setUserID("alice");
			execution.setExecID("E7");
			executionPublisher.publishExecution(execution);
			assertEquals("E7", ((Execution) received.poll(10, TimeUnit.SECONDS)).getExecID());
		} finally {
			orderPublisher.close();
			executionPublisher.close();
			orders.close();
			executions.close();
		}
	}

	/**
	 * Subscribing happens in the constructor alone; onMessage ignores every message, since these
	 * tests only check whether subscribing succeeds.
	 */
	private AbstractDurableTopicSubscriber durableSubscriber(String topicName, String clientID) throws Exception {
		return new AbstractDurableTopicSubscriber(IMQ, topicName, clientID) {
			@Override
			public void onMessage(Message message) {
			}
		};
	}

	@Test
	public void aDurableSubscriberThatFailsLeavesItsClientIDFree() throws Exception {
		// The nanoTime suffix gives each run a fresh client ID, so nothing left from an earlier
		// run can hold it.
		String clientID = "alice-002-durable-" + System.nanoTime();
		try {
			// the broker takes no '-' in a destination name
			durableSubscriber("TEST-002-EXECUTIONS", clientID);
			fail("subscribed to an invalid topic");
		} catch (InvalidDestinationException expected) {
		}
		// Reusing the same client ID right after the failure must succeed, which shows the failed
		// constructor did not keep the ID; the subscriber is closed at once.
		durableSubscriber("TEST_002_EXECUTIONS", clientID).close();
	}
}
