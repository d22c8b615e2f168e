package com.garrilix.common.bean.redenvelope;

/**
 * A coupon reward: the coupon, how many closes in a row bring the ad reminder, and the coupons received so far.
 */
public class GlobBean {
    private ListBean list;
    private int continue_close_coupon_count;
    private int count;

    public ListBean getList() {
        return list;
    }

    public int getContinue_close_coupon_count() {
        return continue_close_coupon_count;
    }

    public int getCount() {
        return count;
    }

    public static class ListBean {
        private String money;
        /** Whether the coupon dialog offers the double reward by video. */
        private boolean seeVideo;

        public String getMoney() {
            return money;
        }

        public boolean isSeeVideo() {
            return seeVideo;
        }

        public void setSeeVideo(boolean seeVideo) {
            this.seeVideo = seeVideo;
        }
    }
}
