package oracle.ide.performance;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Records how long operations take, through java.util.logging.
 */
public final class PerformanceLogger {
    private static final PerformanceLogger INSTANCE = new PerformanceLogger();
    private final Logger _logger = Logger.getLogger(PerformanceLogger.class.getName());
    private final Map<String, Long> _starts = new HashMap<String, Long>();

    private PerformanceLogger() {
    }

    public static PerformanceLogger get() {
        return INSTANCE;
    }

    /**
     * Records that the operation of the category on the subject took the given nanoseconds.
     */
    public void log(String category, String subject, long nanos) {
        this._logger.log(Level.FINE, "{0} {1}: {2}ms", new Object[]{category, subject, TimeUnit.MILLISECONDS.convert(nanos, TimeUnit.NANOSECONDS)});
    }

    /**
     * Starts timing the operation named by the key.
     */
    public synchronized void startTiming(String key) {
        this._starts.put(key, System.nanoTime());
    }

    /**
     * Stops timing the operation named by the key and records the message
     * if it took at least thresholdMillis.
     */
    public void stopTiming(String key, String message, int thresholdMillis) {
        Long start;
        synchronized (this) {
            start = this._starts.remove(key);
        }
        if (start != null) {
            long millis = TimeUnit.MILLISECONDS.convert(System.nanoTime() - start, TimeUnit.NANOSECONDS);
            if (millis >= thresholdMillis) {
                this._logger.log(Level.INFO, "{0}: {1}ms", new Object[]{message, millis});
            }
        }
    }
}
