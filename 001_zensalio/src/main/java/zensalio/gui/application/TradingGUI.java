package zensalio.gui.application;

import zensalio.api.Control;
import zensalio.api.Enums;
import zensalio.api.Execution;
import zensalio.api.InstrumentList;
import zensalio.api.Order;
import zensalio.api.OrderList;
import zensalio.api.User;
import zensalio.gui.communication.GUIExecutionSubscriber;
import zensalio.gui.communication.GUIInstrumentListSenderWithReply;
import zensalio.gui.communication.GUIOrderSubscriber;
import zensalio.gui.core.LaF;
import zensalio.gui.frames.MarketDepthFrame;
import zensalio.gui.menus.MainMenu;
import zensalio.gui.panels.OrdersPanel;
import zensalio.gui.panels.StatusBar;
import zensalio.gui.panels.WelcomePanel;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.util.HashMap;
import java.util.Map;

import javax.jms.InvalidClientIDException;
import javax.jms.JMSException;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Main panel shared by the applet and the application. It swaps between the welcome panel and the
 * orders panel on login and logout, and owns the order, execution and market depth subscribers. It
 * talks to its host window only through IApplication.
 */
public class TradingGUI extends JPanel {

	private static final long serialVersionUID = 1L;

	private MainMenu mainMenu;
	private JPanel mainContentPanel;
	private StatusBar statusBar;

	/** The instrument list obtained from the server. */
	private InstrumentList instrumentList;

	/** Symbol the user is watching, value == index of symbol in tab menu */
	private Map<String, Integer> watchedSymbols = new HashMap<>();

	private GUIOrderSubscriber orderSubscriber;
	private GUIExecutionSubscriber executionsSubscriber;

	/** The last order number used in creating an order. */
	private Long orderNumber;

	/** The container (applet / web start application) of this GUI */
	private IApplication container;

	/** The content panel - Orders , Executions */
	private OrdersPanel ordersAndExecutionsPanel;

	/** The logged user of this session. */
	private User loggedUser;

	public static String IMQ_ADDRESS = "http://trading-server.example:8080/imqhttp/tunnel";

	public TradingGUI(IApplication parent) {
		super(new BorderLayout());
		container = parent;
		init();
	}

	public void init() {

		// Set before any connection is opened, so the HTTP tunnel to IMQ_ADDRESS uses the system's
		// configured proxies.
		System.setProperty("java.net.useSystemProxies","true");
		LaF.setStartUpLookAndFeel();

		// Holds the last order number used. 0 means none has been used yet.
		orderNumber = 0L; // initialization

		loggedUser = null;

		// Set the layout.
		setLayout(new BorderLayout());

		mainMenu = new MainMenu(this); // main menu
		container.setMenu(mainMenu);
		container.setTitle("ZENSALIO");

		// Set the panel containing the main content - panel changes after login
		mainContentPanel = new JPanel();
		mainContentPanel.setLayout(new BorderLayout());
		add(mainContentPanel, BorderLayout.CENTER);

		statusBar = new StatusBar(this); // status bar
		add(statusBar, BorderLayout.SOUTH);

		setSize(800, 600);
		statusBar.setLabelText("You are not logged in.");

		// The logout path is also the start state: welcome panel, logged-out menu and status text.
		// At this point there are no subscribers or watched symbols, so closeAllSubscribers has
		// nothing to close. mainMenu and statusBar must already exist, because this call uses
		// both.
		logoutSuccessful(); // reset everything
	}

	/**
	 * Closes all subscribers(JMS).
	 */
	public void destroy() {
		closeAllSubscribers();
	}

	/**
	 * Returns instrument list - will be null if no instrument list was retrieved from server.
	 * @return null or instrument list
	 */
	public InstrumentList getInstrumentList() {
		return instrumentList;
	}

	/**
	 * Sets visible content of the main content panel, containing JPanels view/inputs for the currently running process.
	 * @param panel Panel with content to be visualised.
	 */
	public void setContent(JPanel panel) {
		// removeAll keeps exactly one panel in the center at a time.
		mainContentPanel.removeAll();
		mainContentPanel.add(panel, BorderLayout.CENTER);
	}

	/**
	 * Displays a modal message.
	 * @param errorMessage Message to be displayed.
	 */
	public void showPopupError(String errorMessage) {
		JOptionPane.showMessageDialog(this, errorMessage);
	}

