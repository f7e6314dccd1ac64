// Stand-in for a yhao floating window handle (com.yhao.floatwindow.IFloatWindow).
package com.yhao.floatwindow;

/**
 * Lacks the library's position and view methods.
 */
public interface IFloatWindow {
    void show();

    void hide();

    boolean isShowing();
}
