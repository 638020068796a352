/*
 * Builds a plain-text send intent whose text holds the app name and a Play Store link, then starts
 * it inside a chooser.
 */
package de.jalraria.android.jobs;

import android.app.Activity;
import android.content.Intent;

import de.jalraria.android.Constants;
import de.jalraria.android.R;

/**
 * Lets the user share the app's store page through a chooser.
 */
public class ShareAppJob extends AbstractJob {

    public ShareAppJob(Activity context) {
        super(context);
    }

    @Override
    public void run() {
        String appName = getContext().getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The share_text format gets two arguments: the app name and the store URL built from
        // Constants.APP_ID.
        intent.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.share_text, appName,
                "https://play.google.com/store/apps/details?id=" + Constants.APP_ID));
        // Because of the chooser, callers see ACTION_CHOOSER, with the send intent carried as
        // EXTRA_INTENT.
        getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.share_title)));
    }
}
