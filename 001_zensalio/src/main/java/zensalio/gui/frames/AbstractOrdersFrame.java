/*
 * Provides the shared form and send logic behind an order-entry dialog, which a subclass completes
 * by setting side, parentApplet and instrumentList and then calling initCommonComponent.
 * initCommonComponent builds the symbol, quantity, order-type and price inputs plus a Send button,
 * filters typed keys, and lays everything out with a status bar at the bottom. Clicking Send calls
 * sendOrder(side), which checks formIsValid and builds an Order from the widget values with a
 * client ID drawn from parentApplet's order counter. It sends the order through a per-order
 * GUIOrderSenderWithReply and waits for the reply. The reply, or the local order if sending
 * throws, is handed to parentApplet.addOrIgnoreOrder, and the dialog is then hidden.
 */
package zensalio.gui.frames;

import zensalio.api.Enums;
import zensalio.api.InstrumentList;
import zensalio.api.Order;
import zensalio.gui.application.TradingGUI;
import zensalio.gui.communication.GUIOrderSenderWithReply;
import zensalio.gui.panels.SlimStatusBar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public abstract class AbstractOrdersFrame extends javax.swing.JDialog {
	private static final long serialVersionUID = -384481845288127993L;
	//abstracted order frames: common functionality declared here
	protected javax.swing.JComboBox orderTypeComboBox;
	protected javax.swing.JComboBox symbolComboBox;
	protected javax.swing.JLabel orderTypeLabel;
	protected javax.swing.JLabel priceLabel;
	protected javax.swing.JLabel quantityLabel;
	protected javax.swing.JLabel symbolLabel;
	protected javax.swing.JSpinner priceSpinner;
	protected javax.swing.JSpinner quantitySpinner;
	protected javax.swing.JButton sendButton;

	/**
	 * Supplies the logged user, the order counter, error popups and the order list; it must be
	 * assigned before Send is clicked.
	 */
	protected TradingGUI parentApplet;
	protected InstrumentList instrumentList;
	protected SlimStatusBar statusBar;
	/**
	 * Set by the subclass and read each time Send is clicked, so one dialog instance always sends
	 * the same side.
	 */
	protected Enums.Side side;

	/**
	 * Must be called once by the subclass before pack(); until then every widget field is null.
	 */
	protected void initCommonComponent() {
		//set size of all components, temporary
		//top-left label
		symbolLabel = new JLabel("Symbol");
		symbolLabel.setPreferredSize(new Dimension(70,20));

		//top-left combo
		symbolComboBox = new JComboBox();
		symbolComboBox.setPreferredSize(new Dimension(100,20));

		//top-right label
		quantityLabel = new JLabel("Quantity");
		quantityLabel.setPreferredSize(new Dimension(50,20));

		//top-right spinner
		quantitySpinner = new JSpinner();
		quantitySpinner.setPreferredSize(new Dimension(60,20));
		// Long-valued model starting at 1 with a minimum of 1, no maximum and a step of 1;
		// sendOrder casts getValue() to Long, so the model must stay Long-based.
		quantitySpinner.setModel(new javax.swing.SpinnerNumberModel(Long.valueOf(1), Long.valueOf(1), null, Long.valueOf(1)));

		//bottom-left label
		orderTypeLabel = new JLabel("Order type");
		orderTypeLabel.setPreferredSize(new Dimension(70,20));

		//bottom-left combo
		orderTypeComboBox = new JComboBox();
		orderTypeComboBox.setPreferredSize(new Dimension(100,20));

		//bottom-right spinner
		priceSpinner = new JSpinner();
		priceSpinner.setPreferredSize(new Dimension(75,20));
		// Float literals matter because sendOrder casts getValue() to Float; the "#.####" editor
		// shows up to four decimals, e.g. 1.2345.
		priceSpinner.setModel(new SpinnerNumberModel(1f, 0.0001f, null, 0.001f));
		JSpinner.NumberEditor ne = new JSpinner.NumberEditor(priceSpinner, "#.####");
		priceSpinner.setEditor(ne);

		//bottom-right label
		priceLabel = new JLabel("Price");
		priceLabel.setPreferredSize(new Dimension(35,20));

		//center button
		sendButton = new JButton("Send");
		sendButton.setMnemonic('s');

		//set All combo models

		orderTypeComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Limit Price", "Market Price" }));

		//define the functionality
		sendButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				//passing buy/sell side to method
				sendOrder(side);
			}
		});
		//defining accepted keys for the quantity spinner
		((JSpinner.DefaultEditor) quantitySpinner.getEditor()).getTextField().addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent evt) {
				keyTypedHandler(evt);
			}

			public void keyPressed(KeyEvent key) {

			}

			public void keyReleased(KeyEvent key) {

			}

		});

		//defining accepted keys for the price spinner
		((JSpinner.DefaultEditor) priceSpinner.getEditor()).getTextField().addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent evt) {
				char c = evt.getKeyChar();

				if (!(Character.isDigit(c) || c == KeyEvent.VK_BACK_SPACE ||c == KeyEvent.VK_DELETE || c == KeyEvent.VK_PERIOD || c == KeyEvent.VK_COMMA)) {
					getToolkit().beep();
					evt.consume();
				}

			}

			public void keyPressed(KeyEvent key) {

			}

			public void keyReleased(KeyEvent key) {

			}

		});

		//end defining spinner functionality
		
		//assemble items in panels and add it to the frame
		JPanel topContainer = new JPanel();
		topContainer.setSize(380, 160);
		topContainer.setPreferredSize(new Dimension(380, 160));
		topContainer.setLayout(new BoxLayout(topContainer, BoxLayout.PAGE_AXIS));
		topContainer.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));

		JPanel formContainer = new JPanel();
		// Leading alignment with 15 px horizontal and 30 px vertical gaps; in the 380 px wide
		// container the label/input pairs wrap into rows.
		formContainer.setLayout(new FlowLayout(FlowLayout.LEADING, 15, 30));
		formContainer.add(symbolLabel);
		formContainer.add(symbolComboBox);
		formContainer.add(quantityLabel);
		formContainer.add(quantitySpinner);
		formContainer.add(orderTypeLabel);
		formContainer.add(orderTypeComboBox);
		formContainer.add(priceLabel);
		formContainer.add(priceSpinner);
		topContainer.add(formContainer);

		JPanel submitContainer = new JPanel();
		submitContainer.setLayout(new BoxLayout(submitContainer, BoxLayout.LINE_AXIS));
		// Glue on both sides keeps the button centred horizontally.
		submitContainer.add(Box.createHorizontalGlue());		
		submitContainer.add(sendButton);
		submitContainer.add(Box.createHorizontalGlue());

		topContainer.add(submitContainer);
		// Relies on the dialog content pane's default BorderLayout.
		add(topContainer, BorderLayout.CENTER);

		//add status bar
		statusBar = new SlimStatusBar();
		statusBar.setSize(380, 20);
		statusBar.setPreferredSize(new Dimension(380, 20));
		add(statusBar, BorderLayout.PAGE_END);

		//add listener for disabling price spinner
		orderTypeComboBox.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if(e.getItem().toString().equals("Market Price"))
					priceSpinner.setEnabled(false);
				else
					priceSpinner.setEnabled(true);
			}
		});

	}
	//end initializing components

	//handles showing correct keys in the quantity spinner
	public void keyTypedHandler(KeyEvent evt){
		char c = evt.getKeyChar();

		if (!(Character.isDigit(c) || c == KeyEvent.VK_BACK_SPACE ||c == KeyEvent.VK_DELETE || c == KeyEvent.VK_PERIOD || c == KeyEvent.VK_COMMA)) {
			getToolkit().beep();
			evt.consume();
		}
	}

	/**
	 * getSelectedIndex() is -1 while the combo is empty, e.g. before the symbol list is filled, so
	 * Send does nothing until a symbol is selected.
	 */
	protected Boolean formIsValid(){
		if(symbolComboBox.getSelectedIndex() >=0)
			return true;
		else
			return false;
	}

	protected void sendOrder(Enums.Side side) {
		if (formIsValid()) {

			//a temporary sender is created for this order; its connection is closed after the order is sent

			//creating new order
			Order newOrder = new Order();
			newOrder.setLastUpdate(new Date());
			newOrder.setOrderTime(new Date());
			// Advances parentApplet's order counter as a side effect, so every built order uses up
			// one number even if sending later fails.
			newOrder.setClientOrderID(getNewClientOrderID());
			newOrder.setOrderQuant((Long)(quantitySpinner.getValue()));
			newOrder.setOrderSide(side);
			newOrder.setOrderStatus(Enums.OrderStatus.ADD);
			newOrder.setMarketStatus(Enums.MarketStatus.PENDING);		
			newOrder.setOrderTime(new Date());		

			//market price orders carry no price
			if(orderTypeComboBox.getSelectedItem().toString().equals("Market Price")){
				newOrder.setOrderType(Enums.OrderType.MARKET_PRICE);
			}else{
				newOrder.setOrderType(Enums.OrderType.LIMIT_PRICE);
				newOrder.setOrderPrice((Float)priceSpinner.getValue());
			}
			newOrder.setRemainedQuant((Long)(quantitySpinner.getValue()));		
			newOrder.setSymbol(symbolComboBox.getSelectedItem().toString());
			newOrder.setUserID(parentApplet.getLoggedUser().getUserID());	

			GUIOrderSenderWithReply orderSender = null;
			//close connection when order is sent
			try {

				System.out.println("Sending order to OMS...");
				// A new sender is created for each order, using the request and reply queue names
				// and a name built from the user ID, e.g. "u1-AddOrder".
				orderSender = new GUIOrderSenderWithReply(TradingGUI.IMQ_ADDRESS, Enums.QueueName.ORDER_REQUEST_QUEUE.toString(),
						Enums.QueueName.ORDER_REPLY_QUEUE.toString(), (parentApplet.getLoggedUser().getUserID() + "-AddOrder"),parentApplet);

				// Blocks until the reply order arrives or an exception is thrown.
				Order replyOrder = orderSender.sendOrderGetReply(newOrder);
				System.out.println("Order sent. Acknowledgement received. Order Status = " + replyOrder.getOrderStatus().toString() +
						"; Market Status: " + replyOrder.getMarketStatus().toString());
				parentApplet.addOrIgnoreOrder(replyOrder);
				setVisible(false);
			}
			catch(Exception ex){
				System.out.println("Order sending failed.");
				parentApplet.showPopupError("The server is down for the moment, but you order will be processed as soon as it goes back online.");
				System.out.println("Adding order based on ClientOrderID");
				parentApplet.addOrIgnoreOrder(newOrder);
				setVisible(false);
			} catch (Error e) {
				parentApplet.showPopupError(e.getMessage());
			}
			finally {
				// Runs on every path to release the sender; orderSender is still null when its
				// constructor threw, so nothing is closed in that case.
				try {
					if (orderSender != null) orderSender.close();
				} catch (Exception ex) {
					parentApplet.showPopupError(ex.getMessage());
				}
			}
		}
	}
	//create a string to identify this order, based on timestamp
	private String getNewClientOrderID(){
		Date d = new Date();
		Long nr = parentApplet.getOrderNumber();
		nr += 1;
		parentApplet.setOrderNumber(nr);
		//add leading zeroes
		DecimalFormat myFormatter = new DecimalFormat("00000000");
		String output = myFormatter.format(nr);
		String clientOrderID = parentApplet.getLoggedUser().getUserID()+d.getTime()+output;
		System.out.println(clientOrderID);
		return clientOrderID;
	}

	/**
	 * Together with validatePassed, switches the Send button off or on.
	 */
	protected void validateFailed(){
		sendButton.setEnabled(false);
	}
	protected void validatePassed(){
		sendButton.setEnabled(true);
	}
}
