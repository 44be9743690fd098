/*
 * Shows the logged-in user's holdings in a read-only, sortable table with a one-row TOTAL table
 * beneath it. retrievePortfolio asks for the portfolio over a request/reply queue and hands the
 * positions to populateTreeAndTable. That method prices each position from the parent's instrument
 * list, computes acquisition value, current value, net change and percent change, and then
 * replaces both table models. The two tables share one column model and header, so they stay
 * aligned. The loading panel is shown while a fetch runs and hidden when it ends or fails, and
 * Export writes the displayed rows and the total to a CSV file.
 */
package zensalio.gui.frames;

import zensalio.api.Control;
import zensalio.api.Enums;
import zensalio.api.Instrument;
import zensalio.api.InstrumentList;
import zensalio.api.Portfolio;
import zensalio.api.PortfolioList;
import zensalio.gui.application.TradingGUI;
import zensalio.gui.communication.GUIPortfolioListSenderWithReply;
import zensalio.gui.core.CSVWriter;
import zensalio.gui.core.UseFileDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class PortfolioFrame extends JFrame{
	private static final long serialVersionUID = 1L;

	/**
	 * Column order is fixed: the model's getColumnClass, the renderer's "% Change" check and the
	 * hard-coded indexes 7 and 8 all rely on these positions.
	 */
	private static final String[] tableColumns = { 
		"Symbol", "Last Update", "Aquisition Quantity ", "AVG Price ", "Current Price", "Aquisition Value", "Current value", "Net Changed", "% Change" };

	private String userID;
    private TradingGUI parentApplet;

	private JPanel loadingPanel;
	private JPanel footerPanel;
	private JScrollPane portfolioTableScrollPane;
	private JTable portfolioTable;
	private JTable summaryTable;
	private DefaultTableModel portfolioTableModel;
	private DefaultTableModel summaryTableModel;

	/**
	 * Replaced as a whole on every refresh; summaryData is created once and then reused.
	 */
	private Object portfolioData[][];
	private Object summaryData[][];

	public PortfolioFrame(TradingGUI parentApplet) {
		this.parentApplet = parentApplet;
		this.userID = parentApplet.getLoggedUser().getUserID();
		
		setTitle("Portfolio");
		setIconImage(new ImageIcon(getClass().getResource("/zensalio/gui/resources/ZENSALIO_logo_32x32x32.png")).getImage());
        // Hiding rather than disposing lets the same frame, with its loaded data, be shown again.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        setResizable(true);

		initComponents();
		setLocationRelativeTo(parentApplet);

		// Load portfolio on init
        SwingUtilities.invokeLater(new Runnable() {
			public void run() {
        		retrievePortfolio();
			}
		});
	}

	private void initComponents() {
		// Renderer for the float columns
		DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer(){
			private static final long serialVersionUID = 1L;

			// Formats Float cells to four decimals and adds a percent sign only in the "% Change"
			// column, so 10.0 shows as "10.0000%". Null cells, such as the unused TOTAL columns,
			// keep the default rendering.
			public Component getTableCellRendererComponent(JTable table, Object value, 
										boolean isSelected, boolean hasFocus, int row, int column){
	            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	            if(value != null){
					DecimalFormat df = new DecimalFormat("0.0000;-0.0000");
					if(table.getColumnName(column).equals(tableColumns[8])){
						((JLabel)c).setText( df.format((Float)value) + "%" );
					}
					else{
						((JLabel)c).setText( df.format((Float)value) );
					}
            	}
	            return c;
			}
		};

		portfolioTableScrollPane = new JScrollPane();
		footerPanel = new JPanel(); // Contains loadingPanel, buttonPanel
		loadingPanel = new JPanel();
		JPanel buttonPanel = new JPanel();

		// Layout for footerPanel
		SpringLayout layout = new SpringLayout();

		JButton refreshButton = new JButton();
		JButton saveButton = new JButton();
		JButton closeButton = new JButton();

		// Starts from portfolioData, which is still null here, so the table opens empty until the
		// first fetch fills it.
		portfolioTableModel = new DefaultTableModel(portfolioData, tableColumns) {
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int x, int y) {
				return false;
			}

			// Declaring Float for columns 3 to 8 is what routes those cells to the float renderer
			// registered for Float.class.
			public Class getColumnClass(int column) {
				Class c = null;
				switch (column) {
				case 0: c = String.class; break;
				case 1: c = Date.class; break;
				case 2: c = Integer.class; break;
				case 3: case 4: case 5: case 6: case 7: case 8:
						   c = Float.class; break;
				default: c = String.class; break;
				}
				return c;
			}
		} ;

		portfolioTable = new JTable(portfolioTableModel) {
            private static final long serialVersionUID = 1L;

            @Override
	        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
	            Component c = super.prepareRenderer(renderer, row, column);
                
	            if (!c.getBackground().equals(getSelectionBackground())) {
					// The view row must be converted to a model row because the auto row sorter
					// can reorder the rows; getRowSorter is only non-null once
					// setAutoCreateRowSorter(true) below has run.
					int realrow = getRowSorter().convertRowIndexToModel(row);
	            	Float changed = (Float)getModel().getValueAt(realrow, 7);
	                c.setBackground(changed!=null && (changed >= 0) ? new Color(223, 255, 146): new Color(255, 205, 216));
	            }
	             
	            return c;
	        }
		};

		summaryTableModel = new DefaultTableModel(summaryData, tableColumns) {
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int x, int y) {
				return false;
			}

			public Class getColumnClass(int column) {
				Class c = null;
				switch (column) {
				case 0: c = String.class; break;
				case 1: c = Date.class; break;
				case 2: c = Integer.class; break;
				case 3: case 4: case 5: case 6: case 7: case 8:
						   c = Float.class; break;
				default: c = String.class; break;
				}
				return c;
			}
		} ;

		summaryTable = new JTable(summaryTableModel) {
            private static final long serialVersionUID = 1L;

            @Override
	        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
	            Component c = super.prepareRenderer(renderer, row, column);
                
	            if (!c.getBackground().equals(getSelectionBackground())) {
	            	// The summary always has exactly one row, so its colour comes from the total
	            	// Net Changed at row 0.
	            	Float changed = (Float)getModel().getValueAt(0, 7);
	                c.setBackground(changed!=null && (changed >= 0) ? new Color(223, 255, 146): new Color(255, 205, 216));
	            }
	             
	            return c;
	        }
		};
		summaryTable.setEnabled(false);
		summaryTable.setDefaultRenderer(Float.class, cellRenderer);
		// Sharing the column model means resizing a column in the upper table resizes the TOTAL
		// row to match.
		summaryTable.setColumnModel(portfolioTable.getColumnModel());
		summaryTable.setTableHeader(portfolioTable.getTableHeader());
		// JTable.setTableHeader points the header at the table it is installed on, so it is
		// pointed back here; otherwise header clicks would act on the summary table.
		portfolioTable.getTableHeader().setTable(portfolioTable);

		portfolioTable.setDefaultRenderer(Float.class, cellRenderer);
		
		portfolioTable.setAutoCreateRowSorter(true);
		portfolioTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		// Disable column reordering
		portfolioTable.getTableHeader().setReorderingAllowed(false);

		JPanel tableHolder = new JPanel();
		BoxLayout b = new BoxLayout(tableHolder, BoxLayout.PAGE_AXIS);
		tableHolder.setLayout(b);
		// Both tables are stacked in one panel inside the viewport, so the TOTAL row scrolls
		// directly under the last position.
		tableHolder.add(portfolioTable);
		tableHolder.add(summaryTable);
		
		// Construct the frame
		portfolioTableScrollPane.setColumnHeaderView(portfolioTable.getTableHeader());
		portfolioTableScrollPane.setViewportView(tableHolder);
		portfolioTableScrollPane.setPreferredSize(new Dimension(600, 400));

		refreshButton.setText("Refresh");
		refreshButton.setMnemonic('f');
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				loadingPanel.setVisible(true);
				// The request is queued behind this event so the loading panel can be shown before
				// the fetch runs on the event thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						retrievePortfolio();
					}
				} );
			}
		});
		
		saveButton.setText("Export");
		saveButton.setMnemonic('e');
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveButtonActionPerformed(evt);
			}
		});
		
		closeButton.setText("Close");
		closeButton.setMnemonic('c');
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setVisible(false);
			}
		});
		
		buttonPanel.add(refreshButton);
		buttonPanel.add(saveButton);
		buttonPanel.add(closeButton);
		
		loadingPanel.add(new JLabel("Loading... Please wait..."));
		
		footerPanel.setLayout(layout);
		footerPanel.setPreferredSize(new Dimension(800, 35));
		footerPanel.add(loadingPanel, BorderLayout.WEST);
		footerPanel.add(buttonPanel, BorderLayout.CENTER);
		// Spring layout positions
		layout.putConstraint(SpringLayout.NORTH, loadingPanel, 5, SpringLayout.NORTH, footerPanel);
		layout.putConstraint(SpringLayout.EAST, buttonPanel, 0, SpringLayout.EAST, footerPanel);
		
		getContentPane().add(portfolioTableScrollPane, BorderLayout.CENTER);
		getContentPane().add(footerPanel, BorderLayout.PAGE_END);
		
		pack();	
	}

	/**
	 * Creates a sender for each call, using a reply name derived from the user ID. It closes the
	 * sender even if the send throws. On any failure it hides the loading panel and shows the
	 * error message in a popup.
	 */
	public void retrievePortfolio() {
		try {
			GUIPortfolioListSenderWithReply portofolioSender = new GUIPortfolioListSenderWithReply
												(TradingGUI.IMQ_ADDRESS,
												Enums.QueueName.PORTFOLIO_LIST_REQUEST_QUEUE.toString(),
												Enums.QueueName.POTFOLIO_LIST_REPLY_QUEUE.toString(),
												userID+"-portfolio", parentApplet);
			
			Control portofolioControl = new Control(userID, Enums.ControlType.PORTFOLIO_LIST_REQUEST, null);
			PortfolioList portfolioList;
			try {
				portfolioList = portofolioSender.sendControlGetReply(portofolioControl);
			} finally {
				portofolioSender.close();
			}
			ArrayDeque<Portfolio> portfolioArrayDequeue = portfolioList.getPortfolioList();
			
			ArrayList<Portfolio> portfolioArrayList = new ArrayList<Portfolio>();
			while (!portfolioArrayDequeue.isEmpty()) {
				// Draining with pollFirst keeps the order in which the reply listed the positions.
				portfolioArrayList.add(portfolioArrayDequeue.pollFirst());
			}
			
			// Construct current price
			parentApplet.requestInstrumentList();
			populateTreeAndTable(portfolioArrayList);
		}
		catch (Exception e) {
			e.printStackTrace();
			loadingPanel.setVisible(false);
			parentApplet.showPopupError(e.getMessage());
		}
		
	}
	
	/**
	 * Builds a fresh row array, one row per position, and sums acquisition, current and net values
	 * into the TOTAL row. It then swaps both data vectors into the models and hides the loading
	 * panel.
	 */
	private void populateTreeAndTable(ArrayList<Portfolio> portfolioArrayList) {
		int portfolioSize = portfolioArrayList.size();
		int portfolioNumCols = tableColumns.length;
		Object[][] portfolioTempData = new Object[portfolioSize][portfolioNumCols];

		if (summaryData == null) {
			summaryData = new Object[1][tableColumns.length];
		}

		float sumNetChanged = 0;
		float sumCrtValue = 0;
		float sumAquisitionValue = 0;
		float currPrice = 0;

		/**
		* Table structure:
		1. Symbol
		2. Last Update
		3. Aquisition Quantity
		4. AVG Price
		5. Current Price
		6. Aquisition Value
		7. Current value
		8. Net Changed
		9. % Change
		*/
		for (int i = 0; i < portfolioSize; i++) {
			Portfolio portfolioSymbol = portfolioArrayList.get(i);

			// Symbol
			portfolioTempData[i][0] = portfolioSymbol.getSymbol();
			// Last Update
			portfolioTempData[i][1] = portfolioSymbol.getLastUpdate();
			// Aquisition Quantity
			portfolioTempData[i][2] = portfolioSymbol.getTotalQuant();
			// AVG Price
			portfolioTempData[i][3] = portfolioSymbol.getAvgPrice();
			// Current Price
			InstrumentList ilist = parentApplet.getInstrumentList();
			if(ilist != null) {
				Instrument inst = ilist.getInstrument(portfolioSymbol.getSymbol());
				currPrice = inst.getCurrentPrice();
			}
			else {
				// Without an instrument list the price is set to a tiny non-zero value, not zero.
				currPrice = 0.000001f;
			}
			portfolioTempData[i][4] = currPrice;
			// Aquisition Value
			float aqValue = portfolioSymbol.getTotalQuant() * portfolioSymbol.getAvgPrice();
			portfolioTempData[i][5] = aqValue;
			sumAquisitionValue += aqValue;
			// Current value
			float currValue = currPrice * portfolioSymbol.getTotalQuant();
			portfolioTempData[i][6] = currValue;
			sumCrtValue += currValue;
			// Net Changed
			portfolioTempData[i][7] = currValue - aqValue;
			sumNetChanged += currValue - aqValue;
			// % changed
			if(aqValue==0)
				aqValue = 0.000001f;
			// Both branches compute 100 * (tmp - 1). For an acquisition value of 1000 and a
			// current value of 1100, tmp is 1.1 and the result is 10. For 900, tmp is 0.9 and the
			// result is -10.
			float tmp = currValue/aqValue;
			if(tmp >= 1)
				portfolioTempData[i][8] = 100 * ( tmp - 1 );
			else
				portfolioTempData[i][8] = -100 * ( 1 - tmp );
		}

		// Only the symbol, value and change columns of TOTAL are filled; the date, quantity and
		// price columns stay null.
		summaryData[0][0] = "TOTAL";
		summaryData[0][5] = sumAquisitionValue;
		summaryData[0][6] = sumCrtValue;
		summaryData[0][7] = sumNetChanged;
		if(sumAquisitionValue==0)
			sumAquisitionValue = 0.000001f;
		float percentChanged = sumCrtValue/sumAquisitionValue;
		if(percentChanged >= 1)
			summaryData[0][8] = 100 * ( percentChanged - 1 );
		else
			summaryData[0][8] = -100 * ( 1 - percentChanged );

		portfolioData = portfolioTempData;
		
		// Update the table
		portfolioTableModel.setDataVector(portfolioData, tableColumns);
		summaryTableModel.setDataVector(summaryData, tableColumns);
		
		// Remove the loading frame
		loadingPanel.setVisible(false);
	}

	private void saveButtonActionPerformed(ActionEvent evt) {
		CSVWriter csv = null;

		String name = UseFileDialog.saveFile(this,
    			"Export portfolio...", ".", "portfolio.csv");
    	   
		// A cancelled or empty dialog result exports nothing.
		if ( name == null || name.length() == 0 ) return;

		// The check ignores case, and any other name gets ".csv" added, so "report" becomes
		// "report.csv" while "data.TSV" is kept.
		if ( !name.toLowerCase().endsWith( ".csv" ) && !name.toLowerCase().endsWith( ".txt" )
				&& !name.toLowerCase().endsWith( ".tsv" ) ) {
			name += ".csv";
		}
		
		try {
			csv = new CSVWriter(new PrintWriter(new BufferedWriter(new FileWriter(name))), 1, ',', '"', '#', true);
			
			for (int i = 0; i < portfolioTable.getColumnCount(); i++) {
				csv.put(portfolioTable.getColumnName(i));
			}
			csv.nl();
			// Rows are read through the JTable, so they are written in the current sorted view
			// order, as raw toString values rather than the four-decimal display text.
			for (int i = 0; i < portfolioTable.getRowCount(); i++) {
				for (int j = 0; j < portfolioTable.getColumnCount(); j++) {
					csv.put(portfolioTable.getValueAt(i,j).toString());
				}
				csv.nl();
			}
			for (int j = 0; j < portfolioTable.getColumnCount(); j++) {
				// Null TOTAL cells become empty fields, so the last line has as many fields as the
				// header.
				if(summaryTable.getValueAt(0, j) == null) 
					csv.put("");
				else
					csv.put(summaryTable.getValueAt(0, j).toString());
			}
		} catch ( IOException ex ) {
			parentApplet.showPopupError(ex.getMessage());
		} finally {
			try { csv.close(); } catch ( Exception ex ) { }
		}
	}

}
