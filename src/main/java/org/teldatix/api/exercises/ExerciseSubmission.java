package org.teldatix.api.exercises;

/**
 * Marker for a class a student submits for grading. A graded class must name it directly in its
 * implements clause.
 */
public interface ExerciseSubmission {

}
