/*
 * Main screen built around a navigation drawer. Each IconItem in the drawer carries a menu id that
 * maps either to a fragment or to an outside Intent. A tap goes from openMenuItem to
 * activateMenuItem to showFragment. Ids without a fragment (website, Facebook, internal login)
 * start an Intent instead. On every resume, loadWarnings fetches warnings JSON and stores a count
 * and a banner flag, then redraws the options menu and the home fragment's banner on the UI
 * thread. At start it asks for notification permission where needed, then creates the channels and
 * registers the push token.
 */
package net.branofen.cdc;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.AsyncHttp;
import app.net.HttpCallback;
import app.net.IconItem;
import app.net.PushMessage;

import app.feed.EventCategoriesFragment;
import app.feed.HomeFragment;
import app.feed.NewsFragment;
import app.feed.WarningsFragment;

import app.ticketcheck.LoginIntents;

import tickets.TicketsFragment;


public class MainActivity extends AppCompatActivity {

    /**
     * registerForActivityResult must run before the activity is started, so the launcher is
     * created as a field. It reports the user's choice to onPermissionResult.
     */
    private final ActivityResultLauncher<String> notificationPermissionLauncher =
        registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> onPermissionResult(granted));

    /**
     * Fragment currently in main_fragment_holder. showFragment compares its class to avoid
     * replacing a screen with another instance of itself.
     */
    private Fragment currentFragment;
    private DrawerLayout drawerLayout;
    /**
     * Drawer position drawn as selected. -1 means no row is highlighted.
     */
    private int selectedMenuIndex = 0;
    /**
     * Set by loadWarnings. A value above 0 shows the warnings action, and HomeFragment receives it
     * together with showWarningBanner.
     */
    private int warningCount = 0;
    private boolean showWarningBanner = false;

    /**
     * Id of the pending warnings request, checked by loadWarnings so fetches never overlap.
     */
    private long pendingWarningsRequest = 0;

    private void requestNotificationPermission() {
        // Below Android 13 no runtime grant exists, so channels are set up at once. If the user
        // denies the grant, neither channels nor token registration happen from here.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permissionResult = ContextCompat.checkSelfPermission(
                    this, Manifest.permission.POST_NOTIFICATIONS);
            if(permissionResult == PackageManager.PERMISSION_GRANTED) {
                setupNotificationChannels();
            } else {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        } else {
            setupNotificationChannels();
        }
    }

    private void setupToolbar() {
        getSupportActionBar().setHomeButtonEnabled(true);

        // drawerLayout must be set before any activateMenuItem call, because that method closes
        // the drawer.
        drawerLayout = findViewById(R.id.drawer_layout);
        updateToolbarIcon();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupNavigationMenu() {
        // Navigation menu
        ListView navigationListView = findViewById(R.id.menu_navigation_listview);
        ArrayList<IconItem> menuItems = new ArrayList<>();
        // The first argument is the menu id used by showFragment and activateMenuItem. List order
        // sets positions, so home is position 0, which onCreate and onBackPressed open.
        menuItems.add(new IconItem(1, getString(R.string.menu_start),
                getResources().getDrawable(R.drawable.ic_home_black_24dp)));
        menuItems.add(new IconItem(15, getString(R.string.menu_tickets),
                getResources().getDrawable(R.drawable.ic_ticket_black_18dp)));
        menuItems.add(new IconItem(3, getString(R.string.menu_news),
                getResources().getDrawable(R.drawable.ic_news_black_24dp)));
        menuItems.add(new IconItem(7, getString(R.string.menu_events),
                getResources().getDrawable(R.drawable.ic_date_range_black_24dp)));
        menuItems.add(new IconItem(6, getString(R.string.menu_website),
                getResources().getDrawable(R.drawable.ic_web_black_24dp)));
        menuItems.add(new IconItem(8, getString(R.string.menu_facebook),
                getResources().getDrawable(R.drawable.ic_facebook_black_24dp)));
        menuItems.add(new IconItem(9, getString(R.string.menu_internal),
                getResources().getDrawable(R.drawable.ic_lock_black_24dp)));

        // Start with -1 as there may be no selection
        selectedMenuIndex = -1;

        // Each row's highlight comes from comparing its position with selectedMenuIndex.
        // activateMenuItem calls notifyDataSetChanged so the highlight follows the selection.
        navigationListView.setAdapter(new ArrayAdapter(MainActivity.this, R.layout.navigation_item, menuItems.toArray()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so every branch below resets the icon, background and colors
                // to clear state left from a previous row.
                if(convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.navigation_item, parent, false);
                }

                IconItem item = (IconItem) getItem(position);
                ImageView iconView = convertView.findViewById(R.id.navigation_item_image);
                TextView textView = convertView.findViewById(R.id.navigation_item_text);

                if(item.icon != null) {
                    iconView.setImageDrawable(item.icon);
                } else {
                    iconView.setImageDrawable(null);
                }
                textView.setText(item.label);

                float alpha;
                convertView.setContentDescription(item.label);
                if(selectedMenuIndex == position) {
                    convertView.setBackgroundColor(
                            getResources().getColor(R.color.colorListSelectionBg));
                    textView.setTextColor(
                            getResources().getColor(R.color.colorPrimary));
                    iconView.setColorFilter(
                            getResources().getColor(R.color.colorPrimary));
                    // The selected row draws its icon at 0.87 alpha; other rows use 0.54.
                    alpha = 0.87f;
                } else {
                    convertView.setBackground(null);
                    textView.setTextColor(
                            getResources().getColor(R.color.textTint));
                    iconView.setColorFilter(
                            getResources().getColor(R.color.textTint));
                    alpha = 0.54f;
                }

                iconView.setAlpha(alpha);

                return convertView;
            }
        });
        navigationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMenuItem(position);
            }
        });
    }

    private void onPermissionResult(Boolean granted) {
        // A denied grant leaves the channels uncreated.
        if(granted) {
            setupNotificationChannels();
        }
    }

    private void openMenuItem(int index) {
        activateMenuItem(index, null); // no parameter
    }

    /**
     * Tries a fragment first. For example, Website (id 6) has no fragment, so showFragment returns
     * false and a browser Intent is built. Picking the screen already shown also returns false,
     * but no case below matches, so only the drawer closes.
     */
    private void activateMenuItem(int index, Bundle intentExtras) {
        ListView navigationListView = findViewById(R.id.menu_navigation_listview);
        IconItem item = (IconItem)navigationListView.getAdapter().getItem(index);
        if(!showFragment(item.itemId, index, intentExtras)) {
            // See if this item can be opened as an Intent in the default app (external or internal)
            Intent intent = null;
            // Ids 1, 3, 7 and 15 have fragments and only reach this switch when their screen is
            // already shown; none has a case here.
            switch(item.itemId) {
                case 6: // Website
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_website)));
                    break;
                case 8: // Facebook
                    // getPackageInfo throws when the Facebook app is absent. Either that or a
                    // failed start falls through to the browser URL.
                    try {
                        // Attempt to open in Facebook App
                        getPackageManager().getPackageInfo("com.facebook.katana", 0);

                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "fb://page/" + getString(R.string.facebook_userid))));
                    } catch (Exception ex) {
                        // Open in Browser
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://www.facebook.com/" + getString(R.string.facebook_username)));
                    }

                    break;
                case 9: // Open the login page for ticket check
                    startActivity(LoginIntents.createLoginIntent(this));
                    break;
            }
            if(intent != null) {
                // Failure to start the Intent, for example when no app handles it, is ignored.
                try {
                    startActivity(intent);
                } catch (Exception ex) {
                    // do nothing
                }
            }
        }

        ((ArrayAdapter)navigationListView.getAdapter()).notifyDataSetChanged();

        // The drawer closes whatever the outcome above.
        drawerLayout.closeDrawer(Gravity.START);
        updateToolbarIcon();
    }

    private void setupNotificationChannels() {
        // Channels exist only on Android 8 and later. On older versions only the token
        // registration below runs.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This id matches the fallback channel in
            // AppFirebaseMessagingService.onMessageReceived.
            NotificationChannelCompat channel = new NotificationChannelCompat.Builder(
                    getString(R.string.notifications_default_channel_id),
                    NotificationManagerCompat.IMPORTANCE_DEFAULT)
                    .setName(getString(R.string.notifications_default_channel_name))
                    .setVibrationEnabled(true)
                    .setLightsEnabled(true)
                    .build();

            NotificationChannelCompat warningChannel = new NotificationChannelCompat.Builder(
                    getString(R.string.notifications_warning_channel_id),
                    NotificationManagerCompat.IMPORTANCE_HIGH)
                    .setName(getString(R.string.notifications_warning_channel_name))
                    .setVibrationEnabled(true)
                    .setLightsEnabled(true)
                    .build();

            NotificationManagerCompat notificationManager =
                    NotificationManagerCompat.from(ApplicationContext.getInstance());
            notificationManager.createNotificationChannel(channel);
            notificationManager.createNotificationChannel(warningChannel);
        }

        // Register the push token with the server
        AppFirebaseMessagingService.registerPushToken();
    }

    private void refreshWarningsFragment() {
        // Makes onPrepareOptionsMenu run again so the warnings action follows warningCount.
        invalidateOptionsMenu();

        if(currentFragment instanceof HomeFragment) {
            ((HomeFragment) currentFragment).setWarningVisible(warningCount, showWarningBanner);
        }
    }

    public void navigateToMenuId(int menuId) {
        navigateToMenuIdWithArgs(menuId, null);
    }

    /**
     * Activates the first drawer item whose id matches. An id not in the drawer, such as 227 for
     * warnings, does nothing.
     */
    public void navigateToMenuIdWithArgs(int menuId, Bundle args) {
        ListView navigationListView = findViewById(R.id.menu_navigation_listview);
        int count = navigationListView.getAdapter().getCount();
        for(int i=0; i<count; i++) {
            IconItem item = (IconItem) navigationListView.getAdapter().getItem(i);
            if(item.itemId == menuId) {
                activateMenuItem(i, args);
                break;
            }
        }
    }

    public void loadWarnings() {
        // Skips the call while an earlier fetch is still pending.
        if(AsyncHttp.isPending(pendingWarningsRequest)) {
            // There is already a pending url request
            return;
        }

        // Each warnings load also retries push token registration if the token is still
        // unconfirmed.
        AppFirebaseMessagingService.registerPushToken();

        String url = getString(R.string.notification_warnings_url);
        pendingWarningsRequest = AsyncHttp.getAsync(url, new HttpCallback() {
            @Override
            public void onError(Exception e) {
                if(e != null) {
                    e.printStackTrace();
                }
                // An error clears the count and banner, so the warnings action and banner hide.
                pendingWarningsRequest = 0;
                warningCount = 0;
                showWarningBanner = false;

                // UI updates go through runOnUiThread. A failure during the refresh is ignored.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            refreshWarningsFragment();
                        } catch(Exception err) {
                        }
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // Cleared before parsing so that a parse failure does not block later fetches.
                    pendingWarningsRequest = 0;

                    // Expected shape: {"data":{"warnings":[...],"withBanner":bool}}. A missing
                    // "data" keeps the old values, and a missing "warnings" keeps the old count.
                    // For example, three objects plus one non-object entry give a count of 3.
                    JSONObject objectWrapper = new JSONObject(result);
                    JSONObject data = objectWrapper.optJSONObject("data");
                    if(data != null) {
                        JSONArray warningsArray = data.optJSONArray("warnings");
                        if(warningsArray != null) {
                            java.util.ArrayList<PushMessage> items = new java.util.ArrayList<>();
                            for(int i=0; i<warningsArray.length(); i++) {
                                JSONObject json = warningsArray.optJSONObject(i);
                                if(json != null) {
                                    items.add(new PushMessage(json));
                                }
                            }

                            // Only the number of parsed PushMessage objects is kept; the list
                            // itself is discarded.
                            warningCount = items.size();
                        }

                        showWarningBanner = data.optBoolean("withBanner", false);
                    }
                } catch(Exception ex) {
                    ex.printStackTrace();
                    // A parse error returns without a UI refresh and keeps any values not yet
                    // replaced.
                    return;
                }

                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                refreshWarningsFragment();
                            } catch(Exception ex) {
                            }
                        }
                    });
                } catch(Exception ex) {
                }
            }
        });
    }

    public void updateToolbarIcon() {
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
    }

    /**
     * Returns true only when a fragment of a new class was placed. A menuIndex of -1, used by the
     * warnings action, keeps the current drawer highlight.
     */
    public boolean showFragment(int menuId, int menuIndex, Bundle extras) {
        Fragment fragment = null;
        String title = getString(R.string.app_name_long);
        switch(menuId) {
            case 1: // Home
                fragment = HomeFragment.getInstance();
                break;
            case 3: // News
                fragment = NewsFragment.newInstance();
                title = getString(R.string.menu_news);
                break;
            case 7: // Events
                fragment = EventCategoriesFragment.newInstance();
                title = getString(R.string.menu_events);
                break;
            case 15: // Tickets
                fragment = TicketsFragment.newInstance();
                title = getString(R.string.menu_tickets);
                break;
            case 227: // Warnings
                fragment = WarningsFragment.newInstance();
                title = getString(R.string.menu_warnings);
                break;
        }

        // The same class as the current fragment means no transaction and a false result.
        if(fragment != null && (currentFragment == null || !fragment.getClass().equals(currentFragment.getClass()))) {
            try {
                // Pass-through args for fragment initiation
                fragment.setArguments(extras);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.main_fragment_holder, fragment);
                transaction.commit();

                currentFragment = fragment;
                // Refreshes the warning state so a new HomeFragment gets the current count and
                // banner flag.
                if(menuIndex >= 0) {
                    selectedMenuIndex = menuIndex;
                }
                setTitle(title);

                // Update warning menu icon
                refreshWarningsFragment();

                return true;
            } catch(Exception ex) {
            }
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, leaves the app from home, and otherwise returns to home.
        if(drawerLayout.isDrawerOpen(Gravity.START)) {
            // Close left panel
            drawerLayout.closeDrawer(Gravity.START);
        } else if(currentFragment instanceof HomeFragment) {
            super.onBackPressed();
        } else {
            // Open home
            openMenuItem(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title is set before super.onCreate, and showFragment later replaces it per screen.
        setTitle(R.string.app_name_long);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setupToolbar();
        setupNavigationMenu();

        // Show home
        openMenuItem(0);

        // Runs after the drawer and home screen exist, since permission results lead to channel
        // setup and token registration.
        requestNotificationPermission();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The warnings action opens id 227 directly, because it is not a drawer item and
        // navigateToMenuId cannot reach it.
        if(id == R.id.menu_main_warnings) {
            showFragment(227, -1, null);
        }

        if(id == android.R.id.home) {
            if(drawerLayout.isDrawerOpen(Gravity.START)) {
                // Close left panel
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                // Open left panel
                drawerLayout.openDrawer(Gravity.START);
            }
        }

        // Handled items still pass to super, and the result comes from there.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem warningsItem = menu.findItem(R.id.menu_main_warnings);
        // Stays hidden until loadWarnings finds at least one warning.
        warningsItem.setVisible(warningCount > 0);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Warnings are fetched again on each return to this activity.
        loadWarnings();
    }
}
