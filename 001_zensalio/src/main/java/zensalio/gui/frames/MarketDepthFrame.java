/*
 * Shows the market depth for one chosen symbol as a price ladder, with sell levels above the buy
 * levels. The constructor builds the widgets and queues a task that fills the symbol list from the
 * parent application. Pressing View runs changeSymbol, which claims the symbol with the parent,
 * asks for a snapshot of the symbol's orders, groups them by price into buy and sell maps, and
 * then opens a subscriber for live updates. receivedOrder merges each later order into the same
 * maps. Both paths end in repopulateTable, which rebuilds the table model from the maps and
 * scrolls to the spread.
 */
package zensalio.gui.frames;

import zensalio.api.Control;
import zensalio.api.Enums;
import zensalio.api.Instrument;
import zensalio.api.InstrumentList;
import zensalio.api.Order;
import zensalio.api.OrderList;
import zensalio.gui.application.TradingGUI;
import zensalio.gui.communication.GUIInstrumentOrderListSenderWithReply;
import zensalio.gui.communication.GUIInstrumentOrderSubscriber;
import zensalio.gui.core.InstrumentPriceInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * The application will be responsible for displaying market depth
 * information to the user
 */
public class MarketDepthFrame extends javax.swing.JFrame {
	
    private static final long serialVersionUID = 1L;
    
    /** Constant for the columns in the ordersTable **/
    private static final String[] tableColumns = {"# BID", "Vol BID", "Price", "Vol ASK", "# ASK"};
    
    /** Constant for the maximum price an order could have **/
    private static final Float MAX_PRICE = 999999f;
    
    /**
     * Index handed to the parent by watchSymbol when this frame claims a symbol.
     */
    private int frameCount = 0;
    
    /** Table variable **/
    private javax.swing.JTable ordersTable;
    
    /** Frame variable. **/
    private javax.swing.JComboBox symbolComboBox;
    private javax.swing.JScrollPane topScrollPane;
    
    /** Other Variables **/
    private TradingGUI parentApplet;
    private InstrumentList instrumentList;
    private OrderList orderList;
    protected DefaultTableModel ordersTableModel;
    /**
     * Bid levels keyed by price, each holding the aggregated orders at that price; sellTreeMap
     * does the same for asks.
     */
    private SortedMap<Float, InstrumentPriceInfo> buyTreeMap;
    private SortedMap<Float, InstrumentPriceInfo> sellTreeMap;
    /**
     * Symbol this frame has claimed with the parent; null until the first successful View.
     */
    private String selectedSymbol;
    /**
     * Live feed for selectedSymbol; stays null until changeSymbol has loaded a snapshot, or if
     * creating it failed.
     */
    private GUIInstrumentOrderSubscriber orderSubscriber;

