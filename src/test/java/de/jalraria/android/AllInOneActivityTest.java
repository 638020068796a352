/*
 * Drives AllInOneActivity through AppTest's helpers and checks several things: the drawer rows and
 * first page shown at launch, switching screens, the info drawer at the END edge, back and home
 * handling across both drawers, sharing, and the rating prompt over repeated launches. Each
 * start() replaces the shared controller and activity fields, so later calls act on the newest
 * launch. Drawer state is asserted only after settle(), which runs the open and close animations
 * to their end.
 */
package de.jalraria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import de.jalraria.android.jobs.ShowRatingDialogJob;
import de.jalraria.android.ui.InfoSidebarFragment;
import de.jalraria.android.ui.KostenFragment;
import de.jalraria.android.ui.WebFragment;
import de.jalraria.android.utils.FragmentHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class AllInOneActivityTest extends AppTest {

    /**
     * Builds the row with no convertView, so the text is what NavigationListAdapter resolves from
     * the string reference.
     */
    private String rowText(int row) {
        ListView list = view(R.id.left_drawer);
        return ((TextView) list.getAdapter().getView(row, null, list)).getText().toString();
    }

    /**
     * Robolectric's WebView shadow records the last URL passed to loadUrl. That recorded URL is
     * what gets compared, because nothing is rendered.
     */
    private String loadedUrl(int frameId) {
        WebView page = activity.findViewById(frameId).findViewById(R.id.web_view);
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void startListsTheDrawerRowsAndLoadsTheFirstPage() {
        start();

        assertTrue(RuntimeEnvironment.getApplication() instanceof Nri3tApplication);
        ListView list = view(R.id.left_drawer);
        // open() selects by navigation id, not by row position. With 11 rows, ids as high as 14
        // are still used (see open(14) below).
        assertEquals(11, list.getCount());
        assertEquals("Welcome", rowText(0));
        assertEquals("Costs", rowText(2));
        assertEquals("Share", rowText(10));
        assertEquals("file:///android_asset/html/default/start.html", loadedUrl(R.id.content_frame));
        assertTrue(activity.appDrawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void webRowLoadsItsPageAndSubtitle() {
        start();
        // Showing another screen first proves the page below is loaded again by selecting id 1,
        // not left over from launch.
        assertTrue(open(4) instanceof KostenFragment);

        assertTrue(open(1) instanceof WebFragment);
        assertEquals("file:///android_asset/html/default/start.html", loadedUrl(R.id.content_frame));
        assertEquals("Welcome", activity.getSupportActionBar().getSubtitle());
    }

    @Test
    public void infoButtonOpensTheInfoDrawerWithItsPage() {
        start();
        // Id 8 shows TerminFragment, whose layout has the info button. settle() lets the nav
        // drawer finish closing.
        open(8);
        settle();

        view(R.id.termin_btn_info).performClick();
        settle();
        assertTrue(activity.appDrawerLayout.isDrawerOpen(GravityCompat.END));
        InfoSidebarFragment info = (InfoSidebarFragment) activity.getSupportFragmentManager().findFragmentByTag("info");
        assertEquals("file:///android_asset/html/info_termin.html", shadowOf((WebView) info.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
        assertNull(FragmentHelper.getWebDescriptor(KostenFragment.NAV_ID));

        // Pausing the activity closes the info drawer.
        controller.pause();
        settle();
        assertFalse(activity.appDrawerLayout.isDrawerOpen(GravityCompat.END));
    }

    @Test
    public void backClosesTheInfoDrawerFirstThenTogglesTheNavDrawerOnceBeforeLeaving() {
        start();
        activity.showInfo(null);
        settle();

        // The first back closes only the info drawer. The nav drawer, open since launch, stays
        // open.
        activity.onBackPressed();
        settle();
        assertFalse(activity.appDrawerLayout.isDrawerOpen(GravityCompat.END));
        assertTrue(activity.appDrawerLayout.isDrawerOpen(GravityCompat.START));

        activity.onBackPressed();
        settle();
        assertFalse(activity.appDrawerLayout.isDrawerOpen(GravityCompat.START));

        // Once both drawers are closed, back reopens the nav drawer instead of leaving. Only the
        // next back finishes the activity.
        activity.onBackPressed();
        settle();
        assertTrue(activity.appDrawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeTogglesTheNavDrawerAndBackKeysReachTheActivity() {
        start();
        // Home toggles the nav drawer: it is open at launch, closed after the first press and open
        // again after the second.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle();
        assertFalse(activity.appDrawerLayout.isDrawerOpen(GravityCompat.START));
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle();
        assertTrue(activity.appDrawerLayout.isDrawerOpen(GravityCompat.START));

        // After a back key-up goes through the DrawerLayout, the activity's drawerOpenedInitially
        // is false.
        activity.appDrawerLayout.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.drawerOpenedInitially);

        activity.showInfo(null);
        settle();
        View web = activity.getSupportFragmentManager().findFragmentByTag("info").getView().findViewById(R.id.web_view);
        // the web view's own key handling is not run under Robolectric, so its listener is called
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        // The listener consumes both halves of the key. The info drawer stays open on ACTION_DOWN
        // and closes only on ACTION_UP, and the nav drawer is not reopened.
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        settle();
        assertTrue(activity.appDrawerLayout.isDrawerOpen(GravityCompat.END));
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        settle();
        assertFalse(activity.appDrawerLayout.isDrawerOpen(GravityCompat.END));
        assertFalse(activity.appDrawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void shareFromMenuAndDrawerRowOffersASendIntent() {
        start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        idle();
        assertShare(nextStarted());

        // Id 14 is the drawer's share row. It starts the same chooser as the menu item.
        open(14);
        assertShare(nextStarted());
    }

    /**
     * Checks that a chooser wraps a plain-text send intent whose text contains "Nri3t" and the
     * store query built from the app id.
     */
    private void assertShare(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Nri3t") && text.contains("details?id=de.jalraria.android"));
    }

    @Test
    public void ratingPromptComesOnTheFourthLaunchOnly() {
        // Three launches and then a recreate show no dialog. The next start() is the one that
        // shows the prompt.
        for (int i = 0; i < 3; i++) {
            start();
        }
        controller.recreate();
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Rate this app", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.button_ok).performClick();
        // OK opens the market URI for the app and dismisses the dialog.
        assertEquals("market://details?id=de.jalraria.android", nextStarted().getDataString());
        assertFalse(dialog.isShowing());

        start();
        // A further launch adds no dialog: the shown count stays at one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // without a store app the dialog closes
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Running the job directly shows the dialog whatever the launch count is.
        new ShowRatingDialogJob(activity).run();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
