/*
 * Shows the user's accounts as a list. refreshAccounts rebuilds items from the account manager:
 * the primary account first, then the other accounts, then an optional add-account or sign-in row.
 * AccountsAdapter draws each entry. Clicking an account row selects it and asks the parent
 * controller, which must implement AccountsHost, to show that service; the extra row opens
 * sign-in. In two-panel mode one row is kept selected and a current service is picked on each
 * refresh, while mIsSinglePanel turns selection off and survives state save and restore.
 */
package app.account.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.di.ServiceLocator;
import app.features.NewsApi;
import app.fragments.webviewer.BaseController;

public class AccountsFragment extends BaseController {
    /**
     * Rows in display order. refreshAccounts rebuilds the list in full and the adapter reads it by
     * index, so an index held by a click listener is valid only until the next rebuild.
     */
    public ArrayList<AccountEntry> items = new ArrayList<>(3);
    public ListView listView;
    /**
     * When true, selectItem does nothing and refreshAccounts never selects a row or pushes a
     * service to the host.
     */
    public boolean mIsSinglePanel;

    /**
     * One list row. A null service marks the add-account or sign-in row, and selected is changed
     * only by selectItem.
     */
    public class AccountEntry {
        public View.OnClickListener clickListener;
        public boolean enabled;
        public Service service;
        public boolean selected;
        public String subtitle;
        public String title;

        public AccountEntry(Service service, String title, String subtitle, boolean enabled, View.OnClickListener clickListener) {
            this.service = service;
            this.title = title;
            this.subtitle = subtitle;
            this.enabled = enabled;
            this.clickListener = clickListener;
        }
    }

    /**
     * Contract the parent controller must meet. Every caller casts getParentController() to this
     * type without checking, so any other parent throws ClassCastException.
     */
    public interface AccountsHost {
        Service getCurrentService();

        void onBackRequested();

        void selectService(Service service);
    }

    /**
     * Reads fragment.items directly, so whoever changes that list must call notifyDataSetChanged
     * afterwards.
     */
    public static class AccountsAdapter extends BaseAdapter {
        public final AccountsFragment fragment;

        public AccountsAdapter(AccountsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            int size = fragment.items.size();
            ServiceLocator.getInstance().getAccountManager();
            return size;
        }

        /**
         * Three view types: 0 for an account row, 1 for the row with a null service, and 2 for the
         * index one past the end of the list.
         */
        @Override
        public int getItemViewType(int i) {
            if (i == fragment.items.size()) {
                return 2;
            }
            return fragment.items.get(i).service == null ? 1 : 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (i == fragment.items.size()) {
                throw null;
            }
            // All three view types inflate the same accounts_list_item layout, and a recycled view
            // is reused as it is.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.accounts_list_item, viewGroup, false);
            }
            AccountEntry entry = fragment.items.get(i);
            view.setEnabled(entry.enabled);
            view.setSelected(entry.selected);
            ((TextView) view.findViewById(com.facebook.core.R.id.title)).setText(entry.title);
            // Account rows overwrite this description below with one built from their service.
            view.setContentDescription(entry.title);
            Service service = entry.service;
            if (service != null) {
                view.setContentDescription("ServiceContentDescription_" + service.toString());
                TextView countView = (TextView) view.findViewById(R.id.count);
                // The subtitle (the unregistered label or a user name) appears in the count view
                // only when it is non-empty.
                if (TextUtils.isEmpty(entry.subtitle)) {
                    countView.setVisibility(View.GONE);
                } else {
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(entry.subtitle);
                }
            } else {
                // The add-account row shows a plus icon in place of the avatar and hides the
                // count.
                view.findViewById(R.id.plus).setVisibility(View.VISIBLE);
                view.findViewById(R.id.avatar).setVisibility(View.GONE);
                view.findViewById(R.id.count).setVisibility(View.GONE);
            }
            // A new listener is made on each bind, holding the current entry and index, so a
            // recycled view never keeps an earlier row's target.
            view.setOnClickListener(new AccountItemClick(this, entry, i));
            ImageView avatarView = (ImageView) view.findViewById(R.id.avatar);
            Service entryService = entry.service;
            if (entryService != null && entryService.isAuthorized() && !TextUtils.isEmpty(entry.service.avatarUrl)) {
                String avatarUrl = entry.service.avatarUrl;
                // Requests an image sized to 40dp in pixels, joining with & when the URL already
                // has a query string. For example, if dpToPx(40) returns 120, "a.png" becomes
                // "a.png?width=120&height=120" and "a.png?v=1" becomes
                // "a.png?v=1&width=120&height=120".
                String sizedUrl = String.format("%1$s" + (avatarUrl.contains("?") ? "&" : "?") + "width=%2$d&height=%2$d", avatarUrl, Integer.valueOf(NewsApi.dpToPx(40)));
                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(avatarView).load(sizedUrl).placeholder(R.drawable.user_photo)).into(avatarView);
            } else {
                // Unauthorized services and services without an avatar URL show the default photo.
                // Setting it here also replaces any image left over on a recycled view.
                avatarView.setImageResource(R.drawable.user_photo);
            }
            return view;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        /**
         * Row ids are just positions, so they change whenever items is rebuilt.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }
    }

    /**
     * Appends one account row and records its index in hashMap so refreshAccounts can later find
     * the row for a service. Local services are always enabled; other services are disabled while
     * the service manager is restricted. An unauthorized non-local service gets the generic
     * account title, and every other service gets its own name. For the subtitle, the unregistered
     * label comes first, then a non-empty display name, then the user name.
     */
    public final void addServiceEntry(Service service, HashMap<Service, Integer> hashMap) {
        String title;
        boolean enabled = service.isLocal || !ServiceLocator.getInstance().getServiceManager().isRestricted();
        ArrayList<AccountEntry> arrayList = this.items;
        if (!service.isAuthorized() && !service.isLocal) {
            title = getActivity().getString(R.string.pressreader_account);
        } else {
            title = service.getName();
        }
        String subtitle = service.isUnregistered() ? ServiceLocator.getInstance().context.getString(R.string.unregistered) : (service.userInfo == null || TextUtils.isEmpty(service.userInfo.displayName)) ? service.userName : service.userInfo.displayName;
        SelectServiceClick selectServiceClick = new SelectServiceClick(this, service);
        arrayList.add(new AccountEntry(service, title, subtitle, enabled, selectServiceClick));
        // This is the index of the row just added; if a service is added twice, only its latest
        // index is kept.
        hashMap.put(service, Integer.valueOf(this.items.size() - 1));
    }

