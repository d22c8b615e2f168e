package com.garrilix.common.bean;

/**
 * What a reward video is for: its kind (type), where it is shown (position), and the task and
 * item it pays for.
 */
public class RewardVideoParam {
    private String taskId;
    private String did;
    private int type;
    private int position;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
