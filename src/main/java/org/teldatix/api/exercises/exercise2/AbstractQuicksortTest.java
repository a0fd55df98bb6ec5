package org.teldatix.api.exercises.exercise2;

import java.util.Comparator;

import org.junit.Before;
import org.teldatix.internal.exercises.exercise2.CorrectQuicksortImpl;

/**
 * Base class of the JUnit tests for {@link Quicksort}. Subclasses test {@link #sut}, which is set
 * to a correct implementation on Integers before every test.
 */
public abstract class AbstractQuicksortTest {

	protected Quicksort<Integer> sut;

	@Before
	public void _setup() {
		sut = new CorrectQuicksortImpl<>(new IntegerComparator());
	}

	public abstract void testPartition();

	public abstract void testPartition_Parameters();

	public abstract void testQuicksort();

	public abstract void testQuicksort_Parameters();

	/**
	 * Orders Integers ascending.
	 */
	public static class IntegerComparator implements Comparator<Integer> {

		@Override
		public int compare(Integer a, Integer b) {
			return a.compareTo(b);
		}
	}
}
