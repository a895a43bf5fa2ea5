/*
 * Asks for the download of one library item, keyed by row id, to start or stop.
 */
package app.download;

public interface ClientCallback {
    void start(long rowId);

    void stop(long rowId);
}
