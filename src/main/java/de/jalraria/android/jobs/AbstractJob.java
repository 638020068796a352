/*
 * Runnable base for jobs that keep the activity they act on and hand it to subclasses.
 */
package de.jalraria.android.jobs;

import android.app.Activity;

public abstract class AbstractJob implements Runnable {

    private Activity context;

    public AbstractJob(Activity context) {
        this.context = context;
    }

    protected Activity getContext() {
        return context;
    }
}
