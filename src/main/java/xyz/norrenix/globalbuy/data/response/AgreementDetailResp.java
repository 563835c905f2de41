/*
 * Response holding a title and its content, read from JSON by field name, with getters only.
 */
package xyz.norrenix.globalbuy.data.response;

import xyz.norrenix.globalbuy.data.BaseResponse;

public class AgreementDetailResp extends BaseResponse {

    private String title;

    /**
     * HTML.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
