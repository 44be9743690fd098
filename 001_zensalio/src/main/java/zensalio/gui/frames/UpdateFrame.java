/*
 * Shows one existing order in a dialog. Symbol, side and original quantity are locked; the
 * remaining quantity, order type and price can be changed. The constructor builds the widgets,
 * then fillForm loads the order into them and records its quantity, price and type as a baseline.
 * Send calls submitForm, which asks validateForm whether anything differs from that baseline. If
 * so, it writes the new values into the order and marks it UPDATE. It then sends the order over a
 * request/reply queue pair and passes the reply to the owning TradingGUI before closing.
 */
package zensalio.gui.frames;

import zensalio.api.Enums.OrderStatus;
import zensalio.api.Enums.OrderType;
import zensalio.api.Enums.QueueName;
import zensalio.api.Enums.Side;
import zensalio.api.Instrument;
import zensalio.api.InstrumentList;
import zensalio.api.Order;
import zensalio.gui.application.TradingGUI;
import zensalio.gui.communication.GUIOrderSenderWithReply;
import zensalio.gui.panels.SlimStatusBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

public class UpdateFrame extends JDialog {

	private static final long serialVersionUID = 1L;
	private TradingGUI parentApplet;
	private InstrumentList instrumentList;
	private Order selectedOrder;

	// Variables declaration
	private JComboBox orderSideComboBox;
	private JComboBox symbolComboBox;
	private JComboBox orderTypeComboBox;
	private JLabel orderSideLabel;
	private JLabel orderTypeLabel;
	private JLabel originalQtyLabel;
	private JLabel priceLabel;
	private JLabel quantityLabel;
	private JLabel symbolLabel;
	private JSpinner originalQtyTextField;
	private JSpinner priceSpinner;
	private JSpinner quantitySpinner;
	private JButton sendButton;
	private SlimStatusBar statusBar;

	/**
	 * Baseline values captured by fillForm; validateForm compares the current widget values
	 * against these to decide whether there is anything to send.
	 */
	private long initialQuantity;
	private float initialPrice;
	private OrderType initialType;

