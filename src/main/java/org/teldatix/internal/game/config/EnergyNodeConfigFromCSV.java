/*
 * Builds an EnergyNodeConfig from a semicolon-separated node table, by default a bundled resource.
 * Each row's first cell names a producer or consumer type. The next six cells give its maximum
 * energy level, construction cost, adjustment time, adjustment cost, penalty cost and cost per
 * unit, and the row goes into the producer map or the consumer map. An optional first row is
 * skipped, and an I/O failure becomes an IllegalStateException.
 */
package org.teldatix.internal.game.config;

import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.teldatix.api.EnergyNodeConfig;
import org.teldatix.api.model.consumer.ConsumerType;
import org.teldatix.api.model.producer.ProducerType;

public class EnergyNodeConfigFromCSV {

	public static EnergyNodeConfig readConfig(boolean skipFirstRow) {
		return readConfig(EnergyNodeConfigFromCSV.class.getResourceAsStream("/config/nodesConfig.csv"), skipFirstRow);
	}
	
	public static EnergyNodeConfig readConfig(InputStream config, boolean skipFirstRow) {
		Map<ProducerType, EnergyNodeConfigImpl.EnergyNodeConfigElement> configProd = new HashMap<>();
		Map<ConsumerType, EnergyNodeConfigImpl.EnergyNodeConfigElement> configCons = new HashMap<>();

		try (CSVReader reader = new CSVReader(new InputStreamReader(config), ';')) {
			// skip first row if requested, e.g. when it is a header

			String[] nextLine;
			int count = 0;
			while ((nextLine = reader.readNext()) != null) {
				// Only the row with count 0 is skipped, and only when skipFirstRow is set. A name
				// accepted by both lookups goes to the producer map.
				if (count != 0 || !skipFirstRow) {
					if (getProducer(nextLine[0]).isPresent()) {
						configProd.put(getProducer(nextLine[0]).get(), createConfigElement(nextLine));
					} else if (getConsumer(nextLine[0]).isPresent()) {
						configCons.put(getConsumer(nextLine[0]).get(), createConfigElement(nextLine));
					} else {
						throw new IllegalStateException("Row contains unknown producer or consumer.");
					}
				}
				count++;
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException("Could not read config file. Corrupted build?");
		}

		return new EnergyNodeConfigImpl(configProd, configCons);
	}

	private static EnergyNodeConfigImpl.EnergyNodeConfigElement createConfigElement(String[] row) {
		int maxEnergyLevel = Integer.parseInt(row[1]);
		// The construction cost is the only value allowed to be unparseable; it then stays empty.
		// The three later parses call get and throw NoSuchElementException on a bad cell, and the
		// integer cells throw NumberFormatException.
		Optional<Double> basicConstructionCost = parseDouble(row[2]);
		int adjustmentTime = Integer.parseInt(row[3]);
		double adjustmentCost = parseDouble(row[4]).get();
		double penaltyCost = parseDouble(row[5]).get();
		double costPerUnit = parseDouble(row[6]).get();

		return new EnergyNodeConfigImpl.EnergyNodeConfigElement(maxEnergyLevel, basicConstructionCost, adjustmentTime,
				adjustmentCost, penaltyCost, costPerUnit);
	}

	private static Optional<Double> parseDouble(String s) {
		try {
			// Commas become dots, so "2,5" reads as 2.5.
			return Optional.of(Double.parseDouble(s.replace(",", ".")));
		} catch (NumberFormatException e) {
			return Optional.empty();
		}
	}

	private static Optional<ProducerType> getProducer(String producer) {
		try {
			return Optional.of(ProducerType.getEnum(producer));
		} catch (IllegalArgumentException e) {
			return Optional.empty();
		}
	}

	private static Optional<ConsumerType> getConsumer(String consumer) {
		try {
			return Optional.of(ConsumerType.getEnum(consumer));
		} catch (IllegalArgumentException e) {
			return Optional.empty();
		}
	}
	
	

}
