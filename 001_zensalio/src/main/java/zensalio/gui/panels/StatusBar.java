package zensalio.gui.panels;

import zensalio.gui.application.TradingGUI;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Status bar of the main window: a message on the left, the time since the last request on the right.
 */
public class StatusBar extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel label;
	private JLabel timeLabel;
	private Timer timer;
	/**
	 * Set by restart(), which setConnected calls before starting the timer, so the first tick
	 * counts from login.
	 */
	private long lastRequest;

	public StatusBar(TradingGUI parent) {
		super(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());
		label = new JLabel(" ");
		timeLabel = new JLabel(" ");
		add(label, BorderLayout.WEST);
		add(timeLabel, BorderLayout.EAST);

		// every second, show the time since the last request
		timer = new Timer(1000, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Runs on the event thread, as Swing timers do. 3725 seconds shows as 01:02:05.
				// Hours are not wrapped, so 100 hours shows as 100.
				long seconds = (System.currentTimeMillis() - lastRequest) / 1000;
				timeLabel.setText(String.format("Last request: %02d:%02d:%02d ago ", seconds / 3600, seconds / 60 % 60, seconds % 60));
			}
		});
	}

	public void setLabelText(String text) {
		label.setText(text);
	}

	public String getLabelText() {
		return label.getText();
	}

	/**
	 * Shows the text of a logged user and starts the timer.
	 */
	public void setConnected(String text) {
		setLabelText(text);
		restart();
		timer.start();
	}

	/**
	 * Shows the text of a logged out user and stops the timer.
	 */
	public void setDisconnected(String text) {
		setLabelText(text);
		timer.stop();
		// Clears the elapsed time so no stale count stays on screen after logout.
		timeLabel.setText(" ");
	}

	/**
	 * Counts the time again from now.
	 */
	public void restart() {
		lastRequest = System.currentTimeMillis();
	}
}
