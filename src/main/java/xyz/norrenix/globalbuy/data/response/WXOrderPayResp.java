/*
 * Gson response carrying one Credential, the fields of a WeChat pay request, filled from the JSON
 * keys "partnerid", "prepayid", "package", "noncestr", "timestamp" and "sign". Each value is held
 * as the string received and is only read back through getters.
 */
package xyz.norrenix.globalbuy.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import xyz.norrenix.globalbuy.data.BaseResponse;

public class WXOrderPayResp extends BaseResponse {

    private Credential credential;

    public Credential getCredential() {
        return credential;
    }

    /**
     * The fields of a WeChat pay request.
     */
    public static class Credential implements Serializable {

        @SerializedName("partnerid")
        private String partnerId;

        @SerializedName("prepayid")
        private String prepayId;

        /**
         * package is a Java keyword, so the field gets another name and the annotation keeps the
         * JSON key.
         */
        @SerializedName("package")
        private String packageValue;

        private String noncestr;

        /**
         * The timestamp is kept as the text the server sent, with no parsing into a number.
         */
        private String timestamp;

        private String sign;

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
