/*
 * Base for the Robolectric tests. start() launches AllInOneActivity and keeps its controller and
 * activity in fields that every other helper reads, so start() must come first. open() taps a
 * drawer row by navigation id, settle() completes drawer animations, and pauseAndResume() makes
 * screens store their state and reload it. Helpers give typed views, text, the app's preferences
 * and the next started intent.
 */
package de.jalraria.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.jalraria.android.model.NavigationItem;

import java.util.concurrent.TimeUnit;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a user opens it: the manifest's application, then AllInOneActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Replaced on every start(). Only the newest launch is reachable.
     */
    protected ActivityController<AllInOneActivity> controller;
    protected AllInOneActivity activity;

    protected AllInOneActivity start() {
        // setup() takes the activity through create, start, postCreate, resume and visible. idle()
        // then runs tasks queued on the main looper.
        controller = Robolectric.buildActivity(AllInOneActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the drawer row of the navigation item with this id and returns the screen shown. */
    protected Fragment open(long navId) {
        ListView list = activity.findViewById(R.id.left_drawer);
        // Clicks every row whose id matches. If none matches, nothing is clicked and the current
        // screen is returned. The listener receives the row position, not the navigation id, as
        // its id.
        for (int i = 0; i < list.getCount(); i++) {
            if (((NavigationItem) list.getItemAtPosition(i)).getId() == navId) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
        return shown();
    }

    /** The screen in the content frame. */
    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Runs the drawer animations to their end, as drawing frames would. */
    protected void settle() {
        // Advancing the main looper by one second runs the posted animation steps. computeScroll,
        // which drawing would otherwise call, moves the drawer to its end position.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        activity.appDrawerLayout.computeScroll();
        idle();
    }

    protected void pauseAndResume() {
        controller.pause().resume();
        idle();
    }

    /**
     * The cast is unchecked. A wrong target type fails with ClassCastException at the caller's
     * assignment.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected SharedPreferences prefs() {
        return PreferenceHelper.getSharedPreferences(activity);
    }

    /**
     * Each call consumes one recorded intent and returns null when none is left.
     */
    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
