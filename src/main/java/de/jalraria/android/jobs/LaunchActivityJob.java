/*
 * Runs as a job that starts another activity by its class and then closes the activity it was
 * given.
 */
package de.jalraria.android.jobs;

import android.app.Activity;
import android.content.Intent;

public class LaunchActivityJob extends AbstractJob {

    Class<? extends Activity> targetClass;

    public LaunchActivityJob(Activity context, Class<? extends Activity> targetClass) {
        super(context);
        this.targetClass = targetClass;
    }

    @Override
    public void run() {
        Intent intent = new Intent(getContext(), targetClass);
        getContext().startActivity(intent);
        // Finishing after the start takes the launching activity off the back stack, so going back
        // skips it.
        getContext().finish();
    }

}
