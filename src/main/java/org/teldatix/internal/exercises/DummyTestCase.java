package org.teldatix.internal.exercises;

import org.junit.Assert;
import org.junit.Test;

/**
 * Stands in for a test class that could not be loaded, so that its exercise is still listed. Its
 * only test fails.
 */
public class DummyTestCase {

	@Test
	public void testClassLoaded() {
		Assert.fail("test class could not be loaded");
	}
}
