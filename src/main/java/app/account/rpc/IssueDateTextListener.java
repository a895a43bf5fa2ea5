/*
 * Sets the date of the issue currently in the holder from an element's text.
 */
package app.account.rpc;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.text.ParseException;

import app.features.NewsApi;

public final class IssueDateTextListener implements EndTextElementListener {
  public final Holder holder;

  public IssueDateTextListener(Holder holder) {
    this.holder = holder;
  }

  @Override
  public final void end(String text) {
    Holder holder = this.holder;
    try {
      // Relies on IssueDateInfoCollector having put an IssueDateInfo into the holder at element
      // start. Unparsable text is only logged and leaves the date as it was.
      IssueDateInfo info = (IssueDateInfo) holder.value;
      info.date = NewsApi.getIssueDateFormat().parse(text);
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }
}
