package unnamed;

/**
 * The home page's ad countdown state: running until the home reward flow finishes it.
 */
public final class AdCountdown {
    private static final AdCountdown INSTANCE = new AdCountdown();

    private boolean running = true;

    private AdCountdown() {
    }

    public static AdCountdown instance() {
        return INSTANCE;
    }

    public void finish() {
        if (running) {
            running = false;
            DebugLog.i("AdCountdown", "home ad countdown finished");
        }
    }
}
