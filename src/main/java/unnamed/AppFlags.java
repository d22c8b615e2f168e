package unnamed;

/**
 * Switches of the launch flow.
 */
public final class AppFlags {
    /** The splash moves on after 100 ms instead of 2500 ms. */
    public static boolean fastSplash;

    private AppFlags() {
    }
}
