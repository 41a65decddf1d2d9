package com.iab.omid.library.applovin.walking.a;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Passes changed JSON data to the state publisher of every matching ad session.
 */
public class f extends a {
    public f(b.b_2 callback, HashSet<String> sessionIds, JSONObject jsonObject, long timestamp) {
        super(callback, sessionIds, jsonObject, timestamp);
    }

    /**
     * Same session matching as in e, but this calls the publisher's a(...) rather than b(...).
     */
    private void b(String sessionState) {
        com.iab.omid.library.applovin.b.a sessionRegistry = com.iab.omid.library.applovin.b.a.a();
        if (sessionRegistry != null) {
            for (com.iab.omid.library.applovin.adsession.a adSessionInfo : sessionRegistry.b()) {
                if (sessionIds.contains(adSessionInfo.getAdSessionId())) {
                    adSessionInfo.getAdSessionStatePublisher().a(sessionState, timestamp);
                }
            }
        }
    }

    /**
     * A null result means nothing is published. Otherwise jsonObject is passed to d.a before its
     * text is returned.
     */
    public String a(Object... params) {
        if (!com.iab.omid.library.applovin.d.b.b(jsonObject, d.b())) {
            d.a(jsonObject);
            return jsonObject.toString();
        }
        return null;
    }

    @Override
    public void a(String result) {
        // Null or empty text skips the sessions, but the base callback still runs either way.
        if (!TextUtils.isEmpty(result)) {
            b(result);
        }
        super.a(result);
    }

    @Override
    public Object doInBackground(Object[] params) {
        return a(params);
    }

    @Override
    public void onPostExecute(Object result) {
        a((String) result);
    }
}
