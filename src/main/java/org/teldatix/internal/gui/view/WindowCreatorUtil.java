package org.teldatix.internal.gui.view;

import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Creates the secondary windows of the GUI.
 *
 */
final class WindowCreatorUtil {

	private WindowCreatorUtil() {
	}

	/**
	 * Creates the about window; the caller shows it.
	 *
	 * @param owner the main window
	 * @return the about window
	 */
	static Stage createAboutWindow(Stage owner) {
		final Label title = new Label("Energy network game");
		title.setStyle("-fx-font-size: 16; -fx-font-weight: bold;");
		final Label text = new Label("Build power plants, upgrade power lines and adjust producers and consumers\n"
				+ "so that the energy network meets its demand round by round.\n\n"
				+ "The Exercise menu runs the test cases of each exercise.");
		final VBox box = new VBox(10, title, text);
		box.setPadding(new Insets(15));

		final Stage stage = new Stage();
		stage.initOwner(owner);
		stage.setTitle("About");
		stage.setResizable(false);
		stage.setScene(new Scene(box));
		return stage;
	}
}
