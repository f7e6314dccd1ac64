/*
 * Binds the fragment's refresh layout and recycler view by id through ButterKnife, and clears both
 * fields on unbind.
 */
package com.melrirex.dimension.dimension.me.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.R;

public class IncomeAndExpensesFragment$$ViewBinder<T extends IncomeAndExpensesFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description if the id is absent from the
        // source.
        view = finder.findRequiredView(source, R.id.view_refresh, "field 'mRefresh'");
        target.mRefresh = finder.castView(view, R.id.view_refresh, "field 'mRefresh'");
        view = finder.findRequiredView(source, R.id.view_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.view_recycler_view, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to the views.
        target.mRefresh = null;
        target.mRecyclerView = null;
    }
}
