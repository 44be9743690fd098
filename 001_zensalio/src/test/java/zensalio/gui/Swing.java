package zensalio.gui;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: finds the components of the open windows and works them as a user would.
 */
public class Swing {

	/**
	 * Runs r on the event thread and blocks until it ends. Calling it from the event thread itself
	 * throws, and an exception thrown by r comes back wrapped.
	 */
	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Clicks a button or menu item; what it opens may be modal, so the click is not waited for. */
	public static void click(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	public static void await(String what, BooleanSupplier condition) throws Exception {
		// Checks up to 300 times, 100 ms apart, so about 30 seconds in all. The condition is read
		// on the event thread, so it sees Swing state from the thread that owns it.
		for (int i = 0; i < 300; i++) {
			boolean[] ok = new boolean[1];
			onEdt(() -> {
				try {
					ok[0] = condition.getAsBoolean();
				} catch (RuntimeException e) {
					// the value is still changing: look again
				}
			});
			if (ok[0]) return;
			Thread.sleep(100);
		}
		// This always fails, naming the condition that never came true.
		assertTrue("timed out waiting for " + what, false);
	}

	/** The first component of the given type under root, menus included, that fits the test. */
	public static <T> T find(Component root, Class<T> type, Predicate<T> test) {
		if (type.isInstance(root) && test.test(type.cast(root))) return type.cast(root);
		// A JMenu keeps its items in its popup, not among its children, so without this no menu
		// item would be found.
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
				: root instanceof Container ? ((Container) root).getComponents() : new Component[0];
		for (Component child : children) {
			T found = find(child, type, test);
			if (found != null) return found;
		}
		return null;
	}

	public static AbstractButton button(Component root, String text) {
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Waits for a showing window of the given type. */
	public static <T extends Window> T window(Class<T> type) throws Exception {
		Object[] found = new Object[1];
		await(type.getSimpleName(), () -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) found[0] = w;
			}
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	/** Waits for a message or confirm dialog, answers it and returns its message. */
	public static String answer(int option) throws Exception {
		JOptionPane[] pane = new JOptionPane[1];
		await("a message", () -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && (pane[0] = find(w, JOptionPane.class, p -> true)) != null) return true;
			}
			return false;
		});
		// The message is read before answering, because setting the value closes a dialog made by
		// JOptionPane and hands the option to its caller.
		String message = String.valueOf(pane[0].getMessage());
		onEdt(() -> pane[0].setValue(option));
		return message;
	}
}
