/*
 * Replacement of the JMessage IM SDK's GroupAnnouncement (part of the in-memory IM replacement; the
 * replacement keeps no groups, this is the record that group code sorts).
 */
package cn.jpush.im.android.api.model;

public class GroupAnnouncement {

    private long ctime;
    private long topTime;

    /**
     * Creation time, in seconds.
     */
    public long getCtime() {
        return ctime;
    }

    /**
     * Time it was pinned, in seconds; 0 when not pinned.
     */
    public long getTopTime() {
        return topTime;
    }
}
