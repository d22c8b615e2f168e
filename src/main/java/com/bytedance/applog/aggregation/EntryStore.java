/*
 * Keyed storage for aggregation entries, each addressed by an identity string, supporting lookup,
 * listing, insert, update and clearing.
 */
package com.bytedance.applog.aggregation;

import java.util.List;

public interface EntryStore {

    AggregationEntry get(String identity);

    List<AggregationEntry> getAll();

    void insert(String identity, AggregationEntry entry);

    void update(String identity, AggregationEntry entry);

    void clear();

}
