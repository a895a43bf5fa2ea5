package app.player.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;

import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import app.di.AppComponent;
import app.di.AppComponent$Builder;
import app.di.AppComponentHolder;
import app.di.ModuleMarker;
import app.download.DownloadServiceClient;
import app.feed.di.DaggerRadioComponent;
import app.feed.di.RadioInjector;
import app.feed.issue.RadioListenFragment;
import app.home.navigation.MainNavigator;
import app.issue.parse.Article;
import app.issue.parse.ArticleRepository;
import app.library.sync.MyLibraryItem;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** The radio service's session reads a downloaded issue aloud, on the command the radio screen sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RadioSessionPlaysTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void theReadersListenButtonHasTheIssueReadAloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the app's start (AppBootstrap) gives them: the navigator, the download service, the screens' components
        standIn.locator.navigatorHolder.navigator = new MainNavigator(app);
        LaunchedApp.bindDownloads(Robolectric.buildActivity(Activity.class).create().get());
        standIn.locator.downloadServiceClient = new DownloadServiceClient(app);
        standIn.startMainComponent();
        AppComponentHolder.component = new AppComponent(standIn.locator.appModule, new ModuleMarker(), standIn.locator.frameworkHolder,
                standIn.locator.adsModule, new AppComponent$Builder());
        RadioInjector.RadioInjectorHolder.instance = DaggerRadioComponent.builder().coreModule(standIn.locator.appModule).build();
        MyLibraryItem item = standIn.libraryIssue(standIn.signInAndKeep("reader@example.com"), "2001");
        StandInRule.await(() -> (item.getStatusFlags() & 1) != 0);
        NewspaperView reader = Robolectric.buildActivity(NewspaperView.class, new Intent(app, NewspaperView.class).putExtra("issue_id", item.getIssueId()))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the reader's listen button opens the radio screen on the issue; the screen, once connected to the radio
        // service, sends it its arguments (StateObserver), which the session's callback gets here (Robolectric's media
        // controller keeps what it is sent)
        reader.startRadio();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle args = ((RadioListenFragment) LaunchedApp.top(reader.router)).getArgs();
        RadioService radio = Robolectric.buildService(RadioService.class).create().get();
        Object session = ReflectionHelpers.getField(ReflectionHelpers.getField(radio, "session"), "mImpl");
        MediaSessionCompat.Callback callback = ReflectionHelpers.callInstanceMethod(session, "getCallback");
        callback.onCommand("COMMAND_INIT_RADIO_PROVIDER", args, null);
        // the device's speech engine starts, with English and the issue's language
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRENCH);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        callback.onPlay();

        // the issue's first article is read aloud, its title first, and is what the session plays
        List<Article> articles = ArticleRepository.create(item).getArticles();
        String story = articles.get(0).getParagraphs(false, false, true).get(1);
        listenUntil(tts, story);
        assertEquals(articles.get(0).getTitleBlock().text, tts.getSpokenTextList().get(0));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, new MediaControllerCompat(app, radio.getSessionToken()).getPlaybackState().getState());
        assertEquals(articles.get(0).getTitleBlock().text, title(session));

        // skip: the next article is read
        callback.onSkipToNext();
        listenUntil(tts, articles.get(1).getTitleBlock().text);
        assertEquals(articles.get(1).getTitleBlock().text, title(session));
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
    private static String title(Object session) {
        return ((MediaMetadataCompat) ReflectionHelpers.getField(session, "mMetadata")).getString(MediaMetadataCompat.METADATA_KEY_TITLE);
    }
}
