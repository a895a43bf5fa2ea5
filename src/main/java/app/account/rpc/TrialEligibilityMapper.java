/*
 * Deserialises a trial eligibility response with Gson.
 */
package app.account.rpc;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Function;

public final class TrialEligibilityMapper implements Function<JsonElement, TrialEligibilityResponse> {

  public final Service service;

  public TrialEligibilityMapper(Service service) {
    this.service = service;
  }

  @Override
  public final TrialEligibilityResponse apply(JsonElement json) {
    // The parsed response is also stored on the service, so it stays available there after this
    // step. The same object is returned.
    return service.trialEligibilityResponse = new Gson().fromJson(json, TrialEligibilityResponse.class);
  }
}
