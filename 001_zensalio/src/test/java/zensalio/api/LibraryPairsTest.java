/*
 * Integration tests that run request/reply and one-way sender/receiver pairs of the api package
 * against the message broker at TradingGUI.IMQ_ADDRESS, on queue and topic names of their own.
 * Receivers are anonymous subclasses that override the process hook. Request/reply pairs are
 * checked on the reply they return, while one-way pairs push what they receive into a shared
 * blocking queue that next() drains with a timeout. Each test closes its senders and receivers in
 * finally so that client IDs and producers are released before the next test.
 */
package zensalio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import zensalio.api.collateral.CARDRectangle;
import zensalio.api.collateral.CARDRectangleList;
import zensalio.api.collateral.CARDRectangleListReceiverWithReply;
import zensalio.api.collateral.CARDRectangleListSenderWithReply;
import zensalio.gui.application.TradingGUI;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Part 001's pairs that neither the client nor the stand-in use, against the broker, each with the
 * process hook overridden as a caller would. Queues and topics of their own keep the stand-in out.
 */
public class LibraryPairsTest {

	/**
	 * Every pair connects to the same broker address that the GUI uses.
	 */
	private static final String IMQ = TradingGUI.IMQ_ADDRESS;

	/**
	 * JUnit 4 creates a fresh test instance per test method, so this queue never carries messages
	 * over from an earlier test.
	 */
	private final BlockingQueue<Object> received = new LinkedBlockingQueue<>();

	/**
	 * Returns null after 10 seconds instead of blocking forever; the caller's cast and getter then
	 * throw, and the test fails rather than hangs.
	 */
	private Object next() throws InterruptedException {
		return received.poll(10, TimeUnit.SECONDS);
	}

	/**
	 * A functional interface of its own, so that lambdas calling sendControlGetReply can throw the
	 * checked exceptions that Supplier would not allow.
	 */
	private interface Request {
		Object send() throws Exception;
	}

	/**
	 * Gives each pair in the limit test its own queue, for example TEST_LIMIT_KEEP_ALIVE, so the
	 * producer count starts from zero per pair.
	 */
	private static String limitQueue(String name) {
		return "TEST_LIMIT_" + name;
	}

	/**
	 * Builds a control with user ID "alice" and a null request text; the receivers in the limit
	 * test keep their default hooks, so only the reply's presence is checked.
	 */
	private static Control control(Enums.ControlType type) {
		return new Control("alice", type, null);
	}

	// The broker lets a queue have 100 producers: a sender or receiver that leaves one open a message stops at the 101st
	private static void assertAnsweredPastTheProducerLimit(AbstractQueueReceiver receiver, AbstractQueueSenderWithReply sender, Request request) throws Exception {
		// Sends 101 requests, one more than the limit; the index in the assertion message tells
		// which request got no reply, and finally closes both ends even after a failure.
		try {
			for (int i = 1; i <= 101; i++) {
				assertNotNull("reply " + i, request.send());
			}
		} finally {
			sender.close();
			receiver.close();
		}
	}

	@Test
	public void keepAliveIsAnswered() throws Exception {
		// The hook echoes the request text, so a request of "7" must come back as "alive 7"
		// through the reply queue.
		KeepAliveReceiverWithReply receiver = new KeepAliveReceiverWithReply(IMQ, "TEST_KEEP_ALIVE_QUEUE", "test-keep-alive") {
			@Override
			protected Control processKeepAliveRequest(Control control) {
				Control reply = new Control(control.getUserID(), Enums.ControlType.KEEP_ALIVE_REPLY, null);
				reply.setReplyText("alive " + control.getRequestText());
				return reply;
			}
		};
		// The receiver is created before the sender, so the request queue already has a consumer
		// when the request is sent.
		KeepAliveSenderWithReply sender = new KeepAliveSenderWithReply(IMQ, "TEST_KEEP_ALIVE_QUEUE", "TEST_KEEP_ALIVE_REPLY_QUEUE", "alice-KeepAlive");
		try {
			assertEquals("alive 7", sender.sendControlGetReply(new Control("alice", Enums.ControlType.KEEP_ALIVE_REQUEST, "7")).getReplyText());
		} finally {
			sender.close();
			receiver.close();
		}
	}

