package org.teldatix.internal.game.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import org.teldatix.api.Multiplicator;
import org.teldatix.api.Scenario;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.Playfield;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.consumer.Consumer;
import org.teldatix.api.model.consumer.ConsumerType;
import org.teldatix.api.model.producer.Producer;
import org.teldatix.api.model.producer.ProducerType;

/**
 * Holds, per producer type, an ordered list of neighborhood conditions; a producer gets the
 * multiplicator of the first condition that matches.
 */
public class EnvironmentInfluenceConfigImpl {


	/**
	 * Static, so every instance reads the map passed to the most recently constructed instance.
	 */
	private static HashMap<ProducerType, Vector<EnvironmentInfluenceConfigCondition>> environmentConditions;

	EnvironmentInfluenceConfigImpl(HashMap<ProducerType, Vector<EnvironmentInfluenceConfigCondition>> environmentInfluences) {

		EnvironmentInfluenceConfigImpl.environmentConditions = environmentInfluences;

	}

	public Multiplicator getMultiplicator(Producer prod, Scenario scenario) 
	{
		// A producer type with no entry makes get return null, and the loop below then throws
		// NullPointerException.
		return getMultiplicator(prod, scenario, environmentConditions.get(prod.getType()));
	}

	/**
	 * Order matters: the first matching condition wins, so earlier conditions take precedence over
	 * later ones. An empty list always yields MEDIUM.
	 */
	private static Multiplicator getMultiplicator(Producer prod, Scenario scenario, Vector<EnvironmentInfluenceConfigCondition> conditions)
	{


		// For each condition do
		for(EnvironmentInfluenceConfigCondition condition : conditions)
		{

			// If the current condition is a producer condition
			if (condition.getType() instanceof ProducerType)
			{

				// If there is a forbidden producer type in its neighborhood,
				// return the multiplicator
				if (isForbiddenProducerInNeighborhood(prod, scenario.getGraph().getNodes(), (ProducerType) condition.getType(), condition.getRange()))
				{
					return condition.getMultiplicator();
				}

			}

			// If the current condition is a consumer condition
			else if (condition.getType() instanceof ConsumerType)
			{
				// If there is a forbidden consumer type in its neighborhood
				// return the multiplicator
				if (isForbiddenConsumerInNeighborhood(prod, scenario.getGraph().getNodes(), (ConsumerType) condition.getType(), condition.getRange()))
				{
					return condition.getMultiplicator();
				}

			}

			// If the current condition is a playfield condition
			else if (condition.getType() instanceof org.teldatix.api.model.PlayfieldElement.ElementType)
			{

				// If there is a forbidden playfield type in its neighborhood
				// return the multiplicator
				if (isForbiddenPlayfieldInNeighborhood(prod, scenario.getPlayfield(), (PlayfieldElement.ElementType) condition.getType(), condition.getRange()))
				{
					return condition.getMultiplicator();
				}

			}
			else {
				// An unknown condition type is rejected only when it is reached, that is, after no
				// earlier condition has matched.
				throw new IllegalArgumentException("Unknown type: " + condition.getType());
			}
		}

		// Otherwise, return medium multiplicator
		return Multiplicator.MEDIUM;
	}

	/*
	 * find out, if there are producers of a forbidden type in the
	 * neighborhood of a given producer
	 */
	private static boolean isForbiddenProducerInNeighborhood(Producer producer, Set<EnergyNode> nodes, ProducerType forbiddenType, int distance)
	{
		// For each producer in the neighborhood
		for (Producer prod : getProducerNeighborhood(producer, nodes, distance))
        {

			// If producer type is forbidden, return true
			if(prod.getType() == forbiddenType)
	            return true;
        }

		// Otherwise return false
		return false;
	}

	private static boolean isForbiddenConsumerInNeighborhood(Producer producer, Set<EnergyNode> nodes, ConsumerType forbiddenType, int distance)
	{
		// For each entry in the neighborhood of consumers...
		for (Consumer consumer : getConsumerNeighborhood(producer, nodes, distance))
        {

			// ... check consumer type ...
            if(consumer.getType() == forbiddenType)
                return true;
        }

		return false;
	}

