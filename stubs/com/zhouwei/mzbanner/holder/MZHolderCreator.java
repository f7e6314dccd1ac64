// Stand-in for the MZBannerView holder factory (com.zhouwei.mzbanner.holder.MZHolderCreator).
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
