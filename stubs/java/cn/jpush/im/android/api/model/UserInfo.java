/*
 * Replacement of the JMessage IM SDK's UserInfo (part of the in-memory IM replacement).
 */
package cn.jpush.im.android.api.model;

import android.text.TextUtils;

import java.io.File;

/**
 * An IM user as the server knows it: numeric id, user name (the app's user uuid), nickname and
 * avatar.
 */
public class UserInfo {

    protected long userID;
    protected String userName;
    protected String nickname;
    protected String avatarPath;
    protected String appKey;

    protected UserInfo() {
    }

    UserInfo(long userID, String userName, String appKey) {
        this.userID = userID;
        this.userName = userName;
        this.appKey = appKey;
    }

    public long getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * The nickname, or the user name when there is none.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(nickname) ? userName : nickname;
    }

    public File getAvatarFile() {
        return avatarPath == null ? null : new File(avatarPath);
    }

    public String getAppKey() {
        return appKey;
    }

    public enum Field {
        nickname, all
    }
}
