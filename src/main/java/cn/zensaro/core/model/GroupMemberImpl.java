package cn.zensaro.core.model;

import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * A group member record with the member's uid.
 */
public class GroupMemberImpl extends GroupMemberInfo {

    public GroupMemberImpl(UserInfo userInfo, String groupNickname, long joinGroupTime) {
        super(userInfo, groupNickname, joinGroupTime);
    }

    public long getUid() {
        return userInfo == null ? 0 : userInfo.getUserID();
    }
}
