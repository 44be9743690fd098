// Stand-in for a browser's applet plug-in, which is not rebuilt: it does the host's part only,
// creating ZENSALIOApplet, putting it in a window and calling init() and start() (stop() on closing).
package zensalio.stubs;

import zensalio.gui.ZENSALIOApplet;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AppletHost {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				final ZENSALIOApplet applet = new ZENSALIOApplet();
				JFrame window = new JFrame("ZENSALIO applet");
				window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				window.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosing(WindowEvent e) {
						// Unlike a browser, destroy() never follows stop() here.
						applet.stop();
					}
				});
				window.add(applet);
				applet.init();
				applet.start();
				window.setSize(800, 600);
				window.setVisible(true);
			}
		});
	}
}