	@Test
	public void logOutWithReplyAnswersTheUserOfTheControl() throws Exception {
		LogOutReceiverWithReply receiver = new LogOutReceiverWithReply(IMQ, "TEST_LOG_OUT_QUEUE", "test-log-out") {
			@Override
			protected User processLogOutRequest(Control control) {
				User user = new User();
				user.setUserID(control.getUserID());
				user.setConnectionStatus(Enums.ConnectionStatus.LOGGED_OUT);
				return user;
			}
		};
		// the connection's client ID is not the user ID, as in the client
		LogOutSenderWithReply sender = new LogOutSenderWithReply(IMQ, "TEST_LOG_OUT_QUEUE", "TEST_LOG_OUT_REPLY_QUEUE", "alice-LogoutRequest");
		try {
			// The reply's user ID comes from the Control, not from the connection's client ID
			// "alice-LogoutRequest".
			User reply = sender.sendControlGetReply(new Control("alice", Enums.ControlType.LOG_OUT_REQUEST, null));
			assertEquals("alice", reply.getUserID());
			assertEquals(Enums.ConnectionStatus.LOGGED_OUT, reply.getConnectionStatus());
		} finally {
			sender.close();
			receiver.close();
		}
	}

	@Test
	public void executionListAndCardRectangleListAreAnswered() throws Exception {
		// Each hook builds its reply from the request: the execution carries the requesting user
		// ID, and the rectangle takes its name from the request text and an XLength of 3.
		ExecutionListReceiverWithReply executions = new ExecutionListReceiverWithReply(IMQ, "TEST_EXECUTION_LIST_QUEUE", "test-execution-list") {
			@Override
			protected ExecutionList processExecutionListRequest(Control control) {
				ExecutionList list = new ExecutionList();
				Execution execution = new Execution();
				execution.setUserID(control.getUserID());
				list.addExecution(execution);
				return list;
			}
		};
		CARDRectangleListReceiverWithReply rectangles = new CARDRectangleListReceiverWithReply(IMQ, "TEST_CARD_LIST_QUEUE", "test-card-list") {
			@Override
			protected CARDRectangleList processCARDRectangleListRequest(Control control) {
				CARDRectangleList list = new CARDRectangleList();
				CARDRectangle rectangle = new CARDRectangle();
				rectangle.setName(control.getRequestText());
				rectangle.setXLength(3);
				list.addCARDRectangle(rectangle);
				return list;
			}
		};
		ExecutionListSenderWithReply executionSender = new ExecutionListSenderWithReply(IMQ, "TEST_EXECUTION_LIST_QUEUE", "TEST_EXECUTION_LIST_REPLY_QUEUE", "alice-ExecutionList");
		CARDRectangleListSenderWithReply rectangleSender = new CARDRectangleListSenderWithReply(IMQ, "TEST_CARD_LIST_QUEUE", "TEST_CARD_LIST_REPLY_QUEUE", "alice-CardList");
		try {
			ExecutionList list = executionSender.sendControlGetReply(new Control("alice", Enums.ControlType.CLIENT_EXECUTION_LIST_REQUEST, null));
			assertEquals("alice", list.getExecution().getUserID());
			// Request text "R1" must come back as the rectangle's name, which shows the request
			// text reaches the hook.
			CARDRectangle rectangle = rectangleSender.sendControlGetReply(new Control("alice", Enums.ControlType.CARD_LIST_REQUEST, "R1")).getCARDRectangle();
			assertEquals("R1", rectangle.getName());
			assertEquals(3, rectangle.getXLength());
		} finally {
			executionSender.close();
			rectangleSender.close();
			executions.close();
			rectangles.close();
		}
	}

