/*
 * Callbacks for Firebase Cloud Messaging token refreshes and received remote messages.
 */
package app.messaging;

import com.google.firebase.messaging.RemoteMessage;

public interface MessagingListener {

    void onTokenRefresh(String token);

    boolean onMessageReceived(RemoteMessage remoteMessage);
}
