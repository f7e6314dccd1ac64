package com.melrirex.dimension.dimension.base.wheelview;

/**
 * Interface for adapter
 * 滚轮适配接口
 */
public interface WheelAdapter {
    /**
     * Gets items count
     * 获取条目数量
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     * 获取条目
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

    /**
     * Gets maximum item length. It is used to determine the wheel width.
     * If -1 is returned there will be used the default wheel width.
     * 获取最大条目保证宽度一致
     *
     * @return the maximum item length or -1
     */
    int getMaximumLength();
}
