package app.net.http;

/**
 * A reported try, handed to ReportDispatcher's listeners.
 */
public class ReportEvent {
    public final RequestLog log;
    public final long time = System.currentTimeMillis();

    public ReportEvent(RequestLog log) {
        this.log = log;
    }
}
