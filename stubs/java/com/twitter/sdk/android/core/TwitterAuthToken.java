/*
 * Stand-in for the Twitter Kit SDK (com.twitter.sdk.android:twitter-core), which no registry
 * serves any more: only the classes and members the app calls.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