    /**
     * Creates new instance of MarketDepth 
     * 
     * @param parentApplet
     */
    public MarketDepthFrame(TradingGUI parentApplet, int cnt) {
    	
        super();
        
        this.parentApplet = parentApplet;
        this.frameCount = cnt;
        
        setTitle("Market Depth");
        setIconImage(new ImageIcon(getClass().getResource("/zensalio/gui/resources/ZENSALIO_logo_32x32x32.png")).getImage());
        // Hiding rather than disposing keeps the frame and its state, so the parent can show it
        // again through getSymbolWatcher.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        setResizable(true);
        
        // Initialize the components
        initComponents();
        
        this.setLocationRelativeTo(parentApplet);
        
        // Deferred to the event thread so the combo box is filled after construction; until then
        // it shows the placeholder items.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                populateSymbolComboBox();
            }
        });
        
    }

    
    /**
     
     GUI code **/
    private void initComponents() {

        JPanel mainPanel = new JPanel();
        JPanel controlsPanel = new JPanel();
        JPanel dataPanel = new JPanel();
        
        
        JLabel symbolLabel = new JLabel();
        JButton viewButton = new JButton();
        JLabel ordersLabel = new JLabel();
        symbolComboBox = new JComboBox<String>();
        topScrollPane = new JScrollPane();
        ordersTable = new JTable();
        
        mainPanel.setMinimumSize(new Dimension(130, 464));
        mainPanel.setPreferredSize(new Dimension(300, 464));
        mainPanel.setLayout(new BorderLayout());

        symbolLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
        symbolLabel.setText("Symbol:");
        symbolLabel.setPreferredSize(new Dimension(70, 14));

        // Placeholder items, replaced by populateSymbolComboBox once the parent's instrument list
        // is available.
        symbolComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        symbolComboBox.setPreferredSize(new Dimension(100, 22));


        controlsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        controlsPanel.add(symbolLabel);
        controlsPanel.add(symbolComboBox);

        viewButton.setText("View");
        viewButton.setMnemonic('v');
        viewButton.setPreferredSize(new Dimension(70, 22));
        
        viewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	changeSymbol();
            	
            }
        });
        
        controlsPanel.add(viewButton);

        mainPanel.add(controlsPanel, BorderLayout.NORTH);

        ordersLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
        ordersLabel.setText("  Market Orders:");
        ordersLabel.setAutoscrolls(true);
        ordersLabel.setFocusable(false);
        ordersLabel.setMaximumSize(new Dimension(800, 14));
        ordersLabel.setPreferredSize(new Dimension(800, 30));

        ordersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ordersTable.getTableHeader().setReorderingAllowed(false);
        topScrollPane.setViewportView(ordersTable);

        dataPanel.setLayout(new BorderLayout());

        dataPanel.add(ordersLabel, BorderLayout.NORTH);
        dataPanel.add(topScrollPane, BorderLayout.CENTER);

        mainPanel.add(dataPanel, BorderLayout.CENTER);

        getContentPane().add(mainPanel, BorderLayout.CENTER);
        
        // Stays null until changeSymbol creates it, which lets closeSubscriber do nothing on a
        // frame that never viewed a symbol.
        orderSubscriber = null;
        
        // These wrapped maps are only the starting state; changeSymbol replaces both with plain
        // TreeMaps before any rows are built.
        this.buyTreeMap = Collections.synchronizedSortedMap(new TreeMap<Float, InstrumentPriceInfo>());
        this.sellTreeMap = Collections.synchronizedSortedMap(new TreeMap<Float, InstrumentPriceInfo>());
        
        this.ordersTableModel = new DefaultTableModel(new Object[][] {}, tableColumns) {
            private static final long serialVersionUID = 1L;
            
            public boolean isCellEditable(int x, int y) 
            {
                return false;
            }
            
            @Override
            public Class<?> getColumnClass(int column) {

                // Only the price column reports Float, so the custom Float renderer below applies
                // to it alone; the count and volume columns use the Integer renderer.
                if(column == 2) return Float.class;

                return Integer.class;

            }
        };
        
        this.ordersTable = new JTable(ordersTableModel) {
            private static final long serialVersionUID = 1L;

            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {

                // Locks the same model object that repopulateTable locks, so a row count check and
                // the read of that row see one consistent model.
                synchronized(ordersTableModel) {

                    // The model can shrink after the table has decided which rows to paint, for
                    // example when repopulateTable clears it; such rows get a blank pink cell
                    // instead of a read past the end.
                    if(row >= ordersTableModel.getRowCount()) {
                        System.out.println(" " + row + "/" + ordersTableModel.getRowCount());
                        Component c = new DefaultTableCellRenderer();
                        c.setBackground(new Color(255, 205, 216));
                        return c;
                    }

                    Component c = super.prepareRenderer(renderer, row, column);

                    // Selected cells keep the selection colour. Otherwise a row with bid volume in
                    // column 1 is a buy level and is shown green, and any other row is a sell
                    // level and is shown pink.
                    if (!c.getBackground().equals(getSelectionBackground())) {
                        if(ordersTableModel.getValueAt(row, 1) != null) {
                            c.setBackground(new Color(223, 255, 146));
                        } else {
                            c.setBackground(new Color(255, 205, 216));
                        }
                    }
                    return c;
                }
            }
        };
        
        this.ordersTable.setDefaultRenderer(Float.class, new DefaultTableCellRenderer() {
            private static final long serialVersionUID = 1L;
            
            @Override
            public Component getTableCellRendererComponent(
                    JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                // First format the cell value as required

                Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                ((JLabel)c).setHorizontalAlignment(JLabel.CENTER);
                
                // Prices are shown with at most four decimals, so 10.5f prints as "10.5" and
                // 10.12345f as "10.1235"; the sentinel price prints as "M.P." instead.
                if(value != null && value.getClass() == Float.class) {
                    
                    DecimalFormat twoDForm = new DecimalFormat("#.####");

                    ((JLabel)c).setText(twoDForm.format((Float)value));
                    
                    if(column == 2 && ((Float)value).equals(MAX_PRICE)) {
                        ((JLabel)c).setText("M.P.");   
                    }
                    
                }
                
                return c;
            }
        });
        
        // The table built above replaces the plain one that was placed in the scroll pane earlier.
        topScrollPane.setViewportView(ordersTable);
        
        // The close button only hides the frame, so releasing the symbol and the live feed must
        // happen here.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
               closeSubscriber();
            }
        });
        
        pack();
        
    }
    
    /**
     * Populates the symbolComboBox with the symbols which are available,
     * taken from the parent application's instrument list.
     *  
     */
    private void populateSymbolComboBox() {
        
    	instrumentList = this.parentApplet.getInstrumentList();
        
        // With no instrument list the placeholder items remain; otherwise each instrument's symbol
        // becomes one entry, in the order the list's collection yields them.
        if(instrumentList != null) {
        	Collection<Instrument> c = instrumentList.getInstrumentList().values();
        	String[] symbols = new String[c.size()];
            int i = 0;
            for(Iterator<Instrument> it = c.iterator(); it.hasNext(); i++)
            {
                symbols[i] = it.next().getSymbol();
            }
                        
            ComboBoxModel cbM = new DefaultComboBoxModel<String>(symbols);
            this.symbolComboBox.setModel(cbM);
        } 
    }
    
    /**
     * This method will be executed when the user click the view button to 
     * get the market depth for a particular symbol.
     */
    private void changeSymbol() {
        
    	String symbol = this.symbolComboBox.getSelectedItem().toString();
       
        // The watch claim only changes when a different symbol is chosen. Choosing the same symbol
        // again skips this block and just reloads the snapshot and reopens the subscriber.
        if(!symbol.equals(this.selectedSymbol)) {
                        
           // A false result means another frame already watches this symbol; that frame is brought
           // forward, and this one keeps its current symbol and feed untouched.
           boolean symbolAvailable = this.parentApplet.watchSymbol(symbol, this.frameCount);
           
           if(!symbolAvailable) {
               
               JOptionPane.showMessageDialog(this, "Symbol " + symbol + " is already being monitored in another window. Please choose another symbol.");
               
               this.parentApplet.getSymbolWatcher(symbol).setVisible(true);
               
               return;
           }
           
           // The old symbol is released only after the new one has been claimed, so a refused
           // claim leaves the previous watch in place.
           if(this.selectedSymbol != null) this.parentApplet.stopWatching(this.selectedSymbol);
           
           this.selectedSymbol = symbol;
           
           setTitle("Market Depth - " + symbol);
        }
        
        // The old feed is closed before the maps are replaced, so it stops merging updates into
        // state that is about to be discarded.
        if(this.orderSubscriber != null) {
            try {
                this.orderSubscriber.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // Fresh maps drop every level from the previous symbol; repopulateTable's cast of
        // buyTreeMap to TreeMap depends on these being TreeMaps.
        this.buyTreeMap = new TreeMap<Float, InstrumentPriceInfo>();
        this.sellTreeMap = new TreeMap<Float, InstrumentPriceInfo>();
        
        System.out.println("Loading market orders...");
        
        this.orderList = null;
        GUIInstrumentOrderListSenderWithReply orderListSender = null;
        String userID = this.parentApplet.getLoggedUser().getUserID();
        
        try {
        	
        	// Snapshot request: one control message sent on the request queue, with the reply read
        	// back from the reply queue. On failure orderList stays null, the table is not
        	// rebuilt, and the error is shown to the user.
        	Control control = new Control(userID, Enums.ControlType.INSTRUMENT_ORDER_LIST_REQUEST, this.selectedSymbol);
            orderListSender = new GUIInstrumentOrderListSenderWithReply(TradingGUI.IMQ_ADDRESS, Enums.QueueName.INSTRUMENT_ORDER_LIST_REQUEST_QUEUE.toString(), 
            		Enums.QueueName.INSTRUMENT_ORDER_LIST_REPLY_QUEUE.toString(), userID);
        	this.orderList = orderListSender.sendControlGetReply(control);
        		
        } catch(Exception e) {
        	this.parentApplet.showPopupError(e.getMessage());
        }finally{
        	try {

                // The sender is closed whether the request succeeded or not; a failure to close is
                // reported but does not stop the loading that follows.
                if (orderListSender != null) orderListSender.close();

            } catch (Exception ex) {
                this.parentApplet.showPopupError(ex.getMessage());
            }
        }

        if(this.orderList != null) {
            
            System.out.println("Received orders...");

            ArrayDeque<Order> orders = orderList.getOrderList();
            
            for(Iterator<Order> o = orders.iterator(); o.hasNext(); ) {
            	
            	Order order = o.next();
                
                // Orders are sorted by side: BUY goes to buyTreeMap, and every other side goes to
                // sellTreeMap.
                if(order.getOrderSide().equals(Enums.Side.BUY)) {
                    
                   // Only buy-side market orders are moved to the sentinel price; this changes the
                   // order object itself, not just the key.
                   if( order.getOrderType().equals(Enums.OrderType.MARKET_PRICE)) {
                       order.setOrderPrice(MAX_PRICE);
                   }
                   
                   InstrumentPriceInfo priceInfo = buyTreeMap.get(order.getOrderPrice());
                   
                   // First order at a price creates its level; later orders at the same price add
                   // to it, so three bids at 10.0 give one level with three orders.
                   if(priceInfo == null) priceInfo = new InstrumentPriceInfo(order.getOrderPrice()); 
                   
                   priceInfo.addOrder(order);

                   buyTreeMap.put(order.getOrderPrice(), priceInfo);
                   
                } else {
                    
                   InstrumentPriceInfo priceInfo = sellTreeMap.get(order.getOrderPrice());
                   
                   if(priceInfo == null) priceInfo = new InstrumentPriceInfo(order.getOrderPrice());
                   priceInfo.addOrder(order);
                   sellTreeMap.put(order.getOrderPrice(), priceInfo);
                   
                }
            }
            
            // The table is rebuilt once, after the whole snapshot has been merged.
            repopulateTable();
        }
        
        try {
            // The subscriber is created after the snapshot is loaded; if it cannot be created, the
            // frame keeps the static snapshot and shows the error.
            this.orderSubscriber = new GUIInstrumentOrderSubscriber(this.parentApplet, this, this.selectedSymbol);
        } catch (Exception e) {
            e.printStackTrace();
            this.orderSubscriber = null;
            this.parentApplet.showPopupError(e.getMessage());
        }
        
    }
    
    /**
     * Called when a new order for the monitored symbol is received.
     * @param order
     */
    public void receivedOrder(final Order order) {

        System.out.println("Receiving new order..");
        
        // Merges one live order in the same way as the snapshot loop, but also drops a price level
        // whose total quantity is no longer positive after the order is added.
        if(order.getOrderSide().equals(Enums.Side.BUY)) {
           
            if( order.getOrderType().equals(Enums.OrderType.MARKET_PRICE)) {
               
                order.setOrderPrice(MAX_PRICE);
           
            }
            
            InstrumentPriceInfo priceInfo = buyTreeMap.get(order.getOrderPrice());
            
            if(priceInfo == null) priceInfo = new InstrumentPriceInfo(order.getOrderPrice());
            
            priceInfo.addOrder(order);
            
            // With no positive quantity left, the level is removed instead of stored, so emptied
            // prices disappear from the map and from the table.
            if(priceInfo.getQuantity() > 0) {
                
                buyTreeMap.put(order.getOrderPrice(), priceInfo);
                
            } else {
                
                buyTreeMap.remove(Float.valueOf(order.getOrderPrice()));     
            }
            
        } else {
            
            InstrumentPriceInfo priceInfo = sellTreeMap.get(order.getOrderPrice());
            
            if(priceInfo == null) priceInfo = new InstrumentPriceInfo(order.getOrderPrice());
            
            priceInfo.addOrder(order);
            
            if(priceInfo.getQuantity() > 0) {
                sellTreeMap.put(order.getOrderPrice(), priceInfo);
            } else {
                sellTreeMap.remove(Float.valueOf(order.getOrderPrice()));
            }
            
        }
        
        // Each live order rebuilds the whole table from both maps.
        repopulateTable();
    }
    
    private void repopulateTable() {

        // Clearing first means the table is rebuilt from scratch each time, so no stale levels
        // remain.
        synchronized(this.ordersTableModel) {
        	ordersTableModel.setRowCount(0);
        }
        
        synchronized(sellTreeMap) {

            // Sells are read in ascending price order and each one is inserted at row 0. The
            // highest ask therefore ends on top and the lowest ask sits just above the bids, so
            // asks 10.5 and 11.0 give rows 11.0, 10.5.
            for(Iterator<InstrumentPriceInfo> s = this.sellTreeMap.values().iterator(); s.hasNext(); ) {
            	
                Object[] data = new Object[5];
                InstrumentPriceInfo sellPriceInfo = s.next();
                
                // Levels with no quantity or no orders are skipped, so they take no row.
                if(sellPriceInfo.getQuantity() > 0 && sellPriceInfo.getNumOrders() > 0) {

                    data[2] = sellPriceInfo.getPrice().floatValue();
                    data[3] = sellPriceInfo.getQuantity();
                    data[4] = sellPriceInfo.getNumOrders();
                    
                    synchronized(this.ordersTableModel) {
                    	    this.ordersTableModel.insertRow(0, data);
                     }
                }
            }
        }

        synchronized(buyTreeMap) {
            
            // Buys are read from highest to lowest price and appended under the asks. A market
            // level at the sentinel comes first, so bids M.P., 10.0 and 9.5 follow the asks in
            // that order.
            for(Iterator<InstrumentPriceInfo> b = ((TreeMap<Float, InstrumentPriceInfo>)buyTreeMap).descendingMap().values().iterator(); b.hasNext(); ) {
            	
                Object[] data = new Object[5];
                InstrumentPriceInfo buyPriceInfo = b.next();
                
                if(buyPriceInfo.getQuantity() > 0 && buyPriceInfo.getNumOrders() > 0) {

                    data[0] = buyPriceInfo.getNumOrders();
                    data[1] = buyPriceInfo.getQuantity();
                    data[2] = buyPriceInfo.getPrice().floatValue();
                    
                    synchronized(this.ordersTableModel) {
                    	this.ordersTableModel.addRow(data);
                    }
                    
                }
            }
        }

        // Scrolls the view to the spread after every rebuild.
        scrollToVisible();
    }

    


    /**
     * Scrolls the center of the scrollpane so that the top spread is 
     * centered in the JTable's viewable area.
     * 
     */
    public void scrollToVisible() {

        JTable table = this.ordersTable;
        // The number of sell levels is roughly the row index of the first bid row. The offset then
        // shifts the target: with 15 sell and 30 buy levels the target is row 23, and with 15 sell
        // and 5 buy levels it is row 5.
        int rowIndex = this.sellTreeMap.size();
        
        if(this.sellTreeMap.size() < this.buyTreeMap.size()) {
            rowIndex+=8;
        } else {
            rowIndex-=10;
        }


        JViewport viewport = (JViewport)table.getParent();

        // This rectangle is relative to the table where the
        // northwest corner of cell (0,0) is always (0,0).
        Rectangle rect = table.getCellRect(rowIndex, 0, true);

        // The location of the viewport relative to the table
        Point pt = viewport.getViewPosition();

        // Translate the cell location so that it is relative
        // to the view, assuming the northwest corner of the
        // view is (0,0).
        Rectangle top = new Rectangle(1,1);
        top.setLocation(-pt.x, -pt.y);
        
        // Scrolling to the table origin first makes view coordinates equal table coordinates,
        // which the cell rectangle assumes. The second scroll then moves down from the top only
        // until the target row is visible, so the result does not depend on where the user had
        // scrolled before.
        viewport.scrollRectToVisible(top);
        viewport.scrollRectToVisible(rect);
    }
    
    
    
    /**
     * Stops watching the selected symbol and closes the order subscriber
     */
    public final void closeSubscriber() {
        
        // Does nothing unless a feed was opened. An exception from releasing the symbol skips the
        // close of the feed, and the reference is not cleared afterwards.
        if(this.orderSubscriber != null) {
        	try {
	        	this.parentApplet.stopWatching(this.selectedSymbol);
	            this.orderSubscriber.close();
	        } catch(Exception ex) {
	            ex.printStackTrace();
	        }
        }
    }
    
    
    public int getFrameCount()
    {
        return this.frameCount;
    }
    
}
