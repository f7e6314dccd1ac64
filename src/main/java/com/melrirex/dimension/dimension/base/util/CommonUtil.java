package com.melrirex.dimension.dimension.base.util;

import com.melrirex.dimension.dimension.base.device.DeviceUtils;

/**
 * getScreenWidth(Context) comes from DeviceUtils.
 */
public class CommonUtil extends DeviceUtils {
}
