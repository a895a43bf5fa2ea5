/*
 * Drives a small e-mail form. load asks UserInfoLoader for the account's details, and
 * onUserInfoLoaded puts their e-mail into the field. submit sends a UserInfo built from those
 * details, with the entered e-mail, through NewsApi.updateEmail. The submit button is disabled
 * while a request runs and enabled again when it ends. The listener from setListener is told about
 * layout changes and completion, so it must be set before load.
 */
package com.evsanor.pressreader.android.accounts.registration.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;
import com.evsanor.stlouis.android.hc.R;

import app.account.password.update.UserInfoLoader;
import app.account.password.update.view.UserInfoView;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.registration.form.CloseOnClickListener;

/**
 * Asks for the e-mail of an account that has none: the user's details are loaded, and the e-mail
 * entered is sent with them.
 */
public class RequestUserInfoView extends BaseUserInfoView implements UserInfoView {
    public interface ResultHandler {
        boolean handleResult(int requestCode, Intent data);
    }

    /** The form opens no other screen, so no result is its own. */
    public final ResultHandler resultHandler = (requestCode, data) -> false;

    /**
     * Read once, when the view is created; a later switch of the current service does not reach
     * this form.
     */
    public final Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
    public final UserInfoLoader loader = new UserInfoLoader(service, this);
    public final EditText emailView;

    public RequestUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.request_user_info, this, true);
        emailView = findViewById(R.id.user_email);
        findViewById(R.id.user_info_submit).setOnClickListener(v -> submit());
        findViewById(R.id.user_info_close).setOnClickListener(new CloseOnClickListener(this));
    }

    public void load() {
        loader.load(false);
    }

    public void submit() {
        String email = emailView.getText().toString().trim();
        // Submitting also stops here while the details have not loaded yet, and the same
        // empty-email error is shown.
        if (TextUtils.isEmpty(email) || loader.userInfo == null) {
            emailView.setError(getContext().getString(R.string.error_empty_email));
            return;
        }
        UserInfo userInfo = new UserInfo(loader.userInfo);
        userInfo.email = email;
        showProgress();
        // Results are moved to the main thread because both callbacks touch views. Adding the
        // subscription to the loader's disposables lets it be disposed along with the loader's
        // other work.
        loader.disposables.add(NewsApi.updateEmail(service, userInfo)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onComplete, error -> {
                    hideProgress();
                    loader.showError(error);
                }));
    }

    @Override
    public void showProgress() {
        findViewById(R.id.user_info_submit).setEnabled(false);
    }

    @Override
    public void hideProgress() {
        findViewById(R.id.user_info_submit).setEnabled(true);
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        hideProgress();
        emailView.setText(userInfo.email);
        // The loaded text can change the form's height, so the listener is asked to lay it out
        // again.
        closeListener.onLayoutChanged();
    }

    @Override
    public void onComplete() {
        hideProgress();
        closeListener.onCompleted();
    }
}
