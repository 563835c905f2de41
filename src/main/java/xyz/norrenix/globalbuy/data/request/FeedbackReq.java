/*
 * Request body for feedback: a numeric type and text content, serialized under their field names.
 */
package xyz.norrenix.globalbuy.data.request;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class FeedbackReq extends BaseRequest {

    private int type;

    private String content;

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
