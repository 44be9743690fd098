/*
 * Shows the logged-in user's trades in a read-only table, lets the user narrow it to a date range,
 * and exports it to a delimited text file. The constructor builds the widgets, then queues
 * loadTrades followed by calculateDates on the event thread. Those fill the model and apply a
 * default filter covering the day of the last loaded row. Refresh swaps the footer's filter panel
 * for the loading panel and queues another loadTrades, which swaps them back on success. Filter
 * and Show all install or clear a RowFilter on the table's auto-created sorter, and Export writes
 * whatever the table currently displays.
 */
package zensalio.gui.frames;

import zensalio.api.Control;
import zensalio.api.Enums;
import zensalio.api.Trade;
import zensalio.api.TradeList;
import zensalio.gui.application.TradingGUI;
import zensalio.gui.communication.GUITradeListSenderWithReply;
import zensalio.gui.core.CSVWriter;
import zensalio.gui.core.UseFileDialog;

import com.toedter.calendar.JDateChooser;
import com.toedter.calendar.JSpinnerDateEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

public class TradesFrame extends JFrame
{
    private static final long serialVersionUID = 1L;

    /**
     * Column order is relied on by index elsewhere: getColumnClass, the side lookup in
     * prepareRenderer (index 2), the date read in calculateDates (index 0) and the row layout
     * built in loadTrades must all match these nine names.
     */
    protected static final String[] tableColumns = {"Date", "Symbol", "Side", "Quantity", "Price", "Value", "Trade ID", 
    													"Order ID", "Execution ID"};
    /**
     * Supplies the user ID, anchors the window position and shows error popups.
     */
    private TradingGUI parentApplet;
	private String userID;

	private JPanel loadingPanel;
 	private JPanel footerPanel;
 	private JPanel filterPanel;
    private JScrollPane tradesTableScrollPane;
    private JTable tradesTable;
    private JDateChooser fromDate;
    private JDateChooser toDate;
    
    private DefaultTableModel tradesTableModel;
    
    /**
     * Null until the first successful load, after which it holds one row per received trade in the
     * order the deque yielded them.
     */
    private Object[][] tradesData;

    public TradesFrame(TradingGUI parentApplet)
    {
    	this.parentApplet = parentApplet;
        this.userID = parentApplet.getLoggedUser().getUserID();
        
        this.setTitle("Trades");
        this.setIconImage(new ImageIcon(this.getClass().
        		getResource("/zensalio/gui/resources/ZENSALIO_logo_32x32x32.png")).getImage());
        this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        this.setResizable(true);

        initComponents();
        
        this.setLocationRelativeTo(parentApplet);

        // Loading must finish before calculateDates runs, because the default date range is taken
        // from the last row of the freshly filled model.
        SwingUtilities.invokeLater(new Runnable()
    	{
            @Override
            public void run()
            {
                loadTrades();
                calculateDates();
            }
        });
    }

