package com.parse.livequery;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for a Parse LiveQuery subscription (see ParseLiveQueryClient): keeps one callback per
 * event and hands it the objects the client delivers.
 */
public class SubscriptionHandling<T extends ParseObject> {

    public enum Event {
        CREATE, ENTER, UPDATE, LEAVE, DELETE
    }

    public interface HandleEventCallback<T extends ParseObject> {
        void onEvent(ParseQuery<T> query, T object);
    }

    private final ParseQuery<T> query;
    private final Map<Event, HandleEventCallback<T>> callbacks = new EnumMap<>(Event.class);

    public SubscriptionHandling(ParseQuery<T> query) {
        this.query = query;
    }

    public SubscriptionHandling<T> handleEvent(Event event, HandleEventCallback<T> callback) {
        callbacks.put(event, callback);
        return this;
    }

    public ParseQuery<T> getQuery() {
        return query;
    }

    void deliver(Event event, T object) {
        HandleEventCallback<T> callback = callbacks.get(event);
        if (callback != null && query.matches(object)) {
            callback.onEvent(query, object);
        }
    }
}