	/**
	 * Actions to be taken when a login session is successful.
	 * "Successful login" means: user entered correct username & password and there isn't another client connected to the server with the same clientID.
	 * @param user Successfully logged in user.
	 * @throws InvalidClientIDException Thrown in case a client with same username & password is connected from a different machine.
	 */
	public void loginSuccessful(User user) throws InvalidClientIDException {

		// Must be set first: requestInstrumentList and the status bar text both read loggedUser.
		setLoggedUser(user);

		// Set the main content panel to contain Orders and Executions tabs
		ordersAndExecutionsPanel = new OrdersPanel(this);
		setContent(ordersAndExecutionsPanel);

		// InvalidClientIDException propagates to the caller with the orders panel already shown,
		// but the menu and status bar are not switched. Any other failure only shows a popup, and
		// login carries on with the subscriber left null.
		try {
			try {
				orderSubscriber = new GUIOrderSubscriber(this);
			} catch (InvalidClientIDException ex) {
				throw ex; // rethrown exception to notify application caller
			}

			try {
				executionsSubscriber = new GUIExecutionSubscriber(this);
			} catch (InvalidClientIDException ex) {
				throw ex; // rethrown exception to notify application caller
			}
		} catch (InvalidClientIDException ex) {
			throw ex;
		} catch (Exception ex) {
			showPopupError(ex.getMessage());
		}

		//show logged menu
		mainMenu.loginSuccessful();

		//load instrument list
		requestInstrumentList();

		//set text in status bar
		statusBar.setConnected("You are logged in as " + loggedUser.getUserName());
	}

	/**
	 * Close subscribers & unsubscribe from market depth
	 * @throws HeadlessException
	 */
	private void closeAllSubscribers() throws HeadlessException {
		// stop receiving messages
		if (orderSubscriber != null) {
			// A failed close is only reported, so the remaining subscribers and frames are still
			// closed.
			try {
				orderSubscriber.close();
			} catch (JMSException ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, ex.getMessage());
			}
		}

