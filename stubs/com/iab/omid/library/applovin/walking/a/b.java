package com.iab.omid.library.applovin.walking.a;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Stand-in for the ad-measurement library's task base, which can't be had here: a background
 * task that reads and keeps the last published state through its state holder d, and tells its
 * listener when it is done.
 */
public abstract class b extends AsyncTask<Object, Void, Object> {

    /**
     * Keeps the last state that was published.
     */
    public interface b_2 {
        JSONObject b();

        void a(JSONObject state);
    }

    /**
     * Told when a task has finished.
     */
    public interface a {
        void a(b task);
    }

    public final b_2 d;
    public a listener;

    public b(b_2 stateHolder) {
        this.d = stateHolder;
    }

    /**
     * Called with the task's result once it is done.
     */
    public void a(String result) {
        if (listener != null) {
            listener.a(this);
        }
    }
}
