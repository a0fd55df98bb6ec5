package org.teldatix.internal.exercises.exercise2;

import java.util.Comparator;

/**
 * Each inner class overrides quicksort with a changed variant of the inherited one. The classes
 * named mutation_* break only the argument checks, the others the sorting. The inner classes are
 * not static, so creating one needs an enclosing instance.
 */
public class MutatedQuicksortImpl_quicksort<T> extends CorrectQuicksortImpl<T> {

	public MutatedQuicksortImpl_quicksort(Comparator<T> p_comparator) {
		super(p_comparator);
	}

	/* Mutant 1: the right part is sorted only up to right - 1, so its last element stays where
	 partitioning left it. */
	class mutation1 extends MutatedQuicksortImpl_quicksort<T> {
		public mutation1(Comparator<T> p_comparator) {
			super(p_comparator);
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
				if (index < right - 1) {
					quicksort(arr, index, right - 1);
				}
			}
		}
	}

	/* Mutant 2: the left part is sorted only from left + 1, so its first element stays where
	 partitioning left it. */
	class mutation2 extends MutatedQuicksortImpl_quicksort<T> {
		public mutation2(Comparator<T> p_comparator) {
			super(p_comparator);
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
				if (left + 1 < index - 1) {
					quicksort(arr, left + 1, index - 1);
				}
				if (index < right) {
					quicksort(arr, index, right);
				}
			}
		}
	}

	/* Mutant 3: sorts correctly, then reverses the interval, giving descending order. */
	class mutation3 extends MutatedQuicksortImpl_quicksort<T> {
		public mutation3(Comparator<T> p_comparator) {
			super(p_comparator);
		}

		@Override
		public void quicksort(T[] arr, int left, int right) {
			if (arr == null) {
				throw new IllegalArgumentException("Arguments are not allowed to be null.");
			}
			if ((left < 0) || (right > arr.length - 1)) {
				throw new IllegalArgumentException("Invalid interval.");
			}

			sort(arr, left, right);
			for (int i = left, j = right; i < j; i++, j--) {
				T tmp = arr[i];
				arr[i] = arr[j];
				arr[j] = tmp;
			}
		}

		private void sort(T[] arr, int left, int right) {
			if (left < right) {
				int index = partition(arr, left, right);
				if (left < index - 1) {
					sort(arr, left, index - 1);
				}
				if (index < right) {
					sort(arr, index, right);
				}
			}
		}
	}

	/* Returns without sorting for a null array instead of throwing, and throws an
	 IllegalArgumentException for every other input. */
	class mutation_parameters1 extends MutatedQuicksortImpl_quicksort<T> {
		public mutation_parameters1(Comparator<T> p_comparator) {
			super(p_comparator);
		}

		@Override
		public void quicksort(T[] arr, int left, int right) {
			if (arr == null) {
				return;
			} else {
				throw new IllegalArgumentException();
			}
		}
	}

	/* Returns without sorting for a non-null array with negative left instead of throwing, and
	 throws an IllegalArgumentException for every other input. */
	class mutation_parameters2 extends MutatedQuicksortImpl_quicksort<T> {
		public mutation_parameters2(Comparator<T> p_comparator) {
			super(p_comparator);
		}

		@Override
		public void quicksort(T[] arr, int left, int right) {
			if (arr != null && left < 0) {
				return;
			} else {
				throw new IllegalArgumentException();
			}
		}
	}

	/* Returns without sorting for a non-null array with out of bounds right instead of throwing,
	 and throws an IllegalArgumentException for every other input. */
	class mutation_parameters3 extends MutatedQuicksortImpl_quicksort<T> {
		public mutation_parameters3(Comparator<T> p_comparator) {
			super(p_comparator);
		}

		@Override
		public void quicksort(T[] arr, int left, int right) {
			if (arr != null && right > arr.length - 1) {
				return;
			} else {
				throw new IllegalArgumentException();
			}
		}
	}
}
