/*
 * Hosts the navigation drawer and swaps content fragments according to sign-in state.
 * updateNavigationState is the hub: when no one is logged in it shows the sign-in fragment and
 * locks the drawer. When someone is logged in it picks the drawer items and chooses a first screen
 * if none is showing. Drawer taps, notification extras and back presses all reach screens through
 * onNavigationItemSelected, and it either calls showFragment or starts another activity. Sign-in
 * results arrive as local broadcasts that are received only between onStart and onStop. A static
 * instance lets other screens reach this one.
 */
package dalvinex.anonymous.texting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ErrorReporter;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.navigation.NavigationView;

import dalvinex.anonymous.texting.activity.InviteFriendActivity;
import dalvinex.anonymous.texting.fragments.BuyCredits;
import dalvinex.anonymous.texting.fragments.ConversationListFragment;

import app.session.CredentialsManager;
import app.concurrent.DismissClickListener;
import app.session.SignInClientHolder;
import app.session.SignOutClickListener;

import app.concurrent.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.numbers.BackHandler;
import app.numbers.BlacklistFragment;
import app.numbers.FeedbackFragment;
import app.numbers.PricingFragment;
import app.numbers.PrivacyPolicyFragment;
import app.numbers.SignInFragment;
import app.numbers.TermsFragment;

import app.searchnumber.NumbersFragment;

import app.messaging.ReservedNumbersRepository;

