/*
 * Converts a JSON response into a UserSocialProfile by creating an empty profile and letting its
 * parse method fill it from the element.
 */
package app.account.rpc;

import app.profile.model.UserSocialProfile;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public final class FeedModelMapper implements Function {
  public static final FeedModelMapper instance = new FeedModelMapper();

  @Override
  public final Object apply(Object value) {
    JsonElement element = (JsonElement) value;
    UserSocialProfile profile = new UserSocialProfile();
    profile.parse(element);
    return profile;
  }
}