    /**
     * Rebuilds items and then, outside single-panel mode, selects the row of the current service.
     * With reselect false the host's current service is kept whenever the host has one. Passing
     * reselect true forces a new choice and always notifies the host.
     */
    public void refreshAccounts(boolean reselect) {
        List<Service> accounts = ServiceLocator.getInstance().getAccountManager().getAccounts();
        this.items.clear();
        HashMap<Service, Integer> hashMap = new HashMap<>();
        Service primaryAccount = ServiceLocator.getInstance().getAccountManager().getPrimaryAccount();
        if (primaryAccount != null) {
            // The primary account has already been placed first, and removing it from this list
            // keeps it from appearing a second time.
            accounts.remove(primaryAccount);
            addServiceEntry(primaryAccount, hashMap);
        }
        Iterator<Service> accountIterator = accounts.iterator();
        while (accountIterator.hasNext()) {
            addServiceEntry(accountIterator.next(), hashMap);
        }
        // The extra row needs a network connection, sign-in to be allowed and no restriction. It
        // is labelled add_account when accounts exist and sing_in otherwise.
        if (NewsApi.isNetworkConnected() && ServiceLocator.getInstance().getServiceManager().isSignInAllowed() && !ServiceLocator.getInstance().getServiceManager().isRestricted()) {
            ArrayList<AccountEntry> arrayList = this.items;
            String string = getActivity().getString(ServiceLocator.getInstance().getAccountManager().hasAccounts() ? R.string.add_account : R.string.sing_in);
            EmailLoginClick emailLoginClick = new EmailLoginClick(this);
            arrayList.add(new AccountEntry(null, string, null, true, emailLoginClick));
        }
        BaseAdapter accountsAdapter = (BaseAdapter) this.listView.getAdapter();
        // Notified before selection so the list shows the new rows; selectItem notifies again
        // after marking the selected one.
        accountsAdapter.notifyDataSetChanged();
        Service currentService = ((AccountsHost) getParentController()).getCurrentService();
        if (currentService == null || reselect) {
            // the first local service wins, otherwise the primary account
            currentService = primaryAccount;
            Iterator serviceIterator = ((ArrayList) ServiceLocator.getInstance().getServiceManager().getServices()).iterator();
            while (true) {
                if (!serviceIterator.hasNext()) {
                    break;
                }
                Service service = (Service) serviceIterator.next();
                if (service.isLocal) {
                    currentService = service;
                    break;
                }
            }
        }
        if (!this.mIsSinglePanel && currentService != null) {
            // A current service that has no row here, such as a local service missing from the
            // account list, is left unselected and is not pushed to the host.
            if (hashMap.containsKey(currentService)) {
                selectItem(this.items, hashMap.get(currentService).intValue());
                // The host is told only on a forced reselect or when the chosen service is a
                // different object from the host's current one.
                if (reselect || ((AccountsHost) getParentController()).getCurrentService() != currentService) {
                    ((AccountsHost) getParentController()).selectService(currentService);
                }
            }
        }
    }

    /**
     * Marks only the row at position as selected, scrolls the list to it and redraws. A position
     * outside the list clears the selection of every row. Does nothing in single-panel mode.
     */
    public final void selectItem(List<AccountEntry> list, int position) {
        if (!this.mIsSinglePanel) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).selected = i == position;
            }
            this.listView.setSelection(position);
            ((BaseAdapter) this.listView.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Each attach rebuilds the rows without forcing a new choice, so the host's current service
     * stays selected.
     */
    @Override
    public void onAttach(View view) {
        super.onAttach(view);
        refreshAccounts(false);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ListView listView = new ListView(layoutInflater.getContext());
        this.listView = listView;
        listView.setAdapter(new AccountsAdapter(this));
        // Rows are built here only when items is empty, and that first build forces the default
        // service choice; later view creations reuse the existing rows.
        if (this.items.isEmpty()) {
            refreshAccounts(true);
        }
        return this.listView;
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Defaults to false, so a bundle without the key restores two-panel behaviour.
        this.mIsSinglePanel = bundle.getBoolean("mIsSinglePanel", false);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("mIsSinglePanel", this.mIsSinglePanel);
    }
}
