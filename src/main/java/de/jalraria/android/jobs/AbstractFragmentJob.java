/*
 * Base for jobs that need the fragment activity, which it reads back by casting the stored
 * activity.
 */
package de.jalraria.android.jobs;

import android.app.Activity;

import de.jalraria.android.ui.Nri3tFragmentActivity;

public abstract class AbstractFragmentJob extends AbstractJob {

	public AbstractFragmentJob(Activity context) {
		super(context);
	}
	
	/**
	 * The cast throws ClassCastException unless the constructor was given an
	 * Nri3tFragmentActivity.
	 */
	protected Nri3tFragmentActivity getFragmentContext() {
		return (Nri3tFragmentActivity) getContext();
	}

}
