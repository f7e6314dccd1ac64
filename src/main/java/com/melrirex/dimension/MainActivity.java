/*
 * Hosts the four bottom tabs in one container, each fragment tagged with its tab's view id as
 * text. The screen reopens itself through start, with an extra naming the tab to show. onCreate,
 * onNewIntent and clicks all route to switchFragment, which creates a tab on its first visit and
 * afterwards only shows and hides it. currentTab, set there, is how login results and permission
 * answers find the visible fragment. The activity registers itself in RtEnv while resumed and
 * clears that entry on destroy.
 */
package com.melrirex.dimension;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.melrirex.dimension.dimension.main.fragent.GameFragment;
import com.melrirex.dimension.dimension.main.fragent.MeFragment;
import com.melrirex.dimension.dimension.main.fragent.RestFragment;
import com.melrirex.dimension.dimension.main.fragent.SupplyFragment;
import com.melrirex.dimension.dimension.window.utils.RtEnv;

/**
 * The main screen: bottom tabs game, rest, supply and me. Each tab is a fragment that is added
 * once and then shown or hidden, so a tab that comes back gets onHiddenChanged(false) and
 * refreshes itself.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /** Request code the tabs use to open LoginActivity. */
    public static final int REQUEST_LOGIN = 6;
    private static final String EXTRA_TAB = "tab";
    /**
     * Each id must exist in activity_main, since onCreate and switchFragment call findViewById on
     * it with no null check.
     */
    private static final int[] TABS = {R.id.game, R.id.rest, R.id.supply, R.id.me};

    private int currentTab;

    /**
     * Brings the main screen back on top and closes the screens above it. The caller clears the
     * user right after this (GetUserInfoService.logout), and the shown tab refreshes when the
     * main screen resumes.
     */
    public static void goLogout(Context context) {
        // CLEAR_TOP finishes the screens above an existing MainActivity. SINGLE_TOP hands the
        // intent to onNewIntent instead of recreating the screen. Tab 0 keeps the current tab.
        start(context, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, 0);
    }

    /** Opens the main screen on the supply (recharge) tab. */
    public static void startActivityForShowSupply(Context context, int flags) {
        start(context, flags, R.id.supply);
    }

    private static void start(Context context, int flags, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(flags);
        // Starting an activity from a non-activity context, such as a service or the application,
        // needs NEW_TASK or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // 0 means no tab was requested; resource ids are never 0, so it cannot clash with a real
        // tab.
        intent.putExtra(EXTRA_TAB, tab);
        context.startActivity(intent);
    }

    /** Builds the fragment of a tab, or null while that tab has none. */
    private Fragment newTabFragment(int tab) {
        // One case per tab, e.g. case R.id.game: return new GameFragment();
        switch (tab) {
            case R.id.game:
                return new GameFragment();
            case R.id.me:
                return new MeFragment();
            case R.id.supply:
                return new SupplyFragment();
            case R.id.rest:
                return new RestFragment();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(this);
        }
        // A launch without the extra, or with 0, opens the game tab.
        int tab = getIntent().getIntExtra(EXTRA_TAB, 0);
        switchFragment(tab != 0 ? tab : R.id.game);
    }

    /** The main screen is the current activity for RtEnv.toast too (the float window's notices). */
    @Override
    protected void onResume() {
        super.onResume();
        // MainActivity extends FragmentActivity directly rather than FundmentalActivity, so it
        // registers itself in RtEnv here.
        RtEnv.put(RtEnv.KEY_CURR_ACT, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the entry only if no newer activity replaced it, so a late destroy does not drop
        // another screen's registration.
        if (RtEnv.getCurrAct() == this) {
            RtEnv.remove(RtEnv.KEY_CURR_ACT);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so later reads see the newest extra.
        setIntent(intent);
        int tab = intent.getIntExtra(EXTRA_TAB, 0);
        // A 0 tab, as goLogout sends, leaves the shown tab in place.
        if (tab != 0) {
            switchFragment(tab);
        }
    }

    @Override
    public void onClick(View v) {
        switchFragment(v.getId());
    }

    /** Shows the tab with this view id and hides the others. */
    public void switchFragment(int tab) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment target = fm.findFragmentByTag(String.valueOf(tab));
        FragmentTransaction ft = fm.beginTransaction();
        if (target == null) {
            target = newTabFragment(tab);
            if (target == null) {
                // An id with no fragment returns before commit: the old tab stays shown, and the
                // buttons and currentTab are unchanged.
                return;
            }
            // Only the first visit adds the fragment; later visits just show it, so its views and
            // data survive while hidden.
            ft.add(R.id.fl_main_content, target, String.valueOf(tab));
        } else {
            ft.show(target);
        }
        for (int other : TABS) {
            Fragment f = fm.findFragmentByTag(String.valueOf(other));
            if (f != null && f != target) {
                ft.hide(f);
            }
            // Every button is updated on each switch, so only the requested tab's button is
            // selected.
            findViewById(other).setSelected(other == tab);
        }
        // Runs the transaction at once, so the next findFragmentByTag sees the new fragment.
        // Allowing state loss lets a switch after onSaveInstanceState go through without throwing.
        ft.commitNowAllowingStateLoss();
        currentTab = tab;
    }

    /** The view id of the tab shown now (0 before any). */
    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login the shown tab reloads as it does when it is shown again.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            Fragment f = shownTab();
            if (f != null) {
                // Calls the fragment's callback directly; its hidden state does not change.
                f.onHiddenChanged(false);
            }
        }
    }

    private Fragment shownTab() {
        // Returns null before the first switch, since no fragment has the tag "0".
        return getSupportFragmentManager().findFragmentByTag(String.valueOf(currentTab));
    }

    /** The tabs ask for permissions through this activity (GameFragment's camera): the shown tab gets the answer. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment f = shownTab();
        if (f != null) {
            // Every answer goes to the shown tab whatever the request code, so a tab hidden since
            // it asked does not get it.
            f.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
