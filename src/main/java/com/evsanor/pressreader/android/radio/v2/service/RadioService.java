/*
 * Runs the radio's playback as a media browser service. onCreate builds a media session, publishes
 * its token, and hands the session to an AudioSessionController along with callbacks that stop the
 * service, post the notification, and enter or leave the foreground. Each time the controller asks
 * for the notification, it is rebuilt from the session's current metadata. Browsing clients get a
 * root but no children, so control goes through the session alone, and onDestroy releases it.
 */
package com.evsanor.pressreader.android.radio.v2.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.List;

import app.player.session.AudioSessionController;
import kotlin.Unit;

/**
 * The radio's media browser service: it holds the media session whose controller reads the
 * articles aloud, and keeps itself in the foreground with a notification while it plays.
 */
public class RadioService extends MediaBrowserServiceCompat {
    private static final String CHANNEL_ID = "radio";
    private static final int NOTIFICATION_ID = 50002;

    private MediaSessionCompat session;

    @Override
    public void onCreate() {
        super.onCreate();
        session = new MediaSessionCompat(this, "RadioService");
        // The token must be set here, before clients connect, because the browser service accepts
        // it only once.
        setSessionToken(session.getSessionToken());
        new AudioSessionController(this, session,
                () -> {
                    stopSelf();
                    return Unit.INSTANCE;
                },
                this::postNotification,
                notification -> {
                    startForeground(NOTIFICATION_ID, notification);
                    return Unit.INSTANCE;
                },
                () -> {
                    // Passing false keeps the notification showing after the service leaves the
                    // foreground.
                    stopForeground(false);
                    return Unit.INSTANCE;
                });
    }

    /** Shows the title the session plays and returns the notification. */
    private Notification postNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, and creating the same id again does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.radio_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        MediaMetadataCompat metadata = session.getController().getMetadata();
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(metadata != null ? metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE) : null)
                .setContentIntent(session.getController().getSessionActivity())
                .build();
        // This uses the same id as startForeground, so it replaces the foreground notification
        // instead of adding another.
        manager.notify(NOTIFICATION_ID, notification);
        return notification;
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot("root", null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // The list is always empty, so clients browsing the root find no items.
        result.sendResult(new ArrayList<>());
    }

    @Override
    public void onDestroy() {
        session.release();
        super.onDestroy();
    }
}
