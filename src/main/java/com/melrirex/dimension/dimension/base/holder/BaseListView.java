/*
 * Contract a list screen implements so a controller can hand over initial data, report load
 * results and show toasts.
 */
package com.melrirex.dimension.dimension.base.holder;

import android.content.Context;

import java.util.ArrayList;

public interface BaseListView<T> {

    Context getViewContext();

    void showToast(String content);

    void notifyDataChanged();

    void onControllerCreated(ArrayList<T> readyData);

    void onLoadSuccess(int firstEntry, int acquireCount);

    void onLoadFailed(int errorCode, String failReason);
}
