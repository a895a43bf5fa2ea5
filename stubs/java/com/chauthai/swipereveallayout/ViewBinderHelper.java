// Stand-in for the swipe-reveal-layout library (com.chauthai.swipereveallayout), which no registry here serves.
package com.chauthai.swipereveallayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the swipe-reveal-layout library's ViewBinderHelper, which Maven does not serve here: keeps
 * each row id's open state across recycled SwipeRevealLayouts, and the ids whose swipe is locked.
 */
public class ViewBinderHelper {
    private final Map<String, Integer> mapStates = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, SwipeRevealLayout> mapLayouts = Collections.synchronizedMap(new HashMap<>());
    private final Set<String> lockedSwipeSet = Collections.synchronizedSet(new HashSet<>());
    private volatile boolean openOnlyOne = false;

    /** Binds the layout to the id and restores the id's state (closed the first time). */
    public void bind(final SwipeRevealLayout swipeLayout, final String id) {
        mapLayouts.values().remove(swipeLayout);
        mapLayouts.put(id, swipeLayout);
        swipeLayout.setDragStateChangeListener(null);
        Integer state = mapStates.get(id);
        if (state == null || state == SwipeRevealLayout.STATE_CLOSE || state == SwipeRevealLayout.STATE_CLOSING
                || state == SwipeRevealLayout.STATE_DRAGGING) {
            mapStates.put(id, state == null ? SwipeRevealLayout.STATE_CLOSE : state);
            swipeLayout.close(false);
        } else {
            swipeLayout.open(false);
        }
        swipeLayout.setDragStateChangeListener(newState -> {
            mapStates.put(id, newState);
            if (openOnlyOne && newState == SwipeRevealLayout.STATE_OPEN) {
                synchronized (mapLayouts) {
                    for (Map.Entry<String, SwipeRevealLayout> entry : mapLayouts.entrySet()) {
                        if (!entry.getKey().equals(id) && entry.getValue().isOpened()) {
                            entry.getValue().close(true);
                        }
                    }
                }
            }
        });
        swipeLayout.setLockDrag(lockedSwipeSet.contains(id));
    }

    /** Only one row open at a time: opening one closes the others. */
    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void lockSwipe(String... id) {
        lockedSwipeSet.addAll(Arrays.asList(id));
        for (String s : id) {
            SwipeRevealLayout layout = mapLayouts.get(s);
            if (layout != null) {
                layout.setLockDrag(true);
            }
        }
    }
}