	@Test
	public void orderAndExecutionAreDeliveredWithoutReply() throws Exception {
		// One-way receivers return nothing, so their hooks hand each message to the received queue
		// for the test thread to check.
		OrderReceiverNoReply orders = new OrderReceiverNoReply(IMQ, "TEST_ORDER_QUEUE", "test-order") {
			@Override
			protected void processOrder(Order order) {
				received.add(order);
			}
		};
		ExecutionReceiverNoReply executions = new ExecutionReceiverNoReply(IMQ, "TEST_EXECUTION_QUEUE", "test-execution") {
			@Override
			protected void processExecution(Execution execution) {
				received.add(execution);
			}
		};
		OrderSenderNoReply orderSender = new OrderSenderNoReply(IMQ, "TEST_ORDER_QUEUE", "alice-Order");
		ExecutionSenderNoReply executionSender = new ExecutionSenderNoReply(IMQ, "TEST_EXECUTION_QUEUE", "alice-Execution");
		try {
			Order order = new Order();
			order.setSymbol("BRD");
			orderSender.sendOrder(order);
			// The order's symbol surviving the trip shows the object was serialized and rebuilt on
			// the receiving side.
			assertEquals("BRD", ((Order) next()).getSymbol());
			Execution execution = new Execution();
			execution.setExecID("E9");
			executionSender.sendExecution(execution);
			assertEquals("E9", ((Execution) next()).getExecID());
		} finally {
			orderSender.close();
			executionSender.close();
			orders.close();
			executions.close();
		}
	}

	@Test
	public void durableSubscriberGetsTheExecutionsPublishedWhileItWasAway() throws Exception {
		// A client ID unique per run keeps this test clear of a durable subscription left by an
		// earlier run under the same name.
		String clientID = "alice-durable-" + System.nanoTime();
		// Opening and closing at once registers the durable subscription, so the broker keeps
		// messages published while no subscriber is connected.
		new ExecutionDurableSubscriber(IMQ, "TEST_EXECUTION_TOPIC", clientID).close();
		ExecutionPublisher publisher = new ExecutionPublisher(IMQ, "TEST_EXECUTION_TOPIC", "test-execution-publisher");
		Execution execution = new Execution();
		execution.setExecID("E1");
		execution.setUserID("alice");
		publisher.publishExecution(execution);
		publisher.close();
		// Reopening with the same client ID must deliver E1, which was published while the
		// subscription was closed.
		ExecutionDurableSubscriber subscriber = new ExecutionDurableSubscriber(IMQ, "TEST_EXECUTION_TOPIC", clientID) {
			@Override
			protected void processExecution(Execution e) {
				received.add(e);
			}
		};
		try {
			assertEquals("E1", ((Execution) next()).getExecID());
		} finally {
			subscriber.close();
		}
	}

	@Test
	public void priceSubscriberTakesOnlyThePricesOfDDF() throws Exception {
		// Two publishers on one topic differ only in client ID; the subscriber must pass on only
		// the "DDF" one.
		PriceSubscriber subscriber = new PriceSubscriber(IMQ, "TEST_PRICE_TOPIC", "alice-price") {
			@Override
			protected void processPrice(Price price) {
				received.add(price);
			}
		};
		PricePublisher other = new PricePublisher(IMQ, "TEST_PRICE_TOPIC", "OTHER");
		PricePublisher ddf = new PricePublisher(IMQ, "TEST_PRICE_TOPIC", "DDF");
		try {
			Price price = new Price();
			price.setSymbol("SNP");
			price.setPrice(0.5f);
			// The same Price object is published twice with different prices: 0.5 from "OTHER",
			// then 0.46 from "DDF".
			other.publishPrice(price);
			price.setPrice(0.46f);
			ddf.publishPrice(price);
			// A delta of 0 is enough because the expected value is the same float literal that was
			// published.
			assertEquals(0.46f, ((Price) next()).getPrice(), 0f);
			// A second, one-second poll shows that the "OTHER" price was dropped and not just
			// delayed.
			assertNull(received.poll(1, TimeUnit.SECONDS));
		} finally {
			other.close();
			ddf.close();
			subscriber.close();
		}
	}

