/*
 * Stand-in for the Twitter Kit SDK (com.twitter.sdk.android:twitter-core), which no registry
 * serves any more: only the classes and members the app calls.
 */
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
