/*
 * Hosts the app's main screen: a DrawerLayout with the navigation list on the start side and an
 * info sidebar on the end side, which is locked closed so swipes can't open it but showInfo can.
 * onCreate opens both data sources before initUi, because the list adapter is built from
 * navDataSource.getAsList(). Picking a list entry runs onSelectNavigationItem, which sends type 1
 * items to launchWebFeature and type 2 items to launchCustomFeature. Each of these posts a job to
 * a Handler and records activeNavItem only when a target was found. drawerOpenedInitially lets the
 * first Back after start close the navigation drawer instead of leaving.
 */
package de.jalraria.android;

import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.jalraria.android.Constants.Preferences;
import de.jalraria.android.adapter.NavigationListAdapter;
import de.jalraria.android.jobs.LaunchCustomFragmentJob;
import de.jalraria.android.jobs.LaunchWebFragmentJob;
import de.jalraria.android.jobs.ShareAppJob;
import de.jalraria.android.jobs.ShowRatingDialogJob;
import de.jalraria.android.model.NavigationItem;
import de.jalraria.android.model.NavigationItemDataSource;
import de.jalraria.android.model.WebDescriptor;
import de.jalraria.android.model.WebDescriptorDataSource;
import de.jalraria.android.ui.InfoSidebarFragment;
import de.jalraria.android.ui.Nri3tFragmentActivity;

public class AllInOneActivity extends Nri3tFragmentActivity {
    PreferenceHelper globalPreferences;
    DrawerLayout appDrawerLayout;
    ListView navDrawerList;
    ActionBarDrawerToggle navDrawerToggle;
    /**
     * True after onCreate opens the navigation drawer; cleared by the first Back that closes it or
     * by any navigation selection.
     */
    boolean drawerOpenedInitially;

    /**
     * Last item whose launch was posted; its id is compared in onSelectNavigationItem so the
     * current item is not launched twice.
     */
    NavigationItem activeNavItem;
    NavigationListAdapter navigationListAdapter;
    NavigationItemDataSource navDataSource;
    WebDescriptorDataSource webDescriptorDataSource;

    /**
     * Loads the descriptor only if a fragment tagged "info" exists, but opens the end drawer
     * either way; openDrawer in code is not blocked by the lock mode set in initUi.
     */
    public void showInfo(WebDescriptor descriptor) {
        FragmentManager fm = getSupportFragmentManager();
        InfoSidebarFragment info = (InfoSidebarFragment) fm.findFragmentByTag("info");
        if (info != null)
            info.load(descriptor);
        appDrawerLayout.openDrawer(GravityCompat.END);
    }

