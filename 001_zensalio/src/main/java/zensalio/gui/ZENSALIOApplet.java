/*
 * Shows TradingGUI as the content pane of a browser applet. The TradingGUI constructor calls back
 * into this class to set the menu and title, so setMenu runs inside init before the content pane
 * is set. Window title changes are ignored here. When the browser stops the applet, stop closes
 * the GUI's subscribers.
 */
package zensalio.gui;

import zensalio.gui.application.IApplication;
import zensalio.gui.application.TradingGUI;
import zensalio.gui.menus.MainMenu;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JLabel;

public class ZENSALIOApplet extends JApplet implements IApplication {

	private static final long serialVersionUID = -1960683808072632579L;

	private TradingGUI gui = null;

	@Override
	public void init() {
		// The TradingGUI constructor calls setMenu and setTitle on this applet, so the menu bar,
		// with the logo icon at position 0, is installed here.
		gui = new TradingGUI(this);
		gui.setOpaque(true); // content panes must be opaque

		setContentPane(gui);
		setSize(800,600);
		super.init();
	}

	@Override
	public void stop() {
		gui.destroy();
		super.stop();
	}

	@Override
	public void setTitle(String title) {
		// do nothing
	}

	@Override
	public void setMenu(MainMenu menu) {
		JLabel zensalioIcon = new JLabel();
		ImageIcon imageIcon = new ImageIcon(getClass().getResource("/zensalio/gui/resources/ZENSALIO_logo_16x16x32.png")); // load the image from jar
		zensalioIcon.setIcon(imageIcon);
		menu.add(zensalioIcon, 0);
		setJMenuBar(menu);
	}

	@Override
	public int getWindowX() {
		return getX();
	}

	@Override
	public int getWindowY() {
		return getY();

	}
	@Override
	public int getWindowWidth() {
		return getWidth();
	}

	@Override
	public int getWindowHeight() {
		return getHeight();
	}

}
