// Stand-in for Firebase Analytics (firebase-analytics), which no registry here serves.
// A local recorder: it keeps every event it is given, in order, and sends nothing anywhere.
package com.google.firebase.analytics;

import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    /**
     * The library gives its instance through getInstance(Context); here every caller shares this
     * one object.
     */
    public static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private final List<Pair<String, Bundle>> events = new ArrayList<>();

    public synchronized void logEvent(String name, Bundle params) {
        events.add(Pair.create(name, params == null ? new Bundle() : new Bundle(params)));
    }

    /** The events logged so far: name and parameters. */
    public synchronized List<Pair<String, Bundle>> getEvents() {
        return new ArrayList<>(events);
    }
}
