/*
 * Opens the system image picker for the post editor only when the network is connected; without a
 * connection the click does nothing.
 */
package app.fragments.webviewer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.features.NewsApi;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.stlouis.android.hc.R;

public final class PickImageClick implements View.OnClickListener {
    public final CreatePostFragment fragment;

    public PickImageClick(CreatePostFragment createPostFragment) {
        this.fragment = createPostFragment;
    }

    @Override
    public final void onClick(View view) {
        Controller controller = this.fragment;
        if (NewsApi.isNetworkConnected()) {
            Activity activity = controller.getActivity();
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.PICK");
            intent.putExtra("return-data", true);
            try {
                // The picked image comes back to the controller under request code 10001.
                controller.startActivityForResult(intent, 10001);
            } catch (ActivityNotFoundException e) {
                // A device with no picker app gets a toast instead of an uncaught exception.
                Toast.makeText(activity, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
