/*
 * Stand-in for the Twitter Kit SDK (com.twitter.sdk.android:twitter-core), which no registry
 * serves any more: only the classes and members the app calls.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public final String consumerKey;
    public final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
