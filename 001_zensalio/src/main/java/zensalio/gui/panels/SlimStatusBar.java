package zensalio.gui.panels;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One line status bar used at the bottom of the dialogs.
 */
public class SlimStatusBar extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel label;

	public SlimStatusBar() {
		super(new FlowLayout(FlowLayout.LEFT, 5, 0));
		setBorder(BorderFactory.createEtchedBorder());
		// A single space keeps the label's height while no text is shown.
		label = new JLabel(" ");
		add(label);
	}

	public void setLabelText(String text) {
		label.setText(text);
	}

	/**
	 * Sets the text of the status bar.
	 * @param text Text to be shown.
	 * @param paintNow true to show the text at once, before the work that follows on the same thread.
	 */
	public void setLabelText(String text, boolean paintNow) {
		setLabelText(text);
		if (paintNow) {
			// Paints now instead of queuing a repaint, so the text appears even while the event
			// thread is busy with the work that follows.
			paintImmediately(getVisibleRect());
		}
	}

	public String getLabelText() {
		return label.getText();
	}
}
