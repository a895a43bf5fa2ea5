/*
 * Stand-in for the Twitter Kit SDK (com.twitter.sdk.android:twitter-core), which no registry
 * serves any more: only the classes and members the app calls.
 */
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
