// Stand-in for the yhao FloatWindow permission callback (com.yhao.floatwindow.PermissionListener).
package com.yhao.floatwindow;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}
