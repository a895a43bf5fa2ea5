/*
 * Stand-in for the Twitter Kit SDK (com.twitter.sdk.android:twitter-core), which no registry
 * serves any more: only the classes and members the app calls.
 */
package com.twitter.sdk.android.core;

public class Twitter {
    static volatile Twitter instance;
    final TwitterConfig config;

    Twitter(TwitterConfig config) {
        this.config = config;
    }

    public static synchronized void initialize(TwitterConfig config) {
        if (instance == null) {
            instance = new Twitter(config);
        }
    }
}
