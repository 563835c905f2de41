/*
 * Stand-in for the PLDroid player SDK (not served): nothing is decoded or drawn.
 */
package com.pili.pldroid.player;

public class AVOptions {

    public void setInteger(String key, int value) {
    }

    public void setString(String key, String value) {
    }
}