	/**
	 * Runs the producer-limit check on nine request/reply pairs in turn, each on its own
	 * TEST_LIMIT_ queues and with its own client IDs.
	 */
	@Test
	public void requestReplyPairsAnswerMoreRequestsThanTheBrokerAllowsProducers() throws Exception {
		// Each sender is assigned to a local variable before the lambda, which captures it and
		// calls its reply method.
		ExecutionListSenderWithReply executions = new ExecutionListSenderWithReply(IMQ, limitQueue("EXECUTION_LIST"), limitQueue("EXECUTION_LIST_REPLY"), "alice-LimitExecutionList");
		assertAnsweredPastTheProducerLimit(new ExecutionListReceiverWithReply(IMQ, limitQueue("EXECUTION_LIST"), "test-limit-execution-list"), executions,
				() -> executions.sendControlGetReply(control(Enums.ControlType.CLIENT_EXECUTION_LIST_REQUEST)));
		InstrumentListSenderWithReply instruments = new InstrumentListSenderWithReply(IMQ, limitQueue("INSTRUMENT_LIST"), limitQueue("INSTRUMENT_LIST_REPLY"), "alice-LimitInstrumentList");
		assertAnsweredPastTheProducerLimit(new InstrumentListReceiverWithReply(IMQ, limitQueue("INSTRUMENT_LIST"), "test-limit-instrument-list"), instruments,
				() -> instruments.sendControlGetReply(control(Enums.ControlType.INSTRUMENT_LIST_REQUEST)));
		KeepAliveSenderWithReply keepAlive = new KeepAliveSenderWithReply(IMQ, limitQueue("KEEP_ALIVE"), limitQueue("KEEP_ALIVE_REPLY"), "alice-LimitKeepAlive");
		assertAnsweredPastTheProducerLimit(new KeepAliveReceiverWithReply(IMQ, limitQueue("KEEP_ALIVE"), "test-limit-keep-alive"), keepAlive,
				() -> keepAlive.sendControlGetReply(control(Enums.ControlType.KEEP_ALIVE_REQUEST)));
		LogInSenderWithReply logIn = new LogInSenderWithReply(IMQ, limitQueue("LOG_IN"), limitQueue("LOG_IN_REPLY"), "alice-LimitLogIn");
		assertAnsweredPastTheProducerLimit(new LogInReceiverWithReply(IMQ, limitQueue("LOG_IN"), "test-limit-log-in"), logIn,
				() -> logIn.sendControlGetReply(control(Enums.ControlType.LOG_IN_REQUEST)));
		OrderListSenderWithReply orderList = new OrderListSenderWithReply(IMQ, limitQueue("ORDER_LIST"), limitQueue("ORDER_LIST_REPLY"), "alice-LimitOrderList");
		assertAnsweredPastTheProducerLimit(new OrderListReceiverWithReply(IMQ, limitQueue("ORDER_LIST"), "test-limit-order-list"), orderList,
				() -> orderList.sendControlGetReply(control(Enums.ControlType.CLIENT_ORDER_LIST_REQUEST)));
		OrderSenderWithReply orders = new OrderSenderWithReply(IMQ, limitQueue("ORDER"), limitQueue("ORDER_REPLY"), "alice-LimitOrder");
		// The order carries only a user ID; the default receiver must still return a non-null
		// reply for each of the 101 sends.
		Order order = new Order();
		order.setUserID("alice");
		assertAnsweredPastTheProducerLimit(new OrderReceiverWithReply(IMQ, limitQueue("ORDER"), "test-limit-order"), orders, () -> orders.sendOrderGetReply(order));
		PortfolioListSenderWithReply portfolios = new PortfolioListSenderWithReply(IMQ, limitQueue("PORTFOLIO_LIST"), limitQueue("PORTFOLIO_LIST_REPLY"), "alice-LimitPortfolioList");
		assertAnsweredPastTheProducerLimit(new PortfolioListReceiverWithReply(IMQ, limitQueue("PORTFOLIO_LIST"), "test-limit-portfolio-list"), portfolios,
				() -> portfolios.sendControlGetReply(control(Enums.ControlType.PORTFOLIO_LIST_REQUEST)));
		TradeListSenderWithReply trades = new TradeListSenderWithReply(IMQ, limitQueue("TRADE_LIST"), limitQueue("TRADE_LIST_REPLY"), "alice-LimitTradeList");
		assertAnsweredPastTheProducerLimit(new TradeListReceiverWithReply(IMQ, limitQueue("TRADE_LIST"), "test-limit-trade-list"), trades,
				() -> trades.sendControlGetReply(control(Enums.ControlType.TRADE_LIST_REQUEST)));
		CARDRectangleListSenderWithReply rectangles = new CARDRectangleListSenderWithReply(IMQ, limitQueue("CARD_LIST"), limitQueue("CARD_LIST_REPLY"), "alice-LimitCardList");
		assertAnsweredPastTheProducerLimit(new CARDRectangleListReceiverWithReply(IMQ, limitQueue("CARD_LIST"), "test-limit-card-list"), rectangles,
				() -> rectangles.sendControlGetReply(control(Enums.ControlType.CARD_LIST_REQUEST)));
	}
}
