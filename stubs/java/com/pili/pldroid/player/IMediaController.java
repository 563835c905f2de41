/*
 * Stand-in for the PLDroid player SDK (not served): nothing is decoded or drawn.
 */
package com.pili.pldroid.player;

public interface IMediaController {

    interface MediaPlayerControl {

        long getDuration();

        long getCurrentPosition();
    }
}
