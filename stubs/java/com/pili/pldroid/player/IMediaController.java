/*
 * Stand-in for the PLDroid player SDK (not served): nothing is decoded or drawn.
 */
package com.pili.pldroid.player;

public interface IMediaController {

    interface MediaPlayerControl {

        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        boolean isPlaying();

        boolean canPause();
    }
}
