package app.net.http;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each reported try to the registered listeners.
 */
public class ReportDispatcher {

    public interface Listener {
        void onReport(ReportEvent event);
    }

    private static final ReportDispatcher INSTANCE = new ReportDispatcher();

    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    public static ReportDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void dispatch(ReportEvent event) {
        for (Listener listener : listeners) {
            listener.onReport(event);
        }
    }
}
