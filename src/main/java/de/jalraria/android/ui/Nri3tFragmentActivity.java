package de.jalraria.android.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Base class for activities hosting fragments. 
 */
public class Nri3tFragmentActivity extends AppCompatActivity { 
}
