package zensalio.gui.core;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Look and feel of the application: the one used at start-up and the menu to change it.
 */
public class LaF {

	/**
	 * Sets the look and feel of the platform before the first window is built.
	 */
	public static void setStartUpLookAndFeel() {
		// If the platform class cannot be set, the default look and feel stays and a message is
		// printed.
		setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	}

	/**
	 * Builds the look and feel menu: one item per installed look and feel.
	 * @return The menu to be added in the Options menu.
	 */
	public static JMenu buildLookAndFeelMenu() {
		JMenu lafMenu = new JMenu("Look and Feel");
		lafMenu.setMnemonic('l');
		// The group keeps exactly one item selected at a time.
		ButtonGroup group = new ButtonGroup();
		// Compared by class name, so the item of the look and feel in use starts selected.
		String current = UIManager.getLookAndFeel().getClass().getName();

		for (final UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(info.getName(), info.getClassName().equals(current));
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					setLookAndFeel(info.getClassName());
				}
			});
			group.add(item);
			lafMenu.add(item);
		}
		return lafMenu;
	}

	/**
	 * Applies the look and feel to every open window.
	 * @param className Class name of the look and feel.
	 */
	public static void setLookAndFeel(String className) {
		try {
			// If this throws, the previous look and feel stays, no window is refreshed and only a
			// message is printed.
			UIManager.setLookAndFeel(className);
			for (Window window : Window.getWindows()) {
				// Components that are already built keep their old UI delegates until their trees
				// are updated.
				SwingUtilities.updateComponentTreeUI(window);
			}
		} catch (Exception e) {
			System.out.println("Look and feel " + className + " could not be set.");
		}
	}
}
