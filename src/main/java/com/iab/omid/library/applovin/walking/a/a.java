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
    public final HashSet<String> a_4;

    /**
     * Json data passed on to the sessions.
     */
    public final JSONObject b_4;

    /**
     * Timestamp of the event passed on to the sessions.
     */
    public final long c;

    public a(b.b_2 callback, HashSet<String> HashSet, JSONObject jsonObject, long timestamp) {
        super(callback);

        // Copies the caller's id set, so later changes to that set do not change which sessions
        // this task notifies.
        this.a_4 = new HashSet<String>(HashSet);
        this.b_4 = jsonObject;
        this.c = timestamp;
    }
}
