/*
 * Lists every instrument in a read-only, sortable table with Refresh, Export and Close buttons.
 * Loading asks parentApplet to request the instrument list, copies each entry into a ten-column
 * array and swaps that array into the table model, then hides the "Loading" note. Refresh shows
 * the note and reloads on a later event-dispatch turn. Export writes the table as it is displayed,
 * headers first, to a CSV file chosen by the user.
 */
package zensalio.gui.frames;

import zensalio.api.Instrument;
import zensalio.api.InstrumentList;
import zensalio.gui.application.TradingGUI;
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
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * InstrumentsFrame Frame
 */
public class InstrumentsFrame extends JFrame implements ActionListener{

	private static final long serialVersionUID = 1L;
	/**
	 * Column order must match the array indices filled in loadInstruments and the indices typed in
	 * getColumnClass.
	 */
	private final String[] tableColumns = {"Symbol", "Name", "Segment", "Type", "MainMarket", "Tier", "Status", "LastClosePrice", "CurrentPrice", "LastUpdate"};
	private TradingGUI parentApplet;

	private JButton buttonRefresh, buttonSave, buttonClose; 
	private JTable instrumentsTable;
	private DefaultTableModel instrumentTableModel;
	private InstrumentList instrumentList;
	/**
	 * Null until the first load, then replaced on every refresh.
	 */
	private Object[][] instrList;
	private JPanel loadingPanel, footerPanel;
	private JScrollPane instrTableScrollPane;
	
