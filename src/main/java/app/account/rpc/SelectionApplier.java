/*
 * Applies a page selection when the action runs. If a library item is given, only its region index
 * is refreshed; otherwise the page set's pages are replaced.
 */
package app.account.rpc;

import app.article.actions.model.PageSet;

import app.library.sync.MyLibraryItem;

import io.reactivex.functions.Action;

import java.util.Set;

public final class SelectionApplier implements Action {

  public final MyLibraryItem target;
  public final PageSet item;
  public final Set selected;

  public SelectionApplier(MyLibraryItem target,
                          PageSet item,
                          Set selected) {
    this.target = target;
    this.item = item;
    this.selected = selected;
  }

  @Override
  public final void run() {
    MyLibraryItem target = this.target;
    PageSet item = this.item;
    Set selected = this.selected;

    if (target != null) {
      target.regionIndex.refresh();
    } else {
      // Clearing first makes pages end up equal to selected, with none of the earlier pages kept.
      item.pages.clear();
      item.pages.addAll(selected);
    }
  }
}
