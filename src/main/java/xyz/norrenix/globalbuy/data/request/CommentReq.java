/*
 * Request body for rating a mission: text, a numeric score, a list of tag strings and an anonymity
 * flag, with the id sent as "mission_id".
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class CommentReq extends BaseRequest {

    @SerializedName("mission_id")
    private String missionId;

    private String content;

    private int score;

    /**
     * By default Gson leaves a null list out of the output, while an empty list is sent as [].
     */
    private List<String> tags;

    /**
     * Primitive, so it stays false if setAnonymity is never called.
     */
    private boolean anonymity;

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setAnonymity(boolean anonymity) {
        this.anonymity = anonymity;
    }
}
