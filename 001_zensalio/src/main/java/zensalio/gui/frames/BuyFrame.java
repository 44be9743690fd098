/*
 * Turns the shared order form into a buy dialog: it fixes the side to BUY, builds the common
 * components, and fills the symbol list from the instrument list once the constructor has
 * returned.
 */
package zensalio.gui.frames;

import zensalio.api.Enums;
import zensalio.api.Instrument;
import zensalio.gui.application.TradingGUI;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class BuyFrame extends AbstractOrdersFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * parentApplet and instrumentList must be assigned before initComponents so the shared form
	 * can use them.
	 */
	public BuyFrame(TradingGUI parentApplet) {
		this.parentApplet = parentApplet;
		this.instrumentList = parentApplet.getInstrumentList();
		//declaring side for buy frame
		side = Enums.Side.BUY;
		//set frame parameters
		setTitle("New order - BUY");
		setIconImage(new ImageIcon(getClass().getResource("/zensalio/gui/resources/ZENSALIO_logo_32x32x32.png")).getImage());
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setResizable(false);
		initComponents();

		//setLocation of frame
		setLocationRelativeTo(parentApplet);

		// Filling is deferred to a later event-dispatch turn; until it runs the symbol combo is
		// empty and formIsValid rejects Send.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				populateSymbolComboBox();
			}
		});
	}

	/**
	 * Symbols appear in the iteration order of the map's values; a null instrument list leaves the
	 * combo empty.
	 */
	private void populateSymbolComboBox() {
		if (this.instrumentList != null) {
			Collection<Instrument> c = this.instrumentList.getInstrumentList().values();

			String[] symbols = new String[c.size()];
			int i = 0;
			for (Iterator<Instrument> it = c.iterator(); it.hasNext();)
				symbols[i++] = it.next().getSymbol();
			ComboBoxModel cbM = new DefaultComboBoxModel(symbols);
			symbolComboBox.setModel(cbM);
		}
	}

	// <editor-fold defaultstate="" desc="Initialize Components">
	protected void initComponents() {     
		initCommonComponent();
		pack();
	} // </editor-fold>
}
