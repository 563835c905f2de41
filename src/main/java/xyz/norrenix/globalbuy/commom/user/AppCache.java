/*
 * Gives the whole process one instance that maps each cached value to a fixed preference key in
 * SharedPrefsHelper. Strings and flags use the helper's plain getters and setters. Objects go
 * through putObject and getObject, which store JSON and read back null when the key is missing.
 * Unset strings read as "" and unset booleans read as false, so callers test for empty or false
 * rather than null. The key constants are the names stored on disk, so renaming one orphans values
 * already saved under the old name.
 */
package xyz.norrenix.globalbuy.commom.user;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import xyz.norrenix.globalbuy.data.TokenInfo;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.request.LocationInfoReq;
import xyz.norrenix.globalbuy.data.response.AuthInfoResp;
import xyz.norrenix.globalbuy.data.response.NotifyCountResp;
import xyz.norrenix.globalbuy.data.response.PersonalUserStatusResp;
import xyz.norrenix.globalbuy.data.response.VersionResp;

/**
 * What the app keeps between runs: the session tokens, the signed-in user (null when signed out),
 * the last phone used, cached server answers and a few flags. Everything lives in
 * SharedPrefsHelper, so it survives a restart.
 */
public class AppCache {

    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_AUTH_INFO = "auth_info";
    private static final String KEY_USER_STATUS = "personal_user_status";
    private static final String KEY_NOTIFY_COUNT = "notify_count";
    private static final String KEY_VERSION_INFO = "version_info";
    private static final String KEY_SERVICE_FEE = "service_fee";
    private static final String KEY_LAST_LOCATION = "last_location";
    private static final String KEY_SEARCH_HISTORY = "search_history";
    private static final String KEY_JPUSH_ALIAS = "jpush_alias";
    private static final String KEY_STOP_PUSH = "stop_push";
    private static final String KEY_RONG_YUN_TOKEN = "rong_yun_token";
    private static final String KEY_IM_TARGET_ID = "current_im_target_id";
    private static final String KEY_FIRST_IN_IM = "first_in_im";
    private static final String KEY_LOOK_DEDUCTION_EXPLAIN = "look_deduction_explain";

    /**
     * Created when the class loads. The helper opens the preferences file lazily on its first read
     * or write, so building this object touches no storage.
     */
    private static final AppCache INSTANCE = new AppCache();

    private final SharedPrefsHelper prefs = SharedPrefsHelper.getInstance();

    private AppCache() {
    }

    public static AppCache getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the two tokens in separate edits. If either token is null, its key is removed, so the
     * matching getter reads "" again. A null token argument throws.
     */
    public void saveToken(TokenInfo token) {
        prefs.putString(KEY_ACCESS_TOKEN, token.getAccessToken());
        prefs.putString(KEY_REFRESH_TOKEN, token.getRefreshToken());
    }

    /**
     * "" when signed out, so it can go into a header as is.
     */
    public String getAccessToken() {
        return prefs.getString(KEY_ACCESS_TOKEN);
    }

    public String getRefreshToken() {
        return prefs.getString(KEY_REFRESH_TOKEN);
    }

