// Stand-in for the PLDroid player controller type (com.pili.pldroid.player.IMediaController): a
// type only; the app's own controller implements it.
package com.pili.pldroid.player;

public interface IMediaController {
}
