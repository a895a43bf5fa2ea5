/*
 * Controller that shows a list of subscription plans in a dialog-style screen with a toolbar and a
 * close button. onCreateView reads the service, an optional plan list and a preselected plan id
 * from its arguments. A non-empty list is shown directly; otherwise plans are loaded from
 * SubscriptionCache off the main thread and delivered to the plans view on the main thread.
 * onPointSelected reports the size the content needs, using the views built in onCreateView.
 */
package app.subscription.plans;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.pressreader.android.accounts.payment.view.SubscriptionPlansView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import java.util.List;

import billing.ui.listeners.SubscriptionListConsumer;
import app.registration2.SubscriptionCache;
import app.fragments.webviewer.BaseController;
import app.fragments.webviewer.PointCallback;

public class SubscriptionPlansFragment extends BaseController implements PointCallback {

    public SubscriptionPlansView plansView;
    public Toolbar toolbar;

    public SubscriptionPlansFragment(Bundle args) {
        super(args);
    }

    @Override
    public void onPointSelected(int which, Point point) {
        // Before the view exists the point is left untouched, which also keeps plansView and
        // toolbar from being read before onCreateView sets them.
        View view = getView();
        if (view != null) {
            // Height covers the plans list plus the toolbar, and width is the fixed dialog width
            // dimension.
            point.y = plansView.getViewHeight() + toolbar.getHeight();
            point.x = view.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.subscription_plans, container, false);
        toolbar =  root.findViewById(R.id.toolbar);
        TextView title = root.findViewById(R.id.dialog_title);
        title.setText(R.string.subscription_plans);
        ImageView closeButton = toolbar.findViewById(R.id.dialog_close);
        if (closeButton != null) {
            closeButton.setImageResource(R.drawable.ic_close);
            closeButton.setOnClickListener(new FinishClickListener(this));
        }
        Service service = getArgs().getParcelable("extra_service");
        plansView =  root.findViewById(R.id.subscription_plans_view);
        plansView.setSubscriptionPlansViewListener(new UiFlags(this));

        List subscriptions = getArgs().getParcelableArrayList("subscription_list");

        String selectedId = getArgs().getString("selected_subscription");
        // Set before the plans are supplied, on both the direct path and the loading path.
        plansView.selectedSubscriptionId = selectedId;

        if (subscriptions != null && subscriptions.size() > 0) {
            plansView.setSubscriptions(subscriptions);
        } else {
            // No plans were passed in: load them in the background and hand them to the view
            plansView.disposables.add(SubscriptionCache.getSubscriptions(service, true).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SubscriptionListConsumer(plansView), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
        }

        return root;
    }
}
