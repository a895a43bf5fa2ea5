/*
 * Immutable holder for a list of tracker items, with value equality over that list.
 */
package app.main.flow;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import tracking.TrackerItem;

/**
 * Параметры трекеров
 */
public final class TrackerParams {
    public final List<TrackerItem> trackers;

    public TrackerParams() {
        List empty = EmptyList.INSTANCE;
        Intrinsics.checkNotNullParameter(empty, "trackers");
        this.trackers = empty;
    }

    /**
     * Bit 0 of i selects the empty default list; without it the list argument is stored.
     */
    public TrackerParams(List list, int i) {
        List value;
        if ((i & 1) != 0) {
            value = EmptyList.INSTANCE;
        } else {
            value = list;
        }
        // A null list passed with bit 0 clear is rejected here, so trackers is never null after
        // construction. For example, (list, 1) stores the empty list even when list has items,
        // while (list, 0) or (list, 2) stores list.
        Intrinsics.checkNotNullParameter(value, "trackers");
        this.trackers = value;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal when they are the same instance, or when the other is a
        // TrackerParams whose list is equal element by element.
        if (this != o) {
            if (o instanceof TrackerParams) {
                TrackerParams other = (TrackerParams) o;
                if (Intrinsics.areEqual(trackers, other.trackers)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<TrackerItem> trackers = this.trackers;
        return trackers != null ? trackers.hashCode() : 0;
    }

    @Override
    public String toString() {
        // With the empty default this prints Params(trackers=[]).
        return new StringBuilder("Params(trackers=").append(trackers).append(")").toString();
    }
}
