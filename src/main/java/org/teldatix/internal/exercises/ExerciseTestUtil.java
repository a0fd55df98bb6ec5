package org.teldatix.internal.exercises;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.hamcrest.Matchers;
import org.junit.Assert;
import org.teldatix.api.exercises.ExerciseSubmission;
import org.teldatix.internal.exercises.exercise1.Test_A1_1_Scenario;
import org.teldatix.internal.exercises.exercise1.Test_A1_2_ScenarioUtil;
import org.teldatix.internal.exercises.exercise1.Test_A1_3_ScenarioUtilTest;
import org.teldatix.internal.exercises.exercise1.Test_A1_4_SimpleEnergyNode;
import org.teldatix.internal.exercises.exercise2.MutatedQuicksortImpl_partition;
import org.teldatix.internal.exercises.exercise2.MutatedQuicksortImpl_quicksort;
import org.teldatix.internal.exercises.exercise2.Test_A2_1_ConstructionCostCalculator;
import org.teldatix.internal.exercises.exercise2.Test_A2_2_PlayfieldElementComparator;
import org.teldatix.internal.exercises.exercise2.Test_A2_3_Quicksort;
import org.teldatix.internal.exercises.exercise2.Test_A2_4_QuicksortTest;
import org.teldatix.internal.exercises.exercise2.Test_Generally_SortingAlgorithm;
import org.teldatix.internal.exercises.exercise3.MutatedFlowGraphImpl_addEdge;
import org.teldatix.internal.exercises.exercise3.MutatedFlowGraphImpl_addNode;
import org.teldatix.internal.exercises.exercise3.MutatedFlowGraphImpl_containsNode;
import org.teldatix.internal.exercises.exercise3.MutatedFlowGraphImpl_edgesFrom;
import org.teldatix.internal.exercises.exercise3.MutatedFlowGraphImpl_getEdge;
import org.teldatix.internal.exercises.exercise3.MutatedFlowGraphImpl_getEdges;
import org.teldatix.internal.exercises.exercise3.MutatedFlowGraphImpl_getNodes;
import org.teldatix.internal.exercises.exercise3.Test_A3_1_FlowEdge;
import org.teldatix.internal.exercises.exercise3.Test_A3_2_FlowGraph;
import org.teldatix.internal.exercises.exercise3.Test_A3_3_FlowGraphTest;
import org.teldatix.internal.exercises.exercise3.Test_A3_4_ResidualEdge;
import org.teldatix.internal.exercises.exercise3.Test_A3_5_ResidualGraph;
import org.teldatix.internal.exercises.exercise4.MutatedFordFulkersonImpl_augmentPath;
import org.teldatix.internal.exercises.exercise4.MutatedFordFulkersonImpl_findMaxFlow;
import org.teldatix.internal.exercises.exercise4.Test_A4_1_FordFulkerson;
import org.teldatix.internal.exercises.exercise4.Test_A4_2_FordFulkersonTest;
import org.teldatix.internal.exercises.exercise5.Test_A5_1_FirstGame;
import org.teldatix.internal.exercises.exercise5.Test_A5_2_EnergyNetworkAnalyzer;
import org.teldatix.internal.exercises.exercise5.Test_A5_3_SunEnergyBroker;
import org.teldatix.internal.util.DirectorySearcher;

/**
 * Utility class containing helper methods for tests implementation.
 *
 */
public class ExerciseTestUtil {

  private static final boolean debug = false;

  /**
   * Location of this class's own code source, either a jar or a class directory. getClassPaths
   * checks for the ".jar" suffix to tell the two apart.
   */
  private static URL classPath = ExerciseTestUtil.class.getProtectionDomain().getCodeSource().getLocation();

  /**
   * Shared static state. While it is null, loadImplementation falls back to the system class
   * loader. resetClassLoader replaces it and deleteClassLoader clears it.
   */
  private static URLClassLoader temporaryClassLoader = null;

  /**
   * Returns the temporary class loader which only recognizes the first
   * implementations of all the classes found in some top directory under the
   * root of the class path. <code>null</code> if no temporary class loader has
   * been set.
   * 
   * @return the temporary class loader.
   */
  public static ClassLoader getClassLoader() {
    return temporaryClassLoader;
  }

