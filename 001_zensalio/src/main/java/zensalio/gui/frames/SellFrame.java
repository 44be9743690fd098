/*
 * Builds the SELL order form, limiting the quantity to what the user can still sell. The current
 * portfolio is fetched over the request/reply queue and keyed by symbol, and existing sell orders
 * from the parent's order list are then taken off each holding. Only symbols with a positive
 * remainder are offered. Choosing a symbol sets maxQuant and fills the quantity spinner with it,
 * and both the spinner listener and keyTypedHandler flag quantities outside 1 to maxQuant as
 * invalid.
 */
package zensalio.gui.frames;

import zensalio.api.Control;
import zensalio.api.Enums;
import zensalio.api.Order;
import zensalio.api.OrderList;
import zensalio.api.Portfolio;
import zensalio.api.PortfolioList;
import zensalio.gui.application.TradingGUI;
import zensalio.gui.communication.GUIPortfolioListSenderWithReply;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SellFrame extends AbstractOrdersFrame {
	private static final long serialVersionUID = 1L;

	private GUIPortfolioListSenderWithReply portfolioListSender;

	private OrderList orderList;
	private PortfolioList portfolioList;
	private SortedMap<String, Portfolio>  sortedMapPortfolio;
	
	/**
	 * Upper bound for a valid quantity, taken from the selected symbol's remaining holding.
	 */
	private long maxQuant = 1L;
	
	/**
     * Creates new form SellFrame
     */
    public SellFrame(TradingGUI parentApplet) {
    	
    	this.parentApplet = parentApplet;
		this.instrumentList = parentApplet.getInstrumentList();
		this.side = Enums.Side.SELL;
    	
    	setTitle("New order - SELL");
        setIconImage(new ImageIcon(getClass().getResource("/zensalio/gui/resources/ZENSALIO_logo_32x32x32.png")).getImage());
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setResizable(false);

		initComponents();
		setLocationRelativeTo(parentApplet);

		// Load data on init
        SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				resetForm();
			}
		});
    }

    public void keyTypedHandler(KeyEvent evt) {
    	super.keyTypedHandler(evt);
    	// Reads the editor's text field rather than the spinner model, to check the value being
    	// typed against the range 1 to maxQuant.
    	if ((Long)((JSpinner.DefaultEditor)(quantitySpinner.getEditor())).getTextField().getValue() > this.maxQuant || (Long) ((JSpinner.DefaultEditor)(quantitySpinner.getEditor())).getTextField().getValue() < 1) {
			statusBar.setLabelText("Invalid quantity");
    	}
		else {
			statusBar.setLabelText("");
		}
    }

    private void resetForm() {
    	// Order matters: retrieveOrders adjusts the portfolio entries that retrieveSymbols has
    	// just loaded, and the combo box is then built from the adjusted quantities.
    	retrieveSymbols();
    	retrieveOrders();
    	if (populateComboBoxSymbol()) {
			Portfolio portfolio = sortedMapPortfolio.get(symbolComboBox.getSelectedItem().toString());
    		this.maxQuant = portfolio.getTotalQuant();
    		quantitySpinner.setValue(maxQuant);
    		symbolComboBox.setSelectedIndex(0);
    		orderTypeComboBox.setSelectedIndex(0);
			priceSpinner.setEnabled(true);

			// Choosing "Market Price" disables the price spinner, and any other order type enables
			// it.
			orderTypeComboBox.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e) {
					if(e.getItem().toString().equals("Market Price")){
						priceSpinner.setEnabled(false);
					}
					else {
						priceSpinner.setEnabled(true);
					}
				}
			});
		}
		else {
    		parentApplet.showPopupError("You don't have anything to sell.");
    	}
    }

    private void retrieveSymbols() {	
	    try {
	    	// A new map on each call drops holdings from any earlier fetch.
	    	sortedMapPortfolio = new TreeMap<String, Portfolio>();
	    	
	    	portfolioListSender = new GUIPortfolioListSenderWithReply
					(TradingGUI.IMQ_ADDRESS,
					Enums.QueueName.PORTFOLIO_LIST_REQUEST_QUEUE.toString(),
					Enums.QueueName.POTFOLIO_LIST_REPLY_QUEUE.toString(),
					parentApplet.getLoggedUser().getUserID()+"-portfolio_sell",
					parentApplet);
			
			portfolioList = portfolioListSender.sendControlGetReply(new Control(parentApplet.getLoggedUser().getUserID(),
					Enums.ControlType.PORTFOLIO_LIST_REQUEST, ""));
			ArrayDeque<Portfolio> portofolioListArrayDeque = portfolioList.getPortfolioList();
	    	Iterator<Portfolio> iterPortofolio = portofolioListArrayDeque.iterator();
			while (iterPortofolio.hasNext()) {
				Portfolio temp = iterPortofolio.next();
				sortedMapPortfolio.put(temp.getSymbol(), temp);
			}
		} catch (Exception ex) {
			parentApplet.showPopupError(ex.getMessage());
		} finally {
			// The sender is closed even after a failed request; a failure while closing is also
			// shown as a popup.
			try { if(portfolioListSender != null) portfolioListSender.close(); } catch ( Exception ex ) { parentApplet.showPopupError(ex.getMessage()); }
		}
	}

    private void retrieveOrders() {
       	orderList = parentApplet.getOrderList();
       	ArrayDeque<Order> orderListArrayDeque = orderList.getOrderList();
       	Iterator<Order> iterator = orderListArrayDeque.iterator();
       	while (iterator.hasNext()) {
       		Order order = iterator.next();
       		if (order.getOrderSide().equals(Enums.Side.SELL)) {
       			Portfolio portfolio = sortedMapPortfolio.get(order.getSymbol());
       			if (portfolio != null) {
       				// Open sell orders reserve shares. For a cancelled order only the unfilled
       				// part returns, so a holding of 100 with a cancelled sell of 30 that had 10
       				// remaining ends at 100 - 30 + 10 = 80.
       				portfolio.setTotalQuant(portfolio.getTotalQuant() - order.getOrderQuant());
       				if (order.getOrderStatus().equals(Enums.OrderStatus.CANCELED)) {
						portfolio.setTotalQuant(portfolio.getTotalQuant() + order.getRemainedQuant());
       				}
       				sortedMapPortfolio.put(order.getSymbol(), portfolio);
       			}
       		}
       	}
    }
    
    /**
     * The TreeMap yields symbols in sorted order. The result is true when at least one symbol
     * still has a positive quantity to sell.
     */
    private Boolean populateComboBoxSymbol() {
    	symbolComboBox.removeAllItems();
    	Collection<Portfolio> portfolioListCollection = sortedMapPortfolio.values();
    	for (Portfolio i : portfolioListCollection) {
    		if (i.getTotalQuant() > 0) {
    			symbolComboBox.addItem(i.getSymbol());
    		}
    	}
    	if (symbolComboBox.getItemCount() > 0)
    		return true;
    	else return false;
    }

    protected void initComponents() {
    	initCommonComponent();

		symbolComboBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// Only the SELECTED event is acted on, because a selection change also fires a
				// DESELECTED event for the previous item.
				if(e.getStateChange() == ItemEvent.SELECTED){
					Portfolio portfolio = sortedMapPortfolio.get(e.getItem().toString());
					maxQuant = portfolio.getTotalQuant();
					quantitySpinner.setValue(maxQuant);
				}
			}
		});

		quantitySpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if ((Long)quantitySpinner.getValue() > maxQuant || (Long)quantitySpinner.getValue() < 1) {
					statusBar.setLabelText("Invalid quantity");
				}
				else {
					statusBar.setLabelText("");
				}
			}
		});
        
        pack();
    }
}
