package org.teldatix.internal.gui.view;

import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Polyline;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;
import javafx.scene.shape.StrokeLineCap;
import javafx.scene.shape.StrokeLineJoin;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

import org.teldatix.api.Scenario;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.consumer.Consumer;
import org.teldatix.api.model.producer.Producer;
import org.teldatix.internal.event.SopraEventBus;
import org.teldatix.internal.event.engine.LineLoadEvent;
import org.teldatix.internal.event.engine.LineUpgradeEvent;
import org.teldatix.internal.event.engine.NodeLoadEvent;
import org.teldatix.internal.event.engine.NodeUpgradeEvent;
import org.teldatix.internal.event.gui.RequestResizeEvent;
import org.teldatix.internal.event.gui.ResizeEvent;
import org.teldatix.internal.event.gui.ResizeTileEvent;
import org.teldatix.internal.event.gui.ToggleGraphEvent;
import org.teldatix.internal.event.gui.ToggleOverlayEvent;
import org.teldatix.internal.gui.view.subway.costgraph.Dijkstra;
import org.teldatix.internal.model.ScenarioImpl;
import org.teldatix.internal.model.playfield.PlayfieldImpl;

/**
 * The map view of a scenario: one coloured square per playfield tile, a mark and a name per energy
 * node, and the power lines drawn along their cheapest, least bent tile routes. Nodes and lines are
 * coloured by the loads the engine reports; the overlay shows the load figures.
 *
 * All drawing happens on the FX thread; engine events are handed over with runLater.
 */
public final class ScenarioWindowProvider {

	/** Margin kept free when the map is fitted to the available space (scroll pane border). */
	private static final double FIT_MARGIN = 4;

	private final SopraEventBus eventBus;
	private Scenario scenario;

	private final Pane content = new Pane();
	private final ScrollPane root = new ScrollPane(content);
	private final Group tileLayer = new Group();
	private final Group graphLayer = new Group();
	private final Group overlayLayer = new Group();

	private double tileSize = 75;
	private boolean showGraph = true;
	private boolean showOverlay = true;

	/** The scenario's nodes; a built plant replaces the station at its coordinates. */
	private final List<EnergyNode> nodes = new ArrayList<>();
	private final List<PowerLine> lines = new ArrayList<>();
	/** Tile route of each line, from its end tile to its start tile. */
	private final Map<PowerLine, List<PlayfieldElement>> routes = new HashMap<>();

	/** Last reported level, target level and maximum of each node. */
	private final Map<EnergyNode, int[]> nodeLoads = new HashMap<>();
	/** Last reported flow / capacity of each line. */
	private final Map<PowerLine, Double> lineLoads = new HashMap<>();

	private final Map<EnergyNode, Shape> nodeMarks = new HashMap<>();
	private final Map<EnergyNode, Text> nodeTexts = new HashMap<>();
	private final Map<PowerLine, Polyline> linePolylines = new HashMap<>();
	private final Map<PowerLine, Text> lineTexts = new HashMap<>();

	/**
	 * @param eventBus the bus for GUI and engine events
	 * @param scenario the scenario shown first
	 */
	public ScenarioWindowProvider(SopraEventBus eventBus, ScenarioImpl scenario) {
		this.eventBus = eventBus;
		content.getChildren().addAll(tileLayer, graphLayer, overlayLayer);
		// the space left for the map is known only after the window's layout; ask again then
		root.widthProperty().addListener(o -> eventBus.post(new RequestResizeEvent()));
		root.heightProperty().addListener(o -> eventBus.post(new RequestResizeEvent()));
		setScenario(scenario);
		eventBus.register(this);
	}

	/**
	 * Returns the map view and asks for a resize event, so the map fits the window.
	 *
	 * @return the map view
	 */
	public Node create() {
		eventBus.post(new RequestResizeEvent());
		return root;
	}

	/**
	 * Shows the given scenario: takes its nodes and lines, computes the line routes and redraws.
	 *
	 * @param scenario the scenario; its playfield must be a PlayfieldImpl
	 */
	public void setScenario(Scenario scenario) {
		this.scenario = scenario;
		nodes.clear();
		nodes.addAll(scenario.getGraph().getNodes());
		lines.clear();
		lines.addAll(scenario.getGraph().getEdges());
		nodeLoads.clear();
		lineLoads.clear();
		computeRoutes();
		draw();
	}