  /**
   * Sets the temporary class loader
   * 
   * @param temporaryClassLoader
   *          The temporary class loader to register.
   */
  public static void setClassLoader(URLClassLoader temporaryClassLoader) {
    ExerciseTestUtil.temporaryClassLoader = temporaryClassLoader;
  }

  /**
   * Resets the temporary class loader
   * 
   * @param exerciseNumber
   *          the exerciseNumber to debug
   * @param studentImplementations
   *          the studentImplementations, because which classes can access
   *          depends on implementation
   * 
   * @param <T>
   *          type
   * @param consoleMode
   *          in console mode are slightly different filter rules.
   */
  public static <T> void resetClassLoader(int exerciseNumber, List<File> studentImplementations, boolean consoleMode) {
    // Both modes replace the registered loader. Console mode keeps the old one when the list is
    // null or empty; Eclipse mode keeps it only when the list is null.
    if (consoleMode) {
      resetClassLoader_ConsoleMode(exerciseNumber, studentImplementations);
    } else {
      resetClassLoader_EclipseMode(exerciseNumber, studentImplementations);
    }
  }

  private static <T> void resetClassLoader_EclipseMode(int exerciseNumber, List<File> studentImplementations) {
    // A null list leaves any previously registered loader in place without clearing it.
    if (studentImplementations != null) {
      final String[] filter = buildFilter_EclipseMode(exerciseNumber, studentImplementations);
      URL[] classPaths = getClassPaths(studentImplementations);
      // No parent is passed, so every name the filter rejects is delegated to the system class
      // loader.
      temporaryClassLoader = new URLClassLoader(classPaths) {

        // Matching names are defined by this loader itself through findClass and skip parent
        // delegation. Test classes are then linked against the student classes found at these
        // URLs, not against copies the parent can see.
        @Override
        public synchronized Class<?> loadClass(String name) throws ClassNotFoundException {
          // Load system class from boot-classpath.
          if (filter_EclipseMode(name, filter)) {
            // Load class from URLClassLoader only if it is filtered.
            return findClass(name);
          }
          // Names outside the filter use the usual parent-first lookup.
          return super.loadClass(name);
        }
      };
    }
  }

