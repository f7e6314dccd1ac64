/*
 * Switches between two message lists. It toggles the selected state of the two tab views, hides
 * one fragment, and adds or shows the other. The fragments are found by tag rather than kept in
 * fields, so the FragmentManager is the only record of which lists exist. A tap on the tab already
 * shown re-runs the same hide and show without adding anything.
 */
package com.melrirex.dimension.dimension.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.BaseActivity;
import com.melrirex.dimension.dimension.me.fragment.MessageListFragment;

/**
 * Messages, opened from the "me" tab: two tabs, "about me" (MessageListFragment position 1) and
 * "official" (position 2). Each list is created on its first visit and kept while hidden.
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitleText("消息");
        findViewById(R.id.tv_message_about_me).setOnClickListener(this);
        findViewById(R.id.tv_message_official).setOnClickListener(this);
        // Opens on "about me"; before this call no tab is selected and no list is added.
        showTab(MessageListFragment.TYPE_ABOUT_ME);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_message_about_me) {
            showTab(MessageListFragment.TYPE_ABOUT_ME);
        } else if (v.getId() == R.id.tv_message_official) {
            showTab(MessageListFragment.TYPE_OFFICIAL);
        }
    }

    /**
     * tag is the list to show and other the one to hide. Both follow from position, so any value
     * other than TYPE_ABOUT_ME is treated as the official list.
     */
    private void showTab(int position) {
        String tag = position == MessageListFragment.TYPE_ABOUT_ME ? MessageListFragment.TAG_ABOUT_ME
                : MessageListFragment.TAG_OFFICIAL;
        String other = position == MessageListFragment.TYPE_ABOUT_ME ? MessageListFragment.TAG_OFFICIAL
                : MessageListFragment.TAG_ABOUT_ME;
        findViewById(R.id.tv_message_about_me).setSelected(position == MessageListFragment.TYPE_ABOUT_ME);
        findViewById(R.id.tv_message_official).setSelected(position == MessageListFragment.TYPE_OFFICIAL);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment hidden = fm.findFragmentByTag(other);
        if (hidden != null) {
            ft.hide(hidden);
        }
        Fragment shown = fm.findFragmentByTag(tag);
        if (shown == null) {
            ft.add(R.id.fl_message, MessageListFragment.instance(position), tag);
        } else {
            ft.show(shown);
        }
        // commitNow applies the change before returning, so a quick second tap finds the fragment
        // just added instead of adding another under the same tag.
        ft.commitNow();
    }
}
