package org.teldatix.internal.game;

import org.teldatix.api.model.EnergyNode;
import org.teldatix.internal.event.SopraEventBus;
import org.teldatix.internal.event.engine.SunIntensityChangedEvent;
import org.teldatix.internal.event.engine.WindChangedEvent;
import org.teldatix.internal.model.GraphImpl;
import org.teldatix.internal.model.ScenarioImpl;
import org.teldatix.internal.model.consumer.CityImpl;
import org.teldatix.internal.model.consumer.CommercialParkImpl;
import org.teldatix.internal.model.producer.SolarPowerPlantImpl;
import org.teldatix.internal.model.producer.WindPowerPlantImpl;
import org.teldatix.internal.util.CastUtil;

/**
 * This class is responsible for updating the environment every round
 *
 */
public class EnvironmentUpdater {

	/**
	 * The current randomization of wind
	 */
	private double windVariance;
	
	/**
	 * The current sun intensity
	 */
	private double sunIntensity;

	/**
	 * The current round
	 */
	private int round = 0;

	/**
	 * The sun intensity for each hour
	 * of the day
	 */
	private final double[] sunIntensityPerDay;
	
	/**
	 * The load profile of a city
	 */
	private final double[] loadProfileCity;
	
	/**
	 * The load profile of a commercial park
	 */
	private final double[] loadProfileCommercialPark;

	private final SopraEventBus eventBus;
	private final GraphImpl graph;

	/**
	 * Creates an updater for the given scenario
	 *
	 * @param scenario The scenario to update
	 * @param eventBus The eventBus to post the environment changes to
	 */
	EnvironmentUpdater(final ScenarioImpl scenario, final SopraEventBus eventBus) {
		this.eventBus = eventBus;
		this.graph = scenario.getGraph();
		this.sunIntensityPerDay = scenario.getStatistics().getSunIntensityPerDay();
		this.loadProfileCity = scenario.getEnergyNodeConfig().getLoadProfileCity();
		this.loadProfileCommercialPark = scenario.getEnergyNodeConfig().getLoadProfileCommercialPark();
	}

	/**
	 * Updates the weather and the consumer/producer
	 *
	 * @param round The current round
	 */
	void update(final int round) {
		// Stored so the consumer updates, which get no round parameter, use the same hour as the
		// sun intensity.
		this.round = round;

		// Wind is redrawn each round, uniformly in [0, 1), with no dependence on the previous
		// round.
		this.windVariance = Math.random();
		this.sunIntensity = getSunIntensity(round);
		eventBus.post(new WindChangedEvent(this.windVariance));
		eventBus.post(new SunIntensityChangedEvent(this.sunIntensity));

		// Sun and wind are set before this loop, so every plant in a round uses the same values.
		for (final EnergyNode n : graph) {
			CastUtil.runIfIsInstance(n, SolarPowerPlantImpl.class, this::updateSolarPowerPlant);
			CastUtil.runIfIsInstance(n, WindPowerPlantImpl.class, this::updateWindPowerPlant);
			CastUtil.runIfIsInstance(n, CityImpl.class, this::updateCity);
			CastUtil.runIfIsInstance(n, CommercialParkImpl.class, this::updateCommercialPark);
		}
	}

	private double getSunIntensity(final int round) {
		// Rounds wrap onto a 24-hour day: round 50 uses hour 2. Every profile array needs at least
		// 24 entries.
		final int hour = round % 24;
		return sunIntensityPerDay[hour];
	}

	private void updateSolarPowerPlant(SolarPowerPlantImpl node) {
		// Truncated toward zero: a maximum of 95 at intensity 0.5 provides 47.
		node.setProvidedEnergyLevel((int) (node.getMaximumEnergyLevel() * this.sunIntensity));
	}
	
	private void updateWindPowerPlant(WindPowerPlantImpl node) {
		node.setProvidedEnergyLevel((int) (node.getMaximumEnergyLevel() * this.windVariance));
	}
	
	private void updateCommercialPark(CommercialParkImpl node) {
		// Also truncated: a maximum of 95 with profile value 0.5 requires 47.
		node.setRequiredEnergyLevel((int) (node.getMaximumEnergyLevel() * loadProfileCommercialPark[this.round % 24]));
	}
	
	private void updateCity(CityImpl node) {
		node.setRequiredEnergyLevel((int) (node.getMaximumEnergyLevel() * loadProfileCity[this.round % 24]));
	}
}
