package unnamed;

/**
 * Callback of the floating reward views (DpRewardDramaView, DpRewardCircleView).
 */
public interface DpRewardListener {
    /** The reward is collected: by a tap once every circle is done, or by the auto-collect. */
    void onRewardCollected();

    /** One circle is done and more remain. */
    void onCircleAdvanced();
}
