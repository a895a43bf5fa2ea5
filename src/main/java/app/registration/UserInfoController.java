/*
 * Shows a RequestUserInfoView built in code and keeps the hosting dialog sized to it. The view's
 * listener finishes the controller on completion or close and calls ControllerUtils.update when
 * its layout changes. Activity results go to the view's resultHandler, and the view reference is
 * dropped in onDestroyView.
 */
package app.registration;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView;
import com.evsanor.stlouis.android.hc.R;

import app.fragments.webviewer.BaseController;
import app.fragments.webviewer.PointCallback;
import app.ui.ControllerUtils;

public class UserInfoController extends BaseController implements PointCallback {

    public RequestUserInfoView userInfoView;

    public UserInfoController(Bundle args) {
        super(args);
    }

    @Override
    public void onPointSelected(int type, Point point) {
        // The height comes from the first child of the view's first child, with no toolbar added
        // as in CreateAccountController; the width is the fixed dialog_width. Nothing is written
        // when there is no view.
        View root = getView();
        if (root != null) {
            ViewGroup fakeRoot = (ViewGroup) userInfoView.getChildAt(0);
            View dataView = fakeRoot.getChildAt(0);

            Resources res = root.getResources();
            point.y = dataView.getHeight();
            point.x = res.getDimensionPixelOffset(R.dimen.dialog_width);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode and data reach the handler; resultCode goes only to the base class.
        userInfoView.resultHandler.handleResult(requestCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        userInfoView = new RequestUserInfoView(getActivity(), null);
        userInfoView.setId(R.id.root_view);
        userInfoView.setListener(new BaseUserInfoView.Listener() {
            @Override
            public void onCompleted() {
                UserInfoController.this.finish();
            }

            @Override
            public void onLayoutChanged() {
                ControllerUtils.update(UserInfoController.this);
            }

            @Override
            public void close() {
                UserInfoController.this.finish();
            }
        });

        // update runs once here, before load; later layout changes run it again through
        // onLayoutChanged.
        ControllerUtils.update(this);
        userInfoView.load();

        return userInfoView;
    }

    @Override
    public void onDestroyView(View view) {
        userInfoView = null;
        super.onDestroyView(view);
    }
}
