/*
 * Request body for posting a message on a travel plan. reply, when set, carries only the id of the
 * message being answered.
 */
package xyz.norrenix.globalbuy.data.request;

import java.io.Serializable;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class PublishTravelPlanLeaveWorkReq extends BaseRequest {

    private String content;

    /**
     * Left null, Gson omits the "reply" key by default.
     */
    private Reply reply;

    public void setContent(String content) {
        this.content = content;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }

    /**
     * The message being answered.
     */
    public static class Reply implements Serializable {

        private String id;

        public void setId(String id) {
            this.id = id;
        }
    }
}
