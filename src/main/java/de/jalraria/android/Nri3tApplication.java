/*
 * Creates one DbHelper per process in onCreate, calls init on it and exposes it through a static
 * instance set there; getInstance returns null until onCreate has run.
 */
package de.jalraria.android;

import android.app.Application;

import de.jalraria.android.model.DbHelper;

public class Nri3tApplication extends Application {
    private static Nri3tApplication _INSTANCE;
    private DbHelper dbHelper;

    public static Nri3tApplication getInstance() {
        return _INSTANCE;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        _INSTANCE = this;
        dbHelper = new DbHelper(this);
        dbHelper.init();
    }

    @Override
    public void onTerminate() {
        dbHelper.close();
    }

    public DbHelper getDbHelper() {
        return dbHelper;
    }

    public static class Constants {

    }
}
