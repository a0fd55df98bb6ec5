package org.teldatix.internal.exercises;

/**
 * A JUnit test class of an exercise together with the description shown for it.
 */
public class TestCase {

	private final String description;

	private final Class<?> jUnitTestCase;

	public TestCase(String description, Class<?> jUnitTestCase) {
		this.description = description;
		this.jUnitTestCase = jUnitTestCase;
	}

	public String getDescription() {
		return description;
	}

	public Class<?> getjUnitTestCase() {
		return jUnitTestCase;
	}
}