	public InstrumentsFrame(TradingGUI parentApplet) {
		this.parentApplet = parentApplet;
		setTitle("Instruments");
		setIconImage(new ImageIcon(getClass().getResource("/zensalio/gui/resources/ZENSALIO_logo_32x32x32.png")).getImage());
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setResizable(true);
		
		initComponents();
		
		setLocationRelativeTo(parentApplet);
		
		// Deferred so the frame can appear with its "Loading" note before the table is filled.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{ //start populating the table
				loadInstruments();
			}
		});
	}
	
	/**
	 * Fills column 0 from the map's keys and columns 1 to 9 from its values in a second pass, so
	 * it relies on both views iterating in the same order to keep each row consistent.
	 */
	private void loadInstruments(){
		
		parentApplet.requestInstrumentList();
		instrumentList = parentApplet.getInstrumentList();

		
		int nbSymbols = instrumentList.getInstrumentList().size();
		instrList = new Object[nbSymbols][10];
		
		int i = 0;
		
		for(String symbol : instrumentList.getInstrumentList().keySet())
			instrList[i++][0] = symbol;
		
		i = 0;
		for(Instrument instr : instrumentList.getInstrumentList().values())
		{
			instrList[i][1] = instr.getName();
			instrList[i][2] = instr.getSegment();
			instrList[i][3] = instr.getType();
			instrList[i][4] = instr.getMainMarket();
			instrList[i][5] = instr.getTier();
			instrList[i][6] = instr.getStatus();
			instrList[i][7] = instr.getLastClosePrice();
			instrList[i][8] = instr.getCurrentPrice();
			instrList[i][9] = instr.getLastUpdate();
			i++;
		}
		
		// Replaces all rows and columns at once.
		instrumentTableModel.setDataVector(instrList, tableColumns);
		loadingPanel.setVisible(false);
	}

	public void initComponents() {
		buttonRefresh= new JButton("Refresh");
		buttonSave = new JButton("Export");
		buttonClose = new JButton("Close");
		buttonClose.addActionListener(this);
		buttonRefresh.setMnemonic('f');
		buttonSave.addActionListener(this);
		buttonSave.setMnemonic('e');
		buttonRefresh.addActionListener(this);
		buttonClose.setMnemonic('c');
		
		// instrList is still null at this point; the rows arrive later through setDataVector.
		instrumentTableModel = new DefaultTableModel(instrList, tableColumns){
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int x,int y){
				return false;
			}

			// Float for the two price columns and Date for the last update column let the row
			// sorter and renderers treat those values by type; every other column is treated as
			// String.
			@Override
			public Class<?> getColumnClass(int column) {
				Class<?> c = null;
				switch (column) {
				case 7: c = Float.class; break;
				case 8: c = Float.class; break;
				case 9: c = Date.class; break;
				default: c = String.class; break;
				}
				return c;
			}
			
		};
		//override JTable to colour the background of unselected cells
		instrumentsTable = new JTable(instrumentTableModel){

			private static final long serialVersionUID = 1L;
			
			// Any cell whose background differs from the selection colour is painted light green,
			// so selected cells keep the selection highlight.
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column) 
			{
				Component c = super.prepareRenderer(renderer, row, column);
				if (!c.getBackground().equals( getSelectionBackground() ))
				{
					c.setBackground(new Color(223, 255, 146));
				}

				return c;
			}
		};
		
		instrTableScrollPane = new JScrollPane(instrumentsTable);
		instrumentsTable.setName("instrumentsTable");
		instrumentsTable.getTableHeader().setReorderingAllowed(true);
		// Sorting changes the view order only; export reads the table through view indices, so the
		// file follows the displayed order.
		instrumentsTable.setAutoCreateRowSorter(true);		
		
		footerPanel = new JPanel();
		loadingPanel = new JPanel();
		
		JPanel buttonPanel = new JPanel();
		
		SpringLayout layout = new SpringLayout();
		buttonPanel.add(buttonRefresh);
		buttonPanel.add(buttonSave);
		buttonPanel.add(buttonClose);
		
		loadingPanel.add(new JLabel("Loading... Please wait..."));
		
		
		// Positions come from the spring constraints below: the loading panel sits 5 px below the
		// footer's top, and the button panel is flush with its right edge.
		footerPanel.setLayout(layout);
		footerPanel.setPreferredSize(new Dimension(800, 35));
		footerPanel.add(loadingPanel, BorderLayout.WEST);
		footerPanel.add(buttonPanel, BorderLayout.CENTER);
		

		
		layout.putConstraint(SpringLayout.NORTH, loadingPanel, 5, SpringLayout.NORTH, footerPanel);
		layout.putConstraint(SpringLayout.EAST, buttonPanel, 0, SpringLayout.EAST, footerPanel);
		
		getContentPane().setLayout(new BorderLayout());
	
		getContentPane().add(instrTableScrollPane, BorderLayout.CENTER);
		getContentPane().add(footerPanel, BorderLayout.SOUTH);
		
		pack();
	}

	//handle buttons actions
	public void actionPerformed(ActionEvent e) {
		// The listener is shared by all three buttons and compares the event source by reference.
		JButton button = (JButton)e.getSource();
		if(button == buttonRefresh)
		{
			// The note is shown before the deferred reload so it can be painted while the table is
			// rebuilt.
			loadingPanel.setVisible(true);
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{ //start populating the table
					loadInstruments();
				}
			});
		}
		else if(button == buttonClose)
			this.setVisible(false);
		else if (button == buttonSave)
		{
			CSVWriter csv = null;

			String name = UseFileDialog.saveFile(this, "Export instruments...", ".", "instruments.csv");
			// A cancelled or empty file choice writes nothing.
			if ((name == null) || (name.length() == 0)) return;

			// Add .csv if no .csv, .txt or .tsv extension was given in file name
			if (!name.toLowerCase().endsWith(".csv") && !name.toLowerCase().endsWith(".txt") && !name.toLowerCase().endsWith(".tsv"))
				name += ".csv";

			try {
				int row, col;

				csv = new CSVWriter(new PrintWriter(new BufferedWriter(new FileWriter(name))), 1, ',', '\"', '#', true);

				// Write column headers
				for (col = 0; col < instrumentsTable.getColumnCount(); col++)
					csv.put(instrumentsTable.getColumnName(col));
				csv.nl();

				// Write out all rows and columns
				for (row = 0; row < instrumentsTable.getRowCount(); row++) {
					for (col = 0; col < instrumentsTable.getColumnCount(); col++)
						csv.put(instrumentsTable.getValueAt(row, col).toString());
					csv.nl();
				}
			} catch (IOException ex) {
				parentApplet.showPopupError(ex.getMessage());
			} finally {
				// Any exception from closing is ignored, including when the writer was never
				// created.
				try { csv.close(); } catch (Exception e2) {}
			}

		}
	}
}
