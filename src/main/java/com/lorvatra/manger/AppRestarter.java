/*
 * Relaunches an app's entry activity in a fresh task with one static call per restart.
 */
package com.lorvatra.manger;

import android.app.Activity;
import android.content.Intent;

public class AppRestarter {

    /**
     * Starts intent inside packageName as a fresh task and closes the calling activity, so back
     * does not return to it.
     */
    public static void restart(Activity activity, String packageName, Intent intent) {
        intent.setPackage(packageName);
        // CLEAR_TASK only takes effect together with NEW_TASK; combined, they drop every activity
        // already in the target task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
