/*
 * Runs the app's main screen: a side drawer with the user's details and links, a three-item bottom
 * bar, and a frame where fragments are swapped. onCreate finds the views, shows HomeFragment,
 * fills the drawer header from values stored through SharedPrefUtils and registers this activity
 * as the listener for both navigations. Bottom-bar clicks reach onClickItem, which swaps the
 * fragment through loadFragment or moves to the scheduling screen. Drawer picks reach
 * onNavigationItemSelected, which opens other screens, shares or rates the app, or logs out by
 * saving a logged-out state and signing out of the matching provider.
 */
package com.talrilio.mimeetings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.etebarian.meowbottomnavigation.MeowBottomNavigation;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.navigation.NavigationView;
import com.talrilio.mimeetings.constant.Constant;
import com.talrilio.mimeetings.ui.calender.CalenderFragment;
import com.talrilio.mimeetings.ui.home.HomeFragment;
import com.talrilio.mimeetings.utils.SharedPrefUtils;
import com.talrilio.mimeetings.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.Calendar;

public class BottonNavActivity extends AppCompatActivity implements MeowBottomNavigation.ReselectListener,
        MeowBottomNavigation.ShowListener, MeowBottomNavigation.ClickListener, NavigationView.OnNavigationItemSelectedListener {

    private MeowBottomNavigation bottomNavigationView;
    private NavigationView navigationView;
    private FrameLayout frameLayout;
    /**
     * Static, so every instance and any other class share one Calendar, set to the time the class
     * was loaded.
     */
    public static Calendar cal = Calendar.getInstance();
    /**
     * Holds the fragment most recently passed to loadFragment.
     */
    private Fragment fragment;
    private ImageView imgMenu;
    private TextView userFName;
    private TextView userLname;
    private TextView uEmail;
    private ImageView imgProfile;
    SharedPrefUtils sharedPrefUtils;

   /**
    * Preference key whose stored value is cleared on logout.
    */
   private static final String PREF_ACCOUNT_NAME = "accountName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_botton_nav);

        imgMenu = findViewById(R.id.sidemenu);
        frameLayout = findViewById(R.id.frame_layout);
        bottomNavigationView = findViewById(R.id.nav_view);
        navigationView = findViewById(R.id.side_nav_view);


        // Header view at index 0 of the drawer; the name, email and photo views are looked up
        // inside it, not in the activity layout.
        View headerview = navigationView.getHeaderView(0);


        navigationView.setNavigationItemSelectedListener(this);
        sharedPrefUtils = new SharedPrefUtils(this);
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // HomeFragment is loaded at once so the frame is not empty before any bottom item is
        // clicked.
        fragment = new HomeFragment();
        loadFragment(fragment);
        userFName = headerview.findViewById(R.id.txtFName);
        userLname = headerview.findViewById(R.id.txtLName);
        uEmail = headerview.findViewById(R.id.txtDesignation);
        imgProfile = headerview.findViewById(R.id.imgUserProf);


        // The ids 1 to 3 given here are the values onClickItem switches on; id 3 opens an activity
        // instead of a fragment.
        bottomNavigationView.add(new MeowBottomNavigation.Model(1, R.drawable.ic_home_black_24dp));
        bottomNavigationView.add(new MeowBottomNavigation.Model(2, R.drawable.ic_calendar));
        bottomNavigationView.add(new MeowBottomNavigation.Model(3, R.drawable.ic_add_button));

        bottomNavigationView.setOnClickMenuListener(this);
        bottomNavigationView.setOnShowListener(this);
        bottomNavigationView.setOnReselectListener(this);

        // Marks item 1 as selected, with animation, so the bar agrees with the HomeFragment
        // already loaded.
        bottomNavigationView.show(1, true);
        Log.d("userId", "" + sharedPrefUtils.get("user_id"));
        Log.d("userImg", "" + sharedPrefUtils.get("key_profile"));

        // Each header field is set only when a value was stored; otherwise the text from the
        // layout stays.
        if (sharedPrefUtils.get("first_name") != null) {
            userFName.setText(sharedPrefUtils.get("first_name"));
        }
        if (sharedPrefUtils.get("last_name") != null) {
            userLname.setText(sharedPrefUtils.get("last_name"));
        }
        if (sharedPrefUtils.get("email") != null) {
            uEmail.setText(sharedPrefUtils.get("email"));
        }
        // Only warns; the screen still loads while offline.
        if (!Utils.isOnline(this)) {
            Toast.makeText(this, "No Internet connection!", Toast.LENGTH_LONG).show();
        }
        // The photo is shown only when the stored value is not the text "null" in any letter case;
        // Picasso then loads that URL into the image view.
        if (!sharedPrefUtils.get("key_profile").equalsIgnoreCase("null")) {
            imgProfile.setVisibility(View.VISIBLE);
            Picasso.with(this).load(sharedPrefUtils.get("key_profile")).into(imgProfile);
        }
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the drawer attached to the left edge.
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    @Override
    public void onClickItem(MeowBottomNavigation.Model item) {
        // Any id other than 1, 2 or 3 does nothing.
        switch (item.getId()) {
            case 1:
                fragment = new HomeFragment();
                loadFragment(fragment);
                break;
            case 2:
                fragment = new CalenderFragment();
                loadFragment(fragment);
                break;
            case 3:
                startActivity(new Intent(BottonNavActivity.this, MeetingScheduleActivity.class));
                // Finishing removes this screen from the back stack, so back from the scheduling
                // screen does not return here.
                finish();
                break;
        }
    }

    /**
     * Reselecting the current item does nothing, so the shown fragment is kept instead of
     * recreated.
     */
    @Override
    public void onReselectItem(MeowBottomNavigation.Model item) {

    }

    @Override
    public void onShowItem(MeowBottomNavigation.Model item) {

    }

    /**
     * replace removes whatever fragment the frame holds; a null fragment is ignored and nothing
     * changes.
     */
    private void loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_layout, fragment)
                    .commit();
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Every branch falls through to return true, which marks the picked drawer item as
        // selected.
        switch (item.getItemId()) {
            case R.id.allMeeting: {

                startActivity(new Intent(BottonNavActivity.this, ActivityAllMeetings.class));

                break;
            }
            case R.id.members: {
                startActivity(new Intent(BottonNavActivity.this, ActivityAllMembers.class));
                break;
            }
            case R.id.ContactUs: {
                startActivity(new Intent(BottonNavActivity.this, ContactSupportActivity.class));
                break;
            }
            case R.id.Invite: {
                // An ACTION_SEND intent with plain text lets the user pick any app that can share
                // text.
                Intent share = new Intent();
                share.setAction(android.content.Intent.ACTION_SEND);
                share.putExtra(android.content.Intent.EXTRA_TEXT, "Hey check out my app at: " +
                        "https://play.google.com/store/apps/details?id=com.etebarian.meowbottomnavigation");
                share.setType("text/plain");
                startActivity(share);
                break;
            }
            case R.id.rateUs:
                // The market: scheme with this app's own package name opens its store page.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
                break;
            case R.id.logOut: {
                // The login type is read first, since it decides below which provider, if any, is
                // signed out.
                String userType = sharedPrefUtils.get("user_type");
                sharedPrefUtils.save(Constant.log_status, "loggedOut");
                sharedPrefUtils.save(PREF_ACCOUNT_NAME, null);

                // "appLogin" only returns to the login screen; "gLogin" signs out of Google first;
                // any other value signs out of the Facebook LoginManager.
                if (userType.equalsIgnoreCase("appLogin")) {
                    startActivity(new Intent(BottonNavActivity.this, LoginActivity.class));
                } else if (userType.equalsIgnoreCase("gLogin")) {
                    // A new client with default sign-in options; signOut runs asynchronously and
                    // is not awaited before the login screen starts.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
                    GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
                    mGoogleSignInClient.signOut();
                    startActivity(new Intent(BottonNavActivity.this, LoginActivity.class));
                } else {
                    LoginManager.getInstance().logOut();
                    startActivity(new Intent(BottonNavActivity.this, LoginActivity.class));
                }
                // Finishing after starting the login screen keeps this screen from being reached
                // with back.
                finish();
                break;
            }
        }
        return true;
    }


    /**
     * The body is empty and super is not called, so pressing back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
