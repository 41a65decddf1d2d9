package com.iab.omid.library.applovin.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Passes the JSON data to the state publisher of every matching ad session.
 */
public class e extends a {
    public e(b.b_2 callback, HashSet<String> sessionIds, JSONObject jsonObject, long timestamp) {
        super(callback, sessionIds, jsonObject, timestamp);
    }

    /**
     * Only sessions whose id is in sessionIds receive the text. When the registry is absent,
     * nothing is sent.
     */
    private void b(String sessionState) {
        com.iab.omid.library.applovin.b.a sessionRegistry = com.iab.omid.library.applovin.b.a.a();
        if (sessionRegistry != null) {
            for (com.iab.omid.library.applovin.adsession.a adSessionInfo : sessionRegistry.b()) {
                if (sessionIds.contains(adSessionInfo.getAdSessionId())) {
                    adSessionInfo.getAdSessionStatePublisher().b(sessionState, timestamp);
                }
            }
        }
    }

    /**
     * The JSON data is always turned into text here, so every matching session gets it.
     */
    public String a(Object... params) {
        return jsonObject.toString();
    }

    @Override
    public void a(String result) {
        // Sessions are updated before the base callback runs.
        b(result);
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
