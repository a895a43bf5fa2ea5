/*
 * A bottom-navigation button with an icon and a title. configure sets the view id, nav item, icon
 * pair and click listener. setActive switches between the two icons and applies the active or
 * inactive tint and alpha. The active flag travels through SavedState, so it survives state saving
 * and is reapplied on restore. The framework saves state only for views with an id, which
 * configure provides.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.stlouis.android.hc.R;

import app.reader.ui.NavButtonClickListener;
import app.features.NewsApi;
import app.torsatra.BaseNavigator;

public class NavigationBarButton extends LinearLayout {
    public int iconResource;
    public int activeIconResource;
    public BaseNavigator.NavItem action;
    public View.OnClickListener clickListener;
    public boolean active;

    public final View rootView;
    public final ImageView icon;
    public final TextView titleView;

    public NavigationBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        rootView = findViewById(R.id.root_view);
        icon = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        findViewById(R.id.badge);

        // Taps on the inflated root go through NavButtonClickListener, which receives this button.
        rootView.setOnClickListener(new NavButtonClickListener(this));

        // The button takes on the layout params of the inflated root view.
        setLayoutParams(rootView.getLayoutParams());
    }

    public void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.navigation_bar_button, this, true);
    }

    /**
     * configure does not call setActive, so the icon shows the inactive resource with no tint or
     * alpha until setActive is called.
     */
    public void configure(int id, BaseNavigator.NavItem action, int title, int iconResource, int activeIconResource, boolean wide, View.OnClickListener clickListener) {
        setId(id);

        this.action = action;
        this.iconResource = iconResource;
        this.activeIconResource = activeIconResource;

        setAction(clickListener);
        setTitle(title);
        icon.setImageResource(iconResource);

        // Wide buttons get WRAP_CONTENT params centred at the top, with a bottom margin of 8 dp on
        // extra-large screens and 4 dp otherwise. The same params object is given to both the root
        // view and this view.
        if (wide) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            lp.bottomMargin = NewsApi.dpToPx(NewsApi.isExtraLargeScreen() ? 8 : 4);
            rootView.setLayoutParams(lp);
            setLayoutParams(lp);
        }

    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast needs a state made by onSaveInstanceState below.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        active = ss.active;
        setActive(active);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState ss = new SavedState(parcelable);
        ss.active = active;
        return ss;
    }


    /**
     * This only stores the listener; nothing in this class attaches it to a view.
     */
    public void setAction(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setActive(boolean active) {
        Resources resources = getContext().getResources();
        int colorActive = resources.getColor(R.color.navigation_bar_button_active);
        int colorInactive = resources.getColor(R.color.navigation_bar_button_inactive);

        icon.setImageResource(active ? activeIconResource : iconResource);
        icon.setColorFilter(active ? colorActive : colorInactive);
        // Inactive icon and text are drawn at 0.6 alpha. Disabling the button adds 0.5 on the
        // whole view, giving an effective 0.3 for an inactive, disabled icon.
        icon.setAlpha(active ? 1.f : 0.6f);

        titleView.setTextColor(active ? colorActive : colorInactive);
        titleView.setAlpha(active ? 1.f : 0.6f);

        this.active = active;
    }

    @Override
    public void setEnabled(boolean enabled) {
        setAlpha(enabled ? 1.f : 0.5f);
        super.setEnabled(enabled);
    }

    /**
     * The inactive icon is shown whatever the active flag is, so call setActive again to reapply
     * the active look.
     */
    public void setImageResource(int iconRes, int activeIconRes) {
        iconResource = iconRes;
        activeIconResource = activeIconRes;
        icon.setImageResource(iconResource);
    }

    public void setTitle(int title) {
        // A title of 0 leaves the current text in place.
        if (title != 0) {
            titleView.setText(title);
        }
    }

    public static class SavedState extends BaseSavedState {

        public boolean active;

        public SavedState(Parcel in, ClassLoader classLoader) {
            super(in, classLoader);
            // The flag is read after the super state, in the same order writeToParcel writes it: 1
            // for active, 0 otherwise.
            active = in.readInt() != 0;
        }

        private SavedState(Parcel in) {
            super(in);
            active = in.readInt() != 0;
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int i) {
            super.writeToParcel(out, i);
            out.writeInt(active ? 1 : 0);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                // BaseSavedState's constructor that takes a ClassLoader exists only from API 24
                // (N), so older releases fall back to the plain constructor.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        new SavedState(in, loader) :
                        new SavedState(in);
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
