/*
 * Builds an EnvironmentInfluenceConfigImpl from a semicolon-separated classpath file that maps
 * each producer type to an ordered list of neighbourhood conditions. readConfig opens the resource
 * and passes the stream to the private overload, which turns each data row into a vector of
 * EnvironmentInfluenceConfigCondition using the small text-to-value parsers below. The returned
 * object keeps the map in a static field, so every read replaces the conditions seen by all
 * instances.
 */
package org.teldatix.internal.game.config;

import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Vector;

import org.teldatix.api.Multiplicator;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.consumer.ConsumerType;
import org.teldatix.api.model.producer.ProducerType;

public class EnvironmentInfluenceConfigImplFromCSV
{
	public static EnvironmentInfluenceConfigImpl readConfig()
	{
		InputStream config = BuildingConfigFromCSV.class.getResourceAsStream("/config/environmentConfig.csv");
		return readConfig(config);
	}

	
	private static EnvironmentInfluenceConfigImpl readConfig(InputStream config)
	{
		HashMap<ProducerType, Vector<EnvironmentInfluenceConfigCondition>> environmentInfluences = new HashMap<>(); 
		
		try (CSVReader reader = new CSVReader(new InputStreamReader(config), ';')) 
		{
			  String[] nextLine;
			  while ((nextLine = reader.readNext()) != null) 
			  {
				  // Skip empty lines and comment lines
				  if (nextLine.length == 0 || nextLine[0].length() == 0 || nextLine[0].startsWith("#")) {
					  continue;
				  }

				  ProducerType type = getProducerType(nextLine[0]);
				  
				  // Each condition consists of three columns: range, type, multiplicator
				  Vector<EnvironmentInfluenceConfigCondition> conditions = new Vector<>();
				  // Conditions start at columns 1, 4, 7 and so on, so a row with 7 columns yields
				  // two conditions. A row whose column count minus one is not a multiple of three
				  // throws ArrayIndexOutOfBoundsException on the missing cell. Vector order
				  // matters, because the lookup returns the multiplicator of the first matching
				  // condition.
				  for (int conditionNumber = 1; conditionNumber < nextLine.length; conditionNumber += 3)
				  {
					  conditions.add(new EnvironmentInfluenceConfigCondition(
							getRange(nextLine[conditionNumber]), getType(nextLine[conditionNumber + 1]), getMultiplicator(nextLine[conditionNumber + 2])));
				  }
				  
				  // A second row for the same producer type replaces the conditions of the first
				  // one.
				  environmentInfluences.put(type, conditions);
			  }
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException("Could not read config file. Has to be named: \"environmentConfig.csv\"!");
		}
		
		// Keys are ProducerType values, so an equal count means every type has a row.
		if (environmentInfluences.size() != ProducerType.values().length) {
			throw new IllegalStateException("Not all ProducerTypes are represented in \"environmentConfig.csv\"!");
		}
		
		return new EnvironmentInfluenceConfigImpl(environmentInfluences);
	}
	
	
	private static Multiplicator getMultiplicator(String text) 
	{
		for (Multiplicator multi : Multiplicator.values()) 
		{
			if (multi.name().equalsIgnoreCase(text)) 
			{
				return multi;
			}
		}
		throw new IllegalArgumentException("Unknown multiplicator: " + text);
	}
	
	/**
	 * Element types are matched by enum name and tried first, then producer and consumer types by
	 * getValue. Text that matches several kinds resolves to the first kind checked.
	 */
	private static Enum<?> getType(String text) 
	{
		for (PlayfieldElement.ElementType elemType : PlayfieldElement.ElementType.values()) 
		{
			if (elemType.name().equalsIgnoreCase(text)) 
			{
				return elemType;
			}
		}
	  
		for (ProducerType prodType : ProducerType.values()) 
		{
			if (prodType.getValue().equalsIgnoreCase(text)) 
			{
				return prodType;
			}
		}
	  
		for (ConsumerType conType : ConsumerType.values()) 
		{
			if (conType.getValue().equalsIgnoreCase(text)) 
			{
				return conType;
			}
		}

		throw new IllegalArgumentException("Unknown Type: " + text);
	}
	
	private static int getRange(String text) 
	{
		// Non-numeric text throws NumberFormatException, which the reader does not catch.
		return Integer.parseInt(text);
	}
	
	private static ProducerType getProducerType(String stringType)
	{
		for (ProducerType type : ProducerType.values())
		{
			if (type.getValue().equalsIgnoreCase(stringType))
			{
				return type;
			}
		}
		throw new IllegalArgumentException("Unknown ProducerType: " + stringType);
	}
}
