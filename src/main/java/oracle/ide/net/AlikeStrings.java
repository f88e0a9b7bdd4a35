package oracle.ide.net;

import java.util.Arrays;

/**
 * A pool of sorted strings, such as the entry names of a jar file.
 */
final class AlikeStrings {
    private final String[] _strings;

    /**
     * @param strings the strings, sorted in String.compareTo order
     */
    AlikeStrings(String[] strings) {
        this._strings = strings;
    }

    String getStringFromIndex(int index) {
        return this._strings[index];
    }

    /**
     * Returns the index of the string, else -(insertion point)-1.
     */
    int binarySearch(String s) {
        return Arrays.binarySearch(this._strings, s);
    }
}