		if (executionsSubscriber != null) {
			try {
				executionsSubscriber.close();
			} catch (JMSException ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, ex.getMessage());
			}
		}

		// unsubscribe from currently active marketDepth frames
		Integer[] indexes = watchedSymbols.values().toArray(new Integer[0]);

		// Each watched symbol maps to a menu index, and the market depth frame at that index holds
		// its own subscriber.
		for (int index : indexes) {
			MarketDepthFrame frame = mainMenu.getMarketDepthFrame(index);
			frame.closeSubscriber();
		}
	}

	/**
	 * Sends InstrumentListRequest Control message to the server.
	 * Used only when a login session is successful.
	 */
	public void requestInstrumentList() {

		GUIInstrumentListSenderWithReply instrumentListSender = null;

		try {
			System.out.println("Loading instrument list...");

			Control instrumentControl = new Control(loggedUser.getUserID(), Enums.ControlType.INSTRUMENT_LIST_REQUEST, null);

			// The client id is the user id plus a suffix, e.g. user 42 gives "42-InstrumentsList".
			instrumentListSender = new GUIInstrumentListSenderWithReply(IMQ_ADDRESS,
					Enums.QueueName.INSTRUMENT_LIST_REQUEST_QUEUE.toString(),
					Enums.QueueName.INSTRUMENT_LIST_REPLY_QUEUE.toString(),
					loggedUser.getUserID() + "-InstrumentsList");

			// On failure instrumentList keeps its previous value, which is null if no list was
			// ever loaded. The sender is closed either way.
			instrumentList = instrumentListSender.sendControlGetReply(instrumentControl);

			System.out.println("Instrument list retrieved.");

		} catch (Exception e) {
			System.out.println("Instrument list retrieval failed. ");
			showPopupError(e.getMessage());

		} finally {
			try {
				if (instrumentListSender != null) {
					instrumentListSender.close();
				}
			} catch (Exception e) {
				showPopupError(e.getMessage());
			}
		}
	}

	/**
	 * Actions to be taken when a user logs out.
	 */
	public void logoutSuccessful() {

		// Subscribers must close before watchedSymbols is cleared, because closeAllSubscribers
		// looks up the market depth frames through that map.
		closeAllSubscribers();

		// Set the panel to welcome panel
		JPanel welcomePanel = new WelcomePanel(this);
		setContent(welcomePanel);

		setLoggedUser(null); // not logged in

		mainMenu.logoutSuccessful();

		statusBar.setDisconnected("You are not logged in.");

		// clear the list of subscribed symbols
		watchedSymbols.clear();
	}

	/**
	 * Reset timer on status bar.
	 */
	public void resetTime() {
		statusBar.restart();
	}

	public User getLoggedUser() {
		return loggedUser;
	}

	private void setLoggedUser(User user) {
		loggedUser = user;
	}

	/**
	 * Gets the instance of OrderList from the panel containing the orders and executions view.
	 * @return An instance of OrderList, containing the orders received from the server.
	 */
	public OrderList getOrderList() {
		return ordersAndExecutionsPanel.getOrderList();
	}

	/**
	 * Add order to order list.
	 * @param order Order to be added to the order list.
	 */
	public void addOrder(Order order) {
		// Add, update and ignore decisions all lock the same panel object, so each works on a
		// consistent order list.
		synchronized (ordersAndExecutionsPanel) {
			ordersAndExecutionsPanel.addOrder(order);
		}
	}

	/**
	 * Replace existing order in order list with the received order.
	 * @param order New version of existing order that needs to replace the old one.
	 */
	public void updateOrder(Order order) {
		synchronized (ordersAndExecutionsPanel) {
			ordersAndExecutionsPanel.updateOrder(order);
		}
	}

	/**
	 * Add or update order in order list.
	 * @param currentOrder Order to be added or updated in order list.
	 */
	public void addOrUpdateOrder(Order currentOrder) {
		synchronized (ordersAndExecutionsPanel) {
			ordersAndExecutionsPanel.addOrUpdateOrder(currentOrder);
		}
	}

	/**
	 * Add order to order list only if no order with higher version already exists in list.
	 * @param receivedOrder Order received from server that potentially needs to be added in the panel.
	 */
	public void addOrIgnoreOrder(Order receivedOrder) {
		synchronized (ordersAndExecutionsPanel) {
			ordersAndExecutionsPanel.addOrIgnoreOrder(receivedOrder);
		}
	}

	/**
	 * Add execution in execution list.
	 * @param execution Execution to be added in the current panel view.
	 */
	public void addExecution(Execution execution) {
		ordersAndExecutionsPanel.addExecution(execution);
	}

	public Long getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(Long orderNumber) {
		this.orderNumber = orderNumber;
	}

	/**
	 * Adds new symbol to list of watched symbols, if symbol isn't already there.
	 * @param symbol Symbol to be added to watched symbol dictionary.
	 * @param menuItemIndex Index of the menu item from "watch" menu that corresponds to the added symbol.
	 * @return true if item was added.
	 */
	public boolean watchSymbol(String symbol, int menuItemIndex) {

		// A symbol already watched keeps its original menu index.
		if (watchedSymbols.containsKey(symbol)) {
			return false;
		}

		watchedSymbols.put(symbol, menuItemIndex);
		return true;
	}

	/**
	 * Retrieves MarketDepthFrame from menu item given by index
	 * @param index Index of menu item
	 * @return MarketDepthFrame or null if frame doesn't exist
	 */
	public MarketDepthFrame getSymbolWatcher(int index) {
		return mainMenu.getMarketDepthFrame(index);
	}

	/**
	 * Retrieves MarketDepthFrame from menu item given by symbol
	 * @param symbol Symbol that is the the index of array containing the list of menu indexes
	 * @return MarketDepthFrame or null if frame doesn't exist
	 */
	public MarketDepthFrame getSymbolWatcher(String symbol) {
		Integer index = watchedSymbols.get(symbol);
		// A symbol that is not watched has no frame.
		if (index == null) {
			return null;
		}

		return mainMenu.getMarketDepthFrame(index);
	}

	/**
	 * Removes symbol from the list of watched symbols, if found.
	 * @param symbol Symbol to be removed from watched symbol dictionary.
	 */
	public void stopWatching(String symbol) {
		watchedSymbols.remove(symbol);
	}

	/**
	 * Get upper left corner x-ordinate
	 */
	public int getWindowX() {
		return container.getWindowX();
	}

	/**
	 * Get upper left corner y-ordinate
	 */
	public int getWindowY() {
		return container.getWindowY();
	}

	/**
	 * Get window width
	 */
	public int getWindowWidth() {
		return container.getWindowWidth();
	}

	/**
	 * Get window height
	 */
	public int getWindowHeight() {
		return container.getWindowHeight();
	}
}
