package unnamed;

import android.app.Activity;

import com.garrilix.ad.msdk.RewardAdSlot;

/**
 * One reward video to play: its kind (type), where it is shown (position), the task it pays for
 * and who listens to its result. {@link #build()} gives the ad slot handed to the ad presenter.
 */
public class RewardVideoRequest {
    private final int type;
    private int position;
    private String taskId = "";
    private String did = "";
    private RewardVideoListener listener;

    /** The activity is the one the video plays in; the presenter is handed it on show. */
    public RewardVideoRequest(Activity activity, int type) {
        this.type = type;
    }

    public void setParams(int position, String taskId, String did) {
        this.position = position;
        this.taskId = taskId == null ? "" : taskId;
        this.did = did == null ? "" : did;
    }

    public void setListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public RewardAdSlot build() {
        return new RewardAdSlot(String.valueOf(type));
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getDid() {
        return did;
    }

    public RewardVideoListener getListener() {
        return listener;
    }
}
