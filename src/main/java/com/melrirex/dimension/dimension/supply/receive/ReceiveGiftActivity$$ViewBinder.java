/*
 * Binds the two views with IDs tv_receive_gift and rv_receive_gift into the activity's
 * package-visible fields of the same names. findRequiredView fails with the given field
 * description when a view is absent. unbind nulls both fields so the activity no longer holds the
 * views.
 */
package com.melrirex.dimension.dimension.supply.receive;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrirex.dimension.R;

public class ReceiveGiftActivity$$ViewBinder<T extends ReceiveGiftActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_receive_gift, "field 'tvReceiveGift'");
        target.tvReceiveGift = finder.castView(view, R.id.tv_receive_gift, "field 'tvReceiveGift'");
        view = finder.findRequiredView(source, R.id.rv_receive_gift, "field 'rvReceiveGift'");
        target.rvReceiveGift = finder.castView(view, R.id.rv_receive_gift, "field 'rvReceiveGift'");
    }

    @Override
    public void unbind(T target) {
        target.tvReceiveGift = null;
        target.rvReceiveGift = null;
    }
}
