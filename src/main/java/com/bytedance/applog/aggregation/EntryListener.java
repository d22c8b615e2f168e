/*
 * A callback that receives a batch of aggregation entries as one list.
 */
package com.bytedance.applog.aggregation;

import java.util.List;

public interface EntryListener {

    void onEntries(List<AggregationEntry> entries);

}