    private void initComponents()
    {
        // Applies only to the Float columns (price and value), formatting each to four decimals,
        // e.g. 12.5 becomes "12.5000" and -3 becomes "-3.0000"; null cells keep the default
        // rendering.
        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, 
                                                           boolean isSelected, boolean hasFocus, 
                                                           int row, int column) 
            {
                Component c = super.getTableCellRendererComponent(table,
                              value, isSelected, hasFocus, row, column);
                if (value != null) {
                    DecimalFormat df = new DecimalFormat("0.0000;-0.0000");
                    ((JLabel) c).setText(df.format(((Float) value)));
                }
                return c;
            }
        };
        
        tradesTableScrollPane = new JScrollPane();
        footerPanel = new JPanel();
        loadingPanel = new JPanel();
        filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel buttonPanel = new JPanel();
 
        SpringLayout layout = new SpringLayout();

        JButton refreshButton = new JButton();
        JButton saveButton = new JButton();
        JButton closeButton = new JButton();
        JButton showAllButton = new JButton();
        JButton filterButton = new JButton();

        // Column classes drive both sorting and renderer choice, so Date sorts chronologically and
        // the Float columns pick up the four-decimal renderer.
        tradesTableModel = new DefaultTableModel(tradesData, tableColumns) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
            @Override
            public Class<?> getColumnClass(int column) {
                Class<?> c = null;
                switch(column)
                {
                	case 0: c = Date.class; break;
                	case 1: case 2: c = String.class; break;
                	case 3: c = Integer.class; break;
                	case 4: case 5: c = Float.class; break;
                	case 6: case 7: case 8: c = String.class; break;
                	default: c = String.class;
                }
                return c;
            }
        };
        
        tradesTable = new JTable(tradesTableModel)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
            {
                Component c = super.prepareRenderer(renderer, row, column);
                // selected rows keep the selection background; the others are
                // coloured by trade side
                if (!c.getBackground().equals(getSelectionBackground()))            
                {
                    int realrow = getRowSorter().convertRowIndexToModel(row);
                    String side = (String) getModel().getValueAt(realrow, 2); 
                    c.setBackground((side != null && side.equalsIgnoreCase("buy")) ? new Color(223,255,146) : new Color(255,205,216));
                }
                return c;
            }
        };
        
        tradesTable.getTableHeader().setReorderingAllowed(true);
        tradesTable.setDefaultRenderer(Float.class, cellRenderer);
        tradesTable.setAutoCreateRowSorter(true);
        
        tradesTableScrollPane.setViewportView(tradesTable);

        refreshButton.setText("Refresh");
        refreshButton.setMnemonic('f');
        refreshButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
            	// Hides the filter controls and shows the loading message until loadTrades
            	// finishes.
            	filterPanel.setVisible(false);
            	loadingPanel.setVisible(true);
            	SwingUtilities.invokeLater(new Runnable()
            	{
                    @Override
                    public void run()
                    {
                        loadTrades();
                    }
                });
            }
        });

        saveButton.setText("Export");
        saveButton.setMnemonic('e');
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            	saveButtonActionPerformed(evt);
            }
        });

        closeButton.setText("Close");
        closeButton.setMnemonic('c');
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            	setVisible(false);
            }
        });

        filterButton.setText("Filter");
        filterButton.setMnemonic('f');
        filterButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
            	applyFilter();
            }
        });

        showAllButton.setText("Show all");
        showAllButton.setMnemonic('w');
        showAllButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
            	((TableRowSorter<?>) tradesTable.getRowSorter()).setRowFilter(null);
            }
        });

        fromDate = new JDateChooser(null, null, null, new JSpinnerDateEditor());
        toDate = new JDateChooser(null, null, null, new JSpinnerDateEditor());
        
        // Keeps the start date strictly before the end date: if the end is set to 10 March and the
        // start is 10 March or later, the start moves to 9 March, and 9 March becomes the latest
        // selectable start. With no start date set nothing is adjusted, and a null new end date
        // throws inside setTime and is only printed.
        toDate.addPropertyChangeListener("date", new PropertyChangeListener() {
            
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                
                try {
                    if(fromDate.getDate() == null) return;
                    Calendar dayBefore = Calendar.getInstance();
                    dayBefore.setTime((java.util.Date) evt.getNewValue());
                    dayBefore.add(Calendar.DAY_OF_YEAR, -1);
                    if(fromDate.getDate().after((java.util.Date) evt.getNewValue()) ||
                       fromDate.getDate().equals((java.util.Date) evt.getNewValue()))
                    {
                        fromDate.setDate(dayBefore.getTime());
                    }
                    fromDate.setMaxSelectableDate(dayBefore.getTime());
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The end date can be picked up to one day past the current time.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        toDate.setMaxSelectableDate(tomorrow.getTime());

        filterPanel.add(new JLabel("From: "));
        filterPanel.add(fromDate);
        filterPanel.add(new JLabel(" To:"));
        filterPanel.add(toDate);
        filterPanel.add(filterButton);
        filterPanel.add(showAllButton);
        filterPanel.setVisible(false);
        filterPanel.setPreferredSize(new Dimension(539,35));
        
        buttonPanel.add(refreshButton);
        buttonPanel.add(saveButton);
        buttonPanel.add(closeButton);

        loadingPanel.add(new JLabel("Loading... Please wait..."));

        footerPanel.setLayout(layout);
        footerPanel.setPreferredSize(new Dimension(800,35));
        
        footerPanel.add(loadingPanel, BorderLayout.WEST);
        footerPanel.add(filterPanel, BorderLayout.CENTER);
        footerPanel.add(buttonPanel, BorderLayout.EAST);
        
		// Loading and filter panels both sit at the left edge of the footer; the code toggles them
		// so they are not shown together, while the buttons stay flush right.
		layout.putConstraint(SpringLayout.NORTH, loadingPanel, 5, SpringLayout.NORTH, footerPanel);
		layout.putConstraint(SpringLayout.EAST, buttonPanel, 0, SpringLayout.EAST, footerPanel);
		layout.putConstraint(SpringLayout.WEST, filterPanel, 0, SpringLayout.WEST, footerPanel);

		this.getContentPane().add(tradesTableScrollPane, BorderLayout.CENTER);
        this.getContentPane().add(footerPanel, BorderLayout.PAGE_END);

        this.setMinimumSize(new Dimension(700, 300));
        
        this.pack();
    }

    /**
     * Runs on the event thread through invokeLater, so the window does not repaint until the reply
     * arrives or the request fails.
     */
    public void loadTrades()
    {
    	try {
	    	GUITradeListSenderWithReply tradesSender = new GUITradeListSenderWithReply(TradingGUI.IMQ_ADDRESS,
	    			Enums.QueueName.TRADE_LIST_REQUEST_QUEUE.toString(), Enums.QueueName.TRADE_LIST_REPLY_QUEUE.toString(),
	    			userID, parentApplet);
	
	    	Control tradeControl = new Control(userID, Enums.ControlType.TRADE_LIST_REQUEST, "");
	    	TradeList tradeSymbols = new TradeList();
	    	try {
	    		// The sender is closed in the finally block whether or not the request throws.
	    		tradeSymbols = tradesSender.sendControlGetReply(tradeControl);
	    	} finally {
	    		tradesSender.close();
	    	}
	    	// A null reply hides the loading message but leaves the table and filter panel
	    	// unchanged.
	    	if (tradeSymbols == null) {
	    		loadingPanel.setVisible(false);
	    		return;
	    	}
	    	
	        ArrayDeque<Trade> tradeList = tradeSymbols.getTradeList();
	        tradesData = new Object[tradeList.size()][tableColumns.length];
	
	        int i = 0;
	    	// Rows are filled in the order pollFirst yields trades, which removes them from the
	    	// deque as it goes. A null entry returns before the model is replaced, so the loading
	    	// message remains visible.
	    	while(tradeList.size() > 0)
	        {
	        	Trade tmpTrade = tradeList.pollFirst();
	        	if (tmpTrade == null)
	        		return;
	
	        	float tradePrice = tmpTrade.getTradePrice();
	        	long tradeQuantity = tmpTrade.getTradeQuant();
	        	
		        tradesData[i][0] = tmpTrade.getTradeTime();
		        tradesData[i][1] = tmpTrade.getSymbol();
		        tradesData[i][2] = tmpTrade.getTradeSide().toString();
		        tradesData[i][3] = tradeQuantity;
		        tradesData[i][4] = tradePrice;
		        // Value is price times quantity computed in float, e.g. 10.5 times 200 gives
		        // 2100.0.
		        tradesData[i][5] = tradePrice*tradeQuantity;
		        tradesData[i][6] = tmpTrade.getTradeID();
		        tradesData[i][7] = tmpTrade.getOrderID();
		        tradesData[i][8] = tmpTrade.getExecID();
	
	            i++;
	        }
	        // Replacing the data vector keeps the same nine columns, so the Float renderer and
	        // column classes still apply to the new rows.
	        tradesTableModel.setDataVector(tradesData, tableColumns);
	    	loadingPanel.setVisible(false);
	    	filterPanel.setVisible(true);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		loadingPanel.setVisible(false);
    		parentApplet.showPopupError(e.getMessage());
    	}
    }

    /**
     * With no rows or a null date in the last row, the range falls back to today; otherwise the
     * range is the day of the last model row. For example, a last trade at 14:30 on 5 June gives
     * From 5 June 00:00 and To 6 June 00:00.
     */
    private void calculateDates()
    {
    	Calendar cal = Calendar.getInstance();
        if(tradesTableModel.getRowCount() > 0) {
	        Date last = (Date) tradesTableModel.getValueAt(tradesTableModel.getRowCount()-1, 0);
	        if(last != null)
	            cal.setTime(last);
        }
        cal.set(Calendar.HOUR_OF_DAY, 0);    // set hour to midnight
        cal.set(Calendar.MINUTE, 0);         // set minute in hour
        cal.set(Calendar.SECOND, 0);         // set second in minute
        cal.set(Calendar.MILLISECOND, 0);    // set millisecond in second
        fromDate.setDate(cal.getTime());
        // Setting toDate here also fires its listener, which leaves From unchanged because it is
        // already one day earlier.
        cal.add(Calendar.DAY_OF_YEAR, 1);      // add a day
        toDate.setDate(cal.getTime());
    	applyFilter();
    }
    
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void applyFilter()
    {
		RowFilter<DefaultTableModel, Date> rowFilter = null;
        try {
            ArrayList<RowFilter<DefaultTableModel, Date>> list = new ArrayList<>(2);
            // Both comparisons are strict, so a trade stamped exactly at the From or To instant is
            // hidden. With no column indices given, each filter tests any Date column, which here
            // is only the Date column. A null From or To date makes dateFilter throw, which is
            // printed and leaves the previous filter in place.
            rowFilter = RowFilter.dateFilter(RowFilter.ComparisonType.AFTER, fromDate.getDate());
            list.add(rowFilter);
            rowFilter = RowFilter.dateFilter(RowFilter.ComparisonType.BEFORE, toDate.getDate());
            list.add(rowFilter);
            ((TableRowSorter) tradesTable.getRowSorter()).setRowFilter(RowFilter.andFilter(list));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private void saveButtonActionPerformed(ActionEvent evt) {

        CSVWriter csv = null;
        // A cancelled dialog or empty name exports nothing.
        String name = UseFileDialog.saveFile(this, "Export trades...", ".", "trades.csv");
        if(name == null || name.length()==0) return;

        // The extension check ignores case, so "Trades.TXT" is kept as is while "trades" becomes
        // "trades.csv".
        if(!(name.toLowerCase().endsWith(".csv") ||
             name.toLowerCase().endsWith(".txt") ||
             name.toLowerCase().endsWith(".tsv"))) {
            name += ".csv";
        }

        try {
            csv = new CSVWriter(new PrintWriter(new BufferedWriter(new FileWriter(name))),
                                1, ',', '"', '#', true);
            // Names and values are read through the table, not the model, so the file follows the
            // current column order and contains only the rows left by the filter, in their sorted
            // order.
            for(int i=0; i<tradesTable.getColumnCount(); i++)
                csv.put(tradesTable.getColumnName(i));
            csv.nl();
            for(int i=0; i<tradesTable.getRowCount(); i++) {
                for(int j=0; j<tradesTable.getColumnCount(); j++) {
                    csv.put(tradesTable.getValueAt(i, j).toString());
                }
                csv.nl();
            }
        } catch(IOException ex) {
        	parentApplet.showPopupError(ex.getMessage());
        } finally {
            // Close errors are ignored, including when the writer was never created because the
            // file could not be opened.
            try {
                csv.close();
            } catch(Exception e) {}
        }
    }
}
