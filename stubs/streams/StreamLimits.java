// Stand-in for the download limits: one byte more than the largest image taken.
package streams;

public final class StreamLimits {
    public static final int DEFAULT = 1048577;
}
