package com.parse.livequery;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Parse LiveQuery client (its websocket server can't be had here): it opens no
 * connection. It keeps its subscriptions, and deliver hands an event to each subscription whose
 * query matches, as the server's push would.
 */
public class ParseLiveQueryClient {

    private final List<SubscriptionHandling> subscriptions = new CopyOnWriteArrayList<>();
    private volatile boolean connected = true;

    private ParseLiveQueryClient() {
    }

    public static class Factory {
        public static ParseLiveQueryClient getClient(URI uri) {
            return new ParseLiveQueryClient();
        }
    }

    public <T extends ParseObject> SubscriptionHandling<T> subscribe(ParseQuery<T> query) {
        SubscriptionHandling<T> handling = new SubscriptionHandling<>(query);
        subscriptions.add(handling);
        return handling;
    }

    @SuppressWarnings("unchecked")
    public void deliver(SubscriptionHandling.Event event, ParseObject object) {
        if (!connected) {
            return;
        }
        for (SubscriptionHandling handling : subscriptions) {
            handling.deliver(event, object);
        }
    }

    public void disconnect() {
        connected = false;
        subscriptions.clear();
    }
}
