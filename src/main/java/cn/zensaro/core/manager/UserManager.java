package cn.zensaro.core.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.zensaro.core.model.UserInfoImpl;

/**
 * The users known to the IM core, by uid.
 */
public final class UserManager {

    private static final UserManager instance = new UserManager();

    private final Map<Long, UserInfoImpl> users = new ConcurrentHashMap<>();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    public UserInfoImpl getUserInfo(long uid) {
        return users.get(uid);
    }

    /**
     * The known users among the given uids, in their order; unknown uids are skipped.
     */
    public List<UserInfoImpl> getUserInfos(List<Long> uids) {
        List<UserInfoImpl> result = new ArrayList<>();
        for (Long uid : uids) {
            UserInfoImpl userInfo = uid == null ? null : users.get(uid);
            if (userInfo != null) {
                result.add(userInfo);
            }
        }
        return result;
    }
}
