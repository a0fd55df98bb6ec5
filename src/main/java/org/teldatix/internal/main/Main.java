package org.teldatix.internal.main;

import java.util.List;

import javafx.application.Application;

import org.teldatix.internal.exercises.Exercise;
import org.teldatix.internal.exercises.ExerciseFactory;

/**
 * Main class.
 */
public final class Main {

    /**
     * Entry point of the application. The application is started in either CLI or GUI mode,
     * depending on the number of program arguments given.
     *
     * @param args The (possibly empty) list of parameters
     */
    public static void main(String[] args) {
        List<Exercise> exercises = ExerciseFactory.loadExercisesFromConfig(null);
        // Any argument at all selects CLI mode.
        if (args.length > 0) {
            new SopraCLI(exercises).run(args);
        } else {
            // JavaFX creates SopraGui itself inside launch, so the exercises are passed through a
            // static field and must be set before the launch call.
            SopraGui.exercises = exercises;
            Application.launch(SopraGui.class, new String[] {});
        }
    }
}
