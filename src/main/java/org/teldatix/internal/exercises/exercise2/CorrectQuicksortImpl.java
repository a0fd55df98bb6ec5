package org.teldatix.internal.exercises.exercise2;

import java.util.Comparator;

import org.teldatix.api.exercises.exercise2.Quicksort;

/**
 * Reference implementation of {@link Quicksort}: Hoare partitioning around the middle element of
 * the interval. The mutants in this package extend it, so the comparator is protected.
 *
 * @param <T>
 *            the type of the sorted elements
 */
public class CorrectQuicksortImpl<T> implements Quicksort<T> {

	protected final Comparator<T> comparator;

	public CorrectQuicksortImpl(Comparator<T> comparator) {
		if (comparator == null) {
			throw new IllegalArgumentException("Comparator is not allowed to be null.");
		}
		this.comparator = comparator;
	}

	@Override
	public int partition(T[] arr, int left, int right) {
		if (arr == null) {
			throw new IllegalArgumentException("Arguments are not allowed to be null.");
		}
		if ((left < 0) || (right > arr.length - 1) || (right < left)) {
			throw new IllegalArgumentException("Invalid interval.");
		}

		int i = left;
		int j = right;
		T pivot = arr[(right + left) / 2];

		while (i <= j) {
			while (comparator.compare(arr[i], pivot) < 0) {
				i++;
			}
			while (comparator.compare(arr[j], pivot) > 0) {
				j--;
			}
			if (i <= j) {
				T tmp = arr[i];
				arr[i] = arr[j];
				arr[j] = tmp;
				i++;
				j--;
			}
		}
		return i;
	}

	@Override
	public void quicksort(T[] arr, int left, int right) {
		if (arr == null) {
			throw new IllegalArgumentException("Arguments are not allowed to be null.");
		}
		if ((left < 0) || (right > arr.length - 1)) {
			throw new IllegalArgumentException("Invalid interval.");
		}

		if (left < right) {
			int index = partition(arr, left, right);
			if (left < index - 1) {
				quicksort(arr, left, index - 1);
			}
			if (index < right) {
				quicksort(arr, index, right);
			}
		}
	}
}
