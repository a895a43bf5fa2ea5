/*
 * Starts a new IssueDateInfo for each issue element during SAX parsing and appends it to the
 * caller's list.
 */
package app.account.rpc;

import android.sax.StartElementListener;

import app.core.dialogs.Holder;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.List;

import org.xml.sax.Attributes;

import app.features.NewsApi;

public final class IssueDateInfoCollector implements StartElementListener {
  public final Holder holder;
  public final List issues;

  public IssueDateInfoCollector(Holder holder, List list) {
    this.holder = holder;
    this.issues = list;
  }

  @Override
  public final void start(Attributes attributes) {
    // Assigned first so that attribute parsing, and IssueDateTextListener when the element's text
    // ends, both work on this same object.
    holder.value = new IssueDateInfo();
    NewsApi.parseIssueAttributes(holder, attributes);
    issues.add(holder.value);
  }
}
