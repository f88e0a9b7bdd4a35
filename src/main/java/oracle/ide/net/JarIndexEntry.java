package oracle.ide.net;

/**
 * One entry of a jar file as its central directory describes it.
 */
public final class JarIndexEntry {
    private final String _name;
    private final int _compressedSize;
    private final int _size;
    private final int _dostime;

    JarIndexEntry(String name, int compressedSize, int size, int dostime) {
        this._name = name;
        this._compressedSize = compressedSize;
        this._size = size;
        this._dostime = dostime;
    }

    public String getName() {
        return this._name;
    }

    public int getCompressedSize() {
        return this._compressedSize;
    }

    public int getSize() {
        return this._size;
    }

    /** The modification time, packed in MS-DOS date and time format. */
    public int getDosTime() {
        return this._dostime;
    }
}
