package com.bytedance.applog.aggregation;

/** One aggregated event entry, as kept by an EntryStore (the code reads none of its contents). */
public class AggregationEntry {
}
