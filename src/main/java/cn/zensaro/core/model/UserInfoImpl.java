package cn.zensaro.core.model;

import android.text.TextUtils;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * A user as the IM core keeps it.
 */
public class UserInfoImpl extends UserInfo {

    /**
     * The nickname when asked for and set, else the user name.
     */
    public String resolveDisplayName(boolean useNickname) {
        return useNickname && !TextUtils.isEmpty(nickname) ? nickname : userName;
    }
}