	private void computeRoutes() {
		routes.clear();
		final PlayfieldImpl playfield = (PlayfieldImpl) scenario.getPlayfield();
		final Dijkstra dijkstra = new Dijkstra(playfield);
		for (final PowerLine line : lines) {
			final PlayfieldElement start = playfield.getPlayfieldElement(line.getStart().getXPos(),
					line.getStart().getYPos());
			final PlayfieldElement end = playfield.getPlayfieldElement(line.getEnd().getXPos(), line.getEnd().getYPos());
			final Map<PlayfieldElement, PlayfieldElement> path = dijkstra.getMostBendFreePath(playfield, start, end);

			final List<PlayfieldElement> route = new ArrayList<>();
			route.add(end);
			for (PlayfieldElement next = path.get(end); next != null; next = path.get(next)) {
				route.add(next);
			}
			if (route.get(route.size() - 1) != start) {
				route.add(start);
			}
			routes.put(line, route);
		}
	}

	/**
	 * Rebuilds all shapes for the current tile size and layer visibility.
	 */
	private void draw() {
		tileLayer.getChildren().clear();
		graphLayer.getChildren().clear();
		overlayLayer.getChildren().clear();
		nodeMarks.clear();
		nodeTexts.clear();
		linePolylines.clear();
		lineTexts.clear();

		final PlayfieldImpl playfield = (PlayfieldImpl) scenario.getPlayfield();
		for (int x = 0; x < playfield.getHorizontalSize(); x++) {
			for (int y = 0; y < playfield.getVerticalSize(); y++) {
				final Rectangle tile = new Rectangle(x * tileSize, y * tileSize, tileSize, tileSize);
				tile.setFill(tileColor(playfield.getPlayfieldElement(x, y).getElementType()));
				tile.setStroke(Color.rgb(0, 0, 0, 0.1));
				tileLayer.getChildren().add(tile);
			}
		}
		content.setPrefSize(playfield.getHorizontalSize() * tileSize, playfield.getVerticalSize() * tileSize);

		final Font font = Font.font(Math.max(8, Math.min(16, tileSize * 0.25)));

		for (final PowerLine line : lines) {
			final Polyline polyline = new Polyline();
			for (final PlayfieldElement cell : routes.get(line)) {
				polyline.getPoints().addAll(center(cell.getXPos()), center(cell.getYPos()));
			}
			polyline.setStrokeLineJoin(StrokeLineJoin.ROUND);
			polyline.setStrokeLineCap(StrokeLineCap.ROUND);
			linePolylines.put(line, polyline);
			graphLayer.getChildren().add(polyline);

			final List<PlayfieldElement> route = routes.get(line);
			final PlayfieldElement middle = route.get(route.size() / 2);
			final Text text = new Text(center(middle.getXPos()) + tileSize * 0.1, center(middle.getYPos()) - tileSize * 0.1, "");
			text.setFont(font);
			lineTexts.put(line, text);
			overlayLayer.getChildren().add(text);
			styleLine(line);
		}

		for (final EnergyNode node : nodes) {
			final double cx = center(node.getXPos());
			final double cy = center(node.getYPos());
			final Shape mark;
			if (node instanceof Consumer) {
				mark = new Rectangle(cx - tileSize * 0.22, cy - tileSize * 0.22, tileSize * 0.44, tileSize * 0.44);
			} else if (node instanceof Producer) {
				mark = new Circle(cx, cy, tileSize * 0.24);
			} else {
				mark = new Circle(cx, cy, tileSize * 0.14);
			}
			mark.setFill(nodeColor(node));
			mark.setStrokeWidth(Math.max(1, tileSize * 0.07));
			nodeMarks.put(node, mark);

			final Text name = new Text(nodeName(node));
			name.setFont(font);
			name.setX(cx - name.getLayoutBounds().getWidth() / 2);
			name.setY(cy + tileSize * 0.5);
			graphLayer.getChildren().addAll(mark, name);

			final Text load = new Text("");
			load.setFont(font);
			load.setX(cx - tileSize * 0.45);
			load.setY(cy - tileSize * 0.3);
			nodeTexts.put(node, load);
			overlayLayer.getChildren().add(load);
			styleNode(node);
		}

		graphLayer.setVisible(showGraph);
		overlayLayer.setVisible(showOverlay);
	}

	private double center(int cell) {
		return (cell + 0.5) * tileSize;
	}

	/**
	 * Colours a node's outline by its last load: red when it reaches none of its target level,
	 * green when it reaches all of it; black before the first report.
	 */
	private void styleNode(EnergyNode node) {
		final Shape mark = nodeMarks.get(node);
		final Text text = nodeTexts.get(node);
		final int[] load = nodeLoads.get(node);
		if (load == null) {
			mark.setStroke(Color.BLACK);
			text.setText("max " + node.getMaximumEnergyLevel());
		} else {
			final double ratio = load[1] == 0 ? 1 : (double) load[0] / load[1];
			mark.setStroke(Color.RED.interpolate(Color.LIMEGREEN, Math.max(0, Math.min(1, ratio))));
			text.setText(load[0] + "/" + load[1]);
		}
	}

