/*
 * Pager adapter that shows one guide image per page from a list of drawable resource ids. Only the
 * last page shows a button that opens MainActivity and closes the guide screen.
 */
package com.melrirex.dimension.dimension.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;

import java.util.List;

public class GuidPictureAdapter extends PagerAdapter {

    private List<Integer> listResource;
    private Context mContext;

    /**
     * The context must be a GuideActivity, because the last page's button casts it to
     * GuideActivity to finish it.
     */
    public GuidPictureAdapter(Context context, List<Integer> listPictures) {
        this.mContext = context;
        listResource = listPictures;
    }

    @Override
    public int getCount() {
        // A null list is treated as zero pages.
        return listResource == null ? 0 : listResource.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself, so a page matches its key by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //加载布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vp_guide_pic, container, false);
        //找到布局中的控件
        Button btnGo = (Button) view.findViewById(R.id.btn_go);
        // With three images, only position 2 shows the button; positions 0 and 1 hide it with
        // GONE.
        if (position == listResource.size() - 1) {
            btnGo.setVisibility(View.VISIBLE);
            //添加点击事件
            btnGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击跳转
                    mContext.startActivity(new Intent(mContext, MainActivity.class));
                    //关闭本页面
                    ((GuideActivity) mContext).finish();
                }
            });
        } else {
            btnGo.setVisibility(View.GONE);
        }
        //找到布局中的图片
        ImageView iv = (ImageView) view.findViewById(R.id.iv_guid);
        //设置图片的资源
        iv.setImageResource(listResource.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view returned by instantiateItem, which is the key passed back here.
        container.removeView((View) object);
    }
}
