package com.iab.omid.library.applovin.publisher;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an ad-measurement session's state publisher, which can't be had here. With no ad
 * view to send to, it keeps what it is handed: full states from b, changed states from a.
 */
public class AdSessionStatePublisher {
    public final List<String> states = new ArrayList<>();
    public final List<String> changedStates = new ArrayList<>();
    public long lastTimestamp;

    public void a(String state, long timestamp) {
        changedStates.add(state);
        lastTimestamp = timestamp;
    }

    public void b(String state, long timestamp) {
        states.add(state);
        lastTimestamp = timestamp;
    }
}
