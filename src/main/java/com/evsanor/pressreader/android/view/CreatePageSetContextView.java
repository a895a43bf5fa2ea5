/*
 * Builds a context panel for saving page selections of an issue to collections, or for reviewing
 * one page set that already exists. With an existing page set only the action list is shown;
 * otherwise a page grid is shown as well, and its selection shapes the actions. The constructor
 * collects the ids of the page sets involved. It then zips a collections request for each of those
 * page sets with the full collections list, fills in each page set's items, collection ids and
 * saved date, and finally calls refreshActions on the main thread. Every subscription goes into
 * one CompositeDisposable, which is disposed when the view leaves its window.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.account.rpc.CollectionsMapper;
import app.account.rpc.JsonRequest;
import app.article.actions.PageSetListener;
import app.article.actions.model.CollectionItem;
import app.article.actions.model.PageSet;
import app.feed.menu.BookmarkMenuItem;
import app.feed.menu.DefaultMenuAdapter;
import app.feed.menu.MenuItem2;
import app.features.NewsApi;
import app.issue.parse.Issue;
import app.reader.ui.IssueLoadConsumer;
import app.reader.ui.PageNumberSet;
import app.reader.ui.PageSelectionListener;
import app.reader.ui.PageSetConfirmAction;
import app.reader.ui.PageSetSelectAction;

import io.reactivex.functions.BiFunction;
import io.reactivex.Single;

public class CreatePageSetContextView extends FrameLayout {
    /**
     * Static, so all instances share it; each constructor sets it to 2dp, and dispatchDraw uses it
     * to round the clip.
     */
    public static float cornerRadius;

    public PageSetHost host;

    public PageSet pageSet;
    public Issue issueInfo;
    public int mode;

    public TextView selectionLabel;

    public ListView actionList;
    public DefaultMenuAdapter adapter;

    /**
     * menuItems are the caller's fixed entries. actionItems is the adapter's backing list, which
     * refreshActions rebuilds and always ends with menuItems.
     */
    public List<MenuItem2> menuItems;
    public List<MenuItem2> actionItems;

    public PagesView pagesView;

    public Service service;

    public io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * When false, refreshActions does nothing, so the list keeps the menuItems copied at
     * construction.
     */
    public boolean active;

    public interface PageSetHost {
    }

    public CreatePageSetContextView(Context context, List<MenuItem2> menuItems, Issue issueInfo,
                                    int mode, PageSet aPageSet, PageSetHost host, Service service, boolean active) {
        super(context);

        this.issueInfo = issueInfo;
        this.mode = mode;
        pageSet = aPageSet;
        this.host = host;
        this.service = service;
        this.active = active;
        this.menuItems = menuItems;

        // The adapter gets entries right away. refreshActions later clears and refills this same
        // list instance, which is why notifyDataSetChanged alone is enough to show the changes.
        actionItems = new ArrayList<>();
        actionItems.addAll(this.menuItems);

        disposables = new io.reactivex.disposables.CompositeDisposable();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.create_pageset_context_view, this);

        cornerRadius = NewsApi.dpToPx(2);

        actionList = (ListView) findViewById(R.id.context_menu_actions);

        pagesView = (PagesView) findViewById(R.id.page_set_view);
        selectionLabel = (TextView) findViewById(R.id.title);

        // An existing page set hides the title and the page grid, leaving only the action list.
        if (pageSet != null) {
            findViewById(R.id.title_frame).setVisibility(GONE);
            findViewById(R.id.page_set_view_frame).setVisibility(GONE);
            adapter = new DefaultMenuAdapter(getContext(), actionItems);
            actionList.setAdapter(adapter);
        }
        else {
            // Page taps go to a PageSelectionListener holding this view and actionItems.
            pagesView.setListener(new PageSelectionListener(this, actionItems));
            PageNumberSet pageNumbers = new PageNumberSet(this);
            if (issueInfo != null) {

                final String issueId = issueInfo.getId();

                pagesView.setSelectedPages(pageNumbers);
                pagesView.loadIssue(issueId);

                // The grid is enabled only if the network was connected when the view was built.
                pagesView.setEnabled(NewsApi.isNetworkConnected());
            } else {
                disposables.add(NewsApi.getPageSet(pageSet.service, pageSet.pageSetId).subscribe(new IssueLoadConsumer(this, pageNumbers), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
            }
            adapter = new DefaultMenuAdapter(getContext(), actionItems);
            actionList.setAdapter(adapter);
        }

        // These are the ids whose collections must be fetched: every page set in the issue's
        // region index, or only the given one.
        HashSet<String> pageSets = new HashSet<>();

        if (aPageSet == null) {
            if (issueInfo.getIssueData() != null &&
                    issueInfo.getIssueData().regionIndex != null) {
                List<PageSet> ps = issueInfo.getIssueData().regionIndex.getPageSets();
                int count = ps != null ? ps.size() : 0;
                if (count > 0) {
                    for (PageSet set : ps) {
                        pageSets.add(set.pageSetId);
                    }
                }
            }
        }
        else {
            pageSets.add(aPageSet.pageSetId);
        }

        // zip waits for both requests before combining them. The combiner stores the raw
        // collections JSON on the host's popup, so the host must be a PageSetListener or the cast
        // throws.
        disposables.add(Single.zip(collectionsMap(pageSets, service), NewsApi.getCollections(service), new BiFunction<HashMap<String,Set<CollectionItem>>,JsonElement,HashMap<String,Set<CollectionItem>>>() {
            @Override
            public HashMap<String, Set<CollectionItem>> apply(HashMap<String, Set<CollectionItem>> p1, JsonElement coll) throws Exception {
                ((PageSetListener) host).popup.collectionsJson = coll;
                // The collections JSON is expected to be an array of objects, each with "id" and
                // "name"; it becomes an id-to-name map.
                JsonArray array = coll.getAsJsonArray();
                HashMap<String, String> map = new HashMap<>();
                for (int i = 0; i < array.size(); ++i) {
                    JsonObject obj = array.get(i).getAsJsonObject();
                    map.put(obj.get("id").getAsString(), obj.get("name").getAsString());
                }

                // For each shown page set, savedDate becomes the earliest item date, or now if no
                // item is older. For example, with items dated two days ago and five days ago,
                // savedDate is five days ago.
                for (PageSet set : getPageSets()) {
                    Set<CollectionItem> items = p1.get(set.pageSetId);
                    Date date = new Date();

                    for (CollectionItem item : items) {
                        // Item ids are looked up as strings because the map keys are strings; an
                        // id missing from the map leaves the title null.
                        item.title = map.get(String.valueOf(item.id));
                        if (item.getDate().before(date)) {
                            date = item.getDate();
                        }
                    }

                    set.items = items;
                    set.collectionIds = new HashSet<>(set.items.size());
                    for (CollectionItem i : set.items) {
                        set.collectionIds.add(i.id);
                    }
                    set.savedDate = date;
                }

                return p1;
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<HashMap<String, Set<CollectionItem>>>() {
            @Override
            public void accept(HashMap<String, Set<CollectionItem>> p1) throws Exception {
                // A fresh PageNumberSet for this view supplies the current selection.
                refreshActions(CreatePageSetContextView.this, new PageNumberSet(CreatePageSetContextView.this));
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable p1) throws Exception {
                // On failure the error is only printed, and the action list keeps its
                // construction-time entries.
                p1.printStackTrace();
            }
        }));
    }

    /**
     * Returns a map from page set id to its collection items. An empty id set yields an empty map
     * at once, so the outer zip still receives a value.
     */
    static Single<HashMap<String,Set<CollectionItem>>> collectionsMap(HashSet<String> pageSetIds, Service service) {
        if (pageSetIds.isEmpty()) {
            HashMap<String,Set<CollectionItem>> result = new HashMap<>();
            return io.reactivex.Single.just(result);
        }

        // One collections request per page set, zipped into a single map keyed by page set id
        Set<Single<JsonElement>> sources = new LinkedHashSet<>(pageSetIds.size());
        for (String pageSetId : pageSetIds) {
            // One GET per page set, with the id placed in the path.
            JsonRequest request = new JsonRequest(service, String.format("v1/pagesets/%s/collections/", pageSetId));
            Single<JsonElement> vv = request.get();
            sources.add(vv);
        }

        // CollectionsMapper gets the ids and all the responses once every request succeeds. The
        // result is copied into a HashMap to match the declared type.
        return Single.zip(sources, new CollectionsMapper(pageSetIds)).map(HashMap::new);
    }

    /**
     * Rebuilds actionItems in three layers. First, a bookmarked entry for each qualifying saved
     * page set; each is inserted at index 0, so later page sets end up above earlier ones. Then an
     * optional "save to collection" entry on top. Then the fixed menuItems at the end.
     */
    public static void refreshActions(CreatePageSetContextView view, Set<Integer> pageNumbers) {
        if (view.active) {
            view.actionItems.clear();
            boolean noSelected = true;
            boolean hasSaved = false;

            for (PageSet pageSet : view.getPageSets()) {
                // A page set qualifies if the view has its own page set, or if the selection is
                // non-empty, its pages are non-empty, and the two overlap. For example, with
                // selection {3,4}, a set with pages {4,5} is listed and one with pages {6} is
                // skipped.
                if (!(pageNumbers.isEmpty() || Collections.disjoint(pageSet.pages, pageNumbers) || pageSet.pages.isEmpty())
                    || view.pageSet != null) {
                    Set<CollectionItem> items = pageSet.items;
                    if (items != null && items.size() != 0) {
                        // noSelected stays true unless some listed set matches the selection
                        // according to isSelected.
                        if (pageSet.isSelected(pageNumbers)) {
                            noSelected = false;
                        }
                        String collectionName = CollectionItem.joinTitles(pageSet.items);
                        String collectionLabel = new StringBuilder().append(", ").append(view.getContext().getString(R.string.collections)).append(": ").append(collectionName).toString();
                        // The description is either the "selected pages" text or a page count.
                        // When collection names exist, ", Collections: names" is appended.
                        String desc = pageSet.isSelected(pageNumbers) ? view.getContext().getString(R.string.selected_pages)
                                : view.getContext().getString(R.string.count_pages, pageSet.pages.size());
                        desc += TextUtils.isEmpty(collectionName) ? "" : collectionLabel;

                        BookmarkMenuItem item = new BookmarkMenuItem(0, R.drawable.ic_bookmark,
                                view.getContext().getString(R.string.page_set_saved,
                                PageSet.dateFormat.format(pageSet.savedDate)),
                                desc,
                                new PageSetConfirmAction(view, null, pageSet, null));
                        item.checked = true;
                        item.setBookmarked(true);
                        view.actionItems.add(0, item);
                        hasSaved = true;
                    }
                }
            }

            boolean isFromShare = false;

            if (view.pageSet != null) {
                // A page set counts as shared when it has no owner id or its owner differs from
                // the current user's id.
                isFromShare = view.pageSet.ownerId == null || (view.pageSet.ownerId != null && !view.pageSet.ownerId.equals(view.service.getUserInfo().userId));
            }

            // The save entry appears only when no listed set equals the selection, and either
            // pages are being picked from an issue or a shared page set has not been saved yet.
            // Its action receives the page set's pages or the current selection.
            if (noSelected && (view.pageSet == null || (isFromShare && !hasSaved))) {
                MenuItem2 item = new MenuItem2(0, R.drawable.ic_bookmark,
                        view.getContext().getString(R.string.save_to_collection),
                        new PageSetSelectAction(view, null, view.pageSet != null ? view.pageSet : null, view.pageSet != null ? view.pageSet.pages : pageNumbers));
                item.checked = true;
                // The save entry is disabled while offline.
                item.enabled = NewsApi.isNetworkConnected();
                view.actionItems.add(0, item);
            }

            view.actionItems.addAll(view.menuItems);

            if (view.adapter != null) {
                view.adapter.notifyDataSetChanged();
                view.actionList.getPaddingTop();
                view.actionList.getPaddingBottom();

                // Measure every list row at the list's width
                int measureSpec = MeasureSpec.makeMeasureSpec(view.actionList.getWidth(), MeasureSpec.AT_MOST);
                ListAdapter adapter = view.actionList.getAdapter();

                for (int i = 0; i < adapter.getCount(); i++) {
                    View listItem = adapter.getView(i, null, view.actionList);
                    if (listItem != null) {
                        // Rows built by getView outside a parent may lack layout params, which
                        // measure requires.
                        listItem.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
						
                        listItem.measure(measureSpec, 0);
                        listItem.getMeasuredHeight();
                    }
                }

                view.findViewById(R.id.page_set_view_frame).getHeight();
                view.findViewById(R.id.title_frame).getHeight();
                Objects.requireNonNull((PageSetListener) view.host);
            }
        }
    }

    /**
     * Returns a new list each call: the view's own page set alone, otherwise the issue's
     * region-index page sets, otherwise an empty list.
     */
    private List<PageSet> getPageSets() {
        ArrayList<PageSet> pageSets = new ArrayList<>();
        if (pageSet != null) {
            pageSets.add(pageSet);
        }
        else if (issueInfo != null && issueInfo.getIssueData() != null &&
                issueInfo.getIssueData().regionIndex != null &&
                    issueInfo.getIssueData().regionIndex.getPageSets() != null) {
            pageSets.addAll(issueInfo.getIssueData().regionIndex.getPageSets());
        }
        return pageSets;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Clips children to a rounded rectangle of cornerRadius. restoreToCount removes the clip,
        // so it does not affect later drawing on the canvas.
        int cnt = canvas.save();
        Path path = new Path();
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(cnt);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing cancels pending requests, so their callbacks never touch a detached view.
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