    public void hideInfo() {
        appDrawerLayout.closeDrawer(GravityCompat.END);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initDataSources();

        initUi();

        // On recreation the first item is not selected again. activeNavItem then stays null, so
        // the next selection always launches, even for the same item.
        // Launches are counted only on a fresh start, as is the first selection.
        if (savedInstanceState == null) {
            onSelectNavigationItem(0);
            onAppLaunched();
        }

        // Runs on every creation, including recreation, so the navigation drawer always starts
        // open and the next Back only closes it.
        drawerOpenedInitially = true;
        appDrawerLayout.openDrawer(GravityCompat.START);

        //init UI colors
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Task descriptions need API 21, hence the guard; the null icon leaves the default
            // icon and only sets label and color.
            setTaskDescription(
                    new ActivityManager.TaskDescription(
                            getString(R.string.app_name),
                            null,
                            ContextCompat.getColor(this, R.color.nri3t_blue)));
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    public void handleBackPressed() {
        // Trace after a fresh start, with the navigation drawer open and the flag true: the first
        // Back closes it and clears the flag, a second Back finds it closed and opens it again,
        // and a third Back finds it open with the flag false and goes to super, leaving the
        // activity. An open info drawer is always closed first.
        if (appDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            appDrawerLayout.closeDrawer(GravityCompat.END);
        } else {
            if (appDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                if (drawerOpenedInitially) {
                    drawerOpenedInitially = false;
                    appDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    super.onBackPressed();
                }
            } else {
                appDrawerLayout.openDrawer(GravityCompat.START);
            }
        }
    }

    private void initDataSources() {
        navDataSource = new NavigationItemDataSource();
        navDataSource.open();

        webDescriptorDataSource = new WebDescriptorDataSource();
        webDescriptorDataSource.open();
    }

    private void initUi() {
        setContentView(R.layout.allinone_layout);

        appDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Keeps the end-side info drawer from being dragged open by the user.
        appDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);

        navDrawerList = (ListView) findViewById(R.id.left_drawer);
        appDrawerLayout.setDrawerShadow(R.drawable.transparent, GravityCompat.START);
        navigationListAdapter = new NavigationListAdapter(this, navDataSource.getAsList());
        navDrawerList.setAdapter(navigationListAdapter);
        navDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSelectNavigationItem(position);
            }
        });

        // The action bar can be null depending on the theme, so each call is guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        navDrawerToggle = new ActionBarDrawerToggle(this, appDrawerLayout, R.string.nav_open, R.string.nav_close) {
            @Override
            public void onDrawerStateChanged(int i) {
                // close the info drawer when the navigation drawer starts moving
                if (i == DrawerLayout.STATE_SETTLING && !appDrawerLayout.isDrawerOpen(GravityCompat.START) && appDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                    appDrawerLayout.closeDrawer(GravityCompat.END);
                }

                super.onDrawerStateChanged(i);
            }
        };
        // The toggle must be the drawer listener so its icon follows the slide and
        // onDrawerStateChanged above gets called.
        appDrawerLayout.setDrawerListener(navDrawerToggle);
        navDrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // closeDrawers closes both sides, so an open info drawer is also dismissed here.
                if (appDrawerLayout.isDrawerOpen(GravityCompat.START))
                    appDrawerLayout.closeDrawers();
                else
                    appDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.menu_share:
                Handler h = new Handler();
                h.post(new ShareAppJob(this));
                break;
        }

        // Returns true for every item id, including ones no case handles.
        return true;
    }

    /**
     * Counts fresh starts and prompts for a rating once the count reaches the threshold. With the
     * threshold 4, starts one to three only store 1, 2 and 3; the fourth stores 4 and posts the
     * dialog job, and every later start does too until AppRating_DontShowRatingDialog is true.
     */
    public void onAppLaunched() {
        SharedPreferences p = PreferenceHelper.getSharedPreferences(this);
        boolean dontShowPrompt = p.getBoolean(Preferences.AppRating_DontShowRatingDialog, false);
        if (dontShowPrompt) return;

        SharedPreferences.Editor edit = p.edit();
        // A missing count reads as 0, so the first start stores 1; apply writes in the background.
        Long launchCount = p.getLong(Preferences.AppRating_LaunchCount, 0) + 1;

        edit.putLong(Preferences.AppRating_LaunchCount, launchCount).apply();

        if (launchCount >= Constants.APP_RATING_LAUNCHES_UNITL_RATING_PROMPT) {
            Handler h = new Handler();
            h.post(new ShowRatingDialogJob(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void onSelectNavigationItem(int position) {
        NavigationItem item = navigationListAdapter.getItem(position);

        // Selecting the item that is already active skips the launch and only closes the drawer
        // below; after recreation activeNavItem is null, so any selection launches.
        if (activeNavItem == null || activeNavItem.getId() != item.getId()) {
            Handler h;
            switch (item.getType()) {
                case 1:
                    launchWebFeature(item);
                    break;
                case 2:
                    launchCustomFeature(item);
                    break;
                case 3:
                    // For type 3 only id 14 is handled: it posts the share job and becomes active,
                    // so picking it again right away does nothing.
                    if (item.getId() == 14L) {
                        h = new Handler();
                        h.post(new ShareAppJob(this));
                        activeNavItem = item;
                    }
                    break;
            }

            // Runs even when the launch method found no target, so the list highlight can move
            // while activeNavItem stays on the previous item.
            navDrawerList.setItemChecked(position, true);
        }

        // Any selection clears the flag, so a later Back with the drawer open leaves the activity
        // instead of just closing it.
        drawerOpenedInitially = false;
        appDrawerLayout.closeDrawer(GravityCompat.START);
    }

    private void launchWebFeature(NavigationItem activeNavItem) {
        // With no descriptor for this navigation id nothing is posted and the active item is left
        // unchanged.
        WebDescriptor d = webDescriptorDataSource.findByNavigationId(activeNavItem.getId());
        if (d != null) {
            Handler h = new Handler();
            h.post(new LaunchWebFragmentJob(this, d));

            this.activeNavItem = activeNavItem;
        }
    }

    public void launchCustomFeature(NavigationItem activeNavItem) {
        // Ids that are not keys of NAV_CUSTOM_TARGETS give null, and then nothing is launched or
        // recorded.
        Class target = Constants.NAV_CUSTOM_TARGETS.get(activeNavItem.getId());
        if (target != null) {
            Handler h = new Handler();
            h.post(new LaunchCustomFragmentJob(this, target));

            this.activeNavItem = activeNavItem;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced again after restore, so the toggle icon matches the drawer state the framework
        // brought back.
        navDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle must see configuration changes to keep its icon in step with the drawer.
        navDrawerToggle.onConfigurationChanged(newConfig);
    }
}
