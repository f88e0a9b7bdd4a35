/*
 * Indexes a jar file by parsing its ZIP central directory, then answers questions about the jar
 * from that index: entry lookups, directory listings, sizes, timestamps, manifest attributes and
 * entry contents. Instances are shared per URL through a cache. Every query goes through run. run
 * takes the per-URL read lock, rechecks the file's modification time and lazily builds the
 * structure the task needs: a sorted full index, a lighter hash index of header offsets, or cached
 * manifest attributes. When file caching is on, open handles stay open and a daemon timer closes
 * them periodically, marking each index invalid.
 */
package oracle.ide.net;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.GregorianCalendar;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.jar.Manifest;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import oracle.ide.Version;
import oracle.ide.performance.PerformanceLogger;
import oracle.javatools.buffer.ReadWriteLock;
import oracle.javatools.util.Maps;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.util.PlatformUtils;

public final class JarIndex {
    /**
     * Minimum gap between two unforced modification-time checks, as one second in nanoseconds so
     * it can be compared with System.nanoTime differences.
     */
    private static long TIMESTAMP_INTERVAL = TimeUnit.NANOSECONDS.convert(1L, TimeUnit.SECONDS);
    /**
     * ZIP compression method codes read from an entry's local header; openInputStream and getBytes
     * handle only these two and raise IOException for any other value.
     */
    private static final int STORED = 0;
    private static final int DEFLATED = 8;
    private static final String JAR_CHARSETNAME = "UTF8";
    /**
     * Setting the system property ide.jar.nocache to true makes getInstance build a fresh index on
     * every call instead of sharing one per URL.
     */
    private static final boolean CACHE_ENABLED = !Boolean.getBoolean("ide.jar.nocache");
    /**
     * Per-URL cache of indexes built with the SOFT mode of Maps.CacheMap, or null when caching is
     * disabled; getInstance and uncache synchronize on it.
     */
    private static final Map<URL, JarIndex> _cache = CACHE_ENABLED ? new Maps.CacheMap<URL, JarIndex>(Maps.CacheMap.SOFT) : null;
    /**
     * File handle caching is on only on Windows, and only when ide.jar.nofilecache is not set;
     * when on, openJarFile keeps one RandomAccessFile per index and closeJarFile leaves it open.
     */
    private static final boolean FILE_CACHE_ENABLED = PlatformUtils.isWindows() && !Boolean.getBoolean("ide.jar.nofilecache");
    /**
     * Used as an identity set (each key maps to itself) of indexes currently holding an open
     * handle, so flushCache can find and close them; always accessed while synchronized on itself.
     */
    private static final IdentityHashMap<JarIndex, JarIndex> _fileCache = new IdentityHashMap<JarIndex, JarIndex>();
    /**
     * Milliseconds between timer-driven flushes of open handles.
     */
    private static final int FILE_CACHE_TIMEOUT = 5000;
    /**
     * Milliseconds after class initialization before the first flush.
     */
    private static final int FILE_CACHE_INITIAL_DELAY = 15000;
    /**
     * Average lastModified duration in nanoseconds above which warnIfSlowIO logs its single
     * warning.
     */
    private static final long IO_WARNING_THRESHOLD;
    /**
     * Number of samples kept in the ring buffer that warnIfSlowIO averages.
     */
    private static final int IO_MOVING_AVERAGE_SIZE = 5;
    /**
     * Option set asking run for the sorted full index.
     */
    private static final EnumSet<TaskOptions> FULL_INDEX;
    private final URL _jarFileURL;
    /**
     * Last modification time seen for the jar, with -1 meaning it has never been checked; volatile
     * because getTimestamp reads it without holding the monitor.
     */
    private volatile long _timestamp = -1L;
    /**
     * Parallel arrays indexed by an entry's position in sorted name order: local header offset,
     * compressed size, uncompressed size and packed DOS time. sortArrays keeps them aligned with
     * the names.
     */
    private int[] _offsets;
    private int[] _cSizes;
    private int[] _ucSizes;
    private int[] _dostimes;
    /**
     * Hash index: _table maps each bucket to the first node index in _tableData, or 0 for an empty
     * chain. _tableData holds one triple per node starting at slot 1, and _tableLen is the bucket
     * count.
     */
    private int[] _table;
    private int[] _tableData;
    private int _tableLen;
    /**
     * True once any entry name lacks a '/', which enables the special "./" handling in
     * dirEntryIndexImpl and list.
     */
    private boolean _pathlessFiles;
    /**
     * Sorted entry names. Null means the full index is not built or was dropped after a timestamp
     * change; exists and getLOC test it to choose between the full and hash lookups.
     */
    private AlikeStrings _entryNamesPool;
    /**
     * System.nanoTime of the last lastModified call, used to rate-limit unforced checks.
     */
    private long _lastTimestampCheck = -1L;
    /**
     * Ring buffer of lastModified durations; _nDuration is the next slot to write, and
     * _alreadyWarned stops sampling after the first warning.
     */
    private long[] _durations = new long[IO_MOVING_AVERAGE_SIZE];
    private int _nDuration;
    private boolean _alreadyWarned;
    /**
     * Created on first open and reused afterwards to map the jar URL to a local file.
     */
    private URLTempFile _tempFile;
    /**
     * Set by flushCache after it closes the handle, so the next checkTimestamp rechecks even
     * though openJarFile may already have reopened a handle.
     */
    private boolean _invalid;
    /**
     * Cached open handle when file caching is on; null before first open and after a flush.
     */
    private RandomAccessFile _fileHandle;
    /**
     * Cached manifest values, with Main-Class at slot 0 and Class-Path at slot 1; null until built
     * or after the jar changes.
     */
    private String[] _manifestAttributes;
    /**
     * Per-URL lock obtained from JarUtil; its read side is held during each query and for the
     * lifetime of each JarIndexStream.
     */
    private final ReadWriteLock _lock;
    /**
     * Memo of the last dirEntryIndex query and its result, read under the monitor.
     */
    private String lastEntryName;
    private int lastIndex;

