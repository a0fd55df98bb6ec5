/*
 * Models a building site on the playfield that holds either a transformer station or a producer,
 * never both, plus a location multiplier. The constructor chooses by node type: a producer counts
 * as built at once, a station leaves the site unbuilt, and any other node type throws.
 * buildProducer swaps the station for a producer, marks the site built and takes the multiplier
 * from the environment config for the scenario. updateMultiplicationFactor recomputes the
 * multiplier only while a producer is present.
 */
package org.teldatix.internal.model;

import java.util.Optional;

import org.teldatix.api.Multiplicator;
import org.teldatix.api.Scenario;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.PlantLocation;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.TransformerStation;
import org.teldatix.api.model.producer.Producer;
import org.teldatix.internal.game.config.EnvironmentInfluenceConfigImpl;

public class PlantLocationImpl implements PlantLocation {

	private EnvironmentInfluenceConfigImpl config;
	private Optional<TransformerStation> station;
	private Optional<Producer> producer;

	private final PlayfieldElement element;
	/**
	 * Stays at the medium factor until buildProducer or updateMultiplicationFactor runs, including
	 * for a producer given to the constructor.
	 */
	private double multiplicator = Multiplicator.MEDIUM.getFactor();
	private boolean built;

	public PlantLocationImpl(EnergyNode node, PlayfieldElement element,
			EnvironmentInfluenceConfigImpl config) {
		this.element = element;
		this.config = config;
		if (node instanceof TransformerStation) {
			this.station = Optional.of((TransformerStation) node);
			this.producer = Optional.empty();
		} else if (node instanceof Producer) {
			this.station = Optional.empty();
			this.producer = Optional.of((Producer) node);
			built = true;
		} else {
			throw new IllegalStateException("Unknown node type.");
		}
	}

	public void buildProducer(Producer producer, Scenario scenario) {
		this.producer = Optional.of(producer);
		this.station = Optional.empty();
		built = true;
		this.multiplicator = determineMultiplicationFactor(producer, scenario);
	}

	public void updateMultiplicationFactor(Scenario scenario) {
		// With only a station present, nothing is recomputed and the old factor is kept.
		if (this.producer.isPresent())
			this.multiplicator = determineMultiplicationFactor(
					this.producer.get(), scenario);
	}

	private double determineMultiplicationFactor(Producer prod,
			Scenario scenario) {
		return config.getMultiplicator(prod, scenario).getFactor();
	}

	@Override
	public PlayfieldElement getPlayfieldElement() {
		return element;
	}

	@Override
	public boolean isBuilt() {
		return built;
	}

	@Override
	public Optional<TransformerStation> getTransformerStation() {
		return station;
	}

	@Override
	public Optional<Producer> getProducer() {
		return producer;
	}

	@Override
	public double getLocationMultiplicator() {
		return multiplicator;
	}
}
