/*
 * Callback that hands the host a LiverInfoBean when the game is to be exited.
 */
package com.melrirex.dimension.dimension.game_live.view;

import com.melrirex.dimension.dimension.live.model.LiverInfoBean;

public interface SnatchVideoClickListener {
    void exitGame(LiverInfoBean liverInfoBean);
}