import app.base.BaseActivity;
import app.billing.AppConfig;
import app.ui.ClickListener;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Assigned in onCreate; the privacy policy screen uses it to finish this activity.
     */
    public static MainActivity instance;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    /**
     * Kept so that repeated logged-out updates show the same sign-in fragment object rather than a
     * new one each time.
     */
    public SignInFragment signInFragment;

    /**
     * Redraws navigation for the current login state and reloads the reserved numbers.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNavigationState();
            new ReservedNumbersRepository().refreshReservedNumbers();
        }
    };

    public BroadcastReceiver signInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Events that arrive while the activity is started but not resumed are dropped here;
            // onStart calls updateNavigationState again, so a completed sign-in is still picked up
            // on the next start.
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                return;
            }
            if (intent == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case "sign_in_completed": {
                    updateNavigationState();
                    new ReservedNumbersRepository().refreshReservedNumbers();
                    break;
                }
                case "SIGN_IN_ERROR": {
                    // Shows the broadcast's "error" extra as the message of a warning dialog.
                    DialogUtils.showMessageDialog(MainActivity.this, getString(R.string.warning), intent.getStringExtra("error"), null, null);
                    break;
                }
                default:
                    // unsupported action
            }
        }
    };

    /**
     * Acts on the "type" extra of a notification intent; intents without it are ignored.
     */
    public final void handleNotificationIntent(Intent intent) {
        if (!intent.hasExtra("type")) {
            return;
        }
        String type = intent.getStringExtra("type");
        switch (type) {
            case "promo":
                // promo notification, open BuyCredits page
                try {
                    String data = intent.getStringExtra("data");
                    // The "data" extra is JSON. For example, {"promo_length":3} opens the purchase
                    // screen with promotionLength 3. Missing data is parsed as "{}", so getInt
                    // throws and the failure is reported instead of starting the screen.
                    int promoLength = new JSONObject(data != null ? data : "{}").getInt("promo_length");
                    Intent buyCredits = new Intent(this, BuyCredits.class);
                    buyCredits.putExtra("promotionLength", promoLength);
                    startActivity(buyCredits);
                } catch (JSONException e) {
                    ErrorReporter.report("Unable to parse promo notification data", e);
                }
                break;
            case "free_credits":
                startActivity(new Intent(this, InviteFriendActivity.class));
                break;
            default:
                Log.d("MainActivity", "Unknown notification type: " + type);
        }
    }

    /**
     * The fragment's simple class name serves as both the back-stack name to look for and the tag
     * of the added fragment.
     */
    public void showFragment(Fragment fragment) {
        // setup a tag for the fragment
        String backstackName = fragment.getClass().getSimpleName();

            FragmentManager fragmentManager = getSupportFragmentManager();
            // popBackStackImmediate returns true only if it found a back-stack entry with that
            // name and popped back to it; in that case no new transaction is made.
            if (!fragmentManager.popBackStackImmediate(backstackName, 0)) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Log.i("TAG", "backstackname " + backstackName);
                fragmentTransaction.replace(R.id.fragment_container, fragment, backstackName);
                // Only the conversation list transaction is recorded on the back stack, under the
                // name "MessageList"; other screens replace the container without a back-stack
                // entry.
                if(fragment instanceof ConversationListFragment) {
                    fragmentTransaction.addToBackStack("MessageList");
                }
                fragmentTransaction.commit();
            }

    }


    public final void updateNavigationState() {
        if (!CredentialsManager.getInstance().isLoggedIn()) {
            if (signInFragment == null) {
                signInFragment = new SignInFragment();
            }
            showFragment(signInFragment);

            // The drawer is locked closed while logged out, so the user cannot leave the sign-in
            // screen through it.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            return;
        }

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);


        // A guest counts as logged in but still sees "sign in" rather than "sign out" in the
        // drawer.
        if (CredentialsManager.getInstance().isLoggedIn() && !CredentialsManager.getInstance().isGuest()) {
            navigationView.getMenu().findItem(R.id.nav_sign_in).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_sign_out).setVisible(true);
        } else {
            navigationView.getMenu().findItem(R.id.nav_sign_in).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_sign_out).setVisible(false);
        }

        // A screen is picked only when the container is empty, for example on first launch, or
        // when it still shows the sign-in fragment just after logging in; any other visible screen
        // is left as it is.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            if (getIntent().getExtras() != null &&
                    getIntent().getExtras().containsKey("navigationId")) {
                // A "navigationId" extra picks the first screen, falling back to messages when the
                // extra cannot be read as an int.
                selectNavigationItem(getIntent().getIntExtra("navigationId", R.id.nav_messages));
            } else {
                selectNavigationItem(R.id.nav_messages);
            }
        } else if (fragment instanceof SignInFragment) {
            selectNavigationItem(R.id.nav_messages);
        }
    }

    /**
     * Goes through the same handler as a drawer tap, so the checked item and the drawer closing
     * match what a user tap would do.
     */
    public void selectNavigationItem(int navItemId) {
        onNavigationItemSelected(navigationView.getMenu().findItem(navItemId));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // The item is marked checked before acting, including items such as sign out that only
        // open a dialog or another activity.
        navigationView.setCheckedItem(id);
        if (id == R.id.nav_messages) {
            showFragment(new ConversationListFragment());
        } else if (id == R.id.nav_buy_credit) {
            startActivity(new Intent(getApplicationContext(),BuyCredits.class));
        } else if (id == R.id.nav_privacy_policy) {
            showFragment(new PrivacyPolicyFragment());
        } else if (id == R.id.nav_earn_credits) {
            startActivity(new Intent(this, InviteFriendActivity.class));
        } else if (id == R.id.nav_feedback) {
            showFragment(new FeedbackFragment());
        } else if (id == R.id.nav_term_of_use) {
            showFragment(new TermsFragment());
        } else if (id == R.id.nav_blacklist) {
            showFragment(new BlacklistFragment());
        } else if (id == R.id.nav_numbers) {
            showFragment(new NumbersFragment());
        } else if (id == R.id.nav_sign_in) {
            // Sign-in is attached through the credentials manager, not through showFragment.
            CredentialsManager.getInstance().attachSignInFragment(getSupportFragmentManager());
        } else if (id == R.id.nav_sign_out) {
            SignInClientHolder signInClientHolder = CredentialsManager.getInstance().signInClientHolder;
            Log.d("h", "Signing out");
            // Sign-out only happens if the user confirms in the dialog; the listener holds the
            // sign-in client taken from the credentials manager.
            DialogUtils.showAlertWithButtons(this, R.string.sign_out_dialog_title, R.string.sign_out_dialog_message,
                    new SignOutClickListener(signInClientHolder), new DismissClickListener());
        } else if (id == R.id.nav_pricing) {
            showFragment(new PricingFragment());
        }

        // Every branch ends by closing the drawer and returning true, so the tap is always treated
        // as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Back presses are handled in this order: close an open drawer, then let a BackHandler
     * fragment consume the press, then ask before exiting from the conversation list, and
     * otherwise return to messages.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment instanceof BackHandler && ((BackHandler) fragment).onBackPressed()) {
                // the fragment handled the back press
            } else {
                Log.i("TAG", "Else part");
                // A static flag on ConversationListFragment marks whether that screen is resumed,
                // which is what counts as "at the top" here.
                if (ConversationListFragment.isResumed) {
                    Log.i("TAG", "Message list");

                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Are you sure you want to exit?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    MainActivity.this.finish();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();

                } else {
                    Log.i("TAG", "Message else");

                    Log.i("TAG", " count "+ getSupportFragmentManager().getBackStackEntryCount());
                    // From any other screen, back goes to the messages screen instead of leaving
                    // the activity.
                    selectNavigationItem(R.id.nav_messages);
                }


            }
        }

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before anything else so other screens can reach this activity during the rest
        // of setup.
        instance = this;

        handleNotificationIntent(getIntent());

        setContentView(R.layout.activity_main);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // This call uses drawerLayout and navigationView, so it must stay after both are looked
        // up.
        updateNavigationState();

        // The info button sits in the drawer header view, not in the main layout.
        navigationView.getHeaderView(0).findViewById(R.id.nav_btn_info).setOnClickListener(new ClickListener(this));
        AppConfig.getInstance().refreshPurchases(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means later getIntent calls, including those in
        // updateNavigationState, see the new extras.
        setIntent(intent);
        if (getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("navigationId")) {
            selectNavigationItem(getIntent().getIntExtra("navigationId", R.id.nav_messages));
        }
        handleNotificationIntent(intent);
    }



    @Override
    public void onStart() {
        super.onStart();
        // Only the two sign-in actions are subscribed; onStop unregisters the receiver, so nothing
        // is delivered while the activity is stopped.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SIGN_IN_ERROR");
        intentFilter.addAction("sign_in_completed");

        LocalBroadcastManager.getInstance(this).registerReceiver(signInReceiver, intentFilter);
        // Brings navigation up to date with any login change made while the receiver was
        // unregistered.
        updateNavigationState();

    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(signInReceiver);
    }
}
