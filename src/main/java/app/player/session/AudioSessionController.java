/*
 * Runs the service side of a media session for article audio. It turns transport controls and
 * custom commands into calls on a playback engine and a radio presenter. It mirrors engine state
 * back into the session's playback state, its metadata and the foreground notification. The init
 * command picks the presenter and the engine; presenter slot emissions then reset and load the
 * engine, and engine messages arrive through SessionMessageHandler, which fills in the duration
 * and metadata. player and source are set by that command and read by the other handlers. Every
 * engine start goes through play, which refuses during a call, and call-state and focus changes
 * pause and resume playback.
 */
package app.player.session;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.torsatra.BaseNavigator;
import app.di.ServiceLocator;
import app.feed.DataProvider;
import app.feed.model2.Article;
import app.feed.model2.IssueSource;
import app.feed.model2.RadioPreconditions;
import app.library.sync.MyLibraryItem;
import app.media.duration.DurationLoader;
import app.media.duration.LongActionConsumer;
import app.player.callstate.CallStateMonitor;
import app.playback.MediaPlayerAudioEngine;
import app.playback.PlaybackEngine;
import app.playback.TtsPlaybackEngine;
import app.reader.model.ArticleSlot;
import app.reader.model.RequestHolder;
import app.events.EventBus;
import app.net.RetryPolicy;

