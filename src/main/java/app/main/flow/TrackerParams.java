package app.main.flow;

import a1.p.p;

import java.util.List;

import a1.u.c.Intrinsics;
import tracking.TrackerItem;

/**
 * Параметры трекеров
 */
public final class TrackerParams {
    public final List<TrackerItem> trackers;

    public TrackerParams() {
        List empty = p.f;
        Intrinsics.e(empty, "trackers");
        this.trackers = empty;
    }

    /**
     * Bit 0 of i selects the empty default list. Without that bit the value is null and the
     * non-null check fails, so the list argument is never stored.
     */
    public TrackerParams(List list, int i) {
        List value;
        if ((i & 1) != 0) {
            value = p.f;
        } else {
            value = null;
        }
        Intrinsics.e(value, "trackers");
        this.trackers = value;
    }

    @Override
    public boolean equals(Object o) {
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
        // The null case here matches the equality check in equals, which treats two null lists as
        // equal.
        return trackers != null ? trackers.hashCode() : 0;
    }

    @Override
    public String toString() {
        return k.b.c.a.a.A(k.b.c.a.a.J("Params(trackers="), trackers, ")");
    }
}
