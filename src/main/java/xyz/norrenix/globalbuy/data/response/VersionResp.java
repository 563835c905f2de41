/*
 * Gson response whose "android" object becomes a Serializable VersionInfo holding two version-code
 * thresholds and a download string. The getters return the values as parsed, with no checks, so
 * absent fields keep the Java defaults of 0 or null.
 */
package xyz.norrenix.globalbuy.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import xyz.norrenix.globalbuy.data.BaseResponse;

public class VersionResp extends BaseResponse {

    /**
     * Only the "android" key of the response is read into this field.
     */
    @SerializedName("android")
    private VersionInfo versionInfo;

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public static class VersionInfo implements Serializable {

        /**
         * Versions below this must update.
         */
        @SerializedName("lowest_code")
        private int lowestCode;

        /**
         * Versions below this are offered an update.
         */
        @SerializedName("notify_code")
        private int notifyCode;

        private String download;

        public int getLowestCode() {
            return lowestCode;
        }

        public int getNotifyCode() {
            return notifyCode;
        }

        public String getDownload() {
            return download;
        }
    }
}
