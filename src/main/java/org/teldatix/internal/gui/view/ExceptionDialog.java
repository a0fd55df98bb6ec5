package org.teldatix.internal.gui.view;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ExecutionException;

import javafx.scene.control.Alert;
import javafx.scene.control.TextArea;

/**
 * Error dialog for an exception: the given message as header, the exception's own message as
 * text and its stack trace in the expandable part.
 *
 */
class ExceptionDialog extends Alert {

	/**
	 * @param message what went wrong, from the user's point of view; may be empty
	 * @param ex the exception; an ExecutionException from a game round is shown by its cause
	 */
	ExceptionDialog(String message, Throwable ex) {
		super(AlertType.ERROR);
		final Throwable shown = ex instanceof ExecutionException && ex.getCause() != null ? ex.getCause() : ex;

		setTitle("Error");
		setHeaderText(message.isEmpty() ? null : message);
		setContentText(shown.getMessage() != null ? shown.getMessage() : shown.toString());

		final StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		final TextArea area = new TextArea(trace.toString());
		area.setEditable(false);
		area.setWrapText(false);
		getDialogPane().setExpandableContent(area);
	}
}
