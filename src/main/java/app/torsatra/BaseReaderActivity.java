package app.torsatra;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bluelinelabs.conductor.Router;

import app.deviceid.UserSettings;
import app.di.ServiceLocator;
import app.events.EventBus;
import app.features.NewsApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's reading activities: holds the user settings, keeps the screen on for the
 * chosen time while reading, and finishes when the app is told to go to sleep.
 */
public abstract class BaseReaderActivity extends AppCompatActivity {

    /** Posted on the event bus to close every reading activity (the app's Exit). */
    public static final class SleepEvent {
    }

    public UserSettings userSettings;

    private Disposable sleepSubscription;
    private final Handler sleepHandler = new Handler(Looper.getMainLooper());
    private final Runnable allowSleep = new Runnable() {
        @Override
        public void run() {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        userSettings = ServiceLocator.getInstance().userSettings;
        super.onCreate(savedInstanceState);
        if (shouldForcePortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        sleepSubscription = EventBus.listen(SleepEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        postponeSleep();
    }

    @Override
    protected void onPause() {
        sleepHandler.removeCallbacks(allowSleep);
        allowSleep.run();
        super.onPause();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        postponeSleep();
    }

    /** Keeps the screen on for the minutes the user chose, counted from the last touch. */
    private void postponeSleep() {
        sleepHandler.removeCallbacks(allowSleep);
        if (isSleepPostponeAllowed() && userSettings.postponeSleep > 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            sleepHandler.postDelayed(allowSleep, userSettings.postponeSleep * 60000L);
        }
    }

    @Override
    protected void onDestroy() {
        if (sleepSubscription != null) {
            sleepSubscription.dispose();
        }
        sleepHandler.removeCallbacks(allowSleep);
        super.onDestroy();
    }

    /** Phones read in portrait; larger screens turn freely. */
    public boolean shouldForcePortrait() {
        return !NewsApi.isTablet();
    }

    public boolean isSleepPostponeAllowed() {
        return false;
    }

    /**
     * The reader menu's postpone-sleep row, on screens that allow it: it shows the current choice
     * and opens the choices.
     */
    public void addSleepMenuItem(final app.reader.ui.PressPopupWindow popup, java.util.List<app.feed.menu.MenuItem2> list) {
        if (!isSleepPostponeAllowed()) {
            return;
        }
        String current = String.valueOf(userSettings.postponeSleepLabels()[userSettings.postponeSleepIndex()]);
        list.add(new app.feed.menu.MenuItem2(0, com.evsanor.stlouis.android.hc.R.drawable.am_sleep,
                getString(com.evsanor.stlouis.android.hc.R.string.postpone_sleep), current, (view, item, position) -> {
            popup.dismiss();
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(com.evsanor.stlouis.android.hc.R.string.postpone_sleep)
                    .setSingleChoiceItems(userSettings.postponeSleepLabels(), userSettings.postponeSleepIndex(), (dialog, which) -> {
                        dialog.dismiss();
                        userSettings.postponeSleep = UserSettings.postponeSleepValues[which];
                        userSettings.preferences.edit().putLong("postpone_sleep", userSettings.postponeSleep).apply();
                        postponeSleep();
                    })
                    .show();
        }));
    }

    public boolean isReaderScreen() {
        return false;
    }

    public boolean isHomeScreen() {
        return false;
    }

    public Router getDialogController() {
        return null;
    }

    public Router getActivityController() {
        return null;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops the extras the activity was started with, so they are not acted on again. */
    public void clearLegacyState() {
        Intent intent = getIntent();
        if (intent != null) {
            intent.replaceExtras((Bundle) null);
            setIntent(intent);
        }
    }

    /** Asks before the issue is downloaded again; on yes the action runs. */
    public void confirmAction(final Runnable action, final app.library.sync.MyLibraryItem item) {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(item.getTitle())
                .setMessage(com.evsanor.stlouis.android.hc.R.string.redownload_issue)
                .setNegativeButton(com.evsanor.stlouis.android.hc.R.string.btn_no, null)
                .setPositiveButton(com.evsanor.stlouis.android.hc.R.string.redownload, (dialog, which) -> action.run())
                .show();
    }

    /**
     * Asks whether the issue may be fetched over the mobile connection; on yes the item is marked
     * so and the action runs.
     */
    public void runWithWifiCheck(final Runnable action, final app.library.sync.MyLibraryItem item) {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(com.evsanor.stlouis.android.hc.R.string.dlg_download_over_mobile)
                .setNegativeButton(com.evsanor.stlouis.android.hc.R.string.btn_no, null)
                .setPositiveButton(com.evsanor.stlouis.android.hc.R.string.btn_yes, (dialog, which) -> {
                    item.downloadAllowed = true;
                    action.run();
                })
                .show();
    }

    /**
     * Brings an issue back after its files went away: runs [reset] (which resets the item and
     * queues its download again) off the main thread, then tells the library the item changed.
     */
    public void openIssue(final Runnable reset, final app.library.sync.MyLibraryItem item) {
        io.reactivex.Completable.fromRunnable(reset)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> { }, error -> app.core.logging.Logger.info("BaseReaderActivity",
                        "reopening " + (item != null ? item.getIssueId() : null) + " failed: " + error));
    }
}
