/*
 * Lets a flusher be given a callback whose type parameter is Kotlin Unit.
 */
package com.bytedance.applog.aggregation;

import kotlin.Unit;

import unnamed.Callback;

public interface Flusher {

    void setCallback(Callback<Unit> callback);

}
