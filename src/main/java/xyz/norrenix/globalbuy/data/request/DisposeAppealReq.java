/*
 * Request that settles an appeal. It sends the appeal's id under the key mark_history_id and an
 * integer disposal result, so the Java name appealId is not what appears in the JSON.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class DisposeAppealReq extends BaseRequest {

    @SerializedName("mark_history_id")
    private String appealId;

    @SerializedName("dispose_result")
    private int disposeResult;

    public String getAppealId() {
        return appealId;
    }

    public void setAppealId(String appealId) {
        this.appealId = appealId;
    }

    public int getDisposeResult() {
        return disposeResult;
    }

    public void setDisposeResult(int disposeResult) {
        this.disposeResult = disposeResult;
    }
}
