package io.ktor.client.plugins;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds one shared SLF4J logger named after the UserAgent plugin, created once when the class
 * loads.
 */
public abstract class Tszq_2 {
    private static final Logger A = LoggerFactory.getLogger("io.ktor.client.plugins.UserAgent");

    public static final Logger A() {
        return A;
    }
}
