// Stand-in for the trading server (the OMS the client calls "server"), which is not part of the project.
// A plain in-memory program built on part 001's own receivers and publishers; its data comes from
// users.csv, instruments.csv and holdings.csv beside it.
package zensalio.stubs;

import zensalio.api.Control;
import zensalio.api.Enums;
import zensalio.api.Execution;
import zensalio.api.ExecutionPublisher;
import zensalio.api.Instrument;
import zensalio.api.InstrumentList;
import zensalio.api.InstrumentListReceiverWithReply;
import zensalio.api.LogInReceiverWithReply;
import zensalio.api.LogOutReceiverNoReply;
import zensalio.api.Order;
import zensalio.api.OrderList;
import zensalio.api.OrderListReceiverWithReply;
import zensalio.api.OrderPublisher;
import zensalio.api.OrderReceiverWithReply;
import zensalio.api.Portfolio;
import zensalio.api.PortfolioList;
import zensalio.api.PortfolioListReceiverWithReply;
import zensalio.api.Trade;
import zensalio.api.TradeList;
import zensalio.api.TradeListReceiverWithReply;
import zensalio.api.User;
import zensalio.gui.application.TradingGUI;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TradingServer {

	private Map<String, String[]> users = new HashMap<>(); // userID -> password, name, status
	private Set<String> loggedUsers = new HashSet<>();
	private InstrumentList instrumentList = new InstrumentList();
	private Map<String, Order> orders = new LinkedHashMap<>(); // orderID -> order, oldest first
	private Map<String, Map<String, Portfolio>> holdings = new HashMap<>(); // userID -> symbol -> holding
	private List<Trade> trades = new ArrayList<>();
	private long lastID = 0;

	private OrderPublisher orderPublisher;
	private ExecutionPublisher executionPublisher;

	public static void main(String[] args) throws Exception {
		new TradingServer(TradingGUI.IMQ_ADDRESS);
		System.out.println("Trading server stand-in ready.");
		Thread.sleep(Long.MAX_VALUE);
	}

	public TradingServer(String imqAddress) throws Exception {
		for (String[] u : readData("users.csv")) {
			users.put(u[0], new String[] { u[1], u[2], u[3] });
		}
		for (String[] i : readData("instruments.csv")) {
			Instrument instrument = new Instrument();
			instrument.setSymbol(i[0]);
			instrument.setName(i[1]);
			instrument.setSegment(i[2]);
			instrument.setType(i[3]);
			instrument.setMainMarket(i[4]);
			instrument.setTier(i[5]);
			instrument.setStatus(i[6]);
			instrument.setLastClosePrice(Float.parseFloat(i[7]));
			instrument.setCurrentPrice(Float.parseFloat(i[8]));
			instrument.setLastUpdate(new Date());
			instrumentList.addInstrument(instrument);
		}
		for (String[] h : readData("holdings.csv")) {
			Portfolio portfolio = holding(h[0], h[1]);
			portfolio.setTotalQuant(Long.parseLong(h[2]));
			portfolio.setAvgPrice(Float.parseFloat(h[3]));
		}

		orderPublisher = new OrderPublisher(imqAddress, Enums.TopicName.CLIENT_ORDER_TOPIC.toString(), "server-OrderPublisher");
		executionPublisher = new ExecutionPublisher(imqAddress, Enums.TopicName.CLIENT_EXECUTION_TOPIC.toString(), "server-ExecutionPublisher");

		final TradingServer server = this;
		new LogInReceiverWithReply(imqAddress, Enums.QueueName.LOG_IN_REQUEST_QUEUE.toString(), "server-LogIn") {
			@Override
			protected User processLogInRequest(Control control) {
				return server.logIn(control);
			}
		};
		new LogOutReceiverNoReply(imqAddress, Enums.QueueName.LOG_OUT_REQUEST_QUEUE.toString(), "server-LogOut") {
			@Override
			protected void processLogOutRequest(Control control) {
				server.logOut(control);
			}
		};
		new InstrumentListReceiverWithReply(imqAddress, Enums.QueueName.INSTRUMENT_LIST_REQUEST_QUEUE.toString(), "server-InstrumentList") {
			@Override
			protected InstrumentList processInstrumentListRequest(Control control) {
				return server.getInstrumentList();
			}
		};
		new OrderReceiverWithReply(imqAddress, Enums.QueueName.ORDER_REQUEST_QUEUE.toString(), "server-Order") {
			@Override
			protected Order processOrderRequest(Order order) throws Exception {
				return server.processOrder(order);
			}
		};
		new OrderListReceiverWithReply(imqAddress, Enums.QueueName.CLIENT_ORDER_LIST_REQUEST_QUEUE.toString(), "server-ClientOrderList") {
			@Override
			protected OrderList processOrderListRequest(Control control) {
				return server.getOrderList(control);
			}
		};
		new OrderListReceiverWithReply(imqAddress, Enums.QueueName.INSTRUMENT_ORDER_LIST_REQUEST_QUEUE.toString(), "server-InstrumentOrderList") {
			@Override
			protected OrderList processOrderListRequest(Control control) {
				return server.getOrderList(control);
			}
		};
		new PortfolioListReceiverWithReply(imqAddress, Enums.QueueName.PORTFOLIO_LIST_REQUEST_QUEUE.toString(), "server-PortfolioList") {
			@Override
			protected PortfolioList processPortfolioListRequest(Control control) {
				return server.getPortfolioList(control);
			}
		};
		new TradeListReceiverWithReply(imqAddress, Enums.QueueName.TRADE_LIST_REQUEST_QUEUE.toString(), "server-TradeList") {
			@Override
			protected TradeList processTradeListRequest(Control control) {
				return server.getTradeList(control);
			}
		};
	}

	// Reads a data file of the stand-in: one record a line, fields separated by commas, # comments
	private List<String[]> readData(String name) throws Exception {
		List<String[]> records = new ArrayList<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/" + name), "UTF-8"))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (!line.isBlank() && !line.startsWith("#")) {
					records.add(line.split(","));
				}
			}
		}
		return records;
	}

	synchronized User logIn(Control control) {
		User user = new User();
		user.setUserID(control.getUserID());
		String[] record = users.get(control.getUserID());
		if (record == null) {
			user.setConnectionStatus(Enums.ConnectionStatus.NOT_REGISTERED);
			return user;
		}
		user.setUserName(record[1]);
		user.setUserStatus(Enums.UserStatus.valueOf(record[2]));
		if (!record[0].equals(control.getRequestText())) {
			user.setConnectionStatus(Enums.ConnectionStatus.WRONG_CREDENTIALS);
		} else if (user.getUserStatus() == Enums.UserStatus.ENABLED) {
			user.setConnectionStatus(Enums.ConnectionStatus.LOGGED_IN);
			loggedUsers.add(user.getUserID());
		} else {
			user.setConnectionStatus(Enums.ConnectionStatus.LOGGED_OUT);
		}
		System.out.println("Log in of " + user.getUserID() + ": " + user.getConnectionStatus());
		return user;
	}

	synchronized void logOut(Control control) {
		loggedUsers.remove(control.getUserID());
		System.out.println("Log out of " + control.getUserID());
	}

	synchronized InstrumentList getInstrumentList() {
		return instrumentList;
	}

	// The user's orders, or the open orders of the symbol in the request text (market depth)
	synchronized OrderList getOrderList(Control control) {
		OrderList orderList = new OrderList();
		for (Order order : orders.values()) {
			if (control.getControlType() == Enums.ControlType.INSTRUMENT_ORDER_LIST_REQUEST
					? order.getSymbol().equals(control.getRequestText()) && isOnMarket(order)
					: order.getUserID().equals(control.getUserID())) {
				orderList.addOrder(order);
			}
		}
		return orderList;
	}

	synchronized PortfolioList getPortfolioList(Control control) {
		PortfolioList portfolioList = new PortfolioList();
		for (Portfolio portfolio : holdings.getOrDefault(control.getUserID(), new TreeMap<>()).values()) {
			if (portfolio.getTotalQuant() > 0) {
				portfolioList.addPortfolio(portfolio);
			}
		}
		return portfolioList;
	}

	synchronized TradeList getTradeList(Control control) {
		TradeList tradeList = new TradeList();
		for (Trade trade : trades) {
			if (trade.getUserID().equals(control.getUserID())) {
				tradeList.addTrade(trade);
			}
		}
		return tradeList;
	}

	// Adds, updates or cancels an order; every change is published, then crossing orders are matched
	synchronized Order processOrder(Order request) throws Exception {
		Order order = orders.get(String.valueOf(request.getOrderID()));
		boolean known = order != null && order.getUserID().equals(request.getUserID()) && isOnMarket(order);
		System.out.println("Order request " + request.getOrderStatus() + " of " + request.getUserID());

		switch (request.getOrderStatus()) {
		case ADD:
			order = request;
			if (instrumentList.getInstrument(order.getSymbol()) == null) {
				order.setOrderStatus(Enums.OrderStatus.ADD_FAILED);
				order.setMarketStatus(Enums.MarketStatus.CLOSED);
				return order;
			}
			order.setOrderID("O" + (++lastID));
			order.setOrderStatus(Enums.OrderStatus.ADDED);
			order.setMarketStatus(Enums.MarketStatus.ON_MARKET);
			orders.put(order.getOrderID(), order);
			break;
		case UPDATE:
			if (!known) {
				request.setOrderStatus(Enums.OrderStatus.UPDATE_FAILED);
				return request;
			}
			order.setOrderType(request.getOrderType());
			order.setOrderPrice(request.getOrderPrice());
			order.setRemainedQuant(request.getRemainedQuant());
			order.setOrderStatus(Enums.OrderStatus.UPDATED);
			break;
		case CANCEL:
			if (!known) {
				request.setOrderStatus(Enums.OrderStatus.CANCEL_FAILED);
				return request;
			}
			order.setOrderStatus(Enums.OrderStatus.CANCELED);
			order.setMarketStatus(Enums.MarketStatus.CLOSED);
			break;
		default:
			return null;
		}
		order.setLastUpdate(new Date());
		orderPublisher.publishOrder(order);
		match(order);
		return order;
	}

	private boolean isOnMarket(Order order) {
		return order.getMarketStatus() == Enums.MarketStatus.ON_MARKET
				|| order.getMarketStatus() == Enums.MarketStatus.PARTIALLY_EXECUTED;
	}

	// Matches the order with the best resting orders of the other side whose prices cross
	private void match(Order order) throws Exception {
		Instrument instrument = instrumentList.getInstrument(order.getSymbol());
		while (isOnMarket(order)) {
			Order best = null;
			for (Order resting : orders.values()) {
				if (resting.getSymbol().equals(order.getSymbol()) && resting.getOrderSide() != order.getOrderSide()
						&& isOnMarket(resting) && crosses(order, resting) && (best == null || isBetter(resting, best))) {
					best = resting;
				}
			}
			if (best == null) {
				return;
			}
			// a market order takes the other side's price; the fill is at the resting order's price
			float price;
			if (best.getOrderType() == Enums.OrderType.LIMIT_PRICE) {
				price = best.getOrderPrice();
			} else if (order.getOrderType() == Enums.OrderType.LIMIT_PRICE) {
				price = order.getOrderPrice();
			} else {
				price = instrument.getCurrentPrice();
			}
			long quantity = Math.min(order.getRemainedQuant(), best.getRemainedQuant());
			fill(best, price, quantity);
			fill(order, price, quantity);
			instrument.setCurrentPrice(price);
			instrument.setLastUpdate(new Date());
		}
	}

	private boolean crosses(Order order, Order resting) {
		if (order.getOrderType() == Enums.OrderType.MARKET_PRICE || resting.getOrderType() == Enums.OrderType.MARKET_PRICE) {
			return true;
		}
		Order buy = order.getOrderSide() == Enums.Side.BUY ? order : resting;
		Order sell = buy == order ? resting : order;
		return buy.getOrderPrice() >= sell.getOrderPrice();
	}

	// Market orders first, then the best price; on equal terms the oldest, which comes first
	private boolean isBetter(Order a, Order b) {
		if (a.getOrderType() != b.getOrderType()) {
			return a.getOrderType() == Enums.OrderType.MARKET_PRICE;
		}
		return a.getOrderSide() == Enums.Side.BUY ? a.getOrderPrice() > b.getOrderPrice() : a.getOrderPrice() < b.getOrderPrice();
	}

	// Executes a quantity of an order: the order, an execution, a trade and the holding change
	private void fill(Order order, float price, long quantity) throws Exception {
		Date now = new Date();
		order.setRemainedQuant(order.getRemainedQuant() - quantity);
		order.setOrderStatus(Enums.OrderStatus.EXECUTED);
		order.setMarketStatus(order.getRemainedQuant() == 0 ? Enums.MarketStatus.FULLY_EXECUTED : Enums.MarketStatus.PARTIALLY_EXECUTED);
		order.setLastUpdate(now);
		orderPublisher.publishOrder(order);

		Execution execution = new Execution();
		execution.setExecID("E" + (++lastID));
		execution.setUserID(order.getUserID());
		execution.setExecTime(now);
		execution.setOrderID(order.getOrderID());
		execution.setSymbol(order.getSymbol());
		execution.setExecSide(order.getOrderSide());
		execution.setExecPrice(price);
		execution.setExecQuant(quantity);
		executionPublisher.publishExecution(execution);

		Trade trade = new Trade();
		trade.setTradeID("T" + (++lastID));
		trade.setUserID(order.getUserID());
		trade.setTradeTime(now);
		trade.setOrderID(order.getOrderID());
		trade.setExecID(execution.getExecID());
		trade.setSymbol(order.getSymbol());
		trade.setTradeSide(order.getOrderSide());
		trade.setTradePrice(price);
		trade.setTradeQuant(quantity);
		trade.setTradeValue((double) price * quantity);
		trades.add(trade);

		Portfolio portfolio = holding(order.getUserID(), order.getSymbol());
		if (order.getOrderSide() == Enums.Side.BUY) {
			long total = portfolio.getTotalQuant() + quantity;
			portfolio.setAvgPrice((portfolio.getAvgPrice() * portfolio.getTotalQuant() + price * quantity) / total);
			portfolio.setTotalQuant(total);
		} else {
			portfolio.setTotalQuant(portfolio.getTotalQuant() - quantity);
		}
		portfolio.setLastUpdate(now);
		System.out.println("Executed " + quantity + " " + order.getSymbol() + " at " + price + " for " + order.getUserID());
	}

	private Portfolio holding(String userID, String symbol) {
		Map<String, Portfolio> userHoldings = holdings.computeIfAbsent(userID, k -> new TreeMap<>());
		return userHoldings.computeIfAbsent(symbol, k -> {
			Portfolio portfolio = new Portfolio();
			portfolio.setUserID(userID);
			portfolio.setSymbol(symbol);
			portfolio.setLastUpdate(new Date());
			return portfolio;
		});
	}
}