    static {
        if (FILE_CACHE_ENABLED) {
            // The timer task closes all cached handles so they are not held open between bursts of
            // queries.
            TimerTask task = new TimerTask(){

                @Override
                public void run() {
                    JarIndex.flushCache();
                }
            };
            // A daemon timer thread does not keep the JVM alive.
            Timer timer = new Timer("JarIndex Timer", true);
            timer.scheduleAtFixedRate(task, FILE_CACHE_INITIAL_DELAY, FILE_CACHE_TIMEOUT);
        }
        // Debug builds default to 200 ms and other builds to Integer.MAX_VALUE ms, which
        // effectively disables the warning. A parseable ide.jar.threshold value overrides either
        // default, and an unparseable one is ignored.
        int threshold = Version.DEBUG_BUILD == 0 ? Integer.MAX_VALUE : 200;
        String text = System.getProperty("ide.jar.threshold");
        if (text != null) {
            try {
                threshold = Integer.valueOf(text);
            }
            catch (NumberFormatException numberFormatException) {
            }
        }
        // Converted to nanoseconds for comparison with nanoTime differences; for example 200 ms
        // becomes 200,000,000 ns.
        IO_WARNING_THRESHOLD = TimeUnit.NANOSECONDS.convert(threshold, TimeUnit.MILLISECONDS);
        FULL_INDEX = EnumSet.of(TaskOptions.FULL);
    }

    /**
     * Private, so instances come only from getInstance; the lock is looked up per URL, so separate
     * instances for one URL can share it.
     */
    private JarIndex(URL jarFileURL) {
        this._jarFileURL = jarFileURL;
        this._lock = JarUtil.getLock(this._jarFileURL);
    }

    /**
     * With caching on, repeated calls for an equal URL return the same instance while it stays
     * cached. The lookup and insert happen under one lock, so two threads cannot create
     * duplicates. With caching off, every call returns a new, unbuilt index.
     */
    public static JarIndex getInstance(URL jarFileURL) {
        JarIndex index;
        if (!CACHE_ENABLED) {
            return new JarIndex(jarFileURL);
        }
        synchronized (_cache) {
            index = _cache.get(jarFileURL);
            if (index == null) {
                index = new JarIndex(jarFileURL);
                _cache.put(jarFileURL, index);
            }
        }
        return index;
    }

    /**
     * Drops the cached index, so the next getInstance builds a new one; callers already holding
     * the old instance keep using it.
     */
    public static void uncache(URL jarFileURL) {
        synchronized (_cache) {
            _cache.remove(jarFileURL);
        }
    }

    /**
     * Walks entries in sorted name order and stops at the first visit returning false. The visitor
     * runs while this index's monitor and read lock are held.
     */
    public void visit(final Visitor visitor) throws IOException {
        this.run(FULL_INDEX, new JarIndexTask<Void>(){

            @Override
            public Void run(RandomAccessFile jar) {
                for (int i = 0; i < JarIndex.this._cSizes.length; ++i) {
                    JarIndexEntry entry = new JarIndexEntry(JarIndex.this._entryNamesPool.getStringFromIndex(i), JarIndex.this._cSizes[i], JarIndex.this._ucSizes[i], JarIndex.this._dostimes[i]);
                    if (visitor.visit(entry)) continue;
                    break;
                }
                return null;
            }
        });
    }

    /**
     * Builds the full index if needed; an I/O failure is reported as empty.
     */
    public boolean isEmpty() {
        try {
            return this.run(FULL_INDEX, new JarIndexTask<Boolean>(){

                @Override
                public Boolean run(RandomAccessFile jar) throws IOException {
                    return JarIndex.this._offsets.length == 0;
                }
            });
        }
        catch (IOException ex) {
            return true;
        }
    }

    /**
     * A repeated query for the same name returns the memoized index without building anything.
     * Otherwise a trailing '/' is added and the full-index directory lookup runs. The result is -1
     * on I/O failure.
     */
    @Deprecated
    public int dirEntryIndex(final String entryName) {
        synchronized (this) {
            if (entryName.equals(this.lastEntryName)) {
                return this.lastIndex;
            }
        }
        try {
            return this.run(FULL_INDEX, new JarIndexTask<Integer>(){

                @Override
                public Integer run(RandomAccessFile jar) throws IOException {
                    JarIndex.this.lastEntryName = entryName;
                    JarIndex.this.lastIndex = JarIndex.this.dirEntryIndexImpl(entryName.endsWith("/") ? entryName : entryName + "/");
                    return JarIndex.this.lastIndex;
                }
            });
        }
        catch (IOException ex) {
            return -1;
        }
    }

    /**
     * Names ending in '/' use the directory lookup, which also finds directories implied by their
     * children. Other names need an exact binary-search match and give a negative value when
     * absent.
     */
    @Deprecated
    public int entryIndex(final String entryName) {
        try {
            return this.run(FULL_INDEX, new JarIndexTask<Integer>(){

                @Override
                public Integer run(RandomAccessFile jar) throws IOException {
                    if (entryName.endsWith("/")) {
                        return JarIndex.this.dirEntryIndexImpl(entryName);
                    }
                    return JarIndex.this._entryNamesPool.binarySearch(entryName);
                }
            });
        }
        catch (IOException ex) {
            return -1;
        }
    }

    /**
     * Number of entries in the full index, or 0 when the jar cannot be read.
     */
    @Deprecated
    public int getNumEntries() {
        try {
            return this.run(FULL_INDEX, new JarIndexTask<Integer>(){

                @Override
                public Integer run(RandomAccessFile jar) throws IOException {
                    return JarIndex.this._offsets.length;
                }
            });
        }
        catch (IOException ex) {
            return 0;
        }
    }

