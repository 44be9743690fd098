/*
 * End-to-end tests that drive the client the way a user does, through the static Swing helpers,
 * against the broker and the trading server's users. start() builds a ZENSALIOApplication on the
 * event thread and keeps its TradingGUI content pane. Helpers on top of it type a login, place an
 * order from the Buy or Sell dialog, open the orders popup, answer an export dialog, or send an
 * order straight to the server as another user. tearDown disposes every window and destroys each
 * GUI that still has a logged user; the login test shows a user cannot be connected twice.
 */
package zensalio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static zensalio.gui.Swing.answer;
import static zensalio.gui.Swing.await;
import static zensalio.gui.Swing.button;
import static zensalio.gui.Swing.click;
import static zensalio.gui.Swing.find;
import static zensalio.gui.Swing.onEdt;
import static zensalio.gui.Swing.window;

import zensalio.api.Enums;
import zensalio.api.Order;
import zensalio.api.OrderSenderWithReply;
import zensalio.api.OrderSubscriber;
import zensalio.gui.application.TradingGUI;
import zensalio.gui.frames.BuyFrame;
import zensalio.gui.frames.HelpFrame;
import zensalio.gui.frames.InstrumentsFrame;
import zensalio.gui.frames.LoginFrame;
import zensalio.gui.frames.MarketDepthFrame;
import zensalio.gui.frames.PortfolioFrame;
import zensalio.gui.frames.SellFrame;
import zensalio.gui.frames.TradesFrame;
import zensalio.gui.frames.UpdateFrame;
import zensalio.gui.panels.SlimStatusBar;
import zensalio.gui.panels.StatusBar;
import zensalio.gui.panels.WelcomePanel;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

import com.toedter.calendar.JDateChooser;

/**
 * One test a job of the client, run as a user runs it: ZENSALIOApplication against the broker and
 * the trading server stand-in (users alice, bob, dave; carol is suspended).
 */
public class ClientJobsTest {

	/**
	 * app and gui refer to the most recently started client; a test that calls login twice moves
	 * them to the second one.
	 */
	private ZENSALIOApplication app;
	private TradingGUI gui;
	/**
	 * Every started GUI is recorded here, including extra clients, so tearDown can log all of them
	 * out.
	 */
	private List<TradingGUI> guis = new ArrayList<>();

	@After
	public void tearDown() throws Exception {
		// Windows are disposed first, then each GUI that still has a logged user is destroyed; a
		// GUI that never logged in is skipped.
		for (Window w : Window.getWindows()) {
			onEdt(w::dispose);
		}
		for (TradingGUI g : guis) {
			if (g.getLoggedUser() != null) onEdt(g::destroy);
		}
	}

	private ZENSALIOApplication start() throws Exception {
		// A one-element array lets the lambda pass back the instance it builds, because a lambda
		// cannot assign a local variable. Construction and init run on the event thread because
		// they build Swing components.
		ZENSALIOApplication[] started = new ZENSALIOApplication[1];
		onEdt(() -> {
			started[0] = new ZENSALIOApplication();
			started[0].init();
		});
		app = started[0];
		gui = (TradingGUI) app.getContentPane();
		guis.add(gui);
		return app;
	}

	private String status() {
		// The predicate accepts any StatusBar, so the first one found, the main window's, supplies
		// the text.
		return find(gui, StatusBar.class, s -> true).getLabelText();
	}

