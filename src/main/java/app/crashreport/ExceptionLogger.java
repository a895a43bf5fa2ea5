/*
 * Contract for passing a throwable on to an error-reporting backend.
 */
package app.crashreport;

public interface ExceptionLogger {

    void report(Throwable tr);
}
