/*
 * Shows the pages of one issue as a horizontal strip of thumbnail cells and keeps a set of ticked
 * page numbers. loadIssue looks the issue up in the local library and posts a PagesAdapterRunnable
 * for it, or else has the presenter fetch issue info on an io thread. Both adapters share
 * PageAdapter's cell layout and click toggling: BitmapPageAdapter stacks locally loaded layer
 * bitmaps into one image per page, and UrlPageAdapter loads each page from a URL list with Glide.
 * An adapter copies the view's selectedPages only when it is constructed, so setSelectedPages must
 * come before the adapter is built for the ticks to show.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.features.NewsApi;
import app.di.ServiceLocator;
import app.issue.imaging.BitmapLoader;
import app.pdf.Dimens;
import app.pdf.glide.PdfGlideModule;
import app.library.sync.MyLibraryItem;
import app.reader.ui.ItemAdapterBase;
import app.reader.ui.PageViewHolder;
import app.reader.ui.PagesAdapterRunnable;
import app.reader.client.core.ui.PagesScrollRunnable;
import app.feed.decor.AlternatingPaddingDecoration;
import app.reader.client.core.ui.pages.IssueLoadedConsumer;
import app.reader.client.core.ui.pages.PagesPresenter;
import app.reader.client.core.ui.pages.contract.PagesLoaderView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class PagesView extends RecyclerViewEx implements PagesLoaderView {
   /**
    * Page numbers here are 1-based; clicks never update this set, only the adapter's own copy.
    */
   public Set<Integer> selectedPages;
   public PagesView.SelectionListener listener;
   public LinearLayoutManager layoutManager;
   public boolean scrollPending;

   public PagesPresenter pageLoader;
   /**
    * Receives each page-bitmap subscription started by BitmapPageAdapter, so disposing it cancels
    * loads still running.
    */
   public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

   public PagesView(Context context, AttributeSet attrs) {
      super(context, attrs);
      // Orientation 0 is LinearLayoutManager.HORIZONTAL, and the layout starts unreversed until
      // setReversed is called.
      this.layoutManager = new LinearLayoutManager(getContext(), 0, false);
      this.setLayoutManager(this.layoutManager);
      // The presenter keeps this view; loadIssue reads it back through presenter.view and casts it
      // to PagesView.
      this.pageLoader = new PagesPresenter(this);
   }

   public final void setReversed(boolean reversed) {
      this.layoutManager.setReverseLayout(reversed);
      // The decoration receives the same direction flag as the layout manager.
      this.addItemDecoration(new AlternatingPaddingDecoration(reversed));
      this.scrollPending = true;
      // The scroll is queued on the view's message queue instead of run at once, so it runs after
      // the layout manager has the new direction.
      this.post(new PagesScrollRunnable(this));
   }

   public void loadIssue(String issueUrl) {
      PagesPresenter presenter = this.pageLoader;
      // The URL is matched as a prefix against locally stored library items; null means no match.
      MyLibraryItem issue = ServiceLocator.getInstance().getLibrary().findByPrefix(issueUrl);
      if (issue != null) {
         PagesView pagesView = (PagesView) presenter.view;
         // Posting runs the adapter work on the view's UI thread whichever thread called
         // loadIssue.
         pagesView.post(new PagesAdapterRunnable(pagesView, issue));
      } else {
         // the issue is not stored locally yet, so fetch it in the background
         presenter.disposables.add(NewsApi.getIssueInfo(ServiceLocator.getInstance().getServiceManager().getCurrentService(), issueUrl).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new IssueLoadedConsumer(presenter, issueUrl), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
      }
   }

   /**
    * Both side paddings are fixed at 8 dp through the getters, so values passed to setPadding are
    * not what these report.
    */
   @Override
   public int getPaddingLeft() {
      return NewsApi.dpToPx(8);
   }

   @Override
   public int getPaddingRight() {
      return NewsApi.dpToPx(8);
   }

   public void setListener(PagesView.SelectionListener listener) {
      this.listener = listener;
   }

   /** Brings the page at this position of the strip into view. */
   public void showPage(int position) {
      // A negative position is clamped to 0, so -1 shows the first page.
      this.layoutManager.scrollToPosition(Math.max(position, 0));
   }

   public void setSelectedPages(Set<Integer> selectedPages) {
      this.selectedPages = selectedPages;
   }

   /**
    * Receives the adapter's own selection set after each toggle, not a copy, so later clicks
    * change a set the listener kept.
    */
   public interface SelectionListener {
      void onPagesSelected(Set<Integer> slectedPagesNumbers);
   }

   public abstract class PageAdapter extends ItemAdapterBase {
      public Set<Integer> selectedPages;

      final PagesView getPagesView() {
         return PagesView.this;
      }

      public PageAdapter() {
         // Copying keeps the adapter apart from later changes to the view's set, and a null view
         // set leaves the adapter with an empty one.
         this.selectedPages = new HashSet();
         if (PagesView.this.selectedPages != null) {
            this.selectedPages.addAll(PagesView.this.selectedPages);
         }

      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         SelectableViewPage imageView = new SelectableViewPage(PagesView.this.getContext());
         imageView.setId(com.facebook.login.R.id.image);
         RelativeLayout relativeLayout = new RelativeLayout(PagesView.this.getContext());
         // Each cell is 140 dp wide after Dimens.scale and as tall as the strip at the moment the
         // cell is created; rule 12 with -1 is RelativeLayout.ALIGN_PARENT_BOTTOM set to TRUE,
         // pinning the image to the bottom.
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Dimens.scale(NewsApi.dpToPx(140)), PagesView.this.getHeight());
         params.addRule(12, -1);
         relativeLayout.addView(imageView, params);
         return new PageAdapter.PageHolder(relativeLayout);
      }

      public SelectableViewPage bindPage(PageAdapter.PageHolder holder, int position) {
         SelectableViewPage pageView = holder.pageView;
         // Selection uses 1-based numbers: position 0 is page 1.
         int pageNumber = position + 1;
         pageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // remove reports whether the page was ticked, which decides the new state: if page
               // 3 was ticked it is removed and unchecked; if not, remove is false, the cell is
               // checked and 3 is added.
               boolean isCheked = PageAdapter.this.selectedPages.remove(pageNumber);
               pageView.setChecked(!isCheked);
               if (!isCheked) {
                  PageAdapter.this.selectedPages.add(pageNumber);
               }

               // The listener is read at click time, so one set after binding is still called.
               if (PageAdapter.this.getPagesView().listener != null) {
                  PageAdapter.this.getPagesView().listener.onPagesSelected(PageAdapter.this.selectedPages);
               }

               pageView.invalidate();
            }
         });
         pageView.setChecked(this.selectedPages.contains(pageNumber));
         // setPageNumber gets the 0-based position, while the selection set and the click handler
         // use position + 1.
         pageView.setPageNumber(position);
         // Clearing the image stops a reused cell from showing its previous page while the new one
         // loads.
         pageView.setImageBitmap((Bitmap)null);
         return pageView;
      }

      public class PageHolder extends PageViewHolder {
         public SelectableViewPage pageView;

         public PageHolder(View itemView) {
            super(itemView);
            this.pageView = (SelectableViewPage)itemView.findViewById(com.facebook.login.R.id.image);
         }

         /** The adapter fills the cell in onBindViewHolder; nothing more is bound on attach. */
         @Override
         public void bindContent() {
         }

         @Override
         public void onViewRecycled() {
            // Releases the image request for this cell through PdfGlideModule when RecyclerView
            // recycles it.
            PdfGlideModule.clearView(PagesView.this.getContext(), this.pageView);
         }
      }
   }

   public class BitmapPageAdapter extends PagesView.PageAdapter {
      public MyLibraryItem issue;

      public BitmapPageAdapter(MyLibraryItem issue) {
         this.issue = issue;
      }

      @Override
      public int getItemCount() {
         return this.issue.getPageCountTotal();
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         final PagesView.PageAdapter.PageHolder pageHolder = (PagesView.PageAdapter.PageHolder)holder;
         final SelectableViewPage pageView = this.bindPage(pageHolder, position);
         final int pageNumber = position + 1;
         final io.reactivex.Single<Bitmap> loader = io.reactivex.Single.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
               // subscribeOn below puts this call on an io thread, so layer loading and drawing
               // stay off the UI thread.
               Bitmap[] bitmaps = BitmapLoader.loadPageBitmaps(BitmapPageAdapter.this.issue.getIssueId(), pageNumber);
               Bitmap pageBitmap = null;
               // the page is drawn as a stack of layers on top of each other
               if (bitmaps != null && bitmaps.length != 0 && bitmaps[0] != null) {
                  // The output copies the first layer's size and config; each non-null layer is
                  // then drawn at the top-left with an identity matrix in array order, so later
                  // layers cover earlier ones, while a null or empty array or a null first layer
                  // leaves pageBitmap null.
                  pageBitmap = Bitmap.createBitmap(bitmaps[0].getWidth(), bitmaps[0].getHeight(), bitmaps[0].getConfig());
                  Canvas canvas = new Canvas(pageBitmap);
                  Bitmap[] layers = bitmaps;
                  int count = bitmaps.length;

                  for(int index = 0; index < count; ++index) {
                     Bitmap tile = layers[index];
                     if (tile != null) {
                        canvas.drawBitmap(tile, new Matrix(), (Paint)null);
                     }
                  }
               }

               return pageBitmap;
            }
         });
         // Loads on an io thread and delivers the bitmap on the main thread, where views may be
         // touched.
         io.reactivex.disposables.Disposable disposable = loader.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object result) throws Exception {
               // Example: for page 3, a holder rebound to position 4 gives 5, and an unbound
               // holder gives RecyclerView.NO_POSITION (-1) + 1 = 0, which matches no page.
               if (pageHolder.getAdapterPosition() + 1 == pageNumber) {
                  pageView.setImageBitmap((Bitmap) result);
               }
            }
         }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
         // The subscription is not tied to the holder, so a result can still arrive after the cell
         // is recycled for another position; such a result is not set on the cell.
         PagesView.this.disposables.add(disposable);
      }
   }

   public class UrlPageAdapter extends PagesView.PageAdapter {
      public List<String> pages;

      public UrlPageAdapter(List<String> pages) {
         this.pages = pages;
      }

      @Override
      public int getItemCount() {
         return this.pages.size();
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         PagesView.PageAdapter.PageHolder pageHolder = (PagesView.PageAdapter.PageHolder)holder;
         SelectableViewPage pageView = this.bindPage(pageHolder, position);
         // The request has animation turned off and targets the cell's image view; Glide replaces
         // any earlier request on that view, so a recycled cell does not get its old URL's image.
         com.bumptech.glide.Glide.with(holder.itemView.getContext()).load(this.pages.get(position)).apply(new com.bumptech.glide.request.RequestOptions().dontAnimate()).into(pageView);
      }
   }
}
