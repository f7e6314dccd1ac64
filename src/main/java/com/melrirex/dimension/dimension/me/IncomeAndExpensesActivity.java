/*
 * Opens on the tab given in the extras and switches tabs when one of the four tab views is
 * clicked. Each tab's fragment is created on its first visit under the tag "tab" plus its
 * position. After that it is hidden and shown rather than replaced, so a list keeps what it
 * loaded. mTab and mCurrent carry the selected position and its fragment from one switch to the
 * next.
 */
package com.melrirex.dimension.dimension.me;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.BaseActivity;
import com.melrirex.dimension.dimension.base.util.ActivityUtil;
import com.melrirex.dimension.dimension.me.fragment.IncomeAndExpensesFragment;

/**
 * 积分明细: the statement tabs, positions 1 to 4 of IncomeAndExpensesFragment.
 */
public class IncomeAndExpensesActivity extends BaseActivity {

    /**
     * Extra key read in onCreate; callers set it through startActivity.
     */
    public static final String EXTRA_TAB = "tab";
    /** Tab views in the order of the fragment positions 1..4. */
    private static final int[] TAB_IDS = {R.id.tv_tab_score, R.id.tv_tab_all, R.id.tv_tab_recharge, R.id.tv_tab_convert};

    private Fragment mCurrent;
    /**
     * Selected position, 1 to 4. It is 0 until the first showTab, which then has no previous tab
     * view to deselect.
     */
    private int mTab;

    public static void startActivity(Context context, int tab) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TAB, tab);
        ActivityUtil.gotoActivity(context, IncomeAndExpensesActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_and_expenses);
        setTitleText("积分明细");
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        int tab = getIntent().getIntExtra(EXTRA_TAB, 1);
        // Clamps the extra: a missing extra, 0 or 5 all open tab 1.
        showTab(tab >= 1 && tab <= TAB_IDS.length ? tab : 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Maps the clicked view back to its position: the view at index i of TAB_IDS is position i
        // + 1.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showTab(i + 1);
            }
        }
    }

    private void showTab(int tab) {
        // Tapping the selected tab again does nothing, so its fragment is neither re-added nor
        // re-shown.
        if (tab == mTab) {
            return;
        }
        if (mTab != 0) {
            findViewById(TAB_IDS[mTab - 1]).setSelected(false);
        }
        findViewById(TAB_IDS[tab - 1]).setSelected(true);
        mTab = tab;
        FragmentManager manager = getSupportFragmentManager();
        String tag = "tab" + tab;
        Fragment fragment = manager.findFragmentByTag(tag);
        FragmentTransaction transaction = manager.beginTransaction();
        if (mCurrent != null) {
            transaction.hide(mCurrent);
        }
        // A fragment already in the manager under this tag is shown instead of a second one being
        // added.
        if (fragment == null) {
            fragment = IncomeAndExpensesFragment.instance(tab);
            transaction.add(R.id.view_statement_content, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        // Committed immediately so the next switch finds the new fragment by its tag; the
        // state-loss variant lets a switch go through even after the activity state was saved.
        transaction.commitNowAllowingStateLoss();
        mCurrent = fragment;
    }
}
