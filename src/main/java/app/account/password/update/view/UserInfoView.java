/*
 * View contract for loading user info: showing and hiding progress, receiving loaded info,
 * completion, and a context.
 */
package app.account.password.update.view;

import android.content.Context;

import com.evsanor.pressreader.android.view.model.UserInfo;

public interface UserInfoView{

    void showProgress();

    void onUserInfoLoaded(UserInfo userInfo);

    void onComplete();

    Context getContext();

    void hideProgress();
}
