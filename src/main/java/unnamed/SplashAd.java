package unnamed;

/**
 * A splash ad shown by the splash screen, following its lifecycle.
 */
public interface SplashAd {
    void show();

    void pause();

    void resume();

    void stop();
}
