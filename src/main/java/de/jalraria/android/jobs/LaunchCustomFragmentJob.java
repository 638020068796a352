/*
 * Runs as a job that swaps the fragment in the content frame for a new instance of a given
 * fragment class. The instance is created by reflection when the job runs, and the swap is
 * committed in one transaction.
 */
package de.jalraria.android.jobs;

import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import de.jalraria.android.Constants;
import de.jalraria.android.R;
import de.jalraria.android.ui.Nri3tFragment;
import de.jalraria.android.ui.Nri3tFragmentActivity;

public class LaunchCustomFragmentJob extends AbstractFragmentJob {

    private Class<? extends Nri3tFragment> targetFragmentClass;


    public LaunchCustomFragmentJob(Nri3tFragmentActivity context, Class<? extends Nri3tFragment> fragmentClass) {
        super(context);
        this.targetFragmentClass = fragmentClass;
    }

    @Override
    public void run() {
        // A null class makes the job do nothing.
        if (targetFragmentClass != null) {
            try {
                FragmentTransaction ft = getFragmentContext().getSupportFragmentManager().beginTransaction();
                // newInstance needs a public no-argument constructor, and creating the instance or
                // replacing the fragment can throw.
                ft.replace(R.id.content_frame, targetFragmentClass.newInstance());
                ft.commit();
            } catch (Exception e) {
                // On any exception only a log line is written, and the current fragment stays in
                // place.
                Log.e(Constants.LOG_TAG, "Error launching target " + targetFragmentClass.getSimpleName());
            }
        }
    }

}
