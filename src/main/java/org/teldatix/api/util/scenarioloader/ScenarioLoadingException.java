/*
 * Checked exception carrying only a message, constructible solely from within this package.
 */
package org.teldatix.api.util.scenarioloader;

public class ScenarioLoadingException extends Exception {

    private static final long serialVersionUID = 1L;

    ScenarioLoadingException(String message) {
        super(message);
    }

}
