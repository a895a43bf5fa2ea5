/*
 * Contract for resolving request URLs and reporting whether a connection is ready or running.
 */
package app.account.rpc;

public interface Connection {
	String resolveUrl(String url);

	boolean isReady();

	boolean isRunning();
}
