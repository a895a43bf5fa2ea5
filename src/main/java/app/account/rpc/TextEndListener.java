package app.account.rpc;

import android.sax.EndTextElementListener;

import java.util.Objects;

public final class TextEndListener implements EndTextElementListener {
  public final ModelBase owner;

  public TextEndListener(ModelBase owner) {
    this.owner = owner;
  }

  /**
   * Nothing is stored, so element text has no effect.
   */
  @Override
  public void end(String text) {
    // Only verifies that the owner is set; the text is ignored.
    Objects.requireNonNull(owner);
    Objects.requireNonNull(owner);
  }
}
