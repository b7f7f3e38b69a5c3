package io.ktor.client.plugins;

import logfactory.TraceLoggerFactory;
import app.logging.TraceLogger;

public abstract class Tszq_2 {
    /**
     * Created once when the class loads, under the UserAgent plugin name. Every caller shares it.
     */
    private static final TraceLogger A = TraceLoggerFactory.create("io.ktor.client.plugins.UserAgent");

    public static final TraceLogger A() {
        return A;
    }
}
