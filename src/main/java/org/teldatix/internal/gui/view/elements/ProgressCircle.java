package org.teldatix.internal.gui.view.elements;

import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Arc;
import javafx.scene.shape.ArcType;
import javafx.scene.shape.Circle;

/**
 * A ring that fills clockwise with a ratio, with the ratio in percent below it.
 *
 */
public class ProgressCircle extends VBox {

	private final Arc arc;
	private final Label label = new Label();

	/**
	 * @param radius radius of the ring in pixels
	 * @param progress ratio shown at first, 0 to 1
	 */
	public ProgressCircle(double radius, double progress) {
		super(2);
		setAlignment(Pos.CENTER);

		final Circle track = new Circle(radius, radius, radius);
		track.setFill(Color.TRANSPARENT);
		track.setStroke(Color.LIGHTGRAY);
		track.setStrokeWidth(radius / 3);

		arc = new Arc(radius, radius, radius, radius, 90, 0);
		arc.setType(ArcType.OPEN);
		arc.setFill(Color.TRANSPARENT);
		arc.setStroke(Color.FORESTGREEN);
		arc.setStrokeWidth(radius / 3);

		getChildren().addAll(new Group(track, arc), label);
		setProgress(progress);
	}

	/**
	 * Shows the given ratio; values outside 0 to 1 are shown as the nearer bound, NaN as 0.
	 *
	 * @param ratio the ratio to show
	 */
	public void setProgress(double ratio) {
		final double r = Double.isNaN(ratio) ? 0 : Math.max(0, Math.min(1, ratio));
		// negative length: the arc grows clockwise from twelve o'clock
		arc.setLength(-360 * r);
		label.setText(Math.round(r * 100) + "%");
	}
}
