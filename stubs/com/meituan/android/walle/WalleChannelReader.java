// Stand-in for the Walle channel reader (com.meituan.android.walle.WalleChannelReader): the app is
// not packed with a channel, so there is none to read.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    /** Always null: no channel is written into this build. */
    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }
}
