package org.teldatix.api.exercises.exercise2;

/**
 * Sorts an array in place by quicksort, with the order given by a comparator.
 *
 * @param <T>
 *            the type of the sorted elements
 */
public interface Quicksort<T> {

	/**
	 * Partitions {@code arr[left..right]} around the element in the middle of the interval: the
	 * elements before the returned index are not greater than the pivot, the elements after it
	 * are not less than it.
	 *
	 * @param arr
	 *            the array
	 * @param left
	 *            the first index of the interval
	 * @param right
	 *            the last index of the interval
	 * @return the index where the right part begins
	 * @throws IllegalArgumentException
	 *             if arr is null or the interval is not within the array
	 */
	int partition(T[] arr, int left, int right);

	/**
	 * Sorts {@code arr[left..right]} in ascending order.
	 *
	 * @param arr
	 *            the array
	 * @param left
	 *            the first index of the interval
	 * @param right
	 *            the last index of the interval
	 * @throws IllegalArgumentException
	 *             if arr is null or the interval is not within the array
	 */
	void quicksort(T[] arr, int left, int right);
}
