/*
 * Shows the order lists behind a TabOrderView. The starting tab comes from the extra, and every
 * tab click swaps the visible OrderListFragment. Each fragment is tagged with its tab position,
 * created on its first visit, and afterwards hidden and shown, so every list keeps what it loaded.
 * mCurrent is the fragment on screen.
 */
package com.melrirex.dimension.dimension.me;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.BaseActivity;
import com.melrirex.dimension.dimension.base.util.ActivityUtil;
import com.melrirex.dimension.dimension.me.fragment.OrderListFragment;
import com.melrirex.dimension.dimension.me.view.TabOrderView;

/**
 * 我的订单: the order tabs over one OrderListFragment per tab.
 */
public class MyOrderActivity extends BaseActivity implements TabOrderView.OnTabClickListener {

    public static final String EXTRA_TAB = "tab";
    /**
     * Callers pass small indexes (1 after a store pick-up commit, 2 after a shipping payment);
     * OrderListFragment.instance and TabOrderView take the tab view ids, in this order.
     */
    private static final int[] TABS = {TabOrderView.OBLIGATION_POSITION, TabOrderView.PENDING_PICK_POSITION,
            TabOrderView.PENDING_SEND_POSITION, TabOrderView.IN_TRANSIT_POSITION, TabOrderView.FINISHED_POSITION};

    private TabOrderView mTabView;
    private Fragment mCurrent;

    public static void startActivity(Context context, int tab) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TAB, tab);
        ActivityUtil.gotoActivity(context, MyOrderActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        setTitleText("我的订单");
        mTabView = (TabOrderView) findViewById(R.id.view_tab_order);
        mTabView.setOnTabClickListener(this);
        // A plain start (no extra) opens the first tab, the unpaid orders.
        int tab = getIntent().getIntExtra(EXTRA_TAB, 0);
        // The extra indexes TABS: 2 opens TABS[2], PENDING_SEND_POSITION; a value below 0 or above
        // 4 falls back to index 0.
        int position = TABS[tab >= 0 && tab < TABS.length ? tab : 0];
        // The content is shown by calling onTabClick directly, then the tab row moves to the same
        // position. If switchTab reports back through the listener, the early return in onTabClick
        // keeps a second fragment from being added.
        onTabClick(position);
        mTabView.switchTab(position);
    }

    @Override
    public void onTabClick(int position) {
        FragmentManager manager = getSupportFragmentManager();
        String tag = String.valueOf(position);
        Fragment fragment = manager.findFragmentByTag(tag);
        // Tapping the tab already shown does nothing. The null check stops the first call, when
        // both are null, from returning early.
        if (fragment == mCurrent && fragment != null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (mCurrent != null) {
            transaction.hide(mCurrent);
        }
        if (fragment == null) {
            fragment = OrderListFragment.instance(position);
            transaction.add(R.id.view_order_content, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        // Committed at once so the next click finds this fragment by tag; the state-loss variant
        // lets it run after the state was saved.
        transaction.commitNowAllowingStateLoss();
        mCurrent = fragment;
    }
}