  /**
   * Sets up the filter of the {@link URLClassLoader}. And builds the actual URL
   * path.
   *
   * @param exerciseNumber
   *          in which exercise
   * @param studentImplementations
   *          which classes are actually provided by the students
   * 
   */
  private static void resetClassLoader_ConsoleMode(int exerciseNumber, List<File> studentImplementations) {
    // Without an implementation, nothing is reset and the previous loader, if any, stays
    // registered.
    if (studentImplementations == null || studentImplementations.isEmpty()) {
      return;
    }
    // Prepare filter for jUnitClasses...
    final String[] jUnitClasses = buildFilter_TestCases(exerciseNumber);
    URL newLibrary = null;
    // Prepare filter for theClassLoader
    try {
      // Only the first file is used. Its entries are read as a jar to extend the filter below.
      newLibrary = studentImplementations.get(0).toURI().toURL();
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    // Build filter
    // The filter becomes the test class names followed by every class name contained in the jar.
    final String[] filter = extendFilter(jUnitClasses, studentImplementations.get(0));
    // The student jar is listed before this class's code source, so a name present in both is
    // found in the jar first.
    temporaryClassLoader = new URLClassLoader(new URL[] { newLibrary, classPath }) {

      // A class name can be defined only once per loader; a second findClass for it throws
      // LinkageError. Checking findLoadedClass first makes repeated requests return the same Class
      // object.
      @Override
      public synchronized Class<?> loadClass(String name) throws ClassNotFoundException {
        // Load system class from boot-classpath.
        if (filter_ConsoleMode(name, filter)) {
          // Load class from URLClassLoader only if it is filtered.
          if (findLoadedClass(name) != null) {
            return findLoadedClass(name);
          }
          return findClass(name);
        }
        // Names outside the filter use the usual parent-first lookup.
        return super.loadClass(name);
      }
    };
  }

  private static URL[] getClassPaths(List<File> studentImplementations) {
    // Only when this code runs from a jar is a second URL added: the binary directory derived from
    // the first implementation file. When run from a class directory, that directory is the only
    // search path.
    if (classPath.toString().endsWith(".jar")) {
      try {
        URL solutionsClassPath = DirectorySearcher.getBinaryDirectory(studentImplementations.get(0)).toURI().toURL();
        return new URL[] { classPath, solutionsClassPath };
      } catch (IllegalArgumentException e) {
        // The message is extended with the offending file. The original exception is not chained
        // as the cause.
        throw new IllegalArgumentException(e.getMessage() + studentImplementations.get(0));

      } catch (MalformedURLException e) {
        e.printStackTrace();
        return null;
      }
    } else {
      return new URL[] { classPath };
    }
  }

  // Adds the names of all classes contained in the given jar to the filter.
  private static String[] extendFilter(String[] filter, File jarFile) {
    Vector<String> result = new Vector<>();
    // The given entries come first and keep their order; jar class names are appended after them.
    Arrays.stream(filter).forEach(result::add);

    JarFile jar = null;
    try {
      jar = new JarFile(jarFile);
    } catch (IOException e) {
      throw new IllegalArgumentException("Cannot read the student library " + jarFile, e);
    }
    Enumeration<JarEntry> it = jar.entries();
    while (it.hasMoreElements()) {
      String name = it.nextElement().getName();
      // Directory and resource entries are skipped. Entry names use '/' separators, so
      // "a/b/C.class" becomes "a.b.C" and "a/b/C$D.class" becomes "a.b.C$D", which matches the
      // binary names passed to loadClass.
      if (name.endsWith(".class")) {
        name = name.substring(0, name.lastIndexOf('.'));
        result.add(name.replace('/', '.'));
      }
    }
    try {
      jar.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return result.toArray(new String[result.size()]);
  }

  /**
   * In Eclipse-Mode <code>String name</code> is allowed, if any filter string is
   * of a <code>prefix of String name</code>.
   * 
   * @param name
   *          class path whose class should be loaded
   * @param filter
   *          of classes which should be loaded from the {@link URLClassLoader}
   * @return <code>true</code> if name is allowed
   */
  private static boolean filter_EclipseMode(String name, String[] filter) {
    for (String className : filter) {
      // This is a pure prefix test, so an entry "x.Foo" also accepts "x.FooBar" and inner classes
      // such as "x.Foo$1".
      if (name.startsWith(className)) {
        return true;
      }
    }
    return false;
  }

  /**
   * In Console-Mode <code>String name</code> is allowed, if any <code>filter</code> string is a 
   * prefix of <code>String name</code> or if <code>String name</code> is a prefix of any 
   * <code>filter</code> string.
   * 
   * @param name
   *          class path whose class should be loaded
   * @param filter
   *          of classes which should be loaded from the {@link URLClassLoader}
   * @return <code>true</code> if name is allowed
   */
  private static boolean filter_ConsoleMode(String name, String[] filter) {
    for (String className : filter) {
      if (name.startsWith(className)) {
        return true;
      } else if (className.startsWith(name)) {
        return true;
      }
    }
    return false;
  }

  /**
   * In the result, the first N slots hold the student classes qualified under
   * solutions.exercise<n>, and the test case names follow in their original order. For example,
   * exercise 2 with file "QuicksortImpl.class" gives "solutions.exercise2.QuicksortImpl".
   */
  private static String[] buildFilter_EclipseMode(int exerciseNumber, List<File> studentImplementations) {
    final String[] testCases = buildFilter_TestCases(exerciseNumber);
    String[] result = new String[studentImplementations.size() + testCases.length];
    for (int i = 0; i < studentImplementations.size(); i++) {
      String name = studentImplementations.get(i).getName();
      // remove ".class"
      name = name.substring(0, name.length() - ".class".length());
      result[i] = "solutions.exercise" + exerciseNumber + "." + name;
    }
    for (int i = studentImplementations.size(); i < studentImplementations.size() + testCases.length; i++) {
      result[i] = testCases[i - studentImplementations.size()];
    }
    return result;
  }

  /**
   * Lists the tests and mutated implementations that must be loaded through the temporary loader,
   * so that they resolve student classes through it. Any exercise number other than 1 to 5 throws
   * IllegalArgumentException.
   */
  private static String[] buildFilter_TestCases(int exerciseNumber) {
    switch (exerciseNumber) {
    // tests in this array are loaded by the URLClassLoader
    case 1:
      return new String[] { Test_A1_1_Scenario.class.getName(), Test_A1_2_ScenarioUtil.class.getName(),
          Test_A1_3_ScenarioUtilTest.class.getName(), Test_A1_4_SimpleEnergyNode.class.getName() };
    case 2:
      return new String[] { Test_A2_1_ConstructionCostCalculator.class.getName(),
          Test_A2_2_PlayfieldElementComparator.class.getName(), Test_A2_3_Quicksort.class.getName(),
          Test_A2_4_QuicksortTest.class.getName(), Test_Generally_SortingAlgorithm.class.getName(),
          MutatedQuicksortImpl_partition.class.getName(), MutatedQuicksortImpl_quicksort.class.getName() };
    case 3:
      return new String[] { Test_A3_1_FlowEdge.class.getName(), Test_A3_2_FlowGraph.class.getName(),
          Test_A3_3_FlowGraphTest.class.getName(), Test_A3_4_ResidualEdge.class.getName(),
          Test_A3_5_ResidualGraph.class.getName(),
          // mutated implementations
          MutatedFlowGraphImpl_addEdge.class.getName(), MutatedFlowGraphImpl_addNode.class.getName(),
          MutatedFlowGraphImpl_containsNode.class.getName(), MutatedFlowGraphImpl_edgesFrom.class.getName(),
          MutatedFlowGraphImpl_getEdge.class.getName(), MutatedFlowGraphImpl_getEdges.class.getName(),
          MutatedFlowGraphImpl_getNodes.class.getName() };
    case 4:
      return new String[] { Test_A4_1_FordFulkerson.class.getName(), Test_A4_2_FordFulkersonTest.class.getName(),
          // mutated implementations
          MutatedFordFulkersonImpl_augmentPath.class.getName(), MutatedFordFulkersonImpl_findMaxFlow.class.getName() };
    case 5:
      return new String[] { Test_A5_1_FirstGame.class.getName(), Test_A5_2_EnergyNetworkAnalyzer.class.getName(),
          Test_A5_3_SunEnergyBroker.class.getName() };
    default:
      throw new IllegalArgumentException(
          "There is no filter for exercise " + exerciseNumber + ". Please add a new one to " + ExerciseTestUtil.class.getName());
    }
  }

  /**
   * Deletes the temporary Class Loader
   */
  public static void deleteClassLoader() {
    // Calling this with no registered loader does nothing. Afterwards loadImplementation uses the
    // system class loader again.
    if (temporaryClassLoader != null) {
      try {
        temporaryClassLoader.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      temporaryClassLoader = null;
    }
  }

  /**
   * The dynamic local class loader, which does not depend if being run by IDE or
   * console build process, does not mix up jars of exercise. loaded class
   * regardless if from temporaryClassLoader or boot-classloader.
   * 
   * @param <T>
   *          submissionClass
   * @param implementedInterface
   *          exercise interface
   * @param name
   *          implementation class name
   * @return the class with the given name and implementing the given interface
   *         in the given jar (interface class does not have to be part of the
   *         jar)
   */
  @SuppressWarnings("unchecked")
  public static <T> Class<? extends T> loadImplementation(String name, Class<T> implementedInterface) {

    try {
      // Passing true runs the class's static initializers while it is loaded. The result is not
      // checked against implementedInterface here, so a mismatch only surfaces when the class is
      // used.
      if (temporaryClassLoader != null) {
        return (Class<? extends T>) Class.forName(name, true, temporaryClassLoader);
      } else {
        return (Class<? extends T>) Class.forName(name, true, ClassLoader.getSystemClassLoader());
      }
    } catch (ClassNotFoundException e) {
      // Only the cause of the ClassNotFoundException is chained, not the exception itself.
      throw new RuntimeException("Implementation of class " + name + " was not found on classpath.", e.getCause());
    }
  }

  /**
   * Gets the list of objects from which the proxies can be created. Makes use of
   * {@link #castList(Class, Collection)} .
   * 
   * @param instance
   *          the instance from which the List is gathered
   * @param m
   *          the method for the List retrieving
   * @param elementType
   *          the result type class
   * @param parameters
   *          the parameters for the (getter) method invocation
   * @param <T>
   *          type classes
   * @return List of T objects, or <code>null</code> if the method does not
   *         return a List
   * @throws Exception
   *           reflection methods
   */
  public static <T> List<T> invokeListGetter(Object instance, Method m, Class<T> elementType, Object... parameters)
      throws Exception {
    // An exception thrown by the getter arrives wrapped in InvocationTargetException. A result
    // that is not a List, including null, yields null.
    Object ret = m.invoke(instance, parameters);
    if (ret instanceof List) {
      return castList(elementType, (List<?>) ret);
    }
    return null;
  }

  /**
   * Casts a generic collection into a list of Objects. Handy for when you have
   * to work with compiled class types in the test, but don't know these classes
   * at compile time and there can be more than one class.
   * 
   * @param clazz
   *          the class of the objects in the returned list
   * @param c
   *          the original collection
   * @param <T>
   *          type
   * @return a List containing T objects
   */
  public static <T> List<T> castList(Class<? extends T> clazz, Collection<?> c) {
    // Order is preserved. The first element that is not a clazz instance throws
    // ClassCastException, while null elements pass through unchanged.
    List<T> r = new Vector<>(c.size());
    for (Object o : c) {
      r.add(clazz.cast(o));
    }
    return r;
  }

  /**
   * Tests for an invalid parameter (this raises an Exception) using the
   * specified method.
   * 
   * @param instance
   *          The object on which the method is to be invoked. May be
   *          <code>null</code> if the method is static.
   * @param m
   *          the method to test.
   * @param expectedExceptionType
   *          the type of the expected exception.
   * @param parameters
   *          the wrong method arguments.
   * @throws IllegalAccessException
   *           should never be thrown.
   * @see Callable if thrown Exceptions are java.lang.ReflectiveOperationException
   */
  public static void testinvalidParameter(Object instance, Method m, Class<? extends Exception> expectedExceptionType,
      Object[] parameters) throws IllegalAccessException {
    try {
      // Assert.fail throws AssertionError, which the catch below does not intercept. Argument
      // count or type mismatches raise IllegalArgumentException from invoke itself and also
      // propagate unchanged.
      m.invoke(instance, parameters);
      Assert.fail("Expected an Exception to be thrown.");
    } catch (InvocationTargetException e) {
      // Subclasses of the expected type are accepted as well.
      Assert.assertThat( "Expected exception type", e.getTargetException(), Matchers.instanceOf(expectedExceptionType));
    }
  }

  /**
   * Asserts that the provided implementation type implements ExerciseSubmission.
   * 
   * @param sutClass
   */
  public static void testImplExerciseSubmission(Class<?> sutClass) {
    // Only directly declared interfaces are checked. Implementing ExerciseSubmission through a
    // superclass or superinterface does not count.
    Assert.assertTrue("Does not implement interface Exercise Submission",
        Stream.of(sutClass.getInterfaces()).filter(i -> i.equals(ExerciseSubmission.class)).findAny().isPresent());
  }

  /**
   * Asserts that there is no attempt to cheat on the package internal
   * 
   * @param sutClass
   * @throws CheatingException
   */
  public static void testInternalPackage(Class<?> sutClass) throws CheatingException {
    // Only fields declared by this class are inspected, and they are matched by the simple name of
    // their type. Inherited fields are not checked.
    for (Field field : sutClass.getDeclaredFields()) {
      if (field.getType().getSimpleName().startsWith("Correct")) {
        throw new CheatingException(sutClass.getName());
      }
    }
  }

  /**
   * Asserts that the method signature of the specified method is correct.
   * 
   * @param m
   *          the method to test.
   * @param modifiers
   *          the expected modifiers of the method.
   * @param returnType
   *          the expected return type of the method.
   * @param parameters
   *          the expected parameter types of the method.
   */
  public static void testMethodSignature(Method m, int[] modifiers, Class<?> returnType, Class<?>[] parameters) {

    // The expected modifiers are OR-ed into one mask, e.g. {PUBLIC, STATIC} gives 1 | 8 = 9. The
    // comparison below is exact, so any extra modifier such as final fails it.
    int mod = 0;
    for (int modifier : modifiers) {
      mod |= modifier;
    }

    Assert.assertThat("Return type", m.getReturnType(), Matchers.is(returnType));
    Assert.assertThat("Modifiers", m.getModifiers(), Matchers.is(mod));
    // The parameter types must match as a multiset with the same count, but their order is not
    // checked.
    Assert.assertThat("Parameter types", m.getParameterTypes(), Matchers.arrayContainingInAnyOrder(parameters));
  }

  /**
   * Checks whether Class has only constructors with zero parameters.
   * 
   * @param clazz
   *          the class for which constructors are to be checked for parameters
   * @return true iff all constructors have no parameters
   */
  public static boolean hasOnlyParameterlessConstructor(final Class<?> clazz) {
    // getConstructors returns only public constructors, so non-public ones are ignored. A class
    // with no public constructor yields true.
    return Stream.of(clazz.getConstructors()).allMatch(c -> c.getParameterCount() == 0);
  }

  /**
   * Test for public constructor
   * 
   * @param clazz
   *          the class for which constructors are to be checked
   * @param numberOfConstructors
   *          int value of expected constructors
   * @throws IllegalAccessException
   *           if not public constructor
   */
  public static void testForPublicConstructors(Class<?> clazz, int numberOfConstructors) throws IllegalAccessException {
    // Declared constructors of every visibility are counted, including an implicit default
    // constructor.
    if (clazz.getDeclaredConstructors().length != numberOfConstructors) {
      throw new IllegalStateException("The number of constructors is not correct! It's supposed to be exactly "
          + numberOfConstructors + "!");
    }
    for (Constructor<?> constr : clazz.getDeclaredConstructors()) {
      // This is an equality test, not a bit test, so a constructor carrying any flag besides
      // public is rejected.
      if (constr.getModifiers() != Modifier.PUBLIC) {
        throw new IllegalAccessException("Constructor is protected or private, but supposed to be public!");
      }
    }
  }

  /**
   * Check type and order of constructor arguments in one go.
   * Example:
   * 
   * <pre>
   * {@code
   * // The example class has two constructors.
   * // The first constructor has an Integer and a String argument,
   * // and the second constructor has an Object and a Number argument.
   * Class<ExampleClass> clazz = ExampleClass.class;
   * List<List<Class<?>>> constructorsParameters = new ArrayList<List<Class<?>>>();
   * // [Integer, String] is the constructor argument list for the first constructor
   * constructorsParameters.add(Arrays.asList(Integer.class, String.class));
   * // [Object, Number] is the constructor argument list for the second constructor
   * constructorsParameters.add(Arrays.asList(Object.class, Number.class));
   * 
   * ExerciseTestUtil.checkConstructorsParameters(clazz, constructorsParameters);
   * }
   * </pre>
   * 
   * @param clazz
   * @param constructorArguments
   */
  public static void checkConstructorsParameters(Class<?> clazz, List<List<Class<?>>> constructorArguments) {
    // Constructors are paired with expected lists by index, in the order getDeclaredConstructors
    // returns them.
    for (int i = 0; i < clazz.getDeclaredConstructors().length; ++i) {
      final Class<?>[] actualArguments = clazz.getDeclaredConstructors()[i].getParameterTypes();
      final List<Class<?>> expectedArguments = constructorArguments.get(i);
      // Types are compared position by position, so the same types in a different order fail, and
      // so does a list of another length.
      for (int k = 0; k < Math.max(actualArguments.length, expectedArguments.size()); ++k) {
        if (actualArguments.length != expectedArguments.size() || !actualArguments[k].equals(expectedArguments.get(k))) {
          // For example, [Integer, String] gives "Integer, String, ", and the trailing ", " is cut
          // when the message is built.
          String argumentList = expectedArguments.stream().map((Class<?> arg) -> arg.getSimpleName() + ", ")
              .collect(Collectors.joining());
          argumentList = argumentList.isEmpty() ? "EMPTY, " : argumentList;
          throw new IllegalStateException("The arguments for given constructor ["
              + clazz.getDeclaredConstructors()[i].getName() + "] doesn't fit! It's supposed to be:\n ["
              + argumentList.substring(0, argumentList.length() - 2) + "]. Exactly in this order!");
        }
      }
    }
  }

  private static void printLine(String e) {
    System.out.println(e);
  }

  /**
   * Unlike Runnable, the body may throw checked exceptions.
   */
  @FunctionalInterface
  public static interface Callable {
    void call() throws Exception;
  }

}