	/**
	 * Sets a line's width by its type and its colour by its last load, from green (idle) to red
	 * (full); dark grey before the first report.
	 */
	private void styleLine(PowerLine line) {
		final Polyline polyline = linePolylines.get(line);
		final Text text = lineTexts.get(line);
		switch (line.getType()) {
		case HIGH_VOLTAGE:
			polyline.setStrokeWidth(Math.max(3, tileSize * 0.16));
			break;
		case MEDIUM_VOLTAGE:
			polyline.setStrokeWidth(Math.max(2, tileSize * 0.1));
			break;
		default:
			polyline.setStrokeWidth(Math.max(1, tileSize * 0.05));
			break;
		}
		final Double load = lineLoads.get(line);
		if (load == null) {
			polyline.setStroke(Color.DIMGRAY);
			text.setText("cap " + line.getCapacity());
		} else if (load.isNaN() || load.isInfinite()) {
			polyline.setStroke(Color.DIMGRAY);
			text.setText(line.getFlow() + "/" + line.getCapacity());
		} else {
			final double l = Math.max(0, Math.min(1, load));
			polyline.setStroke(l < 0.5 ? Color.LIMEGREEN.interpolate(Color.YELLOW, l * 2)
					: Color.YELLOW.interpolate(Color.RED, (l - 0.5) * 2));
			text.setText(Math.round(load * 100) + "%");
		}
	}

	/** The node's name; plants and stations without one are named by their type. */
	private static String nodeName(EnergyNode node) {
		if (node.getName() != null && !node.getName().isEmpty()) {
			return node.getName();
		} else if (node instanceof Producer) {
			return ((Producer) node).getType().getValue();
		} else {
			return "Station";
		}
	}

	private static Color tileColor(PlayfieldElement.ElementType type) {
		switch (type) {
		case SEA:
			return Color.web("#3f7fd0");
		case RIVER:
			return Color.web("#7fb8ee");
		case BEACH:
			return Color.web("#efe0a8");
		case MOUNTAIN:
			return Color.web("#9a928a");
		default:
			return Color.web("#a6d67c");
		}
	}

	private static Color nodeColor(EnergyNode node) {
		if (node instanceof Consumer) {
			return Color.ROYALBLUE;
		} else if (node instanceof Producer) {
			return Color.DARKORANGE;
		} else {
			return Color.WHITE;
		}
	}

	@Subscribe
	void on(ResizeEvent event) {
		if (!event.isAutoresize()) {
			return;
		}
		final PlayfieldImpl playfield = (PlayfieldImpl) scenario.getPlayfield();
		final double size = Math.floor(Math.min((event.getWidth() - FIT_MARGIN) / playfield.getHorizontalSize(),
				(event.getHeight() - FIT_MARGIN) / playfield.getVerticalSize()));
		// before the first layout pass the window has no size yet
		if (size <= 0) {
			return;
		}
		if (size != tileSize) {
			tileSize = size;
			draw();
		}
		eventBus.post(new ResizeTileEvent(size));
	}

	@Subscribe
	void on(ResizeTileEvent event) {
		if (event.getSize() != tileSize) {
			tileSize = event.getSize();
			draw();
		}
	}

	@Subscribe
	void on(ToggleGraphEvent event) {
		showGraph = event.isShowGraph();
		draw();
	}

	@Subscribe
	void on(ToggleOverlayEvent event) {
		showOverlay = event.isShowOverlay();
		draw();
	}

	@Subscribe
	void on(NodeLoadEvent event) {
		Platform.runLater(() -> {
			// events of a scenario no longer shown are dropped
			if (nodeMarks.containsKey(event.getNode())) {
				nodeLoads.put(event.getNode(), new int[] { event.getEnergyLevel(), event.getTargetEnergyLevel(),
						event.getMaximumEnergyLevel() });
				styleNode(event.getNode());
			}
		});
	}

	@Subscribe
	void on(LineLoadEvent event) {
		Platform.runLater(() -> {
			if (linePolylines.containsKey(event.getLine())) {
				lineLoads.put(event.getLine(), event.getLoad());
				styleLine(event.getLine());
			}
		});
	}

	@Subscribe
	void on(NodeUpgradeEvent event) {
		Platform.runLater(() -> {
			final EnergyNode built = event.getNode();
			for (int i = 0; i < nodes.size(); i++) {
				final EnergyNode old = nodes.get(i);
				if (old.getXPos() == built.getXPos() && old.getYPos() == built.getYPos()) {
					nodes.set(i, built);
					nodeLoads.remove(old);
					draw();
					return;
				}
			}
		});
	}

	@Subscribe
	void on(LineUpgradeEvent event) {
		Platform.runLater(() -> {
			if (linePolylines.containsKey(event.getLine())) {
				styleLine(event.getLine());
			}
		});
	}
}