	/**
	 * Creates the dialog for updating the given order.
	 * 
	 * @param parentApplet the owning trading application
	 * @param sOrder the order to update
	 */
	public UpdateFrame(TradingGUI parentApplet, Order sOrder) {
		this.parentApplet = parentApplet;
		this.selectedOrder = sOrder;
		instrumentList = parentApplet.getInstrumentList();
		setTitle("Update order");
		setIconImage(new ImageIcon(getClass().getResource(
				"/zensalio/gui/resources/ZENSALIO_logo_32x32x32.png")).getImage());
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);
		// selectedOrder must be set before this call because initComponents reads its remaining
		// quantity. fillForm must come after it because it writes into the widgets created there.
		initComponents();
		setLocationRelativeTo(parentApplet);
		fillForm();
	}

	private void fillForm() {
		// The maximum is the remaining quantity, so the user can only keep or lower it: with 40
		// left the range is 1 to 40. The order needs at least 1 remaining, since the model
		// requires minimum ≤ value ≤ maximum.
		quantitySpinner.setModel(new SpinnerNumberModel(Long.valueOf(1L), Long.valueOf(1L),
				Long.valueOf(selectedOrder.getRemainedQuant()), Long.valueOf(1L)));
		initialQuantity = selectedOrder.getRemainedQuant();
		symbolComboBox.setSelectedItem(selectedOrder.getSymbol());
		initialType = selectedOrder.getOrderType();
		// A market order keeps its type locked and shows a price of 0, which also becomes the
		// baseline price. Only a limit order can therefore have its type switched, and only to
		// Market Price.
		if (selectedOrder.getOrderType() == OrderType.MARKET_PRICE) {
			orderTypeComboBox.setSelectedItem("Market Price");
			orderTypeComboBox.setEnabled(false);
			priceSpinner.setValue(0f);
			initialPrice = 0f;
			priceSpinner.setEnabled(false);
		} else {
			orderTypeComboBox.setSelectedItem("Limit Price");
			orderTypeComboBox.setEnabled(true);
			priceSpinner.setValue(selectedOrder.getOrderPrice());
			initialPrice = selectedOrder.getOrderPrice();
			priceSpinner.setEnabled(true);
		}
		quantitySpinner.setValue(selectedOrder.getRemainedQuant());
		originalQtyTextField.setValue(selectedOrder.getOrderQuant());
		if (selectedOrder.getOrderSide() == Side.BUY) {
			orderSideComboBox.setSelectedItem("Buy");
		} else {
			orderSideComboBox.setSelectedItem("Sell");
		}
	}

	/**
	 * The status bar is cleared first so that an earlier "no changes" message does not stay on
	 * screen. Example: a limit order at 12.5 with 40 left, quantity set to 30, passes the first
	 * test. The same order with only its type switched to Market Price passes the second test. If
	 * all three values match the baseline, the method returns false and shows a message.
	 */
	private Boolean validateForm() {
		statusBar.setLabelText("");
		if ((initialPrice != (float) priceSpinner.getValue())
				|| (initialQuantity != (long) quantitySpinner.getValue())) {
			return true;
		} else if (!((initialType == OrderType.LIMIT_PRICE && orderTypeComboBox
				.getSelectedItem().toString().equals("Limit Price"))
				|| (initialType == OrderType.MARKET_PRICE && orderTypeComboBox
						.getSelectedItem().toString().equals("Market Price")))) {
			return true;
		} else {
			statusBar.setLabelText("There are no changes for this order.");
			return false;
		}
	}

	private void submitForm() {
		if (validateForm()) {
			// requestOrder refers to the same object as selectedOrder, so the setters below change
			// the order this dialog was opened with.
			Order requestOrder = selectedOrder;
			if (orderTypeComboBox.getSelectedItem().toString()
					.equals("Market Price")) {
				requestOrder.setOrderType(OrderType.MARKET_PRICE);
			} else {
				requestOrder.setOrderType(OrderType.LIMIT_PRICE);
			}
			requestOrder.setRemainedQuant((long) quantitySpinner.getValue());
			// The price is copied from the spinner even when Market Price is chosen. For an order
			// opened as market it holds 0; after a switch from limit it keeps the last limit
			// price.
			requestOrder.setOrderPrice((float) priceSpinner.getValue());
			requestOrder.setOrderStatus(OrderStatus.UPDATE);
			GUIOrderSenderWithReply orderSender = null;
			try {
				System.out.println("Sending update order request...");

				// A sender is created for each request, named from the order's user ID plus a
				// fixed suffix, and closed in the finally block.
				orderSender = new GUIOrderSenderWithReply(TradingGUI.IMQ_ADDRESS,
						QueueName.ORDER_REQUEST_QUEUE.toString(),
						QueueName.ORDER_REPLY_QUEUE.toString(),
						requestOrder.getUserID() + "-UdpateOrder", parentApplet);
				// Waits for the reply order. The reply, not requestOrder, is what the parent
				// application records.
				Order replyOrder = orderSender.sendOrderGetReply(requestOrder);
				System.out.println("Update acknowledgement received.");
				parentApplet.updateOrder(replyOrder);
				dispose();
			} catch (Exception ex) {
				System.out.println("Update request failed.");
				parentApplet.showPopupError(ex.getMessage());
			} finally {
				// orderSender is still null if its constructor threw, so there is nothing to close
				// then.
				if (orderSender != null) {
					try {
						orderSender.close();
					} catch (Exception ex) {
						parentApplet.showPopupError(ex.getMessage());
					}
				}
			}
		}
	}

	/**
	 * These fields and objects make up the user interface
	 */
	private void initComponents() {

		symbolLabel = new JLabel("Symbol");
		symbolLabel.setPreferredSize(new Dimension(100, 20));
		symbolComboBox = new JComboBox<>();
		symbolComboBox.setPreferredSize(new Dimension(80, 20));
		orderSideLabel = new JLabel("Side");
		orderSideLabel.setPreferredSize(new Dimension(120, 20));
		orderSideComboBox = new JComboBox<>();
		orderSideComboBox.setPreferredSize(new Dimension(60, 20));
		originalQtyLabel = new JLabel("Original quantity");
		originalQtyLabel.setPreferredSize(new Dimension(100, 20));
		originalQtyTextField = new JSpinner();
		originalQtyTextField.setPreferredSize(new Dimension(80, 20));
		quantityLabel = new JLabel("Remaining quantity");
		quantityLabel.setPreferredSize(new Dimension(120, 20));
		quantitySpinner = new JSpinner();
		quantitySpinner.setPreferredSize(new Dimension(60, 20));
		// A placeholder range that fillForm replaces with a fresh model of the same bounds.
		quantitySpinner.setModel(new SpinnerNumberModel(Long.valueOf(1L), Long.valueOf(1L),
				Long.valueOf(selectedOrder.getRemainedQuant()), Long.valueOf(1L)));
		orderTypeLabel = new JLabel("Order type");
		orderTypeLabel.setPreferredSize(new Dimension(100, 20));
		orderTypeComboBox = new JComboBox<>();
		orderTypeComboBox.setPreferredSize(new Dimension(80, 20));
		priceLabel = new JLabel("Price");
		priceLabel.setPreferredSize(new Dimension(120, 20));
		priceSpinner = new JSpinner();
		priceSpinner.setPreferredSize(new Dimension(60, 20));
		// Prices start and bottom out at 0.10, step by 1 and have no upper limit.
		priceSpinner.setModel(new SpinnerNumberModel(0.10f, 0.10f, null, 1f));
		sendButton = new JButton("Send");
		sendButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				submitForm();
			}
		});
		JPanel topContainer;
		// Read-only displays: the update request changes none of these fields.
		originalQtyTextField.setEnabled(false);
		orderTypeComboBox
				.setModel(new DefaultComboBoxModel<>(new String[] {
						"Market Price", "Limit Price" }));
		orderSideComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
				"Sell", "Buy" }));
		orderSideComboBox.setEnabled(false);

		topContainer = new JPanel();
		topContainer.setSize(460, 200);
		topContainer.setPreferredSize(new Dimension(460, 200));
		topContainer.setLayout(new BoxLayout(topContainer, BoxLayout.PAGE_AXIS));
		topContainer.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

		JPanel formContainer = new JPanel();
		formContainer.setLayout(new FlowLayout(FlowLayout.LEADING, 15, 30));
		formContainer.add(symbolLabel);
		formContainer.add(symbolComboBox);
		formContainer.add(orderSideLabel);
		formContainer.add(orderSideComboBox);
		formContainer.add(originalQtyLabel);
		formContainer.add(originalQtyTextField);
		formContainer.add(quantityLabel);
		formContainer.add(quantitySpinner);
		formContainer.add(orderTypeLabel);
		formContainer.add(orderTypeComboBox);
		formContainer.add(priceLabel);
		formContainer.add(priceSpinner);
		topContainer.add(formContainer);

		JPanel submitContainer = new JPanel();
		submitContainer.setLayout(new BoxLayout(submitContainer,
				BoxLayout.LINE_AXIS));
		submitContainer.add(Box.createHorizontalGlue());
		submitContainer.add(sendButton);
		submitContainer.add(Box.createHorizontalGlue());
		topContainer.add(submitContainer);

		getContentPane().add(topContainer, BorderLayout.CENTER);

		statusBar = new SlimStatusBar();
		statusBar.setSize(460, 20);
		statusBar.setPreferredSize(new Dimension(460, 20));
		getContentPane().add(statusBar, BorderLayout.PAGE_END);

		// Symbols follow the iteration order of the instrument map's values. fillForm then selects
		// the order's symbol from this list.
		Collection<Instrument> c = instrumentList.getInstrumentList().values();
		String[] symbols = new String[c.size()];
		int i = 0;
		for (Iterator<Instrument> it = c.iterator(); it.hasNext();) {
			symbols[i] = it.next().getSymbol();
			i++;
		}
		ComboBoxModel cbM = new DefaultComboBoxModel<>(symbols);
		symbolComboBox.setModel(cbM);
		symbolComboBox.setEnabled(false);
		// Swing fires a deselect event for the old item and then a select event for the new one,
		// so the last call reflects the newly chosen type. The listener is already attached when
		// fillForm sets the type, and fillForm then sets the price spinner's state explicitly.
		orderTypeComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getItem().toString().equals("Market Price")) {
					priceSpinner.setEnabled(false);
					priceSpinner.setBackground(Color.white);
				} else {
					priceSpinner.setEnabled(true);
				}
			}
		});
		// Sizes the dialog from the preferred sizes above, which the constructor needs before
		// centring it on the parent.
		pack();

	}

	/**
	 * Disables Send, so no update can be submitted until validatePassed turns it back on.
	 */
	public void validateFailed() {
		this.sendButton.setEnabled(false);
	}

	public void validatePassed() {
		this.sendButton.setEnabled(true);
	}
}
