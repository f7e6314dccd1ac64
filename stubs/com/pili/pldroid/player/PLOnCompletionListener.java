// Stand-in for the PLDroid player listener (com.pili.pldroid.player.PLOnCompletionListener).
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