	/** Types the user ID and password in the login dialog and presses Enter; returns the dialog. */
	private LoginFrame typeLogin(ZENSALIOApplication client, String user, String password) throws Exception {
		click(button(client.getJMenuBar(), "Login"));
		LoginFrame login = window(LoginFrame.class);
		// JPasswordField extends JTextField, so the password field is found first and then
		// excluded when looking for the user ID field.
		JPasswordField passwordField = find(login, JPasswordField.class, f -> true);
		onEdt(() -> {
			find(login, JTextField.class, f -> f != passwordField).setText(user);
			passwordField.setText(password);
			// The Enter key event is passed directly to the password field's key listeners instead
			// of being posted, so the login is submitted by a KeyListener there.
			KeyEvent enter = new KeyEvent(passwordField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
			for (KeyListener listener : passwordField.getKeyListeners()) {
				listener.keyPressed(enter);
			}
		});
		return login;
	}

	private void login(String user, String password, String name) throws Exception {
		start();
		typeLogin(app, user, password);
		// Logged in means the main status bar shows the user's display name, not the user ID.
		await("logged in", () -> status().equals("You are logged in as " + name));
	}

	/**
	 * Orders are told apart by quantity: each test gives its orders distinct quantities (7, 13,
	 * 17, 10, 3), so a match is unique within one test.
	 */
	private boolean hasOrder(long quantity, Enums.OrderStatus status, Enums.MarketStatus marketStatus) {
		for (Order o : gui.getOrderList().getOrderList()) {
			if (o.getOrderQuant() == quantity && o.getOrderStatus() == status && o.getMarketStatus() == marketStatus) return true;
		}
		return false;
	}

	/** Sends an order from the Buy or Sell dialog of the menu. */
	private void order(String menuItem, String symbol, long quantity, float price) throws Exception {
		click(button(app.getJMenuBar(), menuItem));
		// Every menu item other than "Buy" is taken to open a SellFrame.
		Class<? extends Window> type = menuItem.equals("Buy") ? BuyFrame.class : SellFrame.class;
		Window frame = window(type);
		// The symbol list is the combo box whose first item is not "Limit Price", which marks the
		// order-type list.
		JComboBox<?> symbols = find(frame, JComboBox.class, c -> !"Limit Price".equals(c.getItemAt(0)));
		// Symbols are filled in after the dialog opens, so the test waits before selecting one.
		await("symbols", () -> symbols.getItemCount() > 0);
		onEdt(() -> {
			symbols.setSelectedItem(symbol);
			// The two spinners are told apart by value type: Long for quantity and Float for
			// price. The boxing of quantity and price keeps those types.
			find(frame, JSpinner.class, s -> s.getValue() instanceof Long).setValue(quantity);
			find(frame, JSpinner.class, s -> s.getValue() instanceof Float).setValue(price);
		});
		click(button(frame, "Send"));
		// The order is acknowledged once the list holds it as ADDED and ON_MARKET, the only state
		// in which the popup enables update and cancel.
		await("order acknowledged", () -> hasOrder(quantity, Enums.OrderStatus.ADDED, Enums.MarketStatus.ON_MARKET));
	}

	/** Right-clicks the order of that quantity in the Orders tab; returns the popup menu item. */
	private AbstractButton popup(long quantity, String item) throws Exception {
		JTable orders = find(gui, JTable.class, t -> t.getColumnName(0).equals("Order ID"));
		onEdt(() -> {
			for (int row = 0; row < orders.getRowCount(); row++) {
				// Column 6 is Quantity in the orders table. The cell holds a Long, so the
				// comparison uses Long.valueOf; a plain int would never be equal.
				if (Long.valueOf(quantity).equals(orders.getValueAt(row, 6))) {
					Rectangle cell = orders.getCellRect(row, 0, true);
					// A button-3 MOUSE_PRESSED with popupTrigger true, one pixel inside the row's
					// first cell, satisfies OrdersPanel.showPopup's check on every platform.
					orders.dispatchEvent(new MouseEvent(orders, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK,
							cell.x + 1, cell.y + 1, 1, true, MouseEvent.BUTTON3));
				}
			}
		});
		AbstractButton[] found = new AbstractButton[1];
		// The popup may open in a window of its own, so every window is searched for a showing
		// button with the item's text.
		await("popup menu", () -> {
			for (Window w : Window.getWindows()) {
				if ((found[0] = find(w, AbstractButton.class, b -> item.equals(b.getText()) && b.isShowing())) != null) return true;
			}
			return false;
		});
		// The item must be enabled, which OrdersPanel allows only for ON_MARKET or
		// PARTIALLY_EXECUTED orders.
		assertTrue(found[0].isEnabled());
		return found[0];
	}

	/** Answers the save dialog of an Export button and returns the file written. */
	private List<String> export(Window frame) throws Exception {
		// createTempFile leaves an empty file, so a length above zero marks that the export has
		// begun writing.
		File file = File.createTempFile("export", ".csv");
		click(button(frame, "Export"));
		FileDialog dialog = window(FileDialog.class);
		onEdt(() -> {
			// Setting the directory and file and then hiding the FileDialog ends it as if the user
			// had saved there.
			dialog.setDirectory(file.getParent());
			dialog.setFile(file.getName());
			dialog.setVisible(false);
		});
		await("export written", () -> file.length() > 0);
		// Length above zero may mean a partly written file, so the test waits 300 ms more before
		// reading all lines.
		Thread.sleep(300);
		return Files.readAllLines(file.toPath());
	}

	/**
	 * Places an order directly through the order request queue, bypassing any window. The client
	 * order ID is the user plus nanoTime, and a server-assigned orderID in the reply proves the
	 * order was accepted.
	 */
	private static void sendOrder(String user, Enums.Side side, String symbol, long quantity, float price) throws Exception {
		Order order = new Order();
		order.setUserID(user);
		order.setClientOrderID(user + System.nanoTime());
		order.setOrderSide(side);
		order.setOrderType(Enums.OrderType.LIMIT_PRICE);
		// A new order is sent with status ADD; the GUI helper expects ADDED back.
		order.setOrderStatus(Enums.OrderStatus.ADD);
		order.setSymbol(symbol);
		order.setOrderQuant(quantity);
		order.setRemainedQuant(quantity);
		order.setOrderPrice(price);
		order.setLastUpdate(new Date());
		OrderSenderWithReply sender = new OrderSenderWithReply(TradingGUI.IMQ_ADDRESS, Enums.QueueName.ORDER_REQUEST_QUEUE.toString(),
				Enums.QueueName.ORDER_REPLY_QUEUE.toString(), user + "-test-order");
		try {
			assertNotNull(sender.sendOrderGetReply(order).getOrderID());
		} finally {
			sender.close();
		}
	}

	@Test
	public void startShowsTheWelcomePanelWithOnlyLoginEnabled() throws Exception {
		start();
		JMenuBar bar = app.getJMenuBar();
		assertEquals("ZENSALIO", app.getTitle());
		// The menus must appear in this order; index 1 is Orders, which stays disabled until
		// login.
		String[] menus = { "Session", "Orders", "Account", "Market Data", "Options", "Help" };
		for (int i = 0; i < menus.length; i++) {
			assertEquals(menus[i], bar.getMenu(i).getText());
		}
		assertNotNull(find(gui, WelcomePanel.class, p -> p.isShowing()));
		assertEquals("You are not logged in.", status());
		assertTrue(button(bar, "Login").isEnabled());
		assertFalse(button(bar, "Logout").isEnabled());
		assertFalse(bar.getMenu(1).isEnabled());
	}

	@Test
	public void loginShowsTheUsersOrdersOrTellsWhatIsWrong() throws Exception {
		start();
		// Each row holds a user ID, a password and the text the login dialog's status bar must
		// show. The rows cover an empty user ID, an empty password, a wrong password, an unknown
		// ID and a suspended user.
		String[][] failures = { { "", "", "Please enter your User ID." }, { "alice", "", "Please enter your password." },
				{ "alice", "nope", "Wrong password. Please try again." }, { "zed", "x", "Invalid User ID." },
				{ "carol", "carol123", "Your user ID has been suspended." } };
		for (String[] f : failures) {
			// Each attempt opens Login again from the menu and waits on that dialog's own status
			// bar.
			LoginFrame login = typeLogin(app, f[0], f[1]);
			SlimStatusBar loginStatus = find(login, SlimStatusBar.class, s -> true);
			await(f[2], () -> loginStatus.getLabelText().equals(f[2]));
		}
		typeLogin(app, "alice", "alice123");
		await("logged in", () -> status().equals("You are logged in as Alice Smith"));
		assertTrue(gui.getInstrumentList().getInstrumentList().containsKey("BRD"));
		assertNotNull(find(gui, JTable.class, t -> t.getColumnName(0).equals("Order ID")));
		assertTrue(app.getJMenuBar().getMenu(1).isEnabled());

		// the same user from another client
		ZENSALIOApplication[] second = new ZENSALIOApplication[1];
		// A second application in the same JVM, added to guis so tearDown logs it out as well.
		onEdt(() -> {
			second[0] = new ZENSALIOApplication();
			second[0].init();
		});
		guis.add((TradingGUI) second[0].getContentPane());
		LoginFrame login = typeLogin(second[0], "alice", "alice123");
		await("already connected", () -> find(login, SlimStatusBar.class, s -> true).getLabelText().equals("This User ID is already connected."));
	}

	@Test
	public void logoutClosesTheSubscribersAndShowsTheWelcomePanel() throws Exception {
		login("alice", "alice123", "Alice Smith");
		click(button(app.getJMenuBar(), "Logout"));
		await("logged out", () -> status().equals("You are not logged in."));
		assertNotNull(find(gui, WelcomePanel.class, p -> true));
		assertTrue(button(app.getJMenuBar(), "Login").isEnabled());
		// the subscriber's client ID is free again
		new OrderSubscriber(TradingGUI.IMQ_ADDRESS, Enums.TopicName.CLIENT_ORDER_TOPIC.toString(), "alice-client-order").close();
	}

	@Test
	public void buySendsTheOrderAndShowsItsAcknowledgement() throws Exception {
		login("alice", "alice123", "Alice Smith");
		order("Buy", "ALR", 7, 1.11f);
		JTable orders = find(gui, JTable.class, t -> t.getColumnName(0).equals("Order ID"));
		// The new order is the last row, and column 2 is Symbol.
		await("order row", () -> orders.getRowCount() > 0 && orders.getValueAt(orders.getRowCount() - 1, 2).equals("ALR"));
	}

	@Test
	public void sellOffersTheHoldingsOrTellsThereIsNothing() throws Exception {
		login("alice", "alice123", "Alice Smith");
		// Calling login again starts a second application while the first stays open, so the
		// second user can be checked in the same test.
		order("Sell", "SNP", 5, 9.99f);

		login("dave", "dave123", "Dave Brown");
		click(button(app.getJMenuBar(), "Sell"));
		// This user has no holdings, so Sell opens a message dialog instead of the sell window.
		assertEquals("You don't have anything to sell.", answer(JOptionPane.OK_OPTION));
	}

	@Test
	public void updateChangesTheRemainingQuantity() throws Exception {
		login("alice", "alice123", "Alice Smith");
		order("Buy", "ALR", 13, 1.12f);
		click(popup(13, "Update order"));
		UpdateFrame update = window(UpdateFrame.class);
		// In the update window the enabled Long spinner is the remaining quantity; 13 becomes 8.
		onEdt(() -> find(update, JSpinner.class, s -> s.isEnabled() && s.getValue() instanceof Long).setValue(8L));
		click(button(update, "Send"));
		// The original quantity stays 13 while the remaining quantity becomes 8 and the status
		// becomes UPDATED.
		await("updated", () -> gui.getOrderList().getOrderList().stream().anyMatch(o -> o.getOrderQuant() == 13
				&& o.getRemainedQuant() == 8 && o.getOrderStatus() == Enums.OrderStatus.UPDATED));
	}

	@Test
	public void cancelTakesTheOrderOffTheMarket() throws Exception {
		login("alice", "alice123", "Alice Smith");
		order("Buy", "ALR", 17, 1.13f);
		click(popup(17, "Cancel order"));
		// Answering Yes to the confirmation must leave the order CANCELED and CLOSED.
		assertEquals("Are you sure you want to cancel this order?", answer(JOptionPane.YES_OPTION));
		await("canceled", () -> hasOrder(17, Enums.OrderStatus.CANCELED, Enums.MarketStatus.CLOSED));
	}

	@Test
	public void ownOrderChangesAndExecutionsArriveLive() throws Exception {
		login("alice", "alice123", "Alice Smith");
		order("Buy", "TLV", 10, 2.6f);
		// An opposite order at the same price and quantity from another user fully executes the
		// buy.
		sendOrder("bob", Enums.Side.SELL, "TLV", 10, 2.6f);
		await("executed", () -> hasOrder(10, Enums.OrderStatus.EXECUTED, Enums.MarketStatus.FULLY_EXECUTED));
		JTable executions = find(gui, JTable.class, t -> t.getColumnName(0).equals("Execution ID"));
		// Column 3 of the executions table is Symbol; exactly one row shows the single trade.
		await("execution row", () -> executions.getRowCount() == 1 && executions.getValueAt(0, 3).equals("TLV"));
		// bob's side of the trade is not alice's
		assertTrue(gui.getOrderList().getOrderList().stream().allMatch(o -> o.getUserID().equals("alice")));
	}

	@Test
	public void portfolioShowsTheHoldingsAndExportsThem() throws Exception {
		login("alice", "alice123", "Alice Smith");
		click(button(app.getJMenuBar(), "Portfolio"));
		PortfolioFrame portfolio = window(PortfolioFrame.class);
		// Among the tables whose first column is Symbol, the holdings table is the one with a row
		// sorter.
		JTable table = find(portfolio, JTable.class, t -> t.getColumnName(0).equals("Symbol") && t.getRowSorter() != null);
		await("holdings", () -> table.getRowCount() > 0 && table.getValueAt(0, 0).equals("BRD"));
		// Column 4 must show the instrument's current price from the loaded instrument list,
		// within 0.001.
		assertEquals(gui.getInstrumentList().getInstrument("BRD").getCurrentPrice(), (Float) table.getValueAt(0, 4), 0.001f);
		click(button(portfolio, "Refresh"));
		List<String> csv = export(portfolio);
		// "Last Update" is quoted and Symbol is not, which matches CSVWriter quoting fields that
		// contain spaces.
		assertTrue(csv.get(0).startsWith("Symbol,\"Last Update\","));
		assertTrue(csv.get(1).startsWith("BRD,"));
		assertTrue(csv.get(csv.size() - 1).startsWith("TOTAL,"));
	}

	@Test
	public void tradesShowsTheUsersTradesFilteredByDate() throws Exception {
		// The trade is made before login, so it is among today's trades when the window loads.
		sendOrder("alice", Enums.Side.BUY, "BRD", 2, 20f);
		sendOrder("bob", Enums.Side.SELL, "BRD", 2, 20f);
		login("alice", "alice123", "Alice Smith");
		click(button(app.getJMenuBar(), "Trades"));
		TradesFrame trades = window(TradesFrame.class);
		JTable table = find(trades, JTable.class, t -> true);
		await("today's trades", () -> table.getRowCount() > 0);
		// The count is taken from the model, which holds every loaded trade whatever the view's
		// filter shows.
		int all = table.getModel().getRowCount();

		// trades up to yesterday: none
		JDateChooser to = find(trades, JDateChooser.class, d -> d != find(trades, JDateChooser.class, x -> true));
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		onEdt(() -> to.setDate(yesterday.getTime()));
		click(button(trades, "Filter"));
		// With the end date set to yesterday, a trade made today must be filtered out.
		await("no trade before today", () -> table.getRowCount() == 0);
		// Show all is in the filter row's visible area and beside Refresh, and a press there reaches it
		AbstractButton showAll = button(trades, "Show all");
		Container row = showAll.getParent();
		// The button must lie inside its row, the row must not overlap Refresh's row, and the
		// deepest component at the button's centre must be the button itself, so a real click
		// reaches it.
		assertTrue(new Rectangle(row.getSize()).contains(showAll.getBounds()));
		assertFalse(row.getBounds().intersects(button(trades, "Refresh").getParent().getBounds()));
		Rectangle at = SwingUtilities.convertRectangle(row, showAll.getBounds(), trades.getContentPane());
		assertEquals(showAll, SwingUtilities.getDeepestComponentAt(trades.getContentPane(), (int) at.getCenterX(), (int) at.getCenterY()));
		click(showAll);
		await("all trades", () -> table.getRowCount() == all);
		// The export's first header field must be Date.
		assertEquals("Date", export(trades).get(0).split(",")[0]);
	}

	@Test
	public void instrumentsListsTheInstrumentsAndExportsThem() throws Exception {
		login("alice", "alice123", "Alice Smith");
		click(button(app.getJMenuBar(), "Instruments"));
		InstrumentsFrame instruments = window(InstrumentsFrame.class);
		JTable table = find(instruments, JTable.class, t -> true);
		// Four instruments are expected, with ALR in the first row.
		await("instruments", () -> table.getRowCount() == 4);
		assertEquals("ALR", table.getValueAt(0, 0));
		click(button(instruments, "Refresh"));
		List<String> csv = export(instruments);
		assertEquals("Symbol,Name,Segment,Type,MainMarket,Tier,Status,LastClosePrice,CurrentPrice,LastUpdate", csv.get(0));
		// "Alro Slatina" is quoted because it contains a space; 2.95 is the last close price.
		assertTrue(csv.get(1).startsWith("ALR,\"Alro Slatina\",REGS,Shares,BVB,Premium,Open,2.95,"));
	}

	@Test
	public void marketDepthShowsTheLevelsLiveAndRefusesAWatchedSymbol() throws Exception {
		login("alice", "alice123", "Alice Smith");
		// The user's own buy at 1.05 gives the depth table a bid level to show.
		order("Buy", "ALR", 3, 1.05f);
		click(button(app.getJMenuBar(), "Market Depth"));
		MarketDepthFrame depth = window(MarketDepthFrame.class);
		JComboBox<?> symbols = find(depth, JComboBox.class, c -> true);
		await("symbols", () -> "ALR".equals(symbols.getItemAt(0)));
		click(button(depth, "View"));
		// The depth table is the one with five columns, and hasLevel reads prices from column 2.
		JTable table = find(depth, JTable.class, t -> t.getColumnCount() == 5);
		await("bid level", () -> table.getRowCount() > 0 && hasLevel(table, 1.05f));
		// Another user's order at 1.04 must appear without pressing View again.
		sendOrder("bob", Enums.Side.BUY, "ALR", 4, 1.04f);
		await("live level", () -> hasLevel(table, 1.04f));

		click(button(app.getJMenuBar(), "Market Depth"));
		await("second window", () -> List.of(Window.getWindows()).stream().filter(w -> w instanceof MarketDepthFrame && w.isShowing()).count() == 2);
		// The second window is whichever MarketDepthFrame is not the first one.
		MarketDepthFrame second = (MarketDepthFrame) List.of(Window.getWindows()).stream().filter(w -> w instanceof MarketDepthFrame && w != depth).findFirst().get();
		await("symbols", () -> "ALR".equals(find(second, JComboBox.class, c -> true).getItemAt(0)));
		click(button(second, "View"));
		// Viewing a symbol that another window already shows must be refused with this message.
		assertEquals("Symbol ALR is already being monitored in another window. Please choose another symbol.", answer(JOptionPane.OK_OPTION));
	}

	private static boolean hasLevel(JTable table, float price) {
		for (int row = 0; row < table.getRowCount(); row++) {
			// Float.valueOf equality requires the cell to hold a Float of exactly the same value.
			if (Float.valueOf(price).equals(table.getValueAt(row, 2))) return true;
		}
		return false;
	}

	@Test
	public void lookAndFeelMenuSwitchesTheOpenWindows() throws Exception {
		start();
		// The look and feel is global to UIManager, so it is saved here and restored in finally
		// for the later tests.
		String before = UIManager.getLookAndFeel().getClass().getName();
		try {
			click(button(app.getJMenuBar(), "Nimbus"));
			// Nimbus is built on Synth, so the menu bar's UI class name containing "Synth" shows
			// the switch reached an open window.
			await("Nimbus", () -> app.getJMenuBar().getUI().getClass().getName().contains("Synth"));
		} finally {
			onEdt(() -> zensalio.gui.core.LaF.setLookAndFeel(before));
		}
	}

	@Test
	public void helpShowsTheGuideAndAbout() throws Exception {
		start();
		click(button(app.getJMenuBar(), "User's Guide"));
		HelpFrame guide = window(HelpFrame.class);
		assertEquals("User's Guide", guide.getTitle());
		JEditorPane page = find(guide, JEditorPane.class, p -> true);
		assertTrue(page.getDocument().getText(0, page.getDocument().getLength()).contains("ZENSALIO User's Guide"));
		click(button(app.getJMenuBar(), "About ZENSALIO"));
		await("about", () -> List.of(Window.getWindows()).stream().anyMatch(w -> w.isShowing() && w instanceof JFrame
				&& ((JFrame) w).getTitle().equals("About ZENSALIO")));
	}

	@Test
	public void exitClosesTheSubscribersAndEndsTheProgram() throws Exception {
		login("alice", "alice123", "Alice Smith");
		// The security manager allows every permission, records the exit status and throws, so the
		// test JVM keeps running. It is removed in finally.
		int[] exitStatus = { -1 };
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit stopped by the test");
			}
		});
		try {
			click(button(app.getJMenuBar(), "Exit"));
			await("exit", () -> exitStatus[0] == 0);
		} finally {
			System.setSecurityManager(null);
		}
		// Reusing the subscriber's client ID succeeds only if Exit closed the client's
		// subscribers.
		new OrderSubscriber(TradingGUI.IMQ_ADDRESS, Enums.TopicName.CLIENT_ORDER_TOPIC.toString(), "alice-client-order").close();
	}

	@Test
	public void appletShowsTheSameGUIWithTheSmallLogo() throws Exception {
		// The applet is hosted in a JFrame and given init and start. Its menu bar begins with a
		// logo label, so Session is at index 1.
		ZENSALIOApplet applet = new ZENSALIOApplet();
		JFrame host = new JFrame();
		onEdt(() -> {
			host.add(applet);
			applet.init();
			applet.start();
			host.pack();
			host.setVisible(true);
		});
		JMenuBar bar = applet.getJMenuBar();
		assertNotNull(((JLabel) bar.getComponent(0)).getIcon());
		assertEquals("Session", bar.getMenu(1).getText());
		assertEquals("You are not logged in.", find(applet.getContentPane(), StatusBar.class, s -> true).getLabelText());
	}

	/**
	 * Builds a bare order holding only the three fields that findOrder and addOrIgnoreOrder use.
	 */
	private static Order version(String orderID, String clientOrderID, long lastUpdate) {
		Order order = new Order();
		order.setOrderID(orderID);
		order.setClientOrderID(clientOrderID);
		order.setLastUpdate(new Date(lastUpdate));
		return order;
	}

	@Test
	public void ordersPanelFindsAnOrderByItsIDOrClientIDAndIgnoresOlderVersions() throws Exception {
		// The list comparison below assumes the logged user's order list loads empty, so only
		// these test orders appear.
		login("dave", "dave123", "Dave Brown");
		Order local = version(null, "c1", 1000); // added while the server was down
		Order published = version("X1", "c1", 2000);
		Order other = version("X2", "c2", 1000);
		Order newer = version("X1", "c1", 3000);
		onEdt(() -> {
			// The steps run in this sequence. The local order (no orderID, "c1") is added.
			// published replaces it through "c1". X1 at 1500 is older than 2000 and is ignored.
			// other is added. X3 finds nothing, because the stored order now has orderID X1, so it
			// is dropped.
			gui.addOrIgnoreOrder(local);
			gui.addOrUpdateOrder(published); // found by its clientOrderID while it has no orderID
			gui.addOrIgnoreOrder(version("X1", "c1", 1500)); // an older version
			gui.addOrUpdateOrder(other);
			gui.updateOrder(version("X3", "c1", 4000)); // not in the list
		});
		assertEquals(List.of(published, other), new ArrayList<>(gui.getOrderList().getOrderList()));
		// newer at 3000 replaces published in first position, and the table rebuilds to the same
		// two rows.
		onEdt(() -> gui.addOrIgnoreOrder(newer));
		assertEquals(List.of(newer, other), new ArrayList<>(gui.getOrderList().getOrderList()));
		assertEquals(2, find(gui, JTable.class, t -> t.getColumnName(0).equals("Order ID")).getRowCount());
	}

	@Test
	public void sellQuantityIsLimitedToTheHolding() throws Exception {
		login("bob", "bob123", "Bob Jones");
		click(button(app.getJMenuBar(), "Sell"));
		SellFrame sell = window(SellFrame.class);
		// The sell window preselects the held symbol TLV once holdings arrive.
		await("holdings", () -> find(sell, JComboBox.class, c -> "TLV".equals(c.getSelectedItem())) != null);
		JSpinner quantity = find(sell, JSpinner.class, s -> s.getValue() instanceof Long);
		SlimStatusBar sellStatus = find(sell, SlimStatusBar.class, s -> true);
		// The quantity spinner starts at the full holding.
		long holding = (Long) quantity.getValue();
		assertTrue(holding > 1);
		// One above the holding must show "Invalid quantity", and going back to the holding must
		// clear the text to "".
		onEdt(() -> quantity.setValue(holding + 1));
		assertEquals("Invalid quantity", sellStatus.getLabelText());
		onEdt(() -> quantity.setValue(holding));
		assertEquals("", sellStatus.getLabelText());
	}
}
