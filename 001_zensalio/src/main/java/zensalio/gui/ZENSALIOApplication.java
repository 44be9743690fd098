/*
 * Runs TradingGUI as a standalone window launched from main. init builds the GUI, whose
 * constructor calls back setMenu and setTitle, then routes window closing to stop, sizes and packs
 * the frame and shows it. Both the window-close path and the Exit menu item call gui.destroy
 * before System.exit, so JMS subscribers are closed before the JVM ends.
 */
package zensalio.gui;

import zensalio.gui.application.IApplication;
import zensalio.gui.application.TradingGUI;
import zensalio.gui.menus.MainMenu;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;

public class ZENSALIOApplication extends JFrame implements IApplication {

	private static final long serialVersionUID = 3367821034801407361L;
	private TradingGUI gui = null;

	public static void main(String[] args) {
		ZENSALIOApplication webstartApp = new ZENSALIOApplication();
		webstartApp.init();
	}

	public void init() {
		gui = new TradingGUI(this);
		gui.setOpaque(true); // content panes must be opaque
		setContentPane(gui);

		// JFrame's default close operation only hides the window, so the process exits only
		// through System.exit in stop.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				stop();
			}
		});

		setLocationByPlatform(true); //location dependent on platform
		setPreferredSize(new Dimension(800, 600));
		ImageIcon imageIcon = new ImageIcon(getClass().getResource("/zensalio/gui/resources/ZENSALIO_logo_32x32x32.png"));
		setIconImage(imageIcon.getImage());
		// pack lays the frame out at its 800x600 preferred size before it becomes visible.
		pack();

		setVisible(true);
	}

	public void stop() {
		gui.destroy();
		System.exit(0);
	}

	@Override
	public void setTitle(String title) {
		super.setTitle(title);
	}

	@Override
	public void setMenu(MainMenu menu) {
		JMenuItem exit = new JMenuItem("Exit");
		exit.setMnemonic('x');
		exit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				gui.destroy();
				System.exit(0); // exit only if running as an application
			}
		});

		// Exit goes after a separator at the end of the session menu, which MainMenu has already
		// built.
		menu.getSessionMenu().addSeparator();
		menu.getSessionMenu().add(exit);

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
