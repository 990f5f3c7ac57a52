/*
 * Shows simple Material dialogs with a title, a message and an OK button, all from resource ids.
 * Both public methods start from one shared private builder, and the alert variant adds an icon.
 */
package com.talrilio.lib.helpers;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public class ViewHelper {

    public static void displayErrorDialog(Context context, int titleRes, int contentRes) {
        alertBuilder(context, titleRes, contentRes).show();
    }

    public static void displayAlertDialog(Context context, int titleRes, int contentRes, int iconRes) {
        alertBuilder(context, titleRes, contentRes).iconRes(iconRes).show();
    }

    /**
     * Each call makes a new builder, so an icon set for one alert never carries over to a later
     * error dialog.
     */
    private static MaterialDialog.Builder alertBuilder(Context context, int titleRes, int contentRes) {
        return new MaterialDialog.Builder(context)
                .title(titleRes)
                .content(contentRes)
                .positiveText(android.R.string.ok);
    }
}
