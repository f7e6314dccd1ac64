/*
 * setViewPager stores the pager, registers a page listener and builds one TextView per page title
 * into a horizontal LinearLayout inside the scroll view. Scroll events set mCurrentPosition and
 * mCurrentOffset, which place the indicator in onDraw. Selection events set mSelectedPosition,
 * which picks the highlighted text color and scrolls the strip to the selected tab. Style setters
 * either restyle existing tabs, rebuild them or just redraw. The pager must already have its
 * adapter when setViewPager runs, because buildTabs reads the titles then and builds nothing
 * otherwise.
 */
package com.melrirex.dimension.dimension.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row for a ViewPager: one tab per page title, an indicator under the current tab that follows
 * the pager's scrolling, an underline across the strip and dividers between tabs. A tab tap selects
 * its page.
 */
public class PageSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    /**
     * The page at or left of the current scroll; together with mCurrentOffset (0 to 1 toward the
     * next page) it places the indicator.
     */
    private int mCurrentPosition;
    private float mCurrentOffset;
    /**
     * Can differ from mCurrentPosition in the middle of a swipe; it drives only text color and
     * auto-scroll.
     */
    private int mSelectedPosition;

    /**
     * When true, each tab gets width 0 and weight 1 so all tabs share the strip's width equally.
     * When false, tabs wrap their text and the strip scrolls.
     */
    private boolean mShouldExpand;
    private int mUnderlineHeight;
    private int mIndicatorHeight;
    /**
     * Colors are ARGB ints; 0x1A in the top byte makes the underline and dividers mostly
     * transparent.
     */
    private int mIndicatorColor = 0xFFFF7A59;
    private int mUnderlineColor = 0x1A000000;
    private int mDividerColor = 0x1A000000;
    private int mTextSize;
    private int mNormalTextColor = 0xFF666666;
    private int mSelectTextColor = 0xFF333333;
    private int mTabPadding;

    public PageSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PageSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the container at least as wide as the strip, which the equal-weight tabs need to
        // fill it.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; this lets the underline, indicator and dividers
        // draw.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to px. For example, at density 3: underline 6 px, indicator 9 px, padding 36
        // px.
        mUnderlineHeight = (int) (2 * density);
        mIndicatorHeight = (int) (3 * density);
        mTabPadding = (int) (12 * density);
        // scaledDensity includes the user's font scale, so the default 14 sp grows with system
        // text size.
        mTextSize = (int) (14 * getResources().getDisplayMetrics().scaledDensity);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mTabsContainer);
    }

    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        // Layout params are set only when tabs are created, so the tabs must be rebuilt for the
        // change to show.
        buildTabs();
    }

    public void setUnderlineHeight(int px) {
        mUnderlineHeight = px;
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        mIndicatorHeight = px;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        mDividerColor = getResources().getColor(resId);
        invalidate();
    }

    /** px is a size in pixels. */
    public void setTextSize(int px) {
        mTextSize = px;
        // Applies to existing tabs only; new tabs pick the size up when buildTabs calls
        // updateTabStyles.
        updateTabStyles();
    }

    public void setNormalTextColor(int color) {
        mNormalTextColor = color;
        updateTabStyles();
    }

    public void setSelectTextColor(int color) {
        mSelectTextColor = color;
        updateTabStyles();
    }

    public void setPaddingLeftAndRight(int px) {
        mTabPadding = px;
        // Padding is set only when tabs are created, so the tabs are rebuilt.
        buildTabs();
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Both positions start at the pager's current page, so the indicator and highlight match
        // before any event arrives.
        mSelectedPosition = mCurrentPosition = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                mSelectedPosition = position;
                updateTabStyles();
                View tab = mTabsContainer.getChildAt(position);
                if (tab != null) {
                    // Centers the tab in the strip. For example, a tab at left 600 and width 200
                    // in a strip 720 wide gives scroll x 600 - 260 = 340. HorizontalScrollView
                    // clamps results outside its range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
        buildTabs();
    }

    private void buildTabs() {
        // Old tabs are cleared first so repeated calls never duplicate them.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager == null ? null : mPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping only asks the pager to change page; the text color and scroll follow
                    // from the pager's selection event.
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, mShouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Gives the new tabs their size and colors, with the selected one highlighted.
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            // mTextSize already holds pixels, so the px unit keeps it from being scaled again.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(i == mSelectedPosition ? mSelectTextColor : mNormalTextColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        // Skips drawing in the layout editor and when no tabs exist.
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        mPaint.setColor(mUnderlineColor);
        // The underline spans the full container width, which can be wider than the visible strip
        // when the tabs overflow.
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);

        View current = mTabsContainer.getChildAt(mCurrentPosition);
        if (current != null) {
            float left = current.getLeft();
            float right = current.getRight();
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            if (mCurrentOffset > 0f && next != null) {
                // Blends toward the next tab by the scroll offset. For example, at offset 0.25
                // with the current tab at 0 to 100 and the next at 100 to 260, the indicator spans
                // 25 to 140.
                left = mCurrentOffset * next.getLeft() + (1f - mCurrentOffset) * left;
                right = mCurrentOffset * next.getRight() + (1f - mCurrentOffset) * right;
            }
            mPaint.setColor(mIndicatorColor);
            canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
        }

        mPaint.setColor(mDividerColor);
        // Dividers are 1 px wide at each tab's right edge, inset a quarter of the height at top
        // and bottom. A 48 px strip draws them from 12 to 36, with none after the last tab.
        int inset = height / 4;
        for (int i = 0; i < count - 1; i++) {
            View tab = mTabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight(), inset, tab.getRight() + 1, height - inset, mPaint);
        }
    }
}
