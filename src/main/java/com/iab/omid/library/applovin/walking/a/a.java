package com.iab.omid.library.applovin.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Base for tasks that hand JSON data to a set of ad sessions.
 */
public abstract class a extends b {

    /**
     * Ad session ids this task notifies.
     */
    public final HashSet<String> sessionIds;

    /**
     * Json data passed on to the sessions.
     */
    public final JSONObject jsonObject;

    /**
     * Timestamp of the event passed on to the sessions.
     */
    public final long timestamp;

    public a(b.b_2 callback, HashSet<String> sessionIds, JSONObject jsonObject, long timestamp) {
        super(callback);

        // Copies the caller's id set, so later changes to that set do not change which sessions
        // this task notifies.
        this.sessionIds = new HashSet<String>(sessionIds);
        this.jsonObject = jsonObject;
        this.timestamp = timestamp;
    }
}