	private static boolean isForbiddenPlayfieldInNeighborhood(Producer producer, Playfield playfield, PlayfieldElement.ElementType forbiddenType, int distance)
	{
		// For each entry in the neighborhood of playfield elements...
		for (PlayfieldElement field : getPlayfieldNeighborhood(producer, playfield, distance))
        {

			// ... check element type
            if(field.getElementType() == forbiddenType)
                return true;
        }

		return false;
	}

	/**
	 * Square window of side 2*distance+1 around the producer, clipped to the board, including the
	 * producer's own cell. For example, distance 1 at (0,0) yields the 4 cells with x and y in
	 * 0..1.
	 */
	private static List<PlayfieldElement> getPlayfieldNeighborhood(Producer producer, Playfield playfield, int distance)
	{
        List<PlayfieldElement> result = new ArrayList<>();

		// Iterate over all possible x positions in range and check for illegal ranges
		for(int x = producer.getXPos() -distance; x<= producer.getXPos() +distance; x++)
        {

			// Continue, if x is not on playfield
            if(x<0 || x >=playfield.getHorizontalSize())
                continue;

			// Iterate over all possible y positions in range and check for illegal ranges
            for(int y = producer.getYPos() -distance; y<= producer.getYPos() +distance; y++)
            {

				// Continue, if y is not on playfield
                if(y<0 || y>=playfield.getVerticalSize())
                    continue;

				// Add element with position (x, y) to result list
                result.add(playfield.getPlayfieldElement(x, y));
            }
        }

		return result;
	}

	/**
	 * Only Consumer instances pass the filter, which the cast below relies on.
	 */
	private static List<Consumer> getConsumerNeighborhood(Producer producer, Set<EnergyNode> nodes, int distance)
	{
        List<Consumer> result = new ArrayList<>();


		// for every neighbor consumer in nodes
		for(EnergyNode node : getEnergyNodeNeighborhood(producer.getXPos(), producer.getYPos(), nodes.stream().filter(node1->node1 instanceof Consumer).collect(Collectors.toList()), distance))
        {

			// add the current node to result list
            result.add((Consumer) node);
        }

		// and return the result list
		return result;
    }

	/**
	 * If the producer is itself among the nodes, it lies within its own range and counts toward a
	 * condition on its own type.
	 */
	private static List<Producer> getProducerNeighborhood(Producer producer, Set<EnergyNode> nodes, int distance)
	{
        List<Producer> result = new ArrayList<>();

		// for every neighbor producer in nodes
		for(EnergyNode node : getEnergyNodeNeighborhood(producer.getXPos(), producer.getYPos(), nodes.stream().filter(node1->node1 instanceof Producer).collect(Collectors.toList()), distance))
		{

			// add the current node to the list
			result.add((Producer) node);
        }

		// and return the list
		return result;
	}

    /**
     * A node is in range when both |dx| and |dy| are at most distance. For example, (5,7) is
     * within 2 of (3,8), since |dx|=2 and |dy|=1. A negative distance matches nothing.
     */
    private static List<EnergyNode> getEnergyNodeNeighborhood(int xPos, int yPos, List<EnergyNode> nodes, int distance)
    {
		// list of neighbors
        List<EnergyNode> result = new ArrayList<>();

		// iterate over all nodes
		for (int i = 0; i < nodes.size(); i++)
		{

			// Continue, if the x coordinate of the current node is out of neighbor range
			if (Math.abs(xPos - nodes.get(i).getXPos()) > distance)
            {
                continue;
            }

			// Continue, if the y coordinate of the current node is out of neighbor range
			if (Math.abs(yPos - nodes.get(i).getYPos()) > distance)
            {
                continue;
            }

			// Add current node to list
            result.add(nodes.get(i));

        }

		// and return the list
        return result;
    }

}
