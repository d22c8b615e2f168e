// Stand-in for the content SDK's drama item (com.bytedance.sdk.dp.DPDrama): public fields as the SDK has them.
package com.bytedance.sdk.dp;

public class DPDrama {
    public long id;
    public String title;
    /** In the stand-in catalogue a colour ("#RRGGBB") that the covers are painted with. */
    public String coverImage;
    /** The episode being watched, from 1. */
    public int index = 1;
    public int total;
}
