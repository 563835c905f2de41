/*
 * Replacement of the JMessage IM SDK's RegisterOptionalUserInfo (part of the in-memory IM replacement).
 */
package cn.jpush.im.android.api.options;

public class RegisterOptionalUserInfo {

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
