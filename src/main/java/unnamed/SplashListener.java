package unnamed;

/**
 * Events of a splash ad.
 */
public interface SplashListener {
    void onAdDismiss();

    /** The ad's countdown is over (or skipped); comes just before onAdDismiss. */
    void onProgressFinish();
}
