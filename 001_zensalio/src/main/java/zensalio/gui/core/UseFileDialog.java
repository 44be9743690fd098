/*
 * Shows an AWT save dialog near the given frame and returns the chosen directory and file name
 * joined by the system file separator, or null when the user cancels.
 */
package zensalio.gui.core;

import java.awt.FileDialog;
import java.awt.Frame;

public class UseFileDialog {
    public static String saveFile(Frame f,
    		String title, String defDir, String fileType) {
	FileDialog fd =
		new FileDialog(f, title, FileDialog.SAVE);
	// fileType is set as the initial file name shown in the dialog.
	fd.setFile(fileType);
	fd.setDirectory(defDir);
	fd.setLocationRelativeTo(f);
	// FileDialog is modal, so this blocks until the user closes the dialog.
	fd.setVisible(true);
	return (fd.getFile() != null)
	                ? fd.getDirectory() + System.getProperty("file.separator")
	                    + fd.getFile()
	                : null;
	    }
    }
