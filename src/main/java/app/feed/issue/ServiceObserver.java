/*
 * Starts the order flow for an issue when an IssueBuyingRequest is emitted. A new OrderHelper is
 * created from the service locator for the fragment's activity and stored as radioPlayer. It is
 * configured with the request's issue string and service, given a PlayerStateListener as its
 * result callback and an IssueCallback as its listener, and only then told to start loading.
 */
package app.feed.issue;

import com.evsanor.pressreader.android.core.Service;

import app.core.dialogs.OrderHelper;
import app.di.ServiceLocator;
import app.feed.model2.IssueBuyingRequest;

public final class ServiceObserver implements androidx.lifecycle.Observer {

    public final RadioListenFragment fragment ;

    public ServiceObserver(RadioListenFragment listener) {
        this.fragment = listener;
    }

    @Override
    public void onChanged(Object t) {
        IssueBuyingRequest event = (IssueBuyingRequest) t;
        IssueBuyingRequest e = event;
        RadioListenFragment listener = fragment;
        String issString = e.issueString;
        Service service = e.service;
        ServiceLocator locator = ServiceLocator.getInstance();
        OrderHelper issuePayer = locator.createOrderHelper(listener.getActivity());
        listener.radioPlayer = issuePayer;
        issuePayer.setIssue(issString, service);
        OrderHelper order = listener.radioPlayer;
        if(order != null) {
            order.callback = new PlayerStateListener(listener);
        }
        order = listener.radioPlayer;
        if(order != null) {
            order.listener = new IssueCallback(listener, locator);
        }
        order = listener.radioPlayer;
        // Both callbacks are attached before startLoading, so a result delivered during loading
        // already finds them.
        if(order != null) {
            order.startLoading();
        }
    }

}
