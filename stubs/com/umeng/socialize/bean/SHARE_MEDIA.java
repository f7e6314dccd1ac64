// Stand-in for the Umeng platform names (com.umeng.socialize.bean.SHARE_MEDIA).
package com.umeng.socialize.bean;

/**
 * Only two of the library's platforms.
 */
public enum SHARE_MEDIA {
    QQ,
    WEIXIN
}
