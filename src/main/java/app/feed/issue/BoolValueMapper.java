package app.feed.issue;

import android.view.View;

import androidx.arch.core.util.Function;

/**
 * Turns a flag of the radio screen into a visibility: kind 0 shows a view while the flag is set
 * (busy: the loading indicator), kind 1 while it is not (empty: the article preview).
 */
public final class BoolValueMapper implements Function<Boolean, Integer> {
    public final int kind;

    public BoolValueMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Integer apply(Boolean value) {
        boolean set = Boolean.TRUE.equals(value);
        return (kind == 0) == set ? View.VISIBLE : View.GONE;
    }
}
