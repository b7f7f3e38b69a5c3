package logfactory;

import android.util.Log;

import app.logging.TraceLogger;

/**
 * Makes a TraceLogger for a name, which writes to the Android log under that name.
 */
public final class TraceLoggerFactory {
    private TraceLoggerFactory() {
    }

    public static TraceLogger create(final String name) {
        return new TraceLogger() {
            @Override
            public void trace(String aLog) {
                Log.d(name, aLog);
            }

            @Override
            public void warn(String aLog) {
                Log.w(name, aLog);
            }

            @Override
            public String getName() {
                return name;
            }
        };
    }
}
