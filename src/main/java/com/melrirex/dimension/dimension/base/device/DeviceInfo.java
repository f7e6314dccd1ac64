package com.melrirex.dimension.dimension.base.device;

/**
 * getScreenWidth(Context) and getScreenHeight(Context) come from DeviceUtils.
 */
public class DeviceInfo extends DeviceUtils {
}
