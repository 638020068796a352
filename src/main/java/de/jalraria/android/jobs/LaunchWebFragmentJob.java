/*
 * Runs as a job that shows the page of a WebDescriptor by putting a fresh WebFragment, with the
 * descriptor in its arguments, into the content frame. Arguments are set before the transaction
 * commits, so the fragment can read them once it is created.
 */
package de.jalraria.android.jobs;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import de.jalraria.android.R;
import de.jalraria.android.model.WebDescriptor;
import de.jalraria.android.ui.Nri3tFragmentActivity;
import de.jalraria.android.ui.WebFragment;

public class LaunchWebFragmentJob extends AbstractFragmentJob {

    private WebDescriptor webDescriptor;

    public LaunchWebFragmentJob(Nri3tFragmentActivity context, WebDescriptor webDescriptor) {
        super(context);
        this.webDescriptor = webDescriptor;
    }

    @Override
    public void run() {
        // A null descriptor makes the job do nothing, and the frame keeps its current fragment.
        if (webDescriptor != null) {
            WebFragment webFragment = new WebFragment();
            Bundle args = new Bundle();
            // The descriptor goes in as a Serializable, which ModelType provides, under the key
            // PARAM_WEB_DESCRIPTOR that WebFragment reads back.
            args.putSerializable(WebFragment.PARAM_WEB_DESCRIPTOR, webDescriptor);
            webFragment.setArguments(args);
            FragmentTransaction ft = getFragmentContext().getSupportFragmentManager().beginTransaction();
            // Replacing rather than adding removes whatever fragment the frame held before.
            ft.replace(R.id.content_frame, webFragment);
            ft.commit();
        }
    }
}
