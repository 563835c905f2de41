/*
 * Replacement of the JMessage IM SDK's GroupMemberInfo (part of the in-memory IM replacement; the
 * replacement keeps no groups, this is the member record that group code reads).
 */
package cn.jpush.im.android.api.model;

public class GroupMemberInfo {

    protected UserInfo userInfo;
    protected String groupNickname;
    protected long joinGroupTime;

    protected GroupMemberInfo(UserInfo userInfo, String groupNickname, long joinGroupTime) {
        this.userInfo = userInfo;
        this.groupNickname = groupNickname;
        this.joinGroupTime = joinGroupTime;
    }

    /**
     * The nickname in the group, else the user's display name.
     */
    public String getDisplayName() {
        if (groupNickname != null && !groupNickname.isEmpty()) {
            return groupNickname;
        }
        return userInfo == null ? null : userInfo.getDisplayName();
    }

    public long getJoinGroupTime() {
        return joinGroupTime;
    }
}
