/*
 * Reads a semicolon-separated resource that lists, for each playfield element type, the producer
 * types named on its row, and wraps the resulting map in a BuildingConfigImpl. Each row's first
 * cell must match an element type name, ignoring case, or reading stops with an
 * IllegalArgumentException. The remaining cells are matched against the producer types' values.
 */
package org.teldatix.internal.game.config;

import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.producer.ProducerType;

public class BuildingConfigFromCSV {

	public static BuildingConfigImpl readConfig() {
		InputStream config = BuildingConfigFromCSV.class.getResourceAsStream("/config/buildingConfig.csv");
		return readConfig(config);
	}
	
	public static BuildingConfigImpl readConfig(InputStream config) {
		Map<PlayfieldElement.ElementType, ProducerType[]> validProducerTypes = new HashMap<>();

		try (CSVReader reader = new CSVReader(new InputStreamReader(config), ';')) {
			String[] nextLine;
			boolean foundElementType = false;
			while ((nextLine = reader.readNext()) != null) {
				for (PlayfieldElement.ElementType type : PlayfieldElement.ElementType.values()) {
					if (type.name().equalsIgnoreCase(nextLine[0])) {
						foundElementType = true;
						
						Vector<ProducerType> validTypes = new Vector<>();
						// Cells that match no producer value are skipped silently, and a later row
						// for the same element type replaces the earlier entry.
						for(int i = 1; i < nextLine.length; i++) {
							for(ProducerType prodType: ProducerType.values()){
								if(nextLine[i].equalsIgnoreCase(prodType.getValue())){
									validTypes.add(prodType);
									break;
								}
							}
						}
						validProducerTypes.put(type, validTypes.toArray(new ProducerType[validTypes.size()]));
						break;
					}
				}
				if (!foundElementType) {
					throw new IllegalArgumentException("Unknown PlayFieldElementType: " + nextLine[0]);
				} else {
					// Reset so the next row must find its own match.
					foundElementType = false;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException("Could not read config file. Corrupted build?");
		}

		return new BuildingConfigImpl(validProducerTypes);
	}
}
