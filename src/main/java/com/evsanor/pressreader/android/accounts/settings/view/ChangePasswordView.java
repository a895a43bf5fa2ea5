/*
 * Holds the parts of the change-password form as public fields, including the task that sends the
 * change, for other code to fill and drive. When that task reports completion through onComplete,
 * the view passes it on to the listener set with setListener, so a listener must be set first.
 */
package com.evsanor.pressreader.android.accounts.settings.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.material.textfield.TextInputLayout;

import app.account.password.update.PasswordChangeTask;
import app.account.password.update.view.CompletableView;

/**
 * The change-password form: the email, current, new and confirm fields with their errors, and the
 * task that sends the change.
 */
public class ChangePasswordView extends FrameLayout implements CompletableView {
    public interface Listener {
        void onPasswordChanged();

        void close();
    }

    public PasswordChangeTask passwordChangeTask;
    public View toolbar;
    public View form;
    public TextInputLayout emailLayout;
    public TextInputLayout currentPasswordLayout;
    public TextInputLayout passwordLayout;
    public TextInputLayout confirmLayout;
    public Button confirmButton;
    public boolean emailRequired;
    public Listener dialog;

    public ChangePasswordView(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.dialog = listener;
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * The height the whole form needs at its current width.
     */
    public int getContentHeight() {
        // Before the first layout the width is 0, so the width is measured unspecified rather than
        // forced to zero. The height is always unspecified, so the full form height comes back.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    @Override
    public void onComplete() {
        dialog.onPasswordChanged();
    }
}
