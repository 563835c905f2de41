package cn.zensaro.core.request.entity;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * Members ranked by score.
 */
public class MemberRanking {

    public static class RankedEntry {

        public long score;
        public UserInfo userInfo;
    }
}
