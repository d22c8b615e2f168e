package com.garrilix.common.bean;

/**
 * One prize cell of the nine-grid lottery, highlighted while the draw passes over it.
 */
public class LotteryData {
    private String text;
    private boolean select;

    public String getText() {
        return text;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
