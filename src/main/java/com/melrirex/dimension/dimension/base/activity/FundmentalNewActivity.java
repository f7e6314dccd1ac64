/*
 * Full-screen base that only stores the ViewPager a subclass hands it, for subclasses to read
 * through mBaseViewPager.
 */
package com.melrirex.dimension.dimension.base.activity;

import android.support.v4.view.ViewPager;

/**
 * Full-screen base for pages that hold a tabbed pager (the game room).
 */
public class FundmentalNewActivity extends FundmentalActivity {

    protected ViewPager mBaseViewPager;

    public void setBaseViewPager(ViewPager viewPager) {
        mBaseViewPager = viewPager;
    }
}
