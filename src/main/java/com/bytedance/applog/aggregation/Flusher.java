package com.bytedance.applog.aggregation;

import kotlin.u10d3;

import unnamed.Callback;

public interface Flusher {

    void setCallback(Callback<u10d3> callback);

}
