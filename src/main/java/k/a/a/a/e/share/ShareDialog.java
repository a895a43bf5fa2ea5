/*
 * Login presenter variant whose share call forwards the URL, title and subject together with the
 * share settings from the global service locator's configuration.
 */
package k.a.a.a.e.share;

import android.app.Activity;

import app.di.ServiceLocator;
import app.service.registration.LoginPresenter;

public final class ShareDialog extends LoginPresenter {

  public ShareDialog(Activity activity) {
    super(activity, false, false);
  }

  @Override
  public void share(String url, String title, String subject) {
    final ServiceLocator locator = ServiceLocator.getInstance();
    shareWith(url, title, subject, locator.configuration.shareSettings);
  }
}
