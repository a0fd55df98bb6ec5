/*
 * Exercises partition and quicksort of the inherited sut on small Integer arrays: checkPartition
 * compares the returned index with an expected value and checks the split around the pivot,
 * checkQuicksort checks ascending order, and the two reject helpers pass only if an
 * IllegalArgumentException is thrown.
 */
package solutions.exercise2;

import org.junit.Assert;
import org.junit.Test;
import org.teldatix.api.exercises.ExerciseSubmission;
import org.teldatix.api.exercises.exercise2.AbstractQuicksortTest;

/**
 * Tests a {@link org.teldatix.api.exercises.exercise2.Quicksort} on Integers through the inherited
 * sut.
 */
public class QuicksortTest extends AbstractQuicksortTest implements ExerciseSubmission {

	@Test
	@Override
	public void testPartition() {
		checkPartition(new Integer[] { 1, 2, 3, 4, 5 }, 0, 4, 3);
		// A single element: i and j both stop at index 0, the self-swap moves i to 1, so the index
		// is one past the interval.
		checkPartition(new Integer[] { 1 }, 0, 0, 1);
		// Pivot is arr[2] = 3; swapping 4 with 1 and then 3 with 2 gives {5,1,2,3,4} and i ends at
		// 3, while index 0 outside the interval is not touched.
		checkPartition(new Integer[] { 5, 4, 3, 2, 1 }, 1, 4, 3);
		checkPartition(new Integer[] { 1, 1 }, 0, 1, 1);
		checkPartition(new Integer[] { 1, 2 }, 0, 1, 1);
		checkPartition(new Integer[] { 1, 2, 2 }, 0, 2, 2);
		checkPartition(new Integer[] { 1, 1, 2, 2 }, 0, 3, 1);
		checkPartition(new Integer[] { 2, 2, 1, 1 }, 0, 3, 2);
		checkPartition(new Integer[] { 5, 4, 3, 2, 1 }, 0, 4, 3);
		checkPartition(new Integer[] { 1, 2, 3, 4, 5 }, 2, 4, 4);
		checkPartition(new Integer[] { 1, 1, 4, 4, 2, 2, 3, 3 }, 0, 7, 6);
		checkPartition(new Integer[] { 1, 1, 4, 4, 2, 2, 3, 3 }, 2, 6, 4);
	}

	@Test
	@Override
	public void testPartition_Parameters() {
		expectPartitionRejects(null, 0, 2);
		expectPartitionRejects(new Integer[] { 1, 2, 3 }, -1, 2);
		// right < left is rejected by partition only; quicksort treats it as an empty interval.
		expectPartitionRejects(new Integer[] { 1, 2, 3 }, 2, -1);
		expectPartitionRejects(new Integer[] { 1, 2, 3 }, 0, 3);
		expectPartitionRejects(new Integer[] { 1, 2, 3 }, 4, 5);
		expectPartitionRejects(new Integer[] { 1, 2, 3 }, 2, 1);
		// Empty array: right 0 exceeds the last index -1.
		expectPartitionRejects(new Integer[0], 0, 0);
	}

	@Test
	@Override
	public void testQuicksort() {
		checkQuicksort(new Integer[] { 4, 2, 5, 1, 3 });
		checkQuicksort(new Integer[] { 3, 1, 2 });
		checkQuicksort(new Integer[] { 5, 4, 3, 2, 1 });
		checkQuicksort(new Integer[] { 2, 1 });
		checkQuicksort(new Integer[] { 7 });
		checkQuicksort(new Integer[] { 3, 7, 3, -2, 0, 9, 7, 1, -5, 3, 8, 0 });
	}

	@Test
	@Override
	public void testQuicksort_Parameters() {
		expectQuicksortRejects(null, 0, 2);
		expectQuicksortRejects(new Integer[] { 1, 2, 3 }, -1, 2);
		expectQuicksortRejects(new Integer[] { 1, 2, 3 }, 0, 3);
		expectQuicksortRejects(new Integer[] { 1, 2, 3 }, 4, 5);
	}

	/**
	 * Partitions arr[left..right] and checks the returned index and that no element before it is
	 * greater and no element after it is less than the pivot, the middle element of the interval.
	 */
	private void checkPartition(Integer[] arr, int left, int right, int expectedIndex) {
		// The pivot value is read before partition reorders the array.
		int pivot = arr[(left + right) / 2];
		// Assigned up front because the compiler does not know that Assert.fail throws, so index
		// must be definitely assigned.
		int index = 0;
		try {
			index = sut.partition(arr, left, right);
		} catch (RuntimeException e) {
			Assert.fail("partition(" + left + ", " + right + ") threw " + e);
		}
		Assert.assertEquals("Index returned by partition(" + left + ", " + right + ")", expectedIndex, index);
		for (int i = left; i < index; i++) {
			Assert.assertTrue("Element " + arr[i] + " before the index is greater than the pivot " + pivot,
					arr[i] <= pivot);
		}
		// Starts after index, so the element at the returned index itself is checked by neither
		// loop.
		for (int i = index + 1; i <= right; i++) {
			Assert.assertTrue("Element " + arr[i] + " after the index is less than the pivot " + pivot,
					arr[i] >= pivot);
		}
	}

	private void expectPartitionRejects(Integer[] arr, int left, int right) {
		try {
			sut.partition(arr, left, right);
			// Assert.fail throws an AssertionError, which the IllegalArgumentException catch below
			// does not swallow.
			Assert.fail("partition(" + left + ", " + right + ") accepted invalid arguments.");
		} catch (IllegalArgumentException e) {
			// expected
		}
	}

	/**
	 * Sorts the whole array and checks that it is in ascending order.
	 */
	private void checkQuicksort(Integer[] arr) {
		try {
			sut.quicksort(arr, 0, arr.length - 1);
		} catch (RuntimeException e) {
			Assert.fail("quicksort threw " + e);
		}
		for (int i = 1; i < arr.length; i++) {
			// Adjacent pairs only; a one-element array passes without any comparison.
			Assert.assertTrue("Array is not sorted at index " + i, arr[i - 1] <= arr[i]);
		}
	}

	private void expectQuicksortRejects(Integer[] arr, int left, int right) {
		try {
			sut.quicksort(arr, left, right);
			Assert.fail("quicksort(" + left + ", " + right + ") accepted invalid arguments.");
		} catch (IllegalArgumentException e) {
			// expected
		}
	}
}
