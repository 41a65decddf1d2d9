package com.iab.omid.library.applovin.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad-measurement library's registry of live ad sessions, which can't be had
 * here: one shared list that sessions are added to.
 */
public class a {
    private static final a INSTANCE = new a();
    private final List<com.iab.omid.library.applovin.adsession.a> sessions = new ArrayList<>();

    public static a a() {
        return INSTANCE;
    }

    public synchronized void a(com.iab.omid.library.applovin.adsession.a session) {
        sessions.add(session);
    }

    public synchronized Collection<com.iab.omid.library.applovin.adsession.a> b() {
        return Collections.unmodifiableList(new ArrayList<>(sessions));
    }
}
