package org.teldatix.internal.exercises.exercise2;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Each inner class overrides partition with a changed variant of the inherited one. The inner
 * classes are not static, so creating one needs an enclosing instance.
 */
public class MutatedQuicksortImpl_partition<T> extends CorrectQuicksortImpl<T> {
   
    public MutatedQuicksortImpl_partition(Comparator<T> p_comparator) { super(p_comparator); }
   
    /* Subclass to mutate the value of the pivot element to here "arr[0]" -Mutant 1,
    which is compared with elements of the arr */ 
    class mutation1 extends MutatedQuicksortImpl_partition<T> {
        public mutation1(Comparator<T> p_comparator) { super(p_comparator); }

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
            // The pivot is always arr[0], whatever left is, so for left > 0 it may lie outside the
            // interval being partitioned.
            T pivot = arr[0];

            while (i <= j) {

                while (comparator.compare(arr[i], pivot) < 0) {
                    i++;
                }

                while (comparator.compare(arr[j], pivot) > 0) {
                    j--;
                }

                if (i <= j) {
                    // swapping elements
                    T tmp = arr[i];
                    arr[i] = arr[j];
                    arr[j] = tmp;
                    i++;
                    j--;
                }
            }

          return i;
        }
    }                       //End of mutation1 class
   
    /*Subclass to mutate while loop statement to here using " < " instead of " <= " -Mutant 2*/ 
    class mutation2 extends MutatedQuicksortImpl_partition<T> {
        public mutation2(Comparator<T> p_comparator) { super(p_comparator); }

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

            // With < the loop stops once i equals j, so that element is never compared. For left
            // == right the loop never runs and left is returned.
            while (i < j) {
                while (comparator.compare(arr[i], pivot) < 0) {
                    i++;
                }

                while (comparator.compare(arr[j], pivot) > 0) {
                    j--;
                }

                if (i <= j) {
                    // swapping
                     T tmp = arr[i];
                     arr[i] = arr[j];
                     arr[j] = tmp;
                     i++;
                     j--;
                }
            }

            return i;
        }
    }                         // End of mutation2 class
   
    /*Subclass that additionally swaps "arr[left]" with "arr[i]" after partitioning -Mutant 3*/
    class mutation3 extends MutatedQuicksortImpl_partition<T> {
        public mutation3(Comparator<T> p_comparator) { super(p_comparator); }

        @Override
        public int partition(T[] arr, int left, int right) 
        {

          if (arr == null) {
              throw new IllegalArgumentException("Arguments are not allowed to be null.");
           }

          if ((left < 0) || (right > arr.length - 1) || (right < left)) {
              throw new IllegalArgumentException("Invalid interval.");
          }

            int i = left;
            int j = right;
            T pivot = arr[(right + left) / 2];

                while (i <= j) 
                {

                    while (comparator.compare(arr[i], pivot) < 0) {
                       i++;
                    }

                    while (comparator.compare(arr[j], pivot) > 0) {
                          j--;
                    }

                    if (i <= j) 
                    {
                         // swapping

                         T tmp = arr[i];
                         arr[i] = arr[j];
                         arr[j] = tmp;
                         i++;
                         j--;
                    }
                }

                //swapping
                T tmp = arr[left];
                // This extra swap moves arr[i] to arr[left] after partitioning, changing the
                // range's contents while i is returned unchanged.
                arr[left] = arr[i];
                arr[i] = tmp;

                return i;
               }
    }                                    //End of mutation3 class
   
    /*Subclass that reverses the whole array after partitioning -Mutant 4*/
    class mutation4 extends MutatedQuicksortImpl_partition<T> {
        public mutation4(Comparator<T> p_comparator) { super(p_comparator); }
        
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
                    // swapping

                    T tmp = arr[i];
                    arr[i] = arr[j];
                    arr[j] = tmp;
                    i++;
                    j--;
                }
            }

            // This reverses the whole array, not just left..right, so elements outside the
            // interval also move. The returned i refers to positions before the reversal.
            Collections.reverse(Arrays.asList(arr));

            return i;
        }
    }                           //End of mutation4 class
    
    /*Subclass that returns 0 for a non-null array with negative left instead of throwing,
     and throws an IllegalArgumentException for every other input.*/
    class mutation_parameters1 extends MutatedQuicksortImpl_partition<T> 
    {
    	public mutation_parameters1(Comparator<T> p_comparator) { super(p_comparator); }
    	@Override
        public int partition(T[] arr, int left, int right)
        {
    		// Each parameters mutant returns 0 for exactly one kind of invalid argument and throws
    		// for all other input, valid input included. A test is caught out only if it checks
    		// that specific invalid case.
    		if(arr != null && (left < 0)) return 0; 
    		else throw new IllegalArgumentException();		
        }
    }   		//End of mutation parameters1 class
    	
   /*Subclass that returns 0 for a non-null array with negative right instead of throwing,
    and throws an IllegalArgumentException for every other input.*/
    class mutation_parameters2 extends MutatedQuicksortImpl_partition<T> 
    {
    	public mutation_parameters2(Comparator<T> p_comparator) { super(p_comparator); }
    	@Override
        public int partition(T[] arr, int left, int right)
        {
    		if(arr != null && (right < 0 )) return 0; 
    		else throw new IllegalArgumentException();		
        }
     }   					//End of mutation parameters2 class
    	
   /*Subclass that returns 0 for a non-null array with out of bounds right instead of throwing,
    and throws an IllegalArgumentException for every other input.*/
    class mutation_parameters3 extends MutatedQuicksortImpl_partition<T> 
    {
    	public mutation_parameters3(Comparator<T> p_comparator) { super(p_comparator); }
    	@Override
        public int partition(T[] arr, int left, int right)
        {
    		if(arr != null && (right > arr.length - 1)) return 0; 
    		else throw new IllegalArgumentException();		
        }
    }   					//End of mutation parameters3 class
    	
   /*Subclass that returns 0 for a non-null array with out of bounds left instead of throwing,
      and throws an IllegalArgumentException for every other input.*/
    class mutation_parameters4 extends MutatedQuicksortImpl_partition<T> 
    {
       	public mutation_parameters4(Comparator<T> p_comparator) { super(p_comparator); }
       	@Override
        public int partition(T[] arr, int left, int right)
        {
       		if(arr != null && (left > arr.length - 1)) return 0; 
       		else throw new IllegalArgumentException();		
        }
    }   					 //End of mutation parameters4 class
   
    /*Subclass that returns 0 for a non-null array with left greater than right instead of throwing,
      and throws an IllegalArgumentException for every other input.*/
     class mutation_parameters5 extends MutatedQuicksortImpl_partition<T> 
     {
    	public mutation_parameters5(Comparator<T> p_comparator) { super(p_comparator); }
    	@Override
         public int partition(T[] arr, int left, int right)
         {
    		if(arr != null && (left > right)) return 0; 
    		else throw new IllegalArgumentException();		
         }
     }   						 //End of mutation parameters5 class
    
    /*Subclass that returns 0 whenever left is non-negative and not greater than right,
      without checking the array, and throws an IllegalArgumentException otherwise.*/	
    class mutation_parameters6 extends MutatedQuicksortImpl_partition<T> 
    {
    	public mutation_parameters6(Comparator<T> p_comparator) { super(p_comparator); }
    	@Override
        public int partition(T[] arr, int left, int right)
        {
    		// The array is never checked, so a null array or a right beyond the array's end with a
    		// valid-looking interval returns 0 instead of throwing.
    		if(left >= 0 && (right >= left)) return 0; 
    		else throw new IllegalArgumentException();		
        }
   }             	//End of mutation parameters6 class	
}  //End of MutatedQuicksortImpl_partition class
