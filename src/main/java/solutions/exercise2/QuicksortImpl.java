/*
 * Sorts an interval of an array in place by a given comparator: quicksort splits it at the index
 * partition returns and recurses on both parts, while partition moves elements through swap.
 */
package solutions.exercise2;

import java.util.Comparator;

import org.teldatix.api.exercises.ExerciseSubmission;
import org.teldatix.api.exercises.exercise2.Quicksort;

/**
 * Quicksort with Hoare partitioning around the middle element of the interval.
 *
 * @param <T>
 *            the type of the sorted elements
 */
public class QuicksortImpl<T> implements Quicksort<T>, ExerciseSubmission {

	private final Comparator<T> comparator;

	public QuicksortImpl(Comparator<T> comparator) {
		if (comparator == null) {
			throw new IllegalArgumentException("Comparator must not be null.");
		}
		this.comparator = comparator;
	}

	@Override
	public int partition(T[] arr, int left, int right) {
		if (arr == null) {
			throw new IllegalArgumentException("Array must not be null.");
		}
		if (left < 0 || right > arr.length - 1 || right < left) {
			throw new IllegalArgumentException("Invalid interval [" + left + ", " + right + "].");
		}

		// For {1,2,3,4,5} on [0,4] the pivot is 3; both scans stop at index 2, the self-swap moves
		// i to 3 and j to 1, and 3 is returned.
		T pivot = arr[(left + right) / 2];
		int i = left;
		int j = right;
		while (i <= j) {
			while (comparator.compare(arr[i], pivot) < 0) {
				i++;
			}
			while (comparator.compare(arr[j], pivot) > 0) {
				j--;
			}
			if (i <= j) {
				swap(arr, i, j);
				i++;
				j--;
			}
		}
		// Elements before i are not greater than the pivot and those from i on are not less, so
		// quicksort can split at i.
		return i;
	}

	@Override
	public void quicksort(T[] arr, int left, int right) {
		if (arr == null) {
			throw new IllegalArgumentException("Array must not be null.");
		}
		if (left < 0 || right > arr.length - 1) {
			throw new IllegalArgumentException("Invalid interval [" + left + ", " + right + "].");
		}

		// Zero or one element, or right < left, which is not rejected here, needs no work.
		if (left < right) {
			int border = partition(arr, left, right);
			if (left < border - 1) {
				quicksort(arr, left, border - 1);
			}
			if (border < right) {
				quicksort(arr, border, right);
			}
		}
	}

	private void swap(T[] arr, int i, int j) {
		T tmp = arr[i];
		arr[i] = arr[j];
		arr[j] = tmp;
	}
}
