/*
 * Captures an XML element's response attribute into a caller-owned parameter map during SAX
 * parsing.
 */
package app.account.rpc;

import android.sax.StartElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Stores the "response" attribute under the "external-service-response" key.
 */
public final class ResponseAttributeListener implements StartElementListener {

  public final HashMap params;

  public ResponseAttributeListener(HashMap params) {
    this.params = params;
  }

  @Override
  public final void start(Attributes attributes) {
    String response = attributes.getValue("response");
    // A missing attribute stores null. Each later element overwrites the earlier value, so the
    // last one wins.
    params.put("external-service-response", response);
  }
}
