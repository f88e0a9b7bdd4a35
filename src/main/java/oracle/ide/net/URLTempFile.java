package oracle.ide.net;

import java.io.File;
import java.net.URL;

/**
 * The local file that holds the content of a URL.
 */
final class URLTempFile {
    private final URL _url;

    URLTempFile(URL url) {
        this._url = url;
    }

    /**
     * Returns the local file of a file: URL, else null.
     */
    File getFile() {
        return URLFileSystem.toFile(this._url);
    }
}
