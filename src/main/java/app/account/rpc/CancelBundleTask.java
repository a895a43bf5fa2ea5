/*
 * Cancels a user's bundle when the action runs, sending a "cancel-bundle" request with the product
 * id as its parameter.
 */
package app.account.rpc;

import android.os.Bundle;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Action;

public final class CancelBundleTask implements Action {

  public final int productId;
  public final Service service;

  public CancelBundleTask(int productId, Service service) {
    this.productId = productId;
    this.service = service;
  }

  @Override
  public final void run() throws Exception {
    // This is android.os.Bundle, a key-value extras map, not the catalogue Bundle model.
    Bundle extras = new Bundle();
    extras.putInt("user-product-id", productId);

    HttpRequestHelper helper = new HttpRequestHelper("cancel-bundle", false, false);
    helper.setExtras(extras);
    helper.send(service);
  }
}
