/*
 * Parses a semicolon-separated table of power line types into a PowerLineConfig keyed by
 * PowerLineType. For each row, getPowerLineType resolves column 0, and
 * createPowerLineConfigElement reads the capacity and construction cost columns. The finished map
 * is handed to PowerLineConfigImpl.
 */
package org.teldatix.internal.game.config;

import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.teldatix.api.PowerLineConfig;
import org.teldatix.api.model.PowerLineType;

public class PowerLineConfigFromCSV {

    /**
     * reads the config from the standard resource path
     *
     * @return the PowerLineConfig read from the file
     */
    public static PowerLineConfig readConfig(boolean skipFirstRow){
        return readConfig(skipFirstRow,
                PowerLineConfigFromCSV.class.getResourceAsStream("/config/powerlineConfig.csv"));
    }

    public static PowerLineConfig readConfig(boolean skipFirstRow, InputStream config){

        Map<PowerLineType, PowerLineConfigImpl.PowerLineConfigElement> lineConfig = new HashMap<>();

        try (CSVReader reader = new CSVReader(new InputStreamReader(config), ';')){
            String[] nextLine;
            int count = 0;

            while ((nextLine = reader.readNext()) != null) {

                // count only serves to recognise the first row, which is dropped when skipFirstRow
                // is set, as for a header row.
                if(count == 0 && skipFirstRow){
                    count++;
                    continue;
                }
                // getPowerLineType turns the IllegalArgumentException from PowerLineType.getEnum
                // into an empty Optional, so an unknown type ends reading with
                // IllegalStateException. A repeated type overwrites the earlier entry.
                if(getPowerLineType(nextLine[0]).isPresent())
                {
                    lineConfig.put(
                            getPowerLineType(nextLine[0]).get(),
                            createPowerLineConfigElement(nextLine));
                }
                else
                {
                    throw new IllegalStateException("Row contains unknown producer or consumer.");
                }

                count++;
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException("Could not read config file. Corrupted build?");
        }

        return new PowerLineConfigImpl(lineConfig);
    }


    private static PowerLineConfigImpl.PowerLineConfigElement createPowerLineConfigElement(String[] row){

        int capacity = Integer.parseInt(row[1]);
        // Decimal commas are accepted, so "12,5" becomes 12.5. An unparseable cost leaves the
        // Optional empty, and get then throws NoSuchElementException.
        double basicConstructionCost = parseDouble(row[2]).get();

        return new PowerLineConfigImpl.PowerLineConfigElement(capacity, basicConstructionCost);
    }

    private static Optional<PowerLineType> getPowerLineType(String lineType){
        try{
            return Optional.of(PowerLineType.getEnum(lineType));
        } catch (IllegalArgumentException e){
            return Optional.empty();
        }
    }
    
    private static Optional<Double> parseDouble(String value) {
		try {
			return Optional.of(Double.parseDouble(value.replace(",", ".")));
		} catch (NumberFormatException e) {
			return Optional.empty();
		}
    }

}
