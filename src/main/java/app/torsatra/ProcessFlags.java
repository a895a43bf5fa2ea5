package app.torsatra;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide flags; ready marks that local delivery is up when the request layer loads.
 */
public final class ProcessFlags {
    public static final AtomicBoolean ready = new AtomicBoolean();
}
