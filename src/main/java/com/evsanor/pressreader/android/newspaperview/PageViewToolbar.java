/*
 * Builds the reader's page toolbar from the page_view_toolbar layout and wires its buttons.
 * NewsApi.useHomeToolbar() picks the wiring: home and page-slider buttons in one case, or back,
 * table of contents, listen, switch and tools-more buttons in the other. setItem then aligns the
 * right-hand group, shows a masthead image if one exists and builds the date text. updateTitle
 * joins that date with the current page position, and it reads the item whenever a position view
 * exists, so setItem or the item field must come before it or initialize. postAction sends toolbar
 * actions as PageViewEvents on the shared event bus.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.pageslider.PageSliderCompact;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.stlouis.android.hc.R;

import java.io.File;
import java.util.Locale;

import app.features.NewsApi;
import app.events.EventBus;
import app.issue.parse.Page2;
import app.library.sync.MyLibraryItem;
import app.news.core.main.model.events.PageViewEvent;
import app.reader.common.core.pageview.AppFlags;
import app.reader.common.core.pageview.BackArrowListener;
import app.reader.common.core.pageview.BackClickListener;
import app.reader.common.core.pageview.HomeClickListener;
import app.reader.common.core.pageview.ListenClickListener;
import app.reader.common.core.pageview.MoreClickListener;
import app.reader.common.core.pageview.PageSliderClickListener;
import app.reader.common.core.pageview.SwitchToSfListener;
import app.reader.common.core.pageview.TocClickListener;
import app.reader.common.core.pageview.ToolsMoreListener;

public class PageViewToolbar extends RelativeLayout {
    public final View topView;
    public final SearchView searchView;
    public final TextView titleView;
    public final PageSliderCompact pageSlider;
    public final ImageView pageModeIcon;
    public final ImageView mastHeadView;
    public final TextView positionView;
    /**
     * Only the tools branch of the constructor assigns this, so it stays null under the home
     * toolbar; setBottomVisibility checks for that.
     */
    public View bottomView;

    /**
     * Localized issue date built in setItem; updateTitle puts it before the page position, or
     * shows it alone when the item has no region index.
     */
    public String dateText;

    public MyLibraryItem item;

    public PageViewToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated children here, so every findViewById
        // below searches them.
        LayoutInflater.from(context).inflate(R.layout.page_view_toolbar, this);

        topView = findViewById(R.id.pageViewToolbarTop);
        topView.setBackgroundResource(R.drawable.newspaper_view_toolbar);

        searchView = findViewById(R.id.searchView);
        // Some layout variants have no search view, hence the check; iconified keeps it collapsed
        // to its icon until opened.
        if (searchView != null)
            searchView.setIconifiedByDefault(true);
        titleView = findViewById(R.id.title);
        mastHeadView = findViewById(R.id.title_masthead);
        positionView = findViewById(R.id.title_current_position);
        pageSlider = findViewById(R.id.pageSliderCompact);
        pageModeIcon = findViewById(R.id.icPageMode);
        pageModeIcon.setOnClickListener(new AppFlags(this));
        ImageView moreIcon = findViewById(R.id.icMore);
        if (moreIcon != null) {
            moreIcon.setOnClickListener(new MoreClickListener(this));
        }
        // The answer picks which set of buttons is wired and whether bottomView is ever assigned.
        if (NewsApi.useHomeToolbar()) {
            ImageView homeIcon = findViewById(R.id.icHome);
            if (homeIcon != null) {
                homeIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

                // The listener goes on the parent container rather than the icon itself, and only
                // when both views exist.
                View homeParent = findViewById(R.id.homeParent);
                if (homeParent != null) {
                    homeParent.setOnClickListener(new HomeClickListener(this));
                }
            }

            if (findViewById(R.id.icPageSlider) != null) {
                findViewById(R.id.icPageSlider).setOnClickListener(new PageSliderClickListener(this));
            }
        } else {
            bottomView = findViewById(R.id.bottom);

            // The click listener goes on backParent, not on the tinted icon, and it is looked up
            // without a null check once the icon exists.
            ImageView backIcon = findViewById(com.evsanor.stlouis.android.hc.R.id.back);
            if (backIcon != null) {
                backIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                findViewById(R.id.backParent).setOnClickListener(new BackClickListener(this));
            }

            View tocView = findViewById(R.id.tools_toc);
            if (tocView != null) {
                tocView.setOnClickListener(new TocClickListener(this));
            }

            View listenView = findViewById(R.id.tools_listen);
            if (listenView != null) {
                listenView.setOnClickListener(new ListenClickListener(this));
            }

            View switchView = findViewById(R.id.tools_switch_to_sf);
            if (switchView != null) {
                switchView.setOnClickListener(new SwitchToSfListener(this));
            }

            View toolsMoreView = findViewById(R.id.tools_more);
            if (toolsMoreView != null) {
                toolsMoreView.setOnClickListener(new ToolsMoreListener(this));
            }


        }
        // Starts in single-page state, so the mode icon first shows the double-page image.
        setDoublePage(false);
    }

    /**
     * Swaps the home icon for a back arrow and replaces homeParent's home listener with a
     * BackArrowListener; nothing changes when the layout has no icHome view.
     */
    public void showBackButton() {
        ImageView homeIcon = findViewById(R.id.icHome);
        if (homeIcon != null) {
            homeIcon.setImageDrawable(getContext().getDrawable(R.drawable.ic_arrow_back_black_24dp));

            findViewById(R.id.homeParent).setOnClickListener(new BackArrowListener(this));
        }
    }

    /**
     * Other components subscribed to the shared event stream handle the action; the toolbar only
     * wraps the action and its anchor view.
     */
    public final void postAction(PageViewEvent.PageAction action, View anchor) {
        EventBus.instance.events.onNext(new PageViewEvent(action, anchor));
    }

    public void setToolbarVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the toolbar keeps its space in the layout.
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void updateTitle(boolean showSpreadWhenPossible) {
        if (positionView != null) {
            if (item.regionIndex != null) {
                // item.currentPage is 1-based: currentPage 3 reads the page at list index 2.
                Page2 currentPage = item.regionIndex.getPages().get(item.currentPage - 1);

                String position;
                // The spread form is used only for inner pages; the first and last pages always
                // get the single-page form.
                if (showSpreadWhenPossible && !currentPage.isLastPage() && !currentPage.isFirstPage()) {
                    // The two page numbers swap order by subscription: for pageNumber 4 and 20
                    // pages, a subscribed issue passes (5, 4, 20) and any other passes (4, 5, 20).
                    if (item.isSubscribedIssue()) {
                        position = String.format(getContext().getString(R.string.title_page_spread), currentPage.pageNumber + 1, currentPage.pageNumber,
                                item.getPageCountTotal());
                    } else {
                        position = String.format(getContext().getString(R.string.title_page_spread), currentPage.pageNumber, currentPage.pageNumber + 1,
                                item.getPageCountTotal());
                    }

                } else {
                    position = String.format(getContext().getString(R.string.title_page), currentPage.pageNumber, item.getPageCountTotal());
                }
                // Joins date and position with a middle dot, in the form "date · position".
                positionView.setText(String.format("%1$s \u00b7 %2$s", dateText, position));
                if (pageSlider != null) pageSlider.refresh();
            } else {
                // Without a region index no page data exists, so only the date is shown and the
                // slider is not refreshed.
                positionView.setText(dateText);
            }
        }
    }

    public SearchView getSearchView() {
        return searchView;
    }

    public void setBottomVisibility(boolean visible) {
        // Uses the one flag for both the bottom bar and the page slider.
        setBottomVisibility(visible, visible);
    }

    /**
     * The second flag drives only the page slider; the first drives only the bottom bar, and both
     * hide with GONE so they give up their space.
     */
    public void setBottomVisibility(boolean visible, boolean firstTime) {
        if (bottomView != null)
            bottomView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (pageSlider != null)
            pageSlider.setVisibility(firstTime ? View.VISIBLE : View.GONE);
    }

    public void setTopVisibility(boolean visible) {
        topView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setDoublePage(boolean doublePage) {
        if (pageModeIcon != null) {
            // The icon shows the image of the other mode: double-page mode shows i_singlepage.
            pageModeIcon.setImageResource(doublePage ?
                    R.drawable.i_singlepage : R.drawable.i_doublepage);
        }
    }

    /** Marks the page mode icon selected, as the current layout shows it. */
    public void setDoublePageSelected(boolean selected) {
        if (pageModeIcon != null) pageModeIcon.setSelected(selected);
    }

    public void updatePageModeButton(boolean selected) {
        setDoublePageSelected(selected);
    }

    /** The toolbar wires its buttons when it is built; a reader calls this once its item is set. */
    public void initialize() {
        updateTitle(false);
    }

    public void setToolbarsVisible(boolean visible) {
        setToolbarVisible(visible);
    }

    public void setDoublePageVisibility(boolean visible) {
        if (pageModeIcon != null) pageModeIcon.setVisibility(
                visible ? VISIBLE : GONE);
    }

    public void setItem(MyLibraryItem item) {
        this.item = item;
        if (NewsApi.useHomeToolbar()) {
            // A subscribed issue right-aligns homeParent; any other right-aligns the
            // pageViewToolbarTopRight group.
            View trRightRoot = findViewById(item.isSubscribedIssue() ? R.id.homeParent : R.id.pageViewToolbarTopRight);
            if (trRightRoot != null) {
                LayoutParams trRightLp = (LayoutParams) trRightRoot.getLayoutParams();
                // The rule is added to the view's existing LayoutParams object.
                trRightLp.addRule(ALIGN_PARENT_RIGHT);
            }
        }

        // The masthead image is used only when the white masthead path exists; otherwise the text
        // title stays.
        if (this.item.getWhiteMastheadDirectory().exists())
            setMastHead(this.item.getWhiteMastheadDirectory());


        // The date text comes from the item's localizeName with the date_format_1 pattern and the
        // device's default locale.
        this.dateText = this.item.localizeName(getResources().getString(R.string.date_format_1), Locale.getDefault());
        updateTitle(false);
    }

    public void setMastHead(File file) {
        if (mastHeadView != null) {
            try {
                // Any Throwable during decoding, including errors such as OutOfMemoryError, takes
                // the catch path, which falls back to the text title.
                mastHeadView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                mastHeadView.setVisibility(VISIBLE);
                titleView.setVisibility(GONE);
            } catch (Throwable e) {
                mastHeadView.setVisibility(GONE);
                titleView.setVisibility(VISIBLE);
            }
        }
    }

    public void setTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
    }


    /** Hides the overflow menu button (for documents that offer no menu). */
    public void hideMenuButton() {
        View menu = findViewById(R.id.icMore);
        if (menu != null) {
            menu.setVisibility(View.GONE);
        }
    }
}
