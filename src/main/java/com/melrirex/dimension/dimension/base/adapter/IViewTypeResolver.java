/*
 * Lets an item report which view type it should be shown with.
 */
package com.melrirex.dimension.dimension.base.adapter;

/**
 * 多ItemViewType的实现
 */
public interface IViewTypeResolver {
    int getViewType();
}
