package org.teldatix.internal.exercises.exercise1;

import static org.hamcrest.Matchers.is;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.teldatix.api.exercises.exercise1.SimpleEnergyNode;
import org.teldatix.internal.exercises.CheatingException;
import org.teldatix.internal.exercises.ExerciseTestUtil;

import solutions.exercise1.SimpleSolarPowerPlantImpl;

/**
 * The JUnit-Tests of SimpleEnergyNode verifies that the declarations
 * of all methods defined in SimpleEnergyNode are correct.
 */
public class Test_A1_4_SimpleEnergyNode {
    private static Class<? extends SimpleEnergyNode> sutClass;
    private SimpleSolarPowerPlantImpl solarPowerPlant;

    /**
     * initialize sutClass.
     */
    @BeforeClass
    public static void init() {
        // The class under test is SimpleSolarPowerPlantImpl, checked through the SimpleEnergyNode
        // interface, so every declaration check below applies to that class.
        sutClass = ExerciseTestUtil.loadImplementation("solutions.exercise1.SimpleSolarPowerPlantImpl", SimpleEnergyNode.class);
    }

    /**
     * initialize test environment.
     *
     * @throws CheatingException     if the student's implementation violates the verified requirements. See message.
     * @throws IllegalAccessException if the student's implementation violates the verified requirements. See message.
     */
    @Before
    public void setUp() throws CheatingException, IllegalAccessException {
        // The result is discarded, so this call has effect only through loadImplementation itself;
        // the checks that follow use sutClass, not this class.
        ExerciseTestUtil.loadImplementation("solutions.exercise1.SimpleEnergyNodeImpl", SimpleEnergyNode.class);
        // Check the Class Declaration
        ExerciseTestUtil.testImplExerciseSubmission(sutClass);
        ExerciseTestUtil.testInternalPackage(sutClass);
        // Requires exactly one public constructor, the same count that testClassDeclaration
        // asserts.
        ExerciseTestUtil.testForPublicConstructors(sutClass, 1);

        // A new instance is built before each test, so the value written in test_setEnergyLevel
        // does not reach the other tests. Both arguments are 1, so the position tests pass
        // whichever parameter is x and which is y.
        solarPowerPlant = new SimpleSolarPowerPlantImpl(1, 1);
    }

    /**
     * This tests the class declaration of the component under test.
     */
    @Test
    public void testClassDeclaration() {
        // Test that this class is neither final nor abstract
        assertThat("non Final and non abstract class",
                !Modifier.isFinal(sutClass.getModifiers()) && !Modifier.isAbstract(sutClass.getModifiers()), is(true));

        // Test the public constructors
        assertThat("One public constructor", sutClass.getConstructors().length,
                is(1));
        // Index 0 is the only constructor, as the assertion just above ensures.
        assertThat("Constructor with 2 parameters", sutClass.getConstructors()[0].getParameterCount(),
                is(2));
    }

    /**
     * Basic test of the SimpleEnergyNodeImpl class declaration
     *
     * @throws NoSuchMethodException If the implementation does not provide the necessary methods to run the tests
     * @throws SecurityException     If the implementation does not provide the access to the necessary methods to run the tests
     */
    @Test
    public void testSimpleEnergyNodeImpl() throws NoSuchMethodException, SecurityException {
        assertThat(sutClass.getSimpleName() + " is not final", Modifier.isFinal(sutClass.getModifiers()), is(false));

        assertThat(sutClass.getSimpleName() + " is not abstract", Modifier.isAbstract(sutClass.getModifiers()),
                is(false));

        assertThat("Exactly 1 visible constructor", sutClass.getConstructors().length, is(1));

        assertNotNull("Error in implementation of getName()", sutClass.getMethod("getName"));
        assertNotNull("Error in implementation of getXPos()", sutClass.getMethod("getXPos"));
        assertNotNull("Error in implementation of getYPos()", sutClass.getMethod("getYPos"));
        assertNotNull("Error in implementation of getEnergyLevel()", sutClass.getMethod("getEnergyLevel"));
        assertNotNull("Error in implementation of setEnergyLevel()", sutClass.getMethod("setEnergyLevel", int.class));
    }