    /**
     * An I/O failure is reported as IndexOutOfBoundsException, and an out-of-range i fails on the
     * array access inside the task.
     */
    @Deprecated
    public JarIndexEntry getEntryAt(final int i) {
        try {
            return this.run(FULL_INDEX, new JarIndexTask<JarIndexEntry>(){

                @Override
                public JarIndexEntry run(RandomAccessFile jar) throws IOException {
                    return new JarIndexEntry(JarIndex.this._entryNamesPool.getStringFromIndex(i), JarIndex.this._cSizes[i], JarIndex.this._ucSizes[i], JarIndex.this._dostimes[i]);
                }
            });
        }
        catch (IOException ex) {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Name at sorted position i; failures surface the same way as in getEntryAt.
     */
    @Deprecated
    public String getEntryNameAt(final int i) {
        try {
            return this.run(FULL_INDEX, new JarIndexTask<String>(){

                @Override
                public String run(RandomAccessFile jar) throws IOException {
                    return JarIndex.this._entryNamesPool.getStringFromIndex(i);
                }
            });
        }
        catch (IOException ex) {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Copies all names in sorted order; an unreadable jar gives an empty array.
     */
    public String[] getEntries() {
        try {
            return this.run(FULL_INDEX, new JarIndexTask<String[]>(){

                @Override
                public String[] run(RandomAccessFile jar) {
                    int numEntries = JarIndex.this._offsets.length;
                    String[] entryArray = new String[numEntries];
                    for (int i = 0; i < numEntries; ++i) {
                        entryArray[i] = JarIndex.this._entryNamesPool.getStringFromIndex(i);
                    }
                    return entryArray;
                }
            });
        }
        catch (IOException ex) {
            return new String[0];
        }
    }

    /**
     * Uncompressed size from the full index, or -1 for a null name, a missing entry or an I/O
     * failure.
     */
    public int getSize(final String entryName) {
        try {
            return this.run(FULL_INDEX, new JarIndexTask<Integer>(){

                @Override
                public Integer run(RandomAccessFile jar) {
                    if (entryName != null) {
                        int entryIndex = JarIndex.this._entryNamesPool.binarySearch(entryName);
                        if (entryIndex >= 0) {
                            return JarIndex.this._ucSizes[entryIndex];
                        }
                    }
                    return -1;
                }
            });
        }
        catch (IOException ex) {
            return -1;
        }
    }

    /**
     * Lists the immediate children of a directory: file names, plus subdirectory names with a
     * trailing '/'. An empty name lists the root. "./" falls back to the root listing when it has
     * no children and the jar has pathless files.
     */
    public String[] list(final String dirEntryName) {
        try {
            return this.run(FULL_INDEX, new JarIndexTask<String[]>(){

                @Override
                public String[] run(RandomAccessFile jar) {
                    if (dirEntryName.length() > 0) {
                        String[] res = JarIndex.this.listImpl(dirEntryName.endsWith("/") ? dirEntryName : dirEntryName + "/");
                        // For example, list("./") in a jar holding "a.class" and "p/B.class" finds
                        // nothing under "./", so listImpl("") runs and returns "a.class" and "p/".
                        if (res != null && res.length > 0 || !JarIndex.this._pathlessFiles || !dirEntryName.equals("./")) {
                            return res;
                        }
                    }
                    return JarIndex.this.listImpl("");
                }
            });
        }
        catch (IOException ex) {
            return new String[0];
        }
    }

    /**
     * Requests only OFFSETS, so the lookup may go through the hash index when no full index
     * exists. The whole compressed body is read into memory before wrapping. The returned stream
     * holds the read lock until it is closed. A null name raises FileNotFoundException.
     */
    public InputStream openInputStream(final String entryName) throws IOException {
        if (entryName != null) {
            return this.run(EnumSet.of(TaskOptions.OFFSETS), new JarIndexTask<InputStream>(){

                @Override
                public InputStream run(RandomAccessFile jar) throws IOException {
                    // Buffer for the 30-byte fixed part of a ZIP local header; getLOC leaves the
                    // file pointer at the first byte of entry data.
                    byte[] localHeader = new byte[30];
                    int[] offsetAndSizes = JarIndex.this.getLOC(jar, localHeader, entryName);
                    if (offsetAndSizes != null) {
                        // Slot 1 is the compressed size, checked against the bytes left in the
                        // file before the buffer is allocated.
                        int dataLength = JarIndex.this.checkEntryLength(jar, offsetAndSizes[1]);
                        byte[] dataBytes = new byte[dataLength];
                        jar.readFully(dataBytes);
                        ByteArrayInputStream inputStream = new ByteArrayInputStream(dataBytes);
                        int compressionMethod = JarIndex.getCompressionMethod(localHeader);
                        switch (compressionMethod) {
                            case STORED: {
                                // JarIndexStream takes another read lock in its constructor, so
                                // callers must close it to release the lock.
                                return new JarIndexStream(inputStream);
                            }
                            case DEFLATED: {
                                // The Inflater is created with nowrap set to true because ZIP
                                // entries store raw deflate data without a zlib header.
                                return new JarIndexStream(new InflaterInputStream(inputStream, new Inflater(true)));
                            }
                        }
                        throw new IOException("Unsupported compression method (" + compressionMethod + ")");
                    }
                    throw new FileNotFoundException(JarIndex.this.getJarEntryString(entryName));
                }
            });
        }
        throw new FileNotFoundException(this.getJarEntryString(entryName));
    }

    /**
     * The first pass builds nothing beyond a hash index. It uses the full index if one exists,
     * otherwise it reads the local header through the hash index. Directory names are often not
     * stored as entries, so a miss on a name ending in '/' triggers a second pass that builds the
     * full index.
     */
    public boolean exists(final String entryName) {
        boolean exists = false;
        // One-element array so the anonymous task can report which lookup path it took.
        final boolean[] checkedFullIndex = new boolean[1];
        try {
            exists = this.run(EnumSet.noneOf(TaskOptions.class), new JarIndexTask<Boolean>(){

                @Override
                public Boolean run(RandomAccessFile jar) throws IOException {
                    if (JarIndex.this._entryNamesPool != null) {
                        checkedFullIndex[0] = true;
                        return entryName.endsWith("/") ? JarIndex.this.dirEntryIndexImpl(entryName) >= 0 : JarIndex.this._entryNamesPool.binarySearch(entryName) >= 0;
                    }
                    // jar is null when run opened nothing, that is when no index had to be built,
                    // so the task opens and closes its own handle.
                    boolean openedJar = jar == null;
                    if (openedJar) {
                        jar = JarIndex.this.openJarFile();
                    }
                    try {
                        return JarIndex.this.getLOC(jar, new byte[30], entryName) != null;
                    }
                    finally {
                        if (openedJar) {
                            JarIndex.closeJarFile(jar);
                        }
                    }
                }
            });
        }
        catch (IOException e) {
        }
        // For example, "com/" in a jar storing only "com/A.class" misses in the hash lookup, and
        // the full index then finds it as an implied directory.
        if (!checkedFullIndex[0] && !exists && entryName.endsWith("/")) {
            try {
                exists = this.run(FULL_INDEX, new JarIndexTask<Boolean>(){

                    @Override
                    public Boolean run(RandomAccessFile jar) throws IOException {
                        return JarIndex.this.dirEntryIndexImpl(entryName) >= 0;
                    }
                });
            }
            catch (IOException e) {}
        }
        return exists;
    }

    /**
     * Appends '/' when missing; true for stored directories and for directories implied by their
     * entries.
     */
    public boolean isDirectory(final String entryName) {
        try {
            return this.run(FULL_INDEX, new JarIndexTask<Boolean>(){

                @Override
                public Boolean run(RandomAccessFile jar) throws IOException {
                    return JarIndex.this.dirEntryIndexImpl(entryName.endsWith("/") ? entryName : entryName + "/") >= 0;
                }
            });
        }
        catch (IOException ex) {
            return false;
        }
    }

    /**
     * Snapshots and clears the registry under its lock, then closes each handle under that index's
     * monitor, which runLocked also holds. A close cannot happen in the middle of a query. Marking
     * the index invalid forces a timestamp recheck on its next use.
     */
    public static void flushCache() {
        if (FILE_CACHE_ENABLED) {
            List<JarIndex> openJars;
            synchronized (_fileCache) {
                // Copies the registry so handles are closed outside the _fileCache lock.
                openJars = new ArrayList<JarIndex>(_fileCache.keySet());
                _fileCache.clear();
            }
            for (JarIndex jarIndex : openJars) {
                synchronized (jarIndex) {
                    try {
                        jarIndex._fileHandle.close();
                    }
                    catch (IOException e) {
                    }
                    jarIndex._fileHandle = null;
                    jarIndex._invalid = true;
                }
            }
        }
    }

    /**
     * Asks for FULL as well as OFFSETS so the uncompressed size comes from the full index; the
     * hash path records that size as 0. A null name gives an empty array.
     */
    public byte[] getBytes(final String entryName) throws IOException {
        if (entryName != null) {
            return this.run(EnumSet.of(TaskOptions.FULL, TaskOptions.OFFSETS), new JarIndexTask<byte[]>(){

                @Override
                public byte[] run(RandomAccessFile jar) throws IOException {
                    byte[] localHeader = new byte[30];
                    int[] offsetAndSizes = JarIndex.this.getLOC(jar, localHeader, entryName);
                    if (offsetAndSizes != null) {
                        int dataLength = JarIndex.this.checkEntryLength(jar, offsetAndSizes[1]);
                        byte[] dataBytes = new byte[dataLength];
                        jar.readFully(dataBytes);
                        int compressionMethod = JarIndex.getCompressionMethod(localHeader);
                        switch (compressionMethod) {
                            case STORED: {
                                return dataBytes;
                            }
                            case DEFLATED: {
                                byte[] ucDataBytes;
                                ByteArrayInputStream in = new ByteArrayInputStream(dataBytes);
                                // Slot 2 is the uncompressed size from the central directory; a
                                // negative value means a size that get4LE read as negative.
                                int ucDataLength = offsetAndSizes[2];
                                if (ucDataLength < 0) {
                                    throw new IOException("Invalid entry size in " + URLFileSystem.getPlatformPathName(JarIndex.this._jarFileURL));
                                }
                                ucDataBytes = new byte[ucDataLength];
                                Inflater inf = new Inflater(true);
                                // The input buffer size is set to the compressed length so the
                                // inflater reads the data in one fill.
                                InflaterInputStream inflater = new InflaterInputStream(in, inf, dataLength);
                                // A single read whose count differs from the recorded uncompressed
                                // size is reported as a corrupted jar.
                                int bytesRead = inflater.read(ucDataBytes, 0, ucDataLength);
                                // Releases the Inflater's native resources right away instead of
                                // waiting for finalization.
                                inf.end();
                                if (bytesRead == ucDataLength) return ucDataBytes;
                                throw new IOException("Unexpected EOF -- corrupted jar file");
                            }
                        }
                        throw new IOException("Unsupported compression method (" + compressionMethod + ")");
                    }
                    return new byte[0];
                }
            });
        }
        return new byte[0];
    }

    /**
     * Converts the entry's DOS time to milliseconds in the default time zone. Falls back to the
     * jar's own modification time for a null or missing name, or when the jar cannot be read.
     */
    public long getTimestamp(final String entryName) {
        try {
            return this.run(FULL_INDEX, new JarIndexTask<Long>(){

                @Override
                public Long run(RandomAccessFile jar) {
                    if (entryName != null) {
                        int entryIndex = JarIndex.this._entryNamesPool.binarySearch(entryName);
                        if (entryIndex >= 0) {
                            // Decode the packed DOS date/time of the entry
                            int dtime = JarIndex.this._dostimes[entryIndex];
                            // The year field is an offset added to 80 and then 1900; the month is
                            // reduced by one for Calendar's zero-based months; seconds are stored
                            // halved, so a seconds field of 15 gives 30.
                            GregorianCalendar gc = new GregorianCalendar(((dtime >> 25 & 0x7F) + 80) + 1900, (dtime >> 21 & 0xF) - 1, dtime >> 16 & 0x1F, dtime >> 11 & 0x1F, dtime >> 5 & 0x3F, dtime << 1 & 0x3E);
                            return gc.getTimeInMillis();
                        }
                    }
                    return JarIndex.this.getTimestamp();
                }
            });
        }
        catch (IOException ex) {
            return this.getTimestamp();
        }
    }

    /**
     * Before the first check, asks the file system directly without storing the result.
     */
    public long getTimestamp() {
        long timestamp = this._timestamp;
        return timestamp == -1L ? URLFileSystem.lastModified(this._jarFileURL) : timestamp;
    }

    /**
     * true selects Main-Class and false selects Class-Path. Returns null when the manifest is
     * missing or unreadable, or when the attribute is absent.
     */
    String getManifestMainAttribute(final boolean getMainClass) {
        try {
            return this.run(EnumSet.of(TaskOptions.MANIFEST), new JarIndexTask<String>(){

                @Override
                public String run(RandomAccessFile jar) {
                    if (JarIndex.this._manifestAttributes != null) {
                        return getMainClass ? JarIndex.this._manifestAttributes[0] : JarIndex.this._manifestAttributes[1];
                    }
                    return null;
                }
            });
        }
        catch (IOException ex) {
            return null;
        }
    }

    /**
     * Returns the name unchanged.
     */
    String canonicalize(String entryName) {
        return entryName;
    }

    /**
     * Reads the whole central directory in one call and decodes each record. It then sorts the
     * names together with the parallel arrays and wraps them in AlikeStrings. The hash index is
     * discarded because getLOC prefers the full index once it exists. The elapsed time is logged
     * even on failure.
     */
    private void buildFullIndex(RandomAccessFile jar) throws IOException {
        int offset;
        int entryNameOffset;
        long startTime = System.nanoTime();
        try {
            CDIRData data = this.findCDIR(jar);
            // A jar with no end record is indexed as empty rather than treated as an error.
            if (data == null) {
                this.initArrays(0);
                this._entryNamesPool = new AlikeStrings(new String[0]);
                return;
            }
            byte[] cdir = new byte[data.size];
            jar.seek(data.offset);
            jar.readFully(cdir);
            this.initArrays(data.numEntries);
            String[] entryNames = new String[data.numEntries];
            int filenameLen = 0;
            int extraFieldLen = 0;
            int commentLen = 0;
            int i = 0;
            int numLoops = 0;
            // Stops at the end of the directory bytes or at the declared entry count, whichever
            // comes first.
            while (i < data.size && numLoops < data.numEntries) {
                if (i + 46 > data.size) {
                    this.initArrays(0);
                    this._entryNamesPool = new AlikeStrings(new String[0]);
                    throw new IOException("Invalid entry offset in " + URLFileSystem.getPlatformPathName(this._jarFileURL));
                }
                // Central directory record fields: DOS time at 12, compressed size at 20,
                // uncompressed size at 24, name, extra and comment lengths at 28, 30 and 32, and
                // local header offset at 42.
                int dostime = JarIndex.get4LE(cdir, i + 12);
                int compressedSize = JarIndex.get4LE(cdir, i + 20);
                int uncompressedSize = JarIndex.get4LE(cdir, i + 24);
                filenameLen = JarIndex.get2LE(cdir, i + 28);
                extraFieldLen = JarIndex.get2LE(cdir, i + 30);
                commentLen = JarIndex.get2LE(cdir, i + 32);
                offset = JarIndex.get4LE(cdir, i + 42);
                entryNameOffset = i + 46;
                // Before throwing, resets to an empty index, so later queries see consistent empty
                // arrays instead of partial data until the timestamp changes.
                if (entryNameOffset + filenameLen > data.size) {
                    this.initArrays(0);
                    this._entryNamesPool = new AlikeStrings(new String[0]);
                    throw new IOException("Invalid entry offset in " + URLFileSystem.getPlatformPathName(this._jarFileURL));
                }
                String entryName = new String(cdir, entryNameOffset, filenameLen, JAR_CHARSETNAME);
                if (!this._pathlessFiles && entryName.indexOf('/') < 0) {
                    this._pathlessFiles = true;
                }
                entryNames[numLoops] = entryName;
                this._offsets[numLoops] = offset;
                this._cSizes[numLoops] = compressedSize;
                this._ucSizes[numLoops] = uncompressedSize;
                this._dostimes[numLoops] = dostime;
                // Advances past the fixed record and its variable fields; for example, a 10-byte
                // name, 4-byte extra field and no comment move i forward by 60.
                i += 46 + filenameLen + extraFieldLen + commentLen;
                ++numLoops;
            }
            // Sorts only when there is at least one entry, because sortArrays reads a pivot
            // element unconditionally.
            if (numLoops > 0) {
                this.sortArrays(entryNames, 0, numLoops - 1);
            }
            this._entryNamesPool = new AlikeStrings(entryNames);
            this._table = null;
            this._tableData = null;
            this._tableLen = 0;
        }
        finally {
            PerformanceLogger.get().log("indexjar", this._jarFileURL.toString(), System.nanoTime() - startTime);
        }
    }

    /**
     * Builds a chained hash table from the hashed name bytes. It stores only local header offsets
     * and compressed sizes, with no name strings and no sort. A truncated record ends the build
     * silently, keeping the entries read so far.
     */
    private void buildHashIndex(RandomAccessFile jar) throws IOException {
        PerformanceLogger.get().startTiming("hashjar_" + this._jarFileURL.toString());
        try {
            CDIRData data = this.findCDIR(jar);
            if (data == null) {
                this._tableLen = 0;
                this._table = new int[0];
                this._tableData = new int[0];
                return;
            }
            byte[] cdir = new byte[data.size];
            jar.seek(data.offset);
            jar.readFully(cdir);
            // Uses about half as many buckets as entries; for example, 100 entries give 51
            // buckets. Slot 0 of _tableData is left unused, so 0 can mark the end of a chain.
            this._tableLen = data.numEntries / 2 + 1;
            this._table = new int[this._tableLen];
            this._tableData = new int[data.numEntries * 3 + 1];
            int filenameLen = 0;
            int extraFieldLen = 0;
            int commentLen = 0;
            int i = 0;
            int numLoops = 0;
            while (i < data.size && numLoops < data.numEntries) {
                if (i + 46 > data.size) {
                    break;
                }
                int compressedSize = JarIndex.get4LE(cdir, i + 20);
                filenameLen = JarIndex.get2LE(cdir, i + 28);
                extraFieldLen = JarIndex.get2LE(cdir, i + 30);
                commentLen = JarIndex.get2LE(cdir, i + 32);
                int offset = JarIndex.get4LE(cdir, i + 42);
                int entryNameOffset = i + 46;
                // hash clears the sign bit, so the remainder is a valid bucket.
                int hash = JarIndex.hash(cdir, i + 46, filenameLen) % this._tableLen;
                // Each chain node holds offset, compressed size and the index of the next node
                int k = numLoops * 3 + 1;
                this._tableData[k] = offset;
                this._tableData[k + 1] = compressedSize;
                // Prepends the node by linking it to the bucket's current head and then making it
                // the head.
                this._tableData[k + 2] = this._table[hash];
                this._table[hash] = k;
                i = entryNameOffset + filenameLen + extraFieldLen + commentLen;
                ++numLoops;
            }
        }
        finally {
            PerformanceLogger.get().stopTiming("hashjar_" + this._jarFileURL.toString(), "Created hash index for " + URLFileSystem.getFileName(this._jarFileURL), 500);
        }
    }

    /**
     * Allocates the four parallel arrays with the given length; their contents start at zero.
     */
    private void initArrays(int size) {
        this._offsets = new int[size];
        this._cSizes = new int[size];
        this._ucSizes = new int[size];
        this._dostimes = new int[size];
    }

    /**
     * Quicksort on entryNames between lo and hi inclusive, using the middle element as pivot.
     * Every swap is mirrored in the four parallel arrays, so position i always describes the same
     * entry. The range must hold at least one element.
     */
    private void sortArrays(String[] entryNames, int lo, int hi) {
        int i = lo;
        int j = hi;
        String pivot = entryNames[(i + j) / 2];
        do {
            if (entryNames[i].compareTo(pivot) < 0) {
                ++i;
                continue;
            }
            while (pivot.compareTo(entryNames[j]) < 0) {
                --j;
            }
            if (i <= j) {
                String name = entryNames[i];
                entryNames[i] = entryNames[j];
                entryNames[j] = name;
                int value = this._offsets[i];
                this._offsets[i] = this._offsets[j];
                this._offsets[j] = value;
                value = this._cSizes[i];
                this._cSizes[i] = this._cSizes[j];
                this._cSizes[j] = value;
                value = this._ucSizes[i];
                this._ucSizes[i] = this._ucSizes[j];
                this._ucSizes[j] = value;
                value = this._dostimes[i];
                this._dostimes[i] = this._dostimes[j];
                this._dostimes[j] = value;
                ++i;
                --j;
            }
            if (i > j) break;
        } while (true);
        if (lo < j) {
            this.sortArrays(entryNames, lo, j);
        }
        if (i < hi) {
            this.sortArrays(entryNames, i, hi);
        }
    }

    /**
     * Returns offset, compressed size and uncompressed size for the name, or three -1 values when
     * the name is null or absent.
     */
    private int[] getOffsetAndSizes(String jarEntryName) {
        if (jarEntryName != null) {
            int entryIndex = this._entryNamesPool.binarySearch(jarEntryName);
            if (entryIndex >= 0) {
                return new int[]{this._offsets[entryIndex], this._cSizes[entryIndex], this._ucSizes[entryIndex]};
            }
        }
        return new int[]{-1, -1, -1};
    }

    /**
     * Finds the entry's local header, checks its signature and stored name against the requested
     * one, and skips the extra field. The file pointer is left at the start of the entry data, and
     * offset and sizes are returned. Without a full index the lookup goes to the hash chain.
     */
    private int[] getLOC(RandomAccessFile jar, byte[] localHeader, String entryName) throws IOException {
        if (this._entryNamesPool == null) {
            return this.getLOCFromHash(jar, localHeader, entryName);
        }
        int[] offsetAndSizes = this.getOffsetAndSizes(entryName);
        int offset = offsetAndSizes[0];
        if (offset >= 0) {
            jar.seek(offset);
            jar.read(localHeader, 0, 30);
            // Rejects an offset that does not point at a ZIP local file header signature.
            if (localHeader[0] != 80 || localHeader[1] != 75 || localHeader[2] != 3 || localHeader[3] != 4) {
                throw new IOException("Corrupt entry offset for URL " + this._jarFileURL.toString());
            }
            // Name and extra-field lengths are taken from the local header, because the local
            // extra field may differ in length from the central directory's copy.
            int filenameLength = (localHeader[26] & 255) + ((localHeader[27] & 255) << 8);
            byte[] filenameBytes = new byte[filenameLength];
            jar.readFully(filenameBytes);
            String filename = new String(filenameBytes, JAR_CHARSETNAME);
            if (ModelUtil.areDifferent(filename, entryName)) {
                throw new IOException("Mismatched entry names '" + filename + "' and '" + entryName + "' for jar file" + this._jarFileURL.toString());
            }
            int extraFieldLength = (localHeader[28] & 255) + ((localHeader[29] & 255) << 8);
            jar.skipBytes(extraFieldLength);
            return offsetAndSizes;
        }
        throw new FileNotFoundException(this.getJarEntryString(entryName));
    }

    /**
     * Walks the bucket's chain and compares raw UTF-8 name bytes exactly, because different names
     * can share a bucket. Returns offset and compressed size with 0 as the uncompressed size, or
     * throws FileNotFoundException when the chain ends without a match.
     */
    private int[] getLOCFromHash(RandomAccessFile jar, byte[] localHeader, String entryName) throws IOException {
        if (this._tableLen == 0) {
            throw new FileNotFoundException(this.getJarEntryString(entryName));
        }
        byte[] b = entryName.getBytes(JAR_CHARSETNAME);
        int hash = JarIndex.hash(b, 0, b.length);
        int i = this._table[hash % this._tableLen];
        while (i != 0) {
            int offset = this._tableData[i];
            jar.seek(offset);
            jar.read(localHeader, 0, 30);
            // Checks the header signature read as a little-endian int, and skips nodes whose
            // offset does not point at a local header.
            if (JarIndex.get4LE(localHeader, 0) == 67324752L) {
                int nlen = JarIndex.get2LE(localHeader, 26);
                // The length check comes first, so names of the wrong size are rejected without
                // reading their bytes.
                if (nlen > 0 && nlen == b.length) {
                    boolean match = true;
                    byte[] buffer = new byte[nlen];
                    jar.seek(offset + 30);
                    jar.readFully(buffer);
                    for (int j = 0; j < nlen; ++j) {
                        if (b[j] == buffer[j]) continue;
                        match = false;
                        break;
                    }
                    if (match) {
                        int extraFieldLength = (localHeader[28] & 255) + ((localHeader[29] & 255) << 8);
                        jar.skipBytes(extraFieldLength);
                        return new int[]{this._tableData[i + 0], this._tableData[i + 1], 0};
                    }
                }
            }
            // Follows the next-node link stored in the triple's third slot; 0 ends the chain.
            i = this._tableData[i + 2];
        }
        throw new FileNotFoundException(this.getJarEntryString(entryName));
    }

    /**
     * Builds a "jarURL!/entry" string for error messages.
     */
    private String getJarEntryString(String entryName) {
        return this._jarFileURL.toString() + "!/" + entryName;
    }

    /**
     * Rejects negative sizes and sizes beyond the bytes left after the file pointer, before any
     * buffer of that size is allocated.
     */
    private int checkEntryLength(RandomAccessFile jar, int length) throws IOException {
        if (length < 0 || length > jar.length() - jar.getFilePointer()) {
            throw new IOException("Invalid entry size in " + URLFileSystem.getPlatformPathName(this._jarFileURL));
        }
        return length;
    }

    /**
     * The compression method is the 2-byte little-endian field at offset 8 of the local header.
     */
    private static int getCompressionMethod(byte[] localHeader) {
        return (localHeader[8] & 255) + ((localHeader[9] & 255) << 8);
    }

    /**
     * Reads an unsigned 16-bit little-endian value; for example, bytes 0x34 and 0x12 give 0x1234,
     * which is 4660.
     */
    private static int get2LE(byte[] b, int i) {
        return (b[i] & 255) + ((b[i + 1] & 255) << 8);
    }

    /**
     * The top byte is left unmasked because shifting it by 24 discards its sign extension; the
     * result is negative when that byte is 0x80 or above.
     */
    private static int get4LE(byte[] b, int i) {
        return (b[i] & 255) + ((b[i + 1] & 255) << 8) + ((b[i + 2] & 255) << 16) + (b[i + 3] << 24);
    }

    /**
     * Returns an exact match first. Otherwise "./" maps to 0 when pathless files exist. Otherwise
     * the name is treated as an implied directory when the first name at the insertion point
     * starts with it. For example, with "com/" absent and "com/A.class" sorting at position k, the
     * search gives -k-1 and k is returned.
     */
    private int dirEntryIndexImpl(String entryName) {
        int index = this._entryNamesPool.binarySearch(entryName);
        if (index >= 0) {
            return index;
        }
        if (this._pathlessFiles && entryName.equals("./")) {
            return 0;
        }
        int insertPoint = -index - 1;
        if (insertPoint < this._offsets.length) {
            String nextEntry = this._entryNamesPool.getStringFromIndex(insertPoint);
            if (nextEntry.startsWith(entryName)) {
                return insertPoint;
            }
        }
        return -1;
    }

    /**
     * Sorting keeps all names with the prefix in one contiguous run. The loop scans that run and
     * cuts each name at the next '/' to get one level of children, de-duplicating with a linear
     * contains. For example, "a/" over "a/b/c.class", "a/b/d.class" and "a/e.class" yields "b/"
     * and "e.class".
     */
    private String[] listImpl(String dirEntryName) {
        List<String> list = new ArrayList<String>();
        int n = this._offsets.length;
        int dirLen = dirEntryName.length();
        int i = this._entryNamesPool.binarySearch(dirEntryName);
        if (i >= 0) {
            // Starts after the directory's own entry when that entry is stored.
            ++i;
        } else if (dirLen > 0) {
            // Starts at the insertion point, or returns nothing when the prefix sorts after every
            // name.
            if ((i = -i - 1) >= this._offsets.length) {
                return new String[0];
            }
        } else {
            i = 0;
        }
        for (; i < n; ++i) {
            String entryName = this._entryNamesPool.getStringFromIndex(i);
            if (!entryName.startsWith(dirEntryName)) break;
            // A name equal to the prefix is the directory itself, not a child.
            if (entryName.length() == dirLen) continue;
            int endEntry = entryName.indexOf('/', dirLen);
            String listEntry = endEntry >= dirLen ? entryName.substring(dirLen, endEntry + 1) : entryName.substring(dirLen);
            if (list.contains(listEntry)) continue;
            list.add(listEntry);
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Polynomial hash with multiplier 31 over signed bytes, clamped to the array end, with the
     * sign bit cleared so the result is non-negative for the modulo. Building and lookup both hash
     * UTF-8 name bytes, so they agree.
     */
    private static int hash(byte[] b, int offset, int len) {
        int n = offset + len;
        if (n > b.length) {
            n = b.length;
        }
        int h = 0;
        for (int i = offset; i < n; ++i) {
            h = 31 * h + b[i];
        }
        h &= Integer.MAX_VALUE;
        return h;
    }

    /**
     * Scans backwards from the last position where the 22-byte end record could start, allowing up
     * to 65535 bytes of trailing comment. The first signature found ends the scan. It is accepted
     * only when its comment-length field matches its distance from the end, and otherwise the
     * result is null.
     */
    private CDIRData findCDIR(RandomAccessFile jar) throws IOException {
        CDIRData cdir = null;
        long length = jar.length();
        long seek = length - 22L;
        byte[] bytes = new byte[22];
        int remainingZipCommentLength = 65535;
        // Scan backwards for the end-of-central-directory record
        while (seek >= 0L && remainingZipCommentLength > 0) {
            jar.seek(seek);
            jar.readFully(bytes);
            if (bytes[0] != 80 || bytes[1] != 75 || bytes[2] != 5 || bytes[3] != 6) {
                --seek;
                --remainingZipCommentLength;
                continue;
            }
            // For example, a signature found 10 bytes before the last possible position implies a
            // 10-byte comment, so the field at offset 20 must read 10.
            int actualCommentLength = 65535 - remainingZipCommentLength;
            if (actualCommentLength <= 0 || actualCommentLength == JarIndex.get2LE(bytes, 20)) {
                int cdirSize = JarIndex.get4LE(bytes, 12);
                int cdirOffset = JarIndex.get4LE(bytes, 16);
                // The sum is computed as a long so that a large offset plus size cannot overflow
                // before the comparison with the file length.
                if (cdirSize < 0 || cdirOffset < 0 || (long) cdirOffset + cdirSize > length) {
                    throw new IOException("Invalid central directory in " + URLFileSystem.getPlatformPathName(this._jarFileURL));
                }
                // The end record gives the total entry count at offset 10, the directory size at
                // 12 and the directory offset at 16.
                cdir = new CDIRData(JarIndex.get2LE(bytes, 10), cdirSize, cdirOffset);
            }
            break;
        }
        return cdir;
    }

    /**
     * Because the method is synchronized, the instance monitor is taken first and then the per-URL
     * read lock; both are held for the whole task.
     */
    private synchronized <V> V run(Set<TaskOptions> options, JarIndexTask<V> task) throws IOException {
        this._lock.readLock();
        try {
            return this.runLocked(options, task);
        }
        finally {
            this._lock.readUnlock();
        }
    }

    /**
     * Builds at most one structure per call, then runs the task with the open handle, which may be
     * null. A missing file leaves every structure empty, so queries report absence instead of
     * throwing. closeJarFile closes the handle unless file caching keeps it.
     */
    private synchronized <V> V runLocked(Set<TaskOptions> options, JarIndexTask<V> task) throws IOException {
        RandomAccessFile jar = null;
        try {
            try {
                if (options.contains(TaskOptions.OFFSETS)) {
                    jar = this.openJarFile();
                }
                // OFFSETS forces a timestamp check, so stored offsets are not used against a
                // changed file; a changed timestamp drops every cached structure.
                if (this.checkTimestamp(options.contains(TaskOptions.OFFSETS))) {
                    this._entryNamesPool = null;
                    this._table = null;
                    this._manifestAttributes = null;
                }
                // Three cases need building: FULL without a full index, MANIFEST without cached
                // attributes, or neither requested and no index of any kind, where a hash index is
                // enough.
                if (options.contains(TaskOptions.FULL) && this._entryNamesPool == null
                        || options.contains(TaskOptions.MANIFEST) && this._manifestAttributes == null
                        || !options.contains(TaskOptions.FULL) && !options.contains(TaskOptions.MANIFEST)
                        && this._table == null && this._entryNamesPool == null) {
                    if (jar == null) {
                        jar = this.openJarFile();
                    }
                    if (options.contains(TaskOptions.FULL) && this._entryNamesPool == null) {
                        this.buildFullIndex(jar);
                    } else if (options.contains(TaskOptions.MANIFEST) && this._manifestAttributes == null) {
                        // Builds through openInputStream, which makes a nested run call on the
                        // same thread while this monitor is held.
                        this.buildManifestCache();
                    } else if (this._table == null) {
                        this.buildHashIndex(jar);
                    }
                }
            }
            catch (FileNotFoundException e) {
                this._tableLen = 0;
                this._table = new int[0];
                this._tableData = new int[0];
                this.initArrays(0);
                this._entryNamesPool = new AlikeStrings(new String[0]);
            }
            return task.run(jar);
        }
        finally {
            JarIndex.closeJarFile(jar);
        }
    }

    /**
     * Returns true when the file's modification time differs from the stored one. The check is
     * skipped while a valid cached handle is open. Otherwise it runs when forced, on first use, or
     * when more than TIMESTAMP_INTERVAL has passed since the last check.
     */
    private boolean checkTimestamp(boolean forceTimestampCheck) {
        if (this._fileHandle != null && !this._invalid) {
            return false;
        }
        if (forceTimestampCheck || this._timestamp == -1L || System.nanoTime() - this._lastTimestampCheck > TIMESTAMP_INTERVAL) {
            this._invalid = false;
            long start = System.nanoTime();
            long timestamp = URLFileSystem.lastModified(this._jarFileURL);
            this._lastTimestampCheck = System.nanoTime();
            this.warnIfSlowIO(this._lastTimestampCheck - start);
            if (timestamp != this._timestamp) {
                this._timestamp = timestamp;
                return true;
            }
        }
        return false;
    }

    /**
     * Averages all five ring slots, including unfilled zero slots, and logs once per instance. For
     * example, with a 200 ms threshold, a first sample of 1100 ms averages to 220 ms and triggers
     * the warning.
     */
    private void warnIfSlowIO(long duration) {
        if (!this._alreadyWarned) {
            this._durations[this._nDuration++] = duration;
            if (this._nDuration == IO_MOVING_AVERAGE_SIZE) {
                this._nDuration = 0;
            }
            long total = 0L;
            for (int i = 0; i < IO_MOVING_AVERAGE_SIZE; ++i) {
                total += this._durations[i];
            }
            long average = total / IO_MOVING_AVERAGE_SIZE;
            if (average > IO_WARNING_THRESHOLD) {
                this._alreadyWarned = true;
                Logger.getLogger(JarIndex.class.getName()).log(Level.WARNING, "SLOW I/O: {0}ms wait at URLFileSystem.lastModified for {1}", new Object[]{TimeUnit.MILLISECONDS.convert(average, TimeUnit.NANOSECONDS), URLFileSystem.getPlatformPathName(this._jarFileURL)});
            }
        }
    }

    /**
     * With file caching on, the handle is reused and the index is registered for flushCache.
     * Otherwise each call opens a new handle that closeJarFile will close.
     */
    private RandomAccessFile openJarFile() throws FileNotFoundException {
        if (FILE_CACHE_ENABLED) {
            if (this._fileHandle == null) {
                this._fileHandle = this.openJarFileImpl();
                synchronized (_fileCache) {
                    _fileCache.put(this, this);
                }
            }
            return this._fileHandle;
        }
        return this.openJarFileImpl();
    }

    /**
     * Each call opens a new read-only handle. A null local file raises FileNotFoundException,
     * which runLocked turns into an empty index.
     */
    private RandomAccessFile openJarFileImpl() throws FileNotFoundException {
        if (this._tempFile == null) {
            this._tempFile = new URLTempFile(JarUtil.getJarFileURL(this._jarFileURL));
        }
        File file = this._tempFile.getFile();
        if (file == null) {
            throw new FileNotFoundException();
        }
        return new RandomAccessFile(file, "r");
    }

    /**
     * Does nothing when file caching is on, because flushCache closes cached handles; close
     * failures are ignored.
     */
    private static void closeJarFile(RandomAccessFile jar) {
        if (!FILE_CACHE_ENABLED && jar != null) {
            try {
                jar.close();
            }
            catch (IOException e) {
            }
        }
    }

    /**
     * Any IOException leaves _manifestAttributes null, so the next MANIFEST request tries again.
     */
    private void buildManifestCache() {
        InputStream manifestIn = null;
        try {
            manifestIn = this.openInputStream("META-INF/MANIFEST.MF");
            Manifest manifest = new Manifest(manifestIn);
            this._manifestAttributes = new String[2];
            this._manifestAttributes[0] = manifest.getMainAttributes().getValue("Main-Class");
            this._manifestAttributes[1] = manifest.getMainAttributes().getValue("Class-Path");
        }
        catch (IOException e) {
        }
        finally {
            if (manifestIn != null) {
                try {
                    manifestIn.close();
                }
                catch (Exception e) {}
            }
        }
    }

    /**
     * Total entry count, byte size and file offset of the central directory, taken from the end
     * record.
     */
    private static final class CDIRData {
        final int numEntries;
        final int size;
        final long offset;

        CDIRData(int numEntries, int size, int offset) {
            this.numEntries = numEntries;
            this.size = size;
            this.offset = offset;
        }
    }

    /**
     * Holds a read lock from construction until the first close. The closed flag, checked under
     * the stream's monitor, ensures repeated close calls release the lock only once.
     */
    private class JarIndexStream
    extends FilterInputStream {
        private boolean closed;

        JarIndexStream(InputStream stream) {
            super(stream);
            JarIndex.this._lock.readLock();
        }

        @Override
        public void close() throws IOException {
            try {
                super.close();
            }
            finally {
                synchronized (this) {
                    if (!this.closed) {
                        JarIndex.this._lock.readUnlock();
                        this.closed = true;
                    }
                }
            }
        }
    }

    /**
     * FULL asks for the sorted index, OFFSETS opens the file up front and forces a timestamp
     * check, and MANIFEST asks for the cached attributes. An empty set accepts any index and
     * builds a hash index only when none exists.
     */
    private static enum TaskOptions {
        FULL,
        OFFSETS,
        MANIFEST;

    }

    /**
     * Work run by run under the monitor and read lock; the handle may be null when nothing was
     * opened for the call.
     */
    private static interface JarIndexTask<V> {
        public V run(RandomAccessFile jar) throws IOException;
    }

    /**
     * Returning false from visit stops the walk in JarIndex.visit.
     */
    public static interface Visitor {
        public boolean visit(JarIndexEntry entry);
    }

}
