package zensalio.gui.core;

import java.io.PrintWriter;

/**
 * Writes comma separated values, one line at a time.
 */
public class CSVWriter {

	private PrintWriter pw;
	/** 0: quote a field only when it must be; 1: also when it holds spaces; 2: quote every field */
	private int quoteLevel;
	private char separator;
	private char quote;
	private char commentChar;
	private boolean trim;
	/**
	 * True once a field has been written on the current line, so the next field is preceded by a
	 * separator. nl() resets it.
	 */
	private boolean lineStarted = false;

	public CSVWriter(PrintWriter pw, int quoteLevel, char separator, char quote, char commentChar, boolean trim) {
		this.pw = pw;
		this.quoteLevel = quoteLevel;
		this.separator = separator;
		this.quote = quote;
		this.commentChar = commentChar;
		this.trim = trim;
	}

	/**
	 * Writes one field of the current line.
	 * @param field Text of the field.
	 */
	public void put(String field) {
		// A null field throws here or at the first indexOf below.
		if (trim) {
			field = field.trim();
		}
		if (lineStarted) {
			pw.print(separator);
		}
		lineStarted = true;

		// With separator ',' and quote '"', the field a"b is written as "a""b". A field that
		// starts with commentChar is quoted so the line is not read as a comment.
		boolean mustQuote = quoteLevel > 1
				|| field.indexOf(separator) >= 0 || field.indexOf(quote) >= 0
				|| field.indexOf('\n') >= 0 || field.indexOf('\r') >= 0
				|| (!field.isEmpty() && field.charAt(0) == commentChar)
				|| (quoteLevel == 1 && field.indexOf(' ') >= 0);
		if (mustQuote) {
			// quotes inside a quoted field are doubled
			String doubled = String.valueOf(quote) + quote;
			pw.print(quote + field.replace(String.valueOf(quote), doubled) + quote);
		} else {
			pw.print(field);
		}
	}

	/**
	 * Ends the current line.
	 */
	public void nl() {
		pw.println();
		lineStarted = false;
	}

	public void close() {
		pw.close();
	}
}
