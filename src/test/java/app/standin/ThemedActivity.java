package app.standin;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;

import org.robolectric.Robolectric;

/** An activity with an app-compat theme, to host the screens and dialogs that tests show. */
public class ThemedActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
    }

    /** A started, resumed and visible one. */
    public static ThemedActivity start() {
        return Robolectric.buildActivity(ThemedActivity.class).setup().get();
    }

    /** A started one showing an empty container, and the screen router attached to it. */
    public static Router startRouter() {
        ThemedActivity activity = start();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return Conductor.attachRouter(activity, container, null);
    }
}
