/*
 * Builds the exercise list from a bundled JSON resource, which Gson parses into ExerciseListJSON
 * before it is turned into Exercise objects whose TestCase entries each get their test class
 * through loadTestCase. Any failure while reading or parsing is logged and printed, and the
 * exercises built before it are returned.
 */
package org.teldatix.internal.exercises;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;

public final class ExerciseFactory {

    public static List<Exercise> loadExercisesFromConfig(ClassLoader classLoader) {
        List<Exercise> ret = new ArrayList<>();
        // The JSON is always found through this class's own resource lookup; classLoader affects
        // only test classes. A missing resource leaves in null, and building the reader then
        // throws, which the catch below handles.
        try (InputStream in = ExerciseFactory.class.getResourceAsStream("/org/teldatix/internal/exercises/exercises.json")) {
            Gson gson = new Gson();
            JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
            ExerciseListJSON obj = gson.fromJson(reader, ExerciseListJSON.class);

            // Test cases keep their file order within each exercise.
            for (ExerciseListJSON.ExerciseJSON e_json : obj.exercises) {
                List<TestCase> tcs = new ArrayList<>();
                for (ExerciseListJSON.TestCaseJSON tc_json : e_json.testCases) {
                    TestCase tc = loadTestCase(tc_json.description, tc_json.testClass, classLoader);
                    tcs.add(tc);
                }
                ret.add(new Exercise(e_json.name, e_json.exerciseNumber, tcs));
            }

        } catch (Exception e) {
            LogManager.getLogger().error("Cannot read exercises.json from classpath.");
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Uses the given loader when there is one, else Class.forName. Any Throwable while loading,
     * linkage errors included, yields a TestCase backed by DummyTestCase, so one missing class
     * never drops its exercise.
     */
    private static TestCase loadTestCase(String desc, String clazz, ClassLoader classLoader) {
        try {
            Class<?> tcClass = null;
            if (classLoader != null) {
                tcClass = classLoader.loadClass(clazz);
            } else {
                tcClass = Class.forName(clazz);
            }
            return new TestCase(desc, tcClass);
        } catch (Throwable e) {
            return new TestCase(desc, DummyTestCase.class);
        }
    }

}
