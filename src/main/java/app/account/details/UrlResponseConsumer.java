/*
 * Success consumer for the manage-subscription request. It reads params.url from the JSON response
 * and passes the value to the fragment's loadSocialAccount. A response without params or url
 * throws inside this consumer.
 */
package app.account.details;

import com.google.gson.JsonObject;

import java.util.Objects;

public final class UrlResponseConsumer implements io.reactivex.functions.Consumer {
    public final AccountDetailsFragment fragment;

    public UrlResponseConsumer(AccountDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        AccountDetailsFragment accountDetailsFragment = this.fragment;
        JsonObject jsonObject = (JsonObject) obj;
        Objects.requireNonNull(accountDetailsFragment);
        accountDetailsFragment.loadSocialAccount(jsonObject.getAsJsonObject("params").get("url").getAsString());
    }
}
