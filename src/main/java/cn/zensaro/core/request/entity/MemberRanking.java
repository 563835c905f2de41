package cn.zensaro.core.request.entity;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * Members ranked by score.
 */
public class MemberRanking {

    public final List<RankedEntry> entries = new ArrayList<>();

    public static class RankedEntry {

        public final long score;
        public final UserInfo userInfo;

        public RankedEntry(long score, UserInfo userInfo) {
            this.score = score;
            this.userInfo = userInfo;
        }
    }
}
