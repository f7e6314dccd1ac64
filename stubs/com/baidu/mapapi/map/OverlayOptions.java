// Stand-in for Baidu map overlay options (com.baidu.mapapi.map.OverlayOptions): builds its overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
