package app.news.reader.core.ui;

import android.view.View;

import com.evsanor.pressreader.android.view.NavigationBarButton;

/**
 * Hands a click on the button's inflated root to the action set on the button.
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
