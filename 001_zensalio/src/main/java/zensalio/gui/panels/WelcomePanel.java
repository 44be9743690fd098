/*
 * Panel shown while no user is logged in: a single centred label with an HTML greeting and an icon
 * loaded from the classpath. GridBagLayout with one default-constrained component centres it.
 */
package zensalio.gui.panels;

import zensalio.gui.application.TradingGUI;

import java.awt.GridBagLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel shown while nobody is logged in.
 */
public class WelcomePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public WelcomePanel(TradingGUI parent) {
		super(new GridBagLayout());
		// The &gt; entity shows as ">", so the hint reads Session > Login.
		JLabel welcome = new JLabel("<html><center><h2>Welcome to ZENSALIO</h2>Choose Session &gt; Login to start trading.</center></html>");
		welcome.setIcon(new ImageIcon(getClass().getResource("/zensalio/gui/resources/ZENSALIO_logo_32x32x32.png")));
		add(welcome);
	}
}
