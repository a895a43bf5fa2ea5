package app.news.reader.core.ui;

import android.view.View;

import com.evsanor.pressreader.android.view.NavigationBarButton;

/**
 * Passes a click on a navigation bar button's root view on to the listener the navigator gave
 * the button.
 */
public final class NavigationButtonClickListener implements View.OnClickListener {
    public final NavigationBarButton button;

    public NavigationButtonClickListener(NavigationBarButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        if (button.clickListener != null) {
            button.clickListener.onClick(button);
        }
    }
}
