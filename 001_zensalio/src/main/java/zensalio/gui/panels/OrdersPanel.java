/*
 * Panel shown after login, with two read-only tables in tabs: one for orders and one for
 * executions. On construction it builds the components and then fetches the logged user's orders
 * through a request/reply sender. The OrderList deque is the only store for orders: every add or
 * replace changes the deque, and refreshOrders then rebuilds every row from it, so table row i is
 * always deque element i. getOrderAt relies on that when the right-click popup picks an order.
 * Executions are only appended to their table model and are not kept in a list.
 */
package zensalio.gui.panels;

import zensalio.api.Control;
import zensalio.api.Enums;
import zensalio.api.Execution;
import zensalio.api.Order;
import zensalio.api.OrderList;
import zensalio.gui.application.TradingGUI;
import zensalio.gui.communication.GUIOrderListSenderWithReply;
import zensalio.gui.menus.OrdersPopupMenu;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayDeque;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The content panel shown after login: the Orders and Executions tabs.
 */
public class OrdersPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final String[] orderColumns = { "Order ID", "Time", "Symbol", "Side", "Type", "Price",
			"Quantity", "Remaining", "Order Status", "Market Status", "Last Update" };
	private static final String[] executionColumns = { "Execution ID", "Time", "Order ID", "Symbol", "Side", "Price", "Quantity" };

	private TradingGUI parentApplet;
	private OrderList orderList = new OrderList();
	private JTable ordersTable;
	private DefaultTableModel ordersTableModel;
	private DefaultTableModel executionsTableModel;
	private OrdersPopupMenu popupMenu;

	public OrdersPanel(TradingGUI parentApplet) {
		super(new BorderLayout());
		this.parentApplet = parentApplet;
		// This must come after initComponents, because addOrder calls refreshOrders, which writes
		// to ordersTableModel; if the order were reversed, that model would still be null.
		initComponents();
		loadOrders();
	}

	private void initComponents() {
		// Cells are read-only, so table contents change only through refreshOrders and the model
		// stays in step with the deque.
		ordersTableModel = new DefaultTableModel(orderColumns, 0) {
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int x, int y) {
				return false;
			}
		};
		executionsTableModel = new DefaultTableModel(executionColumns, 0) {
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int x, int y) {
				return false;
			}
		};
		ordersTable = new JTable(ordersTableModel);
		JTable executionsTable = new JTable(executionsTableModel);

		// right-click an order to update or cancel it
		popupMenu = new OrdersPopupMenu(parentApplet, "Order");
		// Both press and release are forwarded because which of them is the popup trigger depends
		// on the platform; showPopup ignores whichever is not.
		ordersTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		});

		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Orders", new JScrollPane(ordersTable));
		tabs.addTab("Executions", new JScrollPane(executionsTable));
		add(tabs, BorderLayout.CENTER);
	}

	private void showPopup(MouseEvent e) {
		int row = ordersTable.rowAtPoint(e.getPoint());
		// rowAtPoint returns -1 for a click below the last row, so such clicks show no menu.
		if (!e.isPopupTrigger() || row < 0) {
			return;
		}
		// Selects the clicked row so the user sees which order the menu acts on.
		ordersTable.setRowSelectionInterval(row, row);
		// The row index is used as a deque position; this holds because the table has no sorter or
		// filter that could reorder rows.
		Order order = getOrderAt(row);
		popupMenu.setClickedOrder(order);
		// update and cancel only while the order is still on the market
		boolean onMarket = order.getMarketStatus() == Enums.MarketStatus.ON_MARKET
				|| order.getMarketStatus() == Enums.MarketStatus.PARTIALLY_EXECUTED;
		popupMenu.setAllowUpdate(onMarket);
		popupMenu.setAllowCancel(onMarket);
		popupMenu.show(ordersTable, e.getX(), e.getY());
	}

	/**
	 * Loads the orders of the logged user from the server.
	 */
	private void loadOrders() {
		GUIOrderListSenderWithReply sender = null;
		String userID = parentApplet.getLoggedUser().getUserID();
		try {
			System.out.println("Loading orders...");
			// A new sender is built for each load, with client ID userID + "-OrderList", and is
			// closed in finally whether or not the request succeeds.
			sender = new GUIOrderListSenderWithReply(TradingGUI.IMQ_ADDRESS,
					Enums.QueueName.CLIENT_ORDER_LIST_REQUEST_QUEUE.toString(),
					Enums.QueueName.CLIENT_ORDER_LIST_REPLY_QUEUE.toString(), userID + "-OrderList");
			OrderList reply = sender.sendControlGetReply(new Control(userID, Enums.ControlType.CLIENT_ORDER_LIST_REQUEST, null));
			// A null reply adds nothing and shows no error; the panel then starts with an empty
			// list.
			if (reply != null) {
				for (Order order : reply.getOrderList()) {
					addOrder(order);
				}
				System.out.println("Orders loaded.");
			}
		} catch (Exception e) {
			// On failure the exception message is shown in a popup and the panel stays usable with
			// whatever orders were added before the failure.
			System.out.println("Order list retrieval failed.");
			parentApplet.showPopupError(e.getMessage());
		} finally {
			try {
				if (sender != null) sender.close();
			} catch (Exception e) {
				parentApplet.showPopupError(e.getMessage());
			}
		}
	}

	public OrderList getOrderList() {
		return orderList;
	}

	public void addOrder(Order order) {
		orderList.addOrder(order);
		refreshOrders();
	}

	/**
	 * An order that is not already listed is dropped; the GUI test's X3 version, whose
	 * clientOrderID belongs to an order that already has an orderID, is one such case.
	 */
	public void updateOrder(Order order) {
		Order oldOrder = findOrder(order);
		if (oldOrder != null) {
			replaceOrder(oldOrder, order);
		}
	}

	public void addOrUpdateOrder(Order order) {
		Order oldOrder = findOrder(order);
		if (oldOrder == null) {
			addOrder(order);
		} else {
			replaceOrder(oldOrder, order);
		}
	}

	/**
	 * An incoming version replaces the stored one unless the stored lastUpdate is strictly later.
	 * For example, if the stored version is at 2000 ms, an incoming one at 1500 is ignored, while
	 * one at 2000 or 3000 replaces it.
	 */
	public void addOrIgnoreOrder(Order order) {
		Order oldOrder = findOrder(order);
		if (oldOrder == null) {
			addOrder(order);
		} else if (oldOrder.getLastUpdate() == null || order.getLastUpdate() == null
				|| !oldOrder.getLastUpdate().after(order.getLastUpdate())) {
			replaceOrder(oldOrder, order);
		}
	}

	// Puts the new version of an order in the place of the old one
	private void replaceOrder(Order oldOrder, Order order) {
		ArrayDeque<Order> orders = orderList.getOrderList();
		// Rotates the deque once: each element is polled from the front and offered at the back,
		// with the old order swapped for the new one. After size steps the original order is
		// restored, so the new version sits at the old one's position. Matching uses identity
		// (==), which is why callers pass the object returned by findOrder.
		for (int i = orders.size(); i > 0; i--) {
			Order o = orders.pollFirst();
			orders.offerLast(o == oldOrder ? order : o);
		}
		refreshOrders();
	}

	/**
	 * Rows are appended in arrival order, with no duplicate check.
	 */
	public void addExecution(Execution execution) {
		executionsTableModel.addRow(new Object[] { execution.getExecID(), execution.getExecTime(), execution.getOrderID(),
				execution.getSymbol(), execution.getExecSide(), execution.getExecPrice(), execution.getExecQuant() });
	}

	/**
	 * Finds an order of the list by its orderID, or by its clientOrderID while it has none.
	 */
	private Order findOrder(Order order) {
		for (Order o : orderList.getOrderList()) {
			// A stored order that has an orderID is matched only on orderID; clientOrderID is
			// compared only while the stored orderID is null. For example, a stored (null, "c1")
			// matches an incoming ("X1", "c1"), but a stored ("X1", "c1") does not match ("X3",
			// "c1").
			if (o.getOrderID() != null ? o.getOrderID().equals(order.getOrderID())
					: o.getClientOrderID() != null && o.getClientOrderID().equals(order.getClientOrderID())) {
				return o;
			}
		}
		return null;
	}

	/**
	 * Advances the iterator row times and returns the next element; a row at or past the deque
	 * size throws NoSuchElementException.
	 */
	private Order getOrderAt(int row) {
		Iterator<Order> it = orderList.getOrderList().iterator();
		for (int i = 0; i < row; i++) {
			it.next();
		}
		return it.next();
	}

	private void refreshOrders() {
		// Clears all rows and rebuilds them from the deque, so the cost of each change grows with
		// the number of orders.
		ordersTableModel.setRowCount(0);
		for (Order o : orderList.getOrderList()) {
			ordersTableModel.addRow(new Object[] { o.getOrderID(), o.getOrderTime(), o.getSymbol(), o.getOrderSide(),
					o.getOrderType(), o.getOrderPrice(), o.getOrderQuant(), o.getRemainedQuant(), o.getOrderStatus(),
					o.getMarketStatus(), o.getLastUpdate() });
		}
	}
}