    /**
     * Also remembers the user's mobile, which the login screen offers next time.
     */
    public void saveUserInfo(UserInfo userInfo) {
        // A null userInfo removes the stored user, so getUserInfo then returns null; the saved
        // phone is left in place.
        prefs.putObject(KEY_USER_INFO, userInfo);
        // An empty or missing mobile keeps the previously saved phone rather than clearing it.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getMobile())) {
            prefs.putString(KEY_PHONE, userInfo.getMobile());
        }
    }

    public UserInfo getUserInfo() {
        // Gson builds a new UserInfo from the stored JSON on each call, so edits to the returned
        // object are not stored until saveUserInfo is called.
        return prefs.getObject(KEY_USER_INFO, UserInfo.class);
    }

    public String getPhone() {
        return prefs.getString(KEY_PHONE);
    }

    public void saveAuthInfo(AuthInfoResp authInfo) {
        prefs.putObject(KEY_AUTH_INFO, authInfo);
    }

    public AuthInfoResp getAuthInfo() {
        return prefs.getObject(KEY_AUTH_INFO, AuthInfoResp.class);
    }

    public void savePersonalUserStatus(PersonalUserStatusResp status) {
        prefs.putObject(KEY_USER_STATUS, status);
    }

    public PersonalUserStatusResp getPersonalUserStatus() {
        return prefs.getObject(KEY_USER_STATUS, PersonalUserStatusResp.class);
    }

    /**
     * The unread counts of the notices and of the IM; all zero until first saved.
     */
    public void saveNotifyCount(NotifyCountResp count) {
        prefs.putObject(KEY_NOTIFY_COUNT, count);
    }

    public NotifyCountResp getNotifyCount() {
        NotifyCountResp count = prefs.getObject(KEY_NOTIFY_COUNT, NotifyCountResp.class);
        // Never returns null: when nothing is stored, callers get a fresh NotifyCountResp.
        return count != null ? count : new NotifyCountResp();
    }

    public void saveVersionInfo(VersionResp.VersionInfo info) {
        prefs.putObject(KEY_VERSION_INFO, info);
    }

    public VersionResp.VersionInfo getVersionInfo() {
        return prefs.getObject(KEY_VERSION_INFO, VersionResp.VersionInfo.class);
    }

    /**
     * -1 when no fee is cached.
     */
    public float getServiceFee() {
        return prefs.getFloat(KEY_SERVICE_FEE, -1);
    }

    public void saveLastLocation(LocationInfoReq location) {
        prefs.putObject(KEY_LAST_LOCATION, location);
    }

    public LocationInfoReq getLastLocation() {
        return prefs.getObject(KEY_LAST_LOCATION, LocationInfoReq.class);
    }

    public void saveSearchHistory(List<String> history) {
        // Stores the whole list as one JSON array, and a null list removes it.
        prefs.putObject(KEY_SEARCH_HISTORY, history);
    }

    public List<String> getSearchHistory() {
        // The anonymous TypeToken subclass keeps the generic List<String> type for Gson, which a
        // plain class literal would lose. Returns null when no history has been saved.
        return prefs.getObject(KEY_SEARCH_HISTORY, new TypeToken<List<String>>() {
        }.getType());
    }

    public void saveJpushAlias(String alias) {
        prefs.putString(KEY_JPUSH_ALIAS, alias);
    }

    public String getJpushAlias() {
        return prefs.getString(KEY_JPUSH_ALIAS);
    }

    public void setStopPush(boolean stopPush) {
        prefs.putBoolean(KEY_STOP_PUSH, stopPush);
    }

    public boolean isStopPush() {
        // Reads false until setStopPush(true) has been called.
        return prefs.getBoolean(KEY_STOP_PUSH);
    }

    public void saveRongYunToken(String token) {
        prefs.putString(KEY_RONG_YUN_TOKEN, token);
    }

    public String getRongYunToken() {
        return prefs.getString(KEY_RONG_YUN_TOKEN);
    }

    /**
     * Each call overwrites the single stored id.
     */
    public void saveCurrentImTargetId(String targetId) {
        prefs.putString(KEY_IM_TARGET_ID, targetId);
    }

    public void setFirstInIm(boolean firstInIm) {
        prefs.putBoolean(KEY_FIRST_IN_IM, firstInIm);
    }

    public boolean isFirstInIm() {
        // Reads false until setFirstInIm(true) has been called.
        return prefs.getBoolean(KEY_FIRST_IN_IM);
    }

    public void setLookDeductionExplain(boolean looked) {
        prefs.putBoolean(KEY_LOOK_DEDUCTION_EXPLAIN, looked);
    }

    public boolean isLookDeductionExplain() {
        // Reads false until setLookDeductionExplain(true) has been called.
        return prefs.getBoolean(KEY_LOOK_DEDUCTION_EXPLAIN);
    }
}
