package unnamed;

/**
 * What a reward video request reports back; each caller overrides only what it needs.
 */
public interface RewardVideoListener {
    default void onProgress(float progress, String label) {
    }

    /** An ad event by name, e.g. "RewardVideoErrorFull" when the video could not play. */
    default void onRewardEvent(String label) {
    }

    default void onError(String msg) {
    }

    /** The reward was paid; msg is the amount in cents. */
    default void onRewarded(float progress, String msg) {
    }
}
