/*
 * Records a category object together with a JSON object of counts.
 */
package com.bytedance.applog.aggregation;

import org.json.JSONObject;

public interface EventRecorder {

    void record(Object category, JSONObject counts);

}
