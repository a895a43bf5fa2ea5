package app.account.rpc;

import android.sax.StartElementListener;

import app.core.dialogs.Holder;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.List;

import org.xml.sax.Attributes;

import app.features.NewsApi;

/**
 * On each start tag, creates a fresh IssueDateInfo in the shared holder, fills it from the
 * attributes and appends it to the list.
 */
public final class IssueDateInfoListener implements StartElementListener {
  public final Holder holder;
  public final List issues;

  public IssueDateInfoListener(Holder holder, List list) {
    this.holder = holder;
    this.issues = list;
  }

  @Override
  public final void start(Attributes attributes) {
    // The holder must point at the new info before parsing, because later text listeners write
    // into holder.value.
    holder.value = new IssueDateInfo();
    NewsApi.parseIssueAttributes(holder, attributes);
    issues.add(holder.value);
  }
}
