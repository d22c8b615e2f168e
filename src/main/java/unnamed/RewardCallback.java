package unnamed;

/**
 * The result code of a reward dialog.
 */
public interface RewardCallback {
    void onReward(int code);
}
