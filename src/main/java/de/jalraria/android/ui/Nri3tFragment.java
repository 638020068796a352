package de.jalraria.android.ui;

import android.support.v4.app.Fragment;

/**
 * Base class for Fragments.
 */
public class Nri3tFragment extends Fragment {
	
}
