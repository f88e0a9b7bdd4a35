package oracle.ide.net;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.javatools.buffer.ReadWriteLock;

/**
 * Helpers for jar files and jar: URLs.
 */
public final class JarUtil {
    private static final Map<URL, ReadWriteLock> _locks = new HashMap<URL, ReadWriteLock>();

    /**
     * Returns the one lock of the jar file of the URL.
     */
    public static ReadWriteLock getLock(URL url) {
        URL jarFileURL = getJarFileURL(url);
        synchronized (_locks) {
            ReadWriteLock lock = _locks.get(jarFileURL);
            if (lock == null) {
                lock = new ReadWriteLock();
                _locks.put(jarFileURL, lock);
            }
            return lock;
        }
    }

    /**
     * Returns the URL of the jar file itself: for jar:file:/a.jar!/b the URL
     * file:/a.jar, for any other URL the URL; null if a jar: URL is malformed.
     */
    public static URL getJarFileURL(URL url) {
        if (!"jar".equals(url.getProtocol())) {
            return url;
        }
        String spec = url.getFile();
        int bang = spec.indexOf("!/");
        try {
            return new URL(bang >= 0 ? spec.substring(0, bang) : spec);
        }
        catch (MalformedURLException e) {
            return null;
        }
    }
}
