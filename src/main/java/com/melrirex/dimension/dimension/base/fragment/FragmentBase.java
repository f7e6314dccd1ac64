/*
 * Template for the app's fragments: onCreateView inflates the subclass's layout without attaching
 * it, passes it to initView and then calls initData. Views are therefore found before any data
 * loading starts, and both run again each time the view is recreated.
 */
package com.melrirex.dimension.dimension.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Base of the app's fragments: inflates getContentLayout(), then calls initView with the content
 * view and initData.
 */
public abstract class FragmentBase extends Fragment {

    private View mContentView;

    public abstract int getContentLayout();

    public abstract void initView(View contentView);

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(getContentLayout(), container, false);
        initView(mContentView);
        initData();
        return mContentView;
    }

    /** Looks the id up in the content view. */
    public View findViewById(int id) {
        // Valid only after onCreateView; before that, mContentView is null and this throws.
        return mContentView.findViewById(id);
    }

    public void toast(String msg) {
        // A fragment already detached, for example when a reply arrives after the user left, shows
        // no toast.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
