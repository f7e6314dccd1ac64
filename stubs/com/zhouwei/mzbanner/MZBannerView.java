// Stand-in for the MZBannerView banner (com.zhouwei.mzbanner.MZBannerView): a real pager whose
// pages come from the holder creator (createView, then onBind with the page's data), that flips
// between start() and pause(), and reports a tapped page with its data index.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView<T> extends RelativeLayout {
    private static final int DELAY = 3000;

    private final ViewPager pager;
    private BannerPageClickListener clickListener;
    /**
     * Stored only: no indicator is drawn here, unlike the library.
     */
    private boolean indicatorVisible = true;
    private boolean running;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (running && adapter != null && adapter.getCount() > 1) {
                // Jumps from the last page back to the first, where the library loops seamlessly.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
                postDelayed(this, DELAY);
            }
        }
    };

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        clickListener = listener;
    }

    /** Replaces the pages with one page per item of a copy of datas. */
    public void setPages(List<T> datas, MZHolderCreator creator) {
        pager.setAdapter(new HolderPagerAdapter(new ArrayList<>(datas), creator));
    }

    public void start() {
        removeCallbacks(flip);
        running = true;
        postDelayed(flip, DELAY);
    }

    public void pause() {
        running = false;
        removeCallbacks(flip);
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }

    private class HolderPagerAdapter extends PagerAdapter {
        private final List<T> datas;
        private final MZHolderCreator creator;

        HolderPagerAdapter(List<T> datas, MZHolderCreator creator) {
            this.datas = datas;
            this.creator = creator;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            MZViewHolder<T> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, datas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPageClick(v, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
