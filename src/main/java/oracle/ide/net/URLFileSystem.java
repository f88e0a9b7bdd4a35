package oracle.ide.net;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * File operations on URLs.
 */
public final class URLFileSystem {
    /**
     * Returns the platform path of a file: URL, else the URL's text.
     */
    public static String getPlatformPathName(URL url) {
        File file = toFile(url);
        return file != null ? file.getPath() : url.toString();
    }

    /**
     * Returns the time the file of a file: URL, or the jar file of a jar: URL,
     * was last modified, else 0.
     */
    public static long lastModified(URL url) {
        File file = toFile(JarUtil.getJarFileURL(url));
        return file != null ? file.lastModified() : 0L;
    }

    /**
     * Returns the last name of the URL's path.
     */
    public static String getFileName(URL url) {
        String path = url.getPath();
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static File toFile(URL url) {
        if (url == null || !"file".equals(url.getProtocol())) {
            return null;
        }
        try {
            return new File(url.toURI());
        }
        catch (URISyntaxException | IllegalArgumentException e) {
            return new File(url.getPath());
        }
    }
}
