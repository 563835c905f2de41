package xyz.norrenix.globalbuy.data;

import cn.jpush.im.android.api.model.UserInfo;

import java.io.File;

/**
 * The sender of a WrapperMessage: an IM SDK UserInfo whose reads go to the wrapped user, not the
 * state inherited from UserInfo.
 */
public class WrapperUserInfo extends UserInfo {

    private UserInfo userInfo;

    public WrapperUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public long getUserID() {
        return userInfo.getUserID();
    }

    @Override
    public String getUserName() {
        return userInfo.getUserName();
    }

    @Override
    public String getNickname() {
        return userInfo.getNickname();
    }

    @Override
    public String getDisplayName() {
        return userInfo.getDisplayName();
    }

    @Override
    public File getAvatarFile() {
        return userInfo.getAvatarFile();
    }
}
