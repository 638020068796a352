/*
 * Runs as a job that shows a dialog with no title asking the user to rate the app, built from the
 * rating layout with the title string filled in. Opening it saves a preference so that the dialog
 * is not shown again. The OK button opens the store page for Constants.APP_ID, and both buttons
 * close the dialog.
 */
package de.jalraria.android.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import de.jalraria.android.Constants;
import de.jalraria.android.Constants.Preferences;
import de.jalraria.android.PreferenceHelper;
import de.jalraria.android.R;

public class ShowRatingDialogJob implements Runnable {

    private Activity context;

    public ShowRatingDialogJob(Activity activity) {
        this.context = activity;
    }

    @Override
    public void run() {
        // The editor writes to the preferences that PreferenceHelper returns for this activity.
        final SharedPreferences.Editor editor = PreferenceHelper.getSharedPreferences(context).edit();
        final Dialog dlg = new Dialog(context);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialog_rating_layout);
        TextView title = (TextView) dlg.findViewById(R.id.title);
        title.setText(context.getResources().getString(R.string.rateapp_title));

        // The flag is written as soon as the dialog is built, before either button is pressed, so
        // dismissing or cancelling still counts as shown.
        editor.putBoolean(Preferences.AppRating_DontShowRatingDialog, true).commit();

        dlg.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page through a market: URI. Without an installed app that
                // handles that scheme the dialog just closes.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + Constants.APP_ID)));
                } catch (ActivityNotFoundException e) {
                    // no store app
                }
                dlg.dismiss();

            }
        });
        // Cancel only closes the dialog, because the do-not-show flag is already saved.
        dlg.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        // The dialog is shown only after both buttons have their listeners.
        dlg.show();
    }
}