    /**
     * Tests the method getName in SimpleEnergyNode.
     *
     * @throws IllegalAccessException    Should be thrown from the test method
     * @throws IllegalArgumentException  Should be thrown from the test method
     * @throws InvocationTargetException Should be thrown from the test method
     * @throws NoSuchMethodException     Should be thrown from the test method
     * @throws SecurityException         Should be thrown from the test method
     */
    @Test
    public void test_getName() throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        // The method is looked up by the name getProducerName, not getName, and its modifiers are
        // compared against those of the same method on sutClass.
        Method m = solarPowerPlant.getClass().getMethod("getProducerName");
        ExerciseTestUtil.testMethodSignature(m, new int[]{sutClass.getMethod("getProducerName").getModifiers()},
                String.class, new Class[0]);

        // The expected producer name is the exact string, with no trimming or case folding.
        assertEquals("Error in implementation of getName()", m.invoke(solarPowerPlant), "EnergyNode: SolarPowerPlant");
    }

    /**
     * Tests the method getXPos in SimpleEnergyNode.
     *
     * @throws IllegalAccessException    Should be thrown from the test method
     * @throws IllegalArgumentException  Should be thrown from the test method
     * @throws InvocationTargetException Should be thrown from the test method
     * @throws NoSuchMethodException     Should be thrown from the test method
     * @throws SecurityException         Should be thrown from the test method
     */
    @Test
    public void test_getXPos() throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Method m = solarPowerPlant.getClass().getMethod("getXPos");
        ExerciseTestUtil.testMethodSignature(m, new int[]{sutClass.getMethod("getXPos").getModifiers()}, int.class,
                new Class[0]);

        // invoke returns a boxed Integer, which is(1) matches by value.
        assertThat("Error in implementation of getXPos()", m.invoke(solarPowerPlant), is(1));
    }

    /**
     * Tests the method getYPos in SimpleEnergyNode.
     *
     * @throws IllegalAccessException    Should be thrown from the test method
     * @throws IllegalArgumentException  Should be thrown from the test method
     * @throws InvocationTargetException Should be thrown from the test method
     * @throws NoSuchMethodException     Should be thrown from the test method
     * @throws SecurityException         Should be thrown from the test method
     */
    @Test
    public void test_getYPos() throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Method m = solarPowerPlant.getClass().getMethod("getYPos");
        ExerciseTestUtil.testMethodSignature(m, new int[]{sutClass.getMethod("getYPos").getModifiers()}, int.class,
                new Class[0]);

        assertThat("Error in implementation of getYPos()", m.invoke(solarPowerPlant), is(1));
    }

    /**
     * Tests the method getEnergyLevel in SimpleEnergyNode.
     *
     * @throws IllegalAccessException    Should be thrown from the test method
     * @throws IllegalArgumentException  Should be thrown from the test method
     * @throws InvocationTargetException Should be thrown from the test method
     * @throws NoSuchMethodException     Should be thrown from the test method
     * @throws SecurityException         Should be thrown from the test method
     */
    @Test
    public void test_getEnergyLevel() throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Method m = solarPowerPlant.getClass().getMethod("getEnergyLevel");
        ExerciseTestUtil.testMethodSignature(m, new int[]{sutClass.getMethod("getEnergyLevel").getModifiers()},
                int.class, new Class[0]);

        // A plant built in setUp is expected to start with energy level 0.
        assertThat("Error in implementation of getEnergyLevel()", m.invoke(solarPowerPlant), is(0));
    }

    /**
     * Tests the method setEnergyLevel in SimpleEnergyNode.
     *
     * @throws IllegalAccessException    Should be thrown from the test method
     * @throws IllegalArgumentException  Should be thrown from the test method
     * @throws InvocationTargetException Should be thrown from the test method
     * @throws NoSuchMethodException     Should be thrown from the test method
     * @throws SecurityException         Should be thrown from the test method
     */
    @Test
    public void test_setEnergyLevel() throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Method m = solarPowerPlant.getClass().getMethod("setEnergyLevel", int.class);
        ExerciseTestUtil.testMethodSignature(m,
                new int[]{sutClass.getMethod("setEnergyLevel", int.class).getModifiers()}, void.class,
                new Class[]{int.class});

        // The value is set through reflection but read back through the direct getter, so both
        // paths must reach the same state.
        m.invoke(solarPowerPlant, 100);
        assertThat("Error in implementation of setEnergyLevel()", solarPowerPlant.getEnergyLevel(), is(100));
    }
}
