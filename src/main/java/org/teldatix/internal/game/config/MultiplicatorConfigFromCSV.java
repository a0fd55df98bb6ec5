/*
 * Reads a semicolon-separated matrix of producer types against playfield element types into a
 * MultiplicatorConfigImpl. setProducers first gives every ProducerType an empty inner map.
 * readConfig then treats the first row as the header of element-type columns and every later row
 * as one producer's multiplicators. The nested map is then passed to MultiplicatorConfigImpl as it
 * is.
 */
package org.teldatix.internal.game.config;

import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.teldatix.api.Multiplicator;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.producer.ProducerType;

public class MultiplicatorConfigFromCSV
{

	public static MultiplicatorConfigImpl readConfig()
	{
		InputStream config = MultiplicatorConfigFromCSV.class.getResourceAsStream("/config/multiplicatorConfig.csv");
		return readConfig(config);
	}


	public static MultiplicatorConfigImpl readConfig(InputStream config)
	{
		Map<ProducerType, Map<PlayfieldElement.ElementType, Multiplicator>> multiConfig = new HashMap<>();
		if (setProducers(multiConfig))
		{
			try (CSVReader reader = new CSVReader(new InputStreamReader(config), ';'))
			{
				String[] nextLine;
				// Counts rows read, header included, so error messages report the header as row 0
				// and the first data row as row 1.
				int count = 0;

				// Column headers of the first row; index 0 holds the producer column
				Vector<PlayfieldElement.ElementType> columnTypes = new Vector<PlayfieldElement.ElementType>();

				while ((nextLine = reader.readNext()) != null)
				{

					if (count == 0)
					{

						for (int i = 0; i < nextLine.length; i++)
						{

							// Column 0 of the header heads the producer column, so a null
							// placeholder keeps columnTypes indices aligned with the cells of each
							// row.
							if (i > 0)
							{

								boolean elementTypeFound = false;

								for (PlayfieldElement.ElementType fieldTypeEnum: PlayfieldElement.ElementType.values())
								{

									if (fieldTypeEnum.name().equalsIgnoreCase(nextLine[i])){

										columnTypes.addElement(fieldTypeEnum);
										elementTypeFound = true;
										break;

									}

								}

								if (!elementTypeFound)
									throw new IllegalStateException("First row contains unknown ElementType.");

							}

							else

								columnTypes.add(null);

						}

					}

					else

						for (int i = 1; i < nextLine.length; i++)
						{

							if(nextLine[i].equals(ProducerType.BIOGAS_FIRED_POWER_PLANT.getValue())) {
								System.out.println("BIO");
							}

							boolean producerTypeFound = false;

							// The producer is looked up once per cell rather than once per row, so
							// a row holding only column 0 is never checked and adds nothing.
							for (ProducerType producer : multiConfig.keySet()) {

								if (producer.getValue().equalsIgnoreCase(nextLine[0])){

									boolean multiplicatorFound = false;

									for (Multiplicator multi : Multiplicator.values()) {

										// A dash stores a null value under the element type. The
										// key then exists, but
										// MultiplicatorConfigImpl.getMultiplicator returns null
										// for it, the same as for an element type that was never
										// listed.
										if (nextLine[i].equals("-"))
										{
											multiConfig.get(producer).put(columnTypes.get(i), null);
											multiplicatorFound = true;
											break;

										}

										else if (multi.name().equalsIgnoreCase(nextLine[i])) {

											// A data row longer than the header throws from
											// columnTypes.get. A later row for the same producer
											// overwrites earlier values column by column.
											multiConfig.get(producer).put(columnTypes.get(i), multi);
											multiplicatorFound = true;
											break;

										}

									}

									if (!multiplicatorFound)
									{
										throw new IllegalStateException("Column " + i + " & row " + count + " contains unknown Multiplicator.");
									}

									producerTypeFound = true;
									break;

								}

							}

							if (!producerTypeFound)
							{
								throw new IllegalStateException("Row " + count + " contains unknown ProducerType.");
							}

						}

					count++;

				}


			} catch (IOException e) {
				e.printStackTrace();
				throw new IllegalStateException("Could not read config file. Corrupted build?");
			}
		}

		return new MultiplicatorConfigImpl(multiConfig);

	}


	/**
	 * Pre-filling makes every producer type a key, so a producer without a row keeps an empty map
	 * instead of causing a NullPointerException in getMultiplicator. The result is always true.
	 */
	private static boolean setProducers(Map<ProducerType, Map<PlayfieldElement.ElementType, Multiplicator>> multiConfig) {

		for (ProducerType producer: ProducerType.values()) {

			multiConfig.put(producer, new HashMap<PlayfieldElement.ElementType, Multiplicator>()  );

		}


		return true;
	}
}
