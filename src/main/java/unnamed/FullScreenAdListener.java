package unnamed;

/**
 * Events of a full-screen ad.
 */
public interface FullScreenAdListener {
    void onAdFailed();

    void onAdClose();

    void onAdShow();

    /** The user tapped the ad; the ad closes next. */
    default void onAdClick() {
    }
}
