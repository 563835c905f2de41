package cn.zensaro.core.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.jpush.im.android.api.model.GroupMemberInfo;

/**
 * A group and its members, by member uid.
 */
public class GroupInfo {

    private final Map<Long, GroupMemberImpl> members = new ConcurrentHashMap<>();

    public GroupMemberInfo getGroupMember(long uid) {
        return members.get(uid);
    }
}
