package app.standin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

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
}
