/*
 * Shows a bundled HTML help page, loaded from a classpath resource, in a read-only, scrollable
 * editor pane. Activated in-page anchor links scroll the pane to their target.
 */
package zensalio.gui.frames;

import zensalio.gui.application.TradingGUI;

import java.io.InputStream;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Help Frame
 */
public class HelpFrame extends JFrame implements HyperlinkListener {
	private static final long serialVersionUID = 1L;
	protected TradingGUI parentApplet;
	private JEditorPane ep;
	private JScrollPane jScrollPane;
	/**
	 * Classpath resource path of the page, read once by initComponents during construction.
	 */
	private String htmlPage = null;

	/** Creates new help frame showing the given HTML resource */
	public HelpFrame(TradingGUI parentApplet, String title, String page) {
		this.parentApplet = parentApplet;
		this.htmlPage = page;
		setTitle(title);
		setIconImage(new ImageIcon(getClass().getResource("/zensalio/gui/resources/ZENSALIO_logo_32x32x32.png")).getImage());
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setResizable(true);

		initComponents();

		setLocationRelativeTo(parentApplet);
	}

	/**
	 * Reacts only to ACTIVATED events; only links whose description starts with "#" scroll, e.g.
	 * "#setup" scrolls to the anchor named "setup", and all other links are ignored.
	 */
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			JEditorPane pane = (JEditorPane) e.getSource();
			URL url = e.getURL();
			//in-page anchors scroll to their reference
			if (url != null && e.getDescription().startsWith("#")) pane.scrollToReference(e.getDescription().substring(1));
		}
	}

	private void initComponents() {

		jScrollPane = new JScrollPane();

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The scroll pane starts at 712 x 383 and can grow without limit in both directions.
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 712, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
		);

		// The base URL is set to the resource's own URL so relative references in the page resolve
		// next to it; the stream is read into the document at offset 0 and closed by
		// try-with-resources.
		try (InputStream htmlStream = getClass().getResourceAsStream(htmlPage)) {
			HTMLEditorKit htmlEditorKit = new HTMLEditorKit();
			HTMLDocument htmlDocument = (HTMLDocument)htmlEditorKit.createDefaultDocument();
			htmlDocument.setBase(getClass().getResource(htmlPage));
			htmlEditorKit.read(htmlStream, htmlDocument, 0);


			ep = new JEditorPane();

			ep.addHyperlinkListener(this);
			ep.setEditable(false);
			ep.setEditorKit(htmlEditorKit);
			ep.setDocument(htmlDocument);
			jScrollPane.setViewportView(ep);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			Logger.getLogger(HelpFrame.class.getName()).log(Level.SEVERE, null, ex);
		}




		pack();
	}
}
