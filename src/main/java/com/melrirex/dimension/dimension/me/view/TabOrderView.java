/*
 * Provides a five-tab order-status bar whose tab view ids double as the position values it
 * reports. A click on a tab first notifies the registered OnTabClickListener and then calls
 * switchTab. switchTab moves the selected state from the previous tab to the clicked one and
 * records it in mCurrPosition. setViewClickable turns touch handling off as a whole, which makes
 * dispatchTouchEvent swallow every event.
 */
package com.melrirex.dimension.dimension.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.melrirex.dimension.R;

public class TabOrderView extends LinearLayout implements View.OnClickListener {

    /**
     * Each position is its tab's view id, so onClick can switch on the clicked id and switchTab
     * can look the tab up by the same value.
     */
    public static final int OBLIGATION_POSITION = R.id.view_obligation;  // 待付款
    public static final int PENDING_PICK_POSITION = R.id.view_pending_pick; // 待拣货
    public static final int PENDING_SEND_POSITION = R.id.view_pending_send; // 待发货
    public static final int IN_TRANSIT_POSITION = R.id.view_in_transit; // 运输中
    public static final int FINISHED_POSITION = R.id.view_finished;  // 已完成


    /**
     * Stays 0 until the first switchTab, and switchTab reads 0 as nothing selected yet.
     */
    private int mCurrPosition;
    private boolean isTouchAble = true;

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private LinearLayout mTabContainer;
    private OnTabClickListener listener;

    public TabOrderView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the tab layout and wires the clicks. With the other two,
     * mTabContainer stays null and switchTab ends in its catch block.
     */
    public TabOrderView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tab_order, this);
        initView();
    }

    public TabOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void initView() {
        mTabContainer = (LinearLayout) findViewById(R.id.main_tab_container);
        findViewById(R.id.view_obligation).setOnClickListener(this);
        findViewById(R.id.view_pending_pick).setOnClickListener(this);
        findViewById(R.id.view_pending_send).setOnClickListener(this);
        findViewById(R.id.view_in_transit).setOnClickListener(this);
        findViewById(R.id.view_finished).setOnClickListener(this);
    }

    public int getCurrPosition() {
        return mCurrPosition;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before switchTab, so getCurrPosition called inside onTabClick still
        // returns the previous tab.
        int viewId = v.getId();
        switch (viewId) {
            case OBLIGATION_POSITION:
                if (listener != null)
                    listener.onTabClick(OBLIGATION_POSITION);
                switchTab(OBLIGATION_POSITION);
                break;
            case PENDING_PICK_POSITION:
                if (listener != null)
                    listener.onTabClick(PENDING_PICK_POSITION);
                switchTab(PENDING_PICK_POSITION);
                break;
            case PENDING_SEND_POSITION:
                if (listener != null)
                    listener.onTabClick(PENDING_SEND_POSITION);
                switchTab(PENDING_SEND_POSITION);
                break;
            case IN_TRANSIT_POSITION:
                if (listener != null)
                    listener.onTabClick(IN_TRANSIT_POSITION);
                switchTab(IN_TRANSIT_POSITION);
                break;
            case FINISHED_POSITION:
                if (listener != null)
                    listener.onTabClick(FINISHED_POSITION);
                switchTab(FINISHED_POSITION);
                break;
            default:
                break;
        }
    }

    /**
     * 切换tab菜单的查询
     */
    public void switchTab(int position) {
        // Example: switching from the pending-send tab to finished deselects the pending-send
        // view, selects the finished view and sets mCurrPosition to FINISHED_POSITION. For an id
        // with no matching view, findViewById returns null and the exception is printed.
        // mCurrPosition then keeps its old value, though the old tab may already be deselected.
        try {
            if (mCurrPosition != 0) {
                mTabContainer.findViewById(mCurrPosition).setSelected(false);
            }
            mTabContainer.findViewById(position).setSelected(true);
            mCurrPosition = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true while disabled marks each event as consumed, so neither the tabs nor
        // their click listeners see it.
        return isTouchAble ? super.dispatchTouchEvent(ev) : true;
    }

    /**
     * 设置view是否可以获取点击
     */
    public void setViewClickable(boolean touchAble) {
        isTouchAble = touchAble;
    }
}
