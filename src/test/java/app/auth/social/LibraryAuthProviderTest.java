/*
 * Plays the browser's part in the library sign-in. After the library provider button opens the
 * AuthDialog, the test fetches the WebView's last loaded URL itself, reads the form's action and
 * hidden fields with regular expressions, submits the card and PIN as a GET, and hands the
 * server's redirect target to the dialog's WebViewClient. It then waits for the More tab to show
 * the account and opens the account details to find the card number. The open helper turns off
 * redirect following so the 302 and its Location can be read.
 */
package app.auth.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.di.ServiceLocator;
import app.fragments.webviewer.DialogWrapperController;
import app.home.MoreController;
import app.reader.common.core.activity.MainActivity;
import app.signin.AuthDialog;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * Signing in with a library card: the sign-in screen's library button opens the service's sign-in page in the
 * app's AuthDialog; the page's form (as a browser sends it) ends on the result the dialog reads, the app signs in
 * with the dialog's key and the More tab shows the card holder's account, whose details list the card as a linked sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryAuthProviderTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void aLibraryCardSignsIn() throws Exception {
        // The account's user name holds the card number after a "library:" prefix, and the PIN is
        // its password; the card and PIN submitted below must match both.
        app.server.addAccount("library:21234000", "4321", "Ann", "Reader");
        MainActivity main = app.start();
        Activity activity = (Activity) main;
        activity.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        MoreController more = (MoreController) LaunchedApp.top(main.getRouter());
        more.getView().findViewById(R.id.sign_in_button).performClick();
        ShadowLooper.idleMainLooper();
        View screen = ((DialogWrapperController) LaunchedApp.top(main.getRouter())).getCurrentController().getView();
        ViewGroup providers = screen.findViewById(R.id.authorization_onboarding_container);
        String libraryButton = activity.getString(R.string.continue_with) + " " + activity.getString(R.string.auth_library);
        // Matches on the whole label, built from the same strings the page uses, and clicks every
        // match.
        for (int i = 0; i < providers.getChildCount(); i++) {
            if (libraryButton.contentEquals(((TextView) providers.getChildAt(i)).getText())) {
                providers.getChildAt(i).performClick();
            }
        }
        StandInRule.await(() -> ShadowDialog.getLatestDialog() instanceof AuthDialog && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's content holds the WebView as its first child; Robolectric does not load
        // pages, so the URL is read back from the shadow and fetched directly.
        WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        String form = new String(open(shadowOf(page).getLastLoadedUrl()).getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Only single-quoted attributes match; a form written with double quotes makes find() fail
        // and the assertion print the page.
        Matcher action = Pattern.compile("action='([^']*)'").matcher(form);
        assertTrue(form, action.find());
        // Card and PIN go first, then each hidden field, joined with '&'.
        StringBuilder submit = new StringBuilder(action.group(1)).append("?card=21234000&pin=4321");
        // the page's form as a browser sends it: the card typed in, its hidden fields as given
        for (Matcher hidden = Pattern.compile("type='hidden' name='([^']*)' value='([^']*)'").matcher(form); hidden.find(); ) {
            // Only the hidden values are URL-encoded; names are appended as they appear in the
            // form. For example, a value "a b" is sent as a+b.
            submit.append('&').append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), StandardCharsets.UTF_8));
        }
        // The submit URL itself stays in the WebView: the client returns false, so the page would
        // load it.
        assertEquals(false, shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, submit.toString()));
        HttpURLConnection answer = open(submit.toString());
        // Because redirects are not followed, the server's 302 is seen directly rather than the
        // page it points to.
        assertEquals(302, answer.getResponseCode());
        // The redirect target is the URL the client claims, returning true instead of letting the
        // page load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, answer.getHeaderField("Location")));

        TextView profileName = more.getView().findViewById(R.id.profile_name);
        StandInRule.await(() -> LaunchedApp.top(main.getRouter()) instanceof MoreController && "Ann Reader".contentEquals(profileName.getText()));
        assertEquals("Ann Reader", profileName.getText().toString());
        assertTrue(ServiceLocator.getInstance().getServiceManager().getCurrentService().isSignedIn());

        // the account's details list the library card among its linked sign-ins
        more.getView().findViewById(R.id.button_account).performClick();
        ShadowLooper.idleMainLooper();
        TextView[] card = new TextView[1];
        // A one-slot array lets the lambda keep the view it found, since a lambda can only capture
        // effectively final locals. The container check avoids a null dereference while the
        // details screen is still opening.
        StandInRule.await(() -> (card[0] = activity.findViewById(R.id.social_accounts_container) == null ? null
                : ((View) activity.findViewById(R.id.social_accounts_container)).findViewById(R.id.description_text)) != null);
        // The card's description is the bare card number, without the "library:" prefix.
        assertEquals("21234000", card[0].getText().toString());
        assertTrue(card[0].isShown());
    }

    /**
     * Redirects are not followed for any connection made here, including the fetch of the sign-in
     * page.
     */
    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        return connection;
    }
}
