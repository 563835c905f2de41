/*
 * Response of a translation call. It reads the "trans_result" array into a list in which each
 * entry keeps only its dst string.
 */
package xyz.norrenix.globalbuy.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import xyz.norrenix.globalbuy.data.BaseResponse;

public class TranslateResp extends BaseResponse {

    @SerializedName("trans_result")
    private List<TranslateResult> result;

    public List<TranslateResult> getResult() {
        return result;
    }

    /**
     * Gson skips keys with no matching field, so any other key an entry carries is dropped.
     */
    public static class TranslateResult implements Serializable {

        private String dst;

        public String getDst() {
            return dst;
        }
    }
}
