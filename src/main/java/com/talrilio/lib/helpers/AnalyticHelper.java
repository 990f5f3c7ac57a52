/*
 * Sends one analytics event hit, built from the given category, action and label, through the
 * tracker the caller passes in.
 */
package com.talrilio.lib.helpers;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticHelper {

    public static void hitAnEvent(Tracker tracker, String category, String action, String label) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