import article.feed.ArticleFeed;
import article.feed.ArticleRadioPresenter;
import article.feed.IssueRadioPresenter;
import article.feed.RadioPresenter;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AudioSessionController implements CallStateMonitor.AudioFocusListener {

    /**
     * Null until COMMAND_INIT_RADIO_PROVIDER creates a TTS or media-player engine; every handler
     * null-checks it, so controls sent earlier do nothing.
     */
    public PlaybackEngine player;
    public final Context context;
    public final MediaSessionCompat session;
    public final Function0<Unit> stopServiceAction;
    public final Function0<Notification> notificationProvider;
    public final Function1<Notification, Unit> startForegroundAction;
    public final Function0<Unit> stopForegroundAction;
    public CallStateMonitor callStateMonitor;
    /**
     * Set when a call begins and cleared only after CallStateListener has asked for playback to
     * resume.
     */
    public boolean wasPlayingBeforeCall;
    /**
     * Set by the init command and then left in place, which is what makes any later init command a
     * no-op.
     */
    public RadioPresenter source;
    /**
     * Holds the pending duration lookup so that a new lookup can cancel the previous one.
     */
    public Disposable durationDisposable;
    /**
     * Length published in the session metadata; reset to zero for each new article, then filled in
     * from the engine or from the background lookup.
     */
    public long duration;
    /**
     * Article of the last accepted slot; it is read when metadata is refreshed and to get the URL
     * for the duration lookup.
     */
    public Article currentArticle;

    public AudioSessionController(Context context, MediaSessionCompat session, Function0<Unit> stopService, Function0<? extends Notification> postNotification, Function1<? super Notification, Unit> startForeground, Function0<Unit> stopForeground) {
        this.context = context;
        this.session = session;
        this.stopServiceAction = stopService;
        this.notificationProvider = (Function0<Notification>) postNotification;
        this.startForegroundAction = (Function1<Notification, Unit>) startForeground;
        this.stopForegroundAction = stopForeground;
        // The monitor reports calls to CallStateListener, while play later passes this controller
        // to it as the focus listener.
        CallStateMonitor callStateMonitor = new CallStateMonitor(context);
        callStateMonitor.observer = this.new CallStateListener();
        this.callStateMonitor = callStateMonitor;
        // From here on, transport controls and custom commands from session clients arrive in
        // SessionCallback.
        session.setCallback(this.new SessionCallback(), null);
    }

    // When bit 1 of mask is set, the state is taken from the engine: playing (3) or paused (2).
    public static void updatePlaybackState(AudioSessionController audioSessionController, int state, int mask) {
        // Every caller in this file passes mask 1, so the state argument is ignored. A playing
        // engine publishes 3; anything else publishes 2, which setPlaybackState drops when there
        // is no engine.
        if ((mask & 1) != 0) {
            PlaybackEngine playbackEngine = audioSessionController.player;
            if (playbackEngine != null && playbackEngine.isPlaying()) {
                state = 3;
            } else {
                state = 2;
            }
        }
        audioSessionController.setPlaybackState(state);
    }

    /**
     * Initialises the engine with the presenter's language and the force-English flag; the
     * language is null when there is no presenter, and nothing happens without an engine.
     */
    public final void showNotification(boolean forceEnglish) {
        PlaybackEngine playbackEngine = this.player;
        if (playbackEngine != null) {
            Context context = this.context;
            RadioPresenter radioPresenter = this.source;
            String language = radioPresenter != null ? radioPresenter.getLanguage() : null;
            playbackEngine.init(context, language, forceEnglish);
        }
    }

    public final void pause() {
        // The order is: stop listening, pause the engine, deactivate the session, then publish a
        // state derived from the engine's own status.
        this.callStateMonitor.stopListening(this.context);
        PlaybackEngine playbackEngine = this.player;
        if (playbackEngine != null) {
            playbackEngine.pause();
        }
        this.session.setActive(false);
        updatePlaybackState(this, 0, 1);
    }

    public final void play() {
        TelephonyManager telephonyManager = this.callStateMonitor.telephonyManager;
        // Starting is refused silently when there is no telephony manager or when the call state
        // is not idle (0), so no play request can start audio during a call.
        if (!(telephonyManager != null && telephonyManager.getCallState() == 0)) {
            return;
        }
        // Listening starts before the engine does, with this controller as the focus listener, so
        // focus changes from this point reach onAudioFocusChange.
        this.callStateMonitor.startListening(this.context, this);
        this.session.setActive(true);
        PlaybackEngine playbackEngine = this.player;
        if (playbackEngine != null) {
            playbackEngine.start();
        }
        updatePlaybackState(this, 0, 1);
    }

    /**
     * Rebuilds the whole metadata from the article and the duration field, so it must run again
     * after the duration changes; the art bitmap is always null.
     */
    public final void updateMetadata(Article article) {
        MediaSessionCompat session = this.session;
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString("android.media.metadata.MEDIA_ID", article.articleId);
        builder.putString("android.media.metadata.MEDIA_URI", article.audioUrl);
        builder.putString("android.media.metadata.TITLE", article.title);
        builder.putString("android.media.metadata.ARTIST", article.sectionTitle);
        builder.putString("android.media.metadata.ALBUM", article.sectionId);
        builder.putBitmap("android.media.metadata.ART", null);
        builder.putLong("android.media.metadata.DURATION", this.duration);
        MediaMetadataCompat metadata = builder.build();
        session.setMetadata(metadata);
    }

    public final void setPlaybackState(int state) {
        PlaybackEngine playbackEngine = this.player;
        if (playbackEngine != null) {
            // The position and an elapsedRealtime timestamp are sent together so that clients can
            // extrapolate the position from the speed, as MediaBrowserController.updatePosition
            // does.
            final long current = playbackEngine.getCurrentPosition();
            // Engine speed is in hundredths, so an engine value of 125 becomes 1.25f.
            final float playbackSpeed = playbackEngine.getSpeed() / 100.0F;
            final long updateTime = SystemClock.elapsedRealtime();
            final MediaSessionCompat session = this.session;
            session.setPlaybackState(new PlaybackStateCompat.Builder().setState(state, current, playbackSpeed, updateTime).setActions(1078L).build());
            // Foreground status follows the engine, not the state argument. A stopped engine
            // leaves the foreground, and a paused state (2) first invokes the notification
            // provider, whose result is not used here.
            if (!playbackEngine.isPlaying()) {
                if (state == 2) {
                    this.notificationProvider.invoke();
                }
                this.stopForegroundAction.invoke();
            } else {
                // While playing, the foreground is entered only when the provider returns a
                // notification; a null result leaves foreground status unchanged.
                Notification notification = this.notificationProvider.invoke();
                if (notification != null) {
                    this.startForegroundAction.invoke(notification);
                }
            }
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Codes -1 and -2 pause. Every other code marks the session active and calls play, which
        // still refuses during a call.
        if (!(focusChange == -2 || focusChange == -1)) {
            this.session.setActive(true);
            play();
        } else {
            this.session.setActive(false);
            pause();
        }
        // The notification provider runs after either branch.
        this.notificationProvider.invoke();
    }

    public final class SessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onCommand(String command, Bundle extras, ResultReceiver cb) {
            // Initialisation happens at most once: later init commands are ignored while a source
            // exists.
            if ("COMMAND_INIT_RADIO_PROVIDER".equals(command)) {
                if (AudioSessionController.this.source == null) {
                    String cid = extras != null ? extras.getString("issue_cid") : null;
                    String articleId = extras != null ? extras.getString("issue_article_id") : null;
                    // Extras without issue_cid select a presenter from a shared object. Null
                    // extras, or extras that contain issue_cid, build an issue presenter instead.
                    if (extras != null && !extras.containsKey("issue_cid")) {
                        // The articles are handed over through the navigator's shared objects.
                        BaseNavigator navigator = ServiceLocator.getInstance().getNavigator();
                        int key = extras.getInt("shared_object_key");
                        // The shared object is removed from the navigator's pending results, so it
                        // can be used only once. An unknown key yields null and neither branch
                        // runs, which leaves source null while the TTS engine is still created.
                        Object sharedObject = navigator.pendingResults.remove(Integer.valueOf(key));
                        if (sharedObject instanceof DataProvider) {
                            AudioSessionController.this.source = new ArticleFeed(articleId, (DataProvider) sharedObject);
                        } else if (sharedObject instanceof app.issue.parse.Article) {
                            AudioSessionController.this.source = new ArticleRadioPresenter((app.issue.parse.Article) sharedObject);
                        }
                        AudioSessionController.this.player = new TtsPlaybackEngine(new Handler(new SessionMessageHandler()));
                    } else {
                        // Missing extras give a null article ID and page 0.
                        int page = extras != null ? extras.getInt("issue_page", 0) : 0;
                        RadioPreconditions radioPreconditions = new RadioPreconditions(articleId, page);
                        Date date;
                        try {
                            // A missing date string, or one that does not match yyyyMMdd, throws,
                            // and any exception falls back to the current time.
                            date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(extras != null ? extras.getString("issue_date") : null);
                        } catch (Exception exception) {
                            date = new Date();
                        }
                        Service service = ServiceLocator.getInstance().getServiceManager().getService(extras != null ? extras.getString("issue_service_name") : null);
                        MyLibraryItem libraryItem = ServiceLocator.getInstance().getLibrary().findByCidAndDate(cid, date);
                        AudioSessionController.this.source = new IssueRadioPresenter(libraryItem, service, cid, date, radioPreconditions);
                        RadioPresenter radioPresenter = AudioSessionController.this.source;
                        PlaybackEngine engine;
                        // Radio-enabled issues are read by TTS; the others are played with the
                        // media-player engine. Each engine gets its own SessionMessageHandler on a
                        // Handler bound to this thread's looper.
                        if (radioPresenter != null && radioPresenter.isRadioEnabled()) {
                            engine = new TtsPlaybackEngine(new Handler(new SessionMessageHandler()));
                        } else {
                            engine = new MediaPlayerAudioEngine(new Handler(new SessionMessageHandler()));
                        }
                        AudioSessionController.this.player = engine;
                    }
                    RadioPresenter radioPresenter = AudioSessionController.this.source;
                    if (radioPresenter != null) {
                        radioPresenter.subscribeActions(new Consumer<ArticleSlot>() {
                            @Override
                            public void accept(ArticleSlot articleSlot) throws Exception {
                                // Slots with position -1 are ignored. Otherwise the duration is
                                // cleared before loading, so the new article never shows the
                                // previous one's length.
                                if (articleSlot.position != -1) {
                                    AudioSessionController controller = AudioSessionController.this;
                                    controller.duration = 0L;
                                    controller.currentArticle = articleSlot.article;
                                    PlaybackEngine engine = controller.player;
                                    if (engine != null) {
                                        // The engine is reset before the new article is loaded
                                        // into it.
                                        engine.reset();
                                    }
                                    PlaybackEngine engine2 = controller.player;
                                    if (engine2 != null) {
                                        engine2.load(controller.context, articleSlot.article);
                                    }
                                    // Buffering (6) is published with duration 0 in the metadata
                                    // until the engine's message 105 supplies the real value.
                                    controller.setPlaybackState(6);
                                    controller.updateMetadata(articleSlot.article);
                                }
                            }
                        });
                    }
                    // Runs after the source exists, so the engine gets the presenter's language.
                    showNotification(false);
                    RadioPresenter presenter = AudioSessionController.this.source;
                    if (presenter != null) {
                        Consumer<IssueSource> issueConsumer = new Consumer<IssueSource>() {
                            @Override
                            public void accept(IssueSource issueSource) {
                                RadioPresenter current = AudioSessionController.this.source;
                                if (current != null) {
                                    current.playCurrent();
                                }
                            }
                        };
                        // Each issue emission, delivered on the main thread, plays the current
                        // item of whichever source is set at that moment. Errors are swallowed,
                        // and since an error ends an Rx subscription, a failure stops these
                        // updates silently.
                        presenter.radioItemSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(issueConsumer, ErrorIgnorer.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                    }
                    // The new source, which may be null, is announced on the event bus.
                    EventBus.INSTANCE.events.post(new RequestHolder(AudioSessionController.this.source));
                }
            } else if ("COMMAND_TTS_FORCE_ENGLISH".equals(command)) {
                // Re-initialises the existing engine with English forced.
                showNotification(true);
            }
        }

        @Override
        public void onFastForward() {
            PlaybackEngine engine = AudioSessionController.this.player;
            if (engine != null) {
                // Skips 15 000 ms. At 50 000 of 60 000, the target of 65 000 is clamped to 60 000
                // for a MediaPlayerAudioEngine, while other engines receive 65 000.
                long target = engine.getCurrentPosition() + 15000;
                engine.seekTo(target > engine.getDuration() && engine instanceof MediaPlayerAudioEngine ? ((MediaPlayerAudioEngine) engine).getDuration() : target);
                updatePlaybackState(AudioSessionController.this, 0, 1);
            }
        }

        @Override
        public void onPause() {
            pause();
        }

        @Override
        public void onPlay() {
            play();
        }

        @Override
        public void onRewind() {
            PlaybackEngine engine = AudioSessionController.this.player;
            if (engine != null) {
                long target = engine.getCurrentPosition() - 15000;
                // At 8 000, the target of -7 000 becomes 0 for a MediaPlayerAudioEngine; other
                // engines receive the negative target.
                engine.seekTo(target < 0L && engine instanceof MediaPlayerAudioEngine ? 0L : target);
                updatePlaybackState(AudioSessionController.this, 0, 1);
            }
        }

        @Override
        public void onSeekTo(long position) {
            PlaybackEngine engine = AudioSessionController.this.player;
            if (engine != null) {
                engine.seekTo(position);
            }
            // Published even without an engine, in which case setPlaybackState does nothing.
            updatePlaybackState(AudioSessionController.this, 0, 1);
        }

        @Override
        @SuppressLint("RestrictedApi")
        public void onSetPlaybackSpeed(float speed) {
            PlaybackEngine engine = AudioSessionController.this.player;
            if (engine != null) {
                // The speed is converted to the engine's hundredths before it reaches the engine.
                engine.setSpeed2(Math.round(speed * 100.0F));
            }
            updatePlaybackState(AudioSessionController.this, 0, 1);
        }

        @Override
        public void onSkipToNext() {
            RadioPresenter radioPresenter = AudioSessionController.this.source;
            if (radioPresenter != null) {
                // Only the presenter is told to move; nothing here touches the engine directly.
                radioPresenter.next();
            }
        }

        @Override
        public void onSkipToPrevious() {
            RadioPresenter radioPresenter = AudioSessionController.this.source;
            if (radioPresenter != null) {
                radioPresenter.previous();
            }
        }

        @Override
        public void onStop() {
            // Stopping is left entirely to the host's callback; the engine is not paused here.
            AudioSessionController.this.stopServiceAction.invoke();
        }
    }

    public final class SessionMessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Each message is reported as handled by returning true, including codes that match no
            // case.
            switch (msg.what) {
                case 101:
                    AudioSessionController.this.session.sendSessionEvent("SESSION_PLAYER_UNKNOWN_ERROR", null);
                    break;
                // Code 102 advances the presenter to the next item.
                case 102: {
                    RadioPresenter radioPresenter = AudioSessionController.this.source;
                    if (radioPresenter != null) {
                        radioPresenter.skipForward();
                    }
                    break;
                }
                case 103:
                    AudioSessionController.this.session.sendSessionEvent("SESSION_CHECK_TTS_INSTALLED", null);
                    break;
                case 104:
                    AudioSessionController.this.session.sendSessionEvent("SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED", null);
                    break;
                case 105: {
                    AudioSessionController controller = AudioSessionController.this;
                    PlaybackEngine engine = controller.player;
                    long duration;
                    if (engine != null) {
                        // For code 105, the engine's own duration is stored first, with 0 when
                        // there is no engine.
                        duration = engine.getDuration();
                    } else {
                        duration = 0L;
                    }
                    controller.duration = duration;
                    // The engine reports no usable duration, so it is loaded from the article's URL.
                    if (duration < 1000) {
                        Article article = controller.currentArticle;
                        if (!TextUtils.isEmpty(article != null ? article.audioUrl : null)) {
                            // Any earlier lookup is cancelled, so a late result for a previous
                            // article cannot overwrite this article's duration.
                            Disposable disposable = controller.durationDisposable;
                            if (disposable != null) {
                                disposable.dispose();
                            }
                            Article current = controller.currentArticle;
                            String url;
                            if (current == null || (url = current.audioUrl) == null) {
                                url = "";
                            }
                            DurationCallback durationCallback = new DurationCallback(controller);
                            DurationLoader durationLoader = new DurationLoader(url);
                            // The URL is read on the io scheduler and the result is applied on the
                            // main thread by DurationCallback; failures lead to resubscription
                            // under RetryPolicy(3, 5000).
                            controller.durationDisposable = Single.fromCallable(durationLoader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .retryWhen(new RetryPolicy(3, 5000)).subscribe(new LongActionConsumer<>(durationCallback));
                        }
                    }
                    // Once prepared, call and focus listening starts only while the session is
                    // active, so a paused player does not resume on its own.
                    if (controller.session.isActive()) {
                        controller.callStateMonitor.startListening(controller.context, controller);
                    }
                    // State and metadata are published now with the engine's duration; a later
                    // lookup result republishes the metadata.
                    updatePlaybackState(controller, 0, 1);
                    Article article = controller.currentArticle;
                    if (article != null) {
                        controller.updateMetadata(article);
                    }
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Pauses when a call starts and resumes afterwards only if audio was playing when the call
     * began.
     */
    public final class CallStateListener implements CallStateMonitor.Observer {
        @Override
        public void onCallStateChanged(boolean inCall) {
            if (inCall) {
                PlaybackEngine engine = AudioSessionController.this.player;
                // Recorded before pausing, while isPlaying still reflects the state before the
                // call.
                AudioSessionController.this.wasPlayingBeforeCall = engine != null ? engine.isPlaying() : false;
                // Call listening stays on during the call, so the call-ended change still arrives.
                if (engine != null) {
                    engine.pause();
                }
                // The session goes inactive and the resulting state is published.
                AudioSessionController.this.session.setActive(false);
                updatePlaybackState(AudioSessionController.this, 0, 1);
            } else {
                if (AudioSessionController.this.wasPlayingBeforeCall && !inCall) {
                    PlaybackEngine engine = AudioSessionController.this.player;
                    if (engine != null && !engine.isPlaying()) {
                        // play re-checks the call state. The flag is cleared only when a resume is
                        // attempted, so an engine that is already playing leaves it set.
                        play();
                        AudioSessionController.this.wasPlayingBeforeCall = false;
                    }
                }
            }
        }
    }
}
