/*
 * Gives the player view an object of the IMediaController type it takes; it keeps no state and
 * adds nothing of its own.
 */
package com.melrirex.dimension.dimension.window;

import android.content.Context;

import com.pili.pldroid.player.IMediaController;

/**
 * The controller RealTimeVideoViewHelper hands to the float window's PLVideoTextureView. The float
 * window shows no playback controls, so it only carries the type the player takes.
 */
public class MediaController implements IMediaController {

    /**
     * The context is neither stored nor used.
     */
    public MediaController(Context context) {
    }
}
