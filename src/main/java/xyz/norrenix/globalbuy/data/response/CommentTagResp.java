/*
 * Response listing tag strings for comments, read from the JSON keys "good" and "bad" into
 * positiveTags and negativeTags. The two lists are returned as parsed.
 */
package xyz.norrenix.globalbuy.data.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import xyz.norrenix.globalbuy.data.BaseResponse;

public class CommentTagResp extends BaseResponse {

    @SerializedName("good")
    private List<String> positiveTags;

    @SerializedName("bad")
    private List<String> negativeTags;

    public List<String> getPositiveTags() {
        return positiveTags;
    }

    public List<String> getNegativeTags() {
        return negativeTags;
    }
}
