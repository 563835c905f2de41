package cn.zensaro.core.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.zensaro.core.model.GroupInfo;

/**
 * The groups known to the IM core, by group id.
 */
public final class GroupManager {

    private static final GroupManager instance = new GroupManager();

    private final Map<Long, GroupInfo> groups = new ConcurrentHashMap<>();

    private GroupManager() {
    }

    public static GroupManager getInstance() {
        return instance;
    }

    public GroupInfo getGroupInfo(long groupId) {
        return groups.get(groupId);
    }
}
