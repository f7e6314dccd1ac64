/*
 * Binds the RecyclerView, recipient text views and the two address containers declared in
 * ApplySendActivity to the views in its layout, and clears those fields again on unbind. bind must
 * run before the activity touches any of these fields, and after unbind they are all null.
 */
package com.melrirex.dimension.dimension.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrirex.dimension.R;

public class ApplySendActivity$$ViewBinder<T extends ApplySendActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each view is looked up with findRequiredView; the quoted field name is the description
        // passed with the id. The RecyclerView and TextView fields also go through castView to
        // reach their declared type.
        View view;
        view = finder.findRequiredView(source, R.id.view_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view,R.id.view_recycler_view, "field 'mRecyclerView'");

        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
        target.mTvUserName = finder.castView(view,R.id.tv_user_name, "field 'mTvUserName'");

        view = finder.findRequiredView(source, R.id.tv_user_phone, "field 'mTvUserPhone'");
        target.mTvUserPhone = finder.castView(view,R.id.tv_user_phone, "field 'mTvUserPhone'");

        view = finder.findRequiredView(source, R.id.tv_user_address, "field 'mTvUserAddress'");
        target.mTvUserAddress = finder.castView(view,R.id.tv_user_address, "field 'mTvUserAddress'");

        view = finder.findRequiredView(source, R.id.view_chose_address, "field 'mViewAddressInfo'");
        // The two address containers are typed as plain View, so the found view is assigned
        // without a cast.
        target.mViewAddressInfo = view;

        view = finder.findRequiredView(source, R.id.view_add_address, "field 'mViewAddAddressTip'");
        target.mViewAddAddressTip = view;

    }

    /**
     * Simply nulls out all fields in the target.
     */
    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mTvUserName = null;
        target.mTvUserPhone = null;
        target.mTvUserAddress = null;
        target.mViewAddressInfo = null;
        target.mViewAddAddressTip = null;

    }
}
