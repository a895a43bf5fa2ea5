package app.player.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;
import com.evsanor.stlouis.android.hc.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import app.di.ServiceLocator;
import app.feed.issue.RadioListenFragment;
import app.fragments.webviewer.ArticleDetailsController;
import app.issue.parse.Article;
import app.issue.parse.ArticleRepository;
import app.library.sync.MyLibraryItem;
import app.playback.MediaPlayerAudioEngine;
import app.standin.ServiceStandIn;
import app.standin.LaunchedApp;
import app.standin.StandInRule;
import app.torsatra.BaseNavigator;

/**
 * The radio service's session plays what a listen button opened the radio screen on: the screen, once connected to
 * the service, sends it its arguments (StateObserver); Robolectric's media controller keeps what it is sent, so the
 * session's own callback gets them here.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioSessionPlaysTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void theReadersListenButtonHasTheIssueReadAloud() throws Exception {
        Activity activity = (Activity) launched.start();
        LaunchedApp.bindDownloads(activity);
        MyLibraryItem item = LaunchedApp.libraryIssue("2001");
        StandInRule.await(() -> (item.getStatusFlags() & 1) != 0);
        NewspaperView reader = Robolectric.buildActivity(NewspaperView.class, new Intent(activity, NewspaperView.class)
                .putExtra("issue_id", item.getIssueId())).setup().get();
        RadioService radio = bindRadio(activity);
        View listen = reader.findViewById(R.id.tools_listen);
        StandInRule.await(listen::isEnabled);
        assertTrue(listen.isShown() && listen.isEnabled());
        listen.performClick();
        MediaSessionCompat.Callback session = play(radio, reader.router);
        // the device's speech engine starts, with English and the issue's language, and the radio plays
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRENCH);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        session.onPlay();

        // the issue's first article is read aloud, its title first, and is what the session plays
        List<Article> articles = ArticleRepository.create(item).getArticles();
        listenUntil(tts, articles.get(0).getParagraphs(false, false, true).get(1));
        assertEquals(articles.get(0).getTitleBlock().text, tts.getSpokenTextList().get(0));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, new MediaControllerCompat(activity, radio.getSessionToken()).getPlaybackState().getState());
        assertEquals(articles.get(0).getTitleBlock().text, title(session));

        // skip: the next article is read
        session.onSkipToNext();
        listenUntil(tts, articles.get(1).getTitleBlock().text);
        assertEquals(articles.get(1).getTitleBlock().text, title(session));
    }

    @Test
    public void theOrderScreensListenButtonPlaysTheIssuesAudio() throws Exception {
        Activity activity = (Activity) launched.start();
        Router router = BaseNavigator.findRouter(activity);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        ServiceLocator.getInstance().getPageController().openNewOrder(router, "2001", null, today, false, -1);
        shadowOf(Looper.getMainLooper()).idle();
        RadioService radio = bindRadio(activity);
        LaunchedApp.top(router).getView().findViewById(R.id.toolbar_listen).performClick();
        // an issue not in My Library is not read aloud: the media player plays each article's audio
        ShadowMediaPlayer.setMediaInfoProvider(audio -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaSessionCompat.Callback session = play(radio, router);
        AudioSessionController controller = ReflectionHelpers.getField(session, "this$0");
        StandInRule.await(() -> title(session) != null);
        session.onPlay();
        shadowOf(Looper.getMainLooper()).idle();

        // the first article of the stand-in's radio listing plays, from its audio address there
        assertEquals("Le Petit Quotidien News 1", title(session));
        ShadowMediaPlayer player = shadowOf(((MediaPlayerAudioEngine) controller.player).player);
        assertEquals(DataSource.toDataSource(launched.server.getBaseUrl() + "audio?article=" + controller.currentArticle.articleId), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void anArticlesListenToolHasItReadAloud() throws Exception {
        listenToAnArticle();

        listenUntil(tts, details.article.getTitleBlock().text);
        assertEquals(details.article.getTitleBlock().text, title(session));
    }

    @Test
    public void pauseAndPlayAfterAnArticleWasReadToItsEndSpeakNothingMore() throws Exception {
        listenToAnArticle();

        // the article is read to its end: its last paragraph's last sentence, then the pause after it
        List<String> paragraphs = details.article.getParagraphs(false, false, true);
        String lastParagraph = paragraphs.get(paragraphs.size() - 1);
        StandInRule.await(() -> {
            List<String> spoken = tts.getSpokenTextList();
            if (!spoken.isEmpty() && lastParagraph.endsWith(spoken.get(spoken.size() - 1))) {
                return true;
            }
            tts.getUtteranceProgressListener().onDone(null);
            return false;
        });
        tts.getUtteranceProgressListener().onDone(null);
        shadowOf(Looper.getMainLooper()).idle();
        int spokenAtTheEnd = tts.getSpokenTextList().size();

        // the listener pauses and plays again: nothing is left to read, so nothing more is spoken
        session.onPause();
        session.onPlay();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(spokenAtTheEnd, tts.getSpokenTextList().size());
    }

    /** The article page that a link opens, its listen tool tapped, and the radio session playing it through the speech engine. */
    private ArticleDetailsController details;
    private MediaSessionCompat.Callback session;
    private ShadowTextToSpeech tts;

    private void listenToAnArticle() throws Exception {
        ActivityController<Main> main = launched.launch();
        String articleId = ServiceStandIn.articleId("1002", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), 0);
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://link/article?article_id=" + articleId)));
        StandInRule.await(() -> LaunchedApp.top(main.get().getDialogRouter()) instanceof ArticleDetailsController);
        details = (ArticleDetailsController) LaunchedApp.top(main.get().getDialogRouter());
        RadioService radio = bindRadio(main.get());
        View listen = details.getView().findViewById(R.id.tools_listen_icon);
        assertTrue(listen.isShown());
        listen.performClick();
        session = play(radio, BaseNavigator.findRouter(main.get()));
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        session.onPlay();
    }

    /** The radio service, bound for the radio screen's media browser as the system binds it. */
    private static RadioService bindRadio(Activity activity) {
        RadioService radio = Robolectric.buildService(RadioService.class).create().get();
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(activity, RadioService.class),
                radio.onBind(new Intent("android.media.browse.MediaBrowserService")));
        return radio;
    }

    /** The radio session's callback, once it got the command of the radio screen on top of the router. */
    private static MediaSessionCompat.Callback play(RadioService radio, Router router) {
        shadowOf(Looper.getMainLooper()).idle();
        Bundle args = ((RadioListenFragment) LaunchedApp.top(router)).getArgs();
        MediaSessionCompat.Callback session = ReflectionHelpers.callInstanceMethod(
                ReflectionHelpers.getField(ReflectionHelpers.getField(radio, "session"), "mImpl"), "getCallback");
        session.onCommand("COMMAND_INIT_RADIO_PROVIDER", args, null);
        return session;
    }

    /** Plays until the text was spoken: Robolectric's speech engine ends the texts it speaks, not the pauses between them, which end here. */
    private static void listenUntil(ShadowTextToSpeech tts, String text) throws InterruptedException {
        StandInRule.await(() -> {
            if (!tts.getSpokenTextList().contains(text)) {
                tts.getUtteranceProgressListener().onDone(null);
            }
            return tts.getSpokenTextList().contains(text);
        });
        assertTrue(tts.getSpokenTextList().contains(text));
    }

    /** The title of what the session plays (its metadata). */
    private static String title(MediaSessionCompat.Callback session) {
        AudioSessionController controller = ReflectionHelpers.getField(session, "this$0");
        MediaMetadataCompat metadata = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.session, "mImpl"), "mMetadata");
        return metadata != null ? metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE) : null;
    }
}
