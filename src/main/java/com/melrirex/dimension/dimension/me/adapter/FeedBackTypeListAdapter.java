/*
 * Binds a list of feedback types to rows that each hold a title and a toggle image, and reports
 * every toggle to an optional listener. The host passes the list through setFeedBackTypeList and
 * the listener through setOnItemSelectClickListener. onBindViewHolder reads the title from the
 * list and the toggle state from mSelected. Each click flips the image, writes the new state back
 * to mSelected, and then calls the listener.
 */
package com.melrirex.dimension.dimension.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.me.model.FeedbackTypeInfo;

import java.util.List;

/**
 * Shows feedback types as rows with a select icon. The selected state is kept by position in the
 * adapter, not in FeedbackTypeInfo, so a reused row shows its own state; each change is passed to
 * the listener.
 */
public class FeedBackTypeListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<FeedbackTypeInfo> infoList;
    private FeedBackTypeListAdapter.OnItemSelectClickListener mListener;
    /**
     * SparseBooleanArray.get returns false for a position that was never put, so every row starts
     * out unselected.
     */
    private SparseBooleanArray mSelected = new SparseBooleanArray();

    public void setOnItemSelectClickListener(FeedBackTypeListAdapter.OnItemSelectClickListener listenter) {
        mListener = listenter;
    }

    public interface OnItemSelectClickListener {

        public void onSelectClick(int position, boolean isSelect);

    }



    public FeedBackTypeListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list must be set before the RecyclerView asks for getItemCount, which dereferences
     * infoList. The adapter is not notified here.
     */
    public void setFeedBackTypeList(List<FeedbackTypeInfo> list) {
        infoList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_feed_back_type, null));
    }

    /**
     * The position is captured when the row is bound and is reused by the click handler for both
     * the map key and the listener argument.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        ((ViewHolder) holder).tvTitle.setText(infoList.get(position).getTitle());
        ((ViewHolder) holder).imgSelect.setSelected(mSelected.get(position));

        ((ViewHolder) holder).imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isSelect;

                // Flips the image's own selected state. An unselected image becomes selected, and
                // isSelect is true.
                if(v.isSelected()){
                    v.setSelected(false);
                    isSelect = false;
                }else{
                    v.setSelected(true);
                    isSelect = true;
                }
                // Recording the state here lets a later rebind of this position show it again.
                mSelected.put(position, isSelect);


                // The listener is optional, and toggling still works without one.
                if (mListener != null) {
                    mListener.onSelectClick(position, isSelect);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView  tvTitle;
        ImageView imgSelect;


        /**
         * Looks up the two child views once per holder, so each bind does not search the layout
         * again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.view_feedback_type);
            imgSelect = (ImageView) itemView.findViewById(R.id.view_select_type);
        }
    }

}
