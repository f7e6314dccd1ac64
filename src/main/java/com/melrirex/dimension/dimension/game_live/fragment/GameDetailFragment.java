/*
 * Shows one detail image inside a content area sized to the screen height minus a fixed dimension.
 * The image URL may arrive before or after the views exist. setmImgDetail always stores it and
 * loads it only when the image view exists and the URL is non-empty, and initView replays the
 * stored URL once the view is found.
 */
package com.melrirex.dimension.dimension.game_live.fragment;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.fragment.FragmentBase;
import com.melrirex.dimension.dimension.base.image.LPNetworkRoundedImageView;

public class GameDetailFragment extends FragmentBase {

    private LPNetworkRoundedImageView mImgDetail;
    private String mImgUrl;

    View mViewContent;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_detail;
    }

    @Override
    public void initView(@Nullable View v) {

        mViewContent = v.findViewById(R.id.view_content);
        DisplayMetrics dm = new DisplayMetrics();
        int screenHeight;
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        ViewGroup.LayoutParams params = mViewContent.getLayoutParams();
        // For example, a 1920 px tall screen with dp_750_160 resolving to 160 px gives a content
        // height of 1760 px.
        params.height = screenHeight - (int) getResources().getDimension(R.dimen.dp_750_160);
        mViewContent.setLayoutParams(params);

        mImgDetail = (LPNetworkRoundedImageView) findViewById(R.id.img_active_detail);
        // Applies a URL that was set before the view existed; a null or empty URL loads nothing.
        setmImgDetail(mImgUrl);
    }

    @Override
    public void initData() {

    }

    public void setmImgDetail(String mImgUrl) {
        this.mImgUrl = mImgUrl;
        if (mImgDetail != null && !TextUtils.isEmpty(mImgUrl)) {
            mImgDetail.setImageUrl(mImgUrl);
        }

    }

}
