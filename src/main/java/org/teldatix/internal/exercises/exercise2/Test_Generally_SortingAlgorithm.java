package org.teldatix.internal.exercises.exercise2;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Random;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.teldatix.api.exercises.exercise2.Quicksort;
import org.teldatix.internal.exercises.ExerciseTestUtil;

/**
 * Sorts random arrays with the loaded Quicksort implementation and checks that each result is in
 * ascending order.
 */
public class Test_Generally_SortingAlgorithm {


	private static Class<? extends Quicksort> sutClass;
	private Quicksort<Integer> sut;
	private Random generator;
	private ArrayList<Integer[]> testCases;
	private Test_A2_3_Quicksort.NumberComparator cmp;
    
	private int numberOfTests = 15;		//how many sort test should be done with a single sort (int)
	private int sizeOfTestCases = 22;	//how big should the arrays for the sort-tests be (int)
	private int numberRange = 10;		//the range of the random numbers in the arrays used for sorting. (int)
	
    public Test_Generally_SortingAlgorithm(Test_A2_3_Quicksort.NumberComparator cmp) {
        this.cmp = cmp;
        this.generator = new Random();
        // reset appends to this list on every @Before without clearing it.
        this.testCases = new ArrayList<>();
    }

    @BeforeClass
    public static void init() {
        sutClass = ExerciseTestUtil.loadImplementation("solutions.exercise2.QuicksortImpl",
                Quicksort.class);
        ExerciseTestUtil.testImplExerciseSubmission(sutClass);
    }
	
	@Before
	public void reset() throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {        
        // The implementation needs a public constructor taking a Comparator.
        sut = sutClass.getConstructor(Comparator.class).newInstance(cmp);
		
		for(int index = 0;index< numberOfTests; index++){	//add some Arrays to be sorted to the testCases.
			Integer[] test = new Integer[sizeOfTestCases];
			for(int i = 0;i<test.length;i++){
				// nextInt(20) - 10 yields -10 through 9, so duplicates are almost certain among 22
				// values.
				test[i] = generator.nextInt(2*numberRange) - numberRange; // choose a value between -numberRange and numberRange
			}
			testCases.add(test);
		}
	}
	
	@Test
	public void sortingTest(){
		for(Integer[] testCase : testCases){
			String result = "\tInput:\n\t"+print(testCase);
			// Both bounds are inclusive: 0 and 21 for 22 elements.
			sut.quicksort(testCase,0,testCase.length-1);
			result +=("\n\tOutput:\n\t"+print(testCase));
			Assert.assertTrue("Array not sorted\n"+result, isSortet(testCase));
		}
	}
	
	private String print(Integer[] testCase) {
		String str = "[";
		for(Integer i : testCase){
			str += i+", ";
		}
		// Cuts the trailing ", " left by the loop.
		return str.substring(0, str.length()-2)+"]";
	}

	/**
	 * Equal neighbours are accepted; only a strict decrease fails the check.
	 */
	private boolean isSortet(Integer[] testCase) {
		Integer temp = null;
		for(int i = 0;i<testCase.length;i++){
			if(i!=0){
				if(temp.intValue()>testCase[i].intValue()){
					return false;
				}
				else{
					temp = testCase[i];
				}
			}
			else{
				temp = testCase[i];
			}
		}
		return true;
	}

}
