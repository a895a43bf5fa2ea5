package app.events;

import android.view.View;

/**
 * An action asked for from the text view's toolbar or flow blocks, with the view that was tapped.
 */
public class ActionEvent {
    public enum Type {
        Title,
        SetCurrentPage,
        PageSlider,
        PageView,
        Radio
    }

    public final Type type;
    public final View view;

    public ActionEvent(Type type) {
        this(type, null);
    }

    public ActionEvent(Type type, View view) {
        this.type = type;
        this.view = view;
    }
}
