/*
 * Adds view holder caching to SimpleListViewAdapter. bindItemView keeps one LPViewHolder in each
 * row view's tag, reuses it when the ListView recycles the row, and hands it to the subclass's
 * onConvert. The holder looks up each id once per row and then serves it from a SparseArray. Its
 * helpers set text, color, background, image, selection and visibility by id.
 */
package com.melrirex.dimension.dimension.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * SimpleListViewAdapter whose rows are bound through an LPViewHolder in onConvert.
 */
public abstract class LPListViewAdapter<T> extends SimpleListViewAdapter<T> {

    private final Context context;

    /** listView may be null; the caller sets the adapter on its list itself. */
    public LPListViewAdapter(Context context, List<T> list, ListView listView, int itemLayoutRes) {
        super(context, list, itemLayoutRes);
        this.context = context;
    }

    public abstract void onConvert(LPViewHolder<T> holder, int position, T item);

    @Override
    @SuppressWarnings("unchecked")
    void bindItemView(View convertView, int position, T item) {
        // A recycled row already carries its holder, so it is built only for a new row view. Any
        // other object stored in the tag would make this cast throw.
        LPViewHolder<T> holder = (LPViewHolder<T>) convertView.getTag();
        if (holder == null) {
            // The adapter's context goes to the holder so setImageUrl can hand it to Glide.
            holder = new LPViewHolder<>(context, convertView);
            convertView.setTag(holder);
        }
        onConvert(holder, position, item);
    }

    /**
     * A row's views, found by id once and cached.
     */
    public static class LPViewHolder<T> extends BaseItemViewHelper<T> {

        private final View convertView;
        private final SparseArray<View> views = new SparseArray<>();

        public LPViewHolder(Context context, View convertView) {
            super(context);
            this.convertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                // An id missing from the row gives null, which is stored but looks absent on the
                // next get, so it is searched again and the setters throw on it.
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            // The cast is unchecked: asking for the wrong view type fails at the caller's
            // assignment, not here.
            return (V) view;
        }

        public void setText(int viewId, String text) {
            ((TextView) getView(viewId)).setText(text);
        }

        public void setTextColor(int viewId, int color) {
            ((TextView) getView(viewId)).setTextColor(color);
        }

        public void setViewBackground(int viewId, int drawableRes) {
            getView(viewId).setBackgroundResource(drawableRes);
        }

        public void setImageUrl(int viewId, String url, int placeholderRes) {
            // The placeholder shows until the load finishes; the view must be an ImageView.
            Glide.with(mContext).load(url).placeholder(placeholderRes).into((ImageView) getView(viewId));
        }

        public void setSelect(int viewId, boolean selected) {
            getView(viewId).setSelected(selected);
        }

        /** visibility is View.VISIBLE, INVISIBLE or GONE. */
        public void setVisible(int viewId, int visibility) {
            getView(viewId).setVisibility(visibility);
        }
    }
}
