package oracle.ide;

/**
 * Facts about the build.
 */
public final class Version {
    /** 0 for a release build, else a debug build. */
    public static final int DEBUG_BUILD = 0;
}
