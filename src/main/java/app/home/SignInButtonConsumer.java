/*
 * On each Boolean emission, restyles the sign-in button found under the given view through the
 * more controller. The emitted value is ignored, so the controller alone decides the style.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import com.evsanor.stlouis.android.hc.R;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class SignInButtonConsumer<T> implements Consumer<Boolean> {
    public final MoreController controller;
    public final View view;

    public SignInButtonConsumer(MoreController moreController, View view) {
        this.controller = moreController;
        this.view = view;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Boolean bool) {
        MoreController moreController = this.controller;
        View findViewById = this.view.findViewById(R.id.sign_in_button);
        // If the layout lacks the sign-in button, this throws instead of passing null on to the
        // styling call.
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.sign_in_button)");
        moreController.styleSignInButton((TextView) findViewById);
    }
}
