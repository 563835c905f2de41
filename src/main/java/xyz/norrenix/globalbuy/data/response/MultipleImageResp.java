package xyz.norrenix.globalbuy.data.response;

import java.util.List;

import xyz.norrenix.globalbuy.data.BaseResponse;

public class MultipleImageResp extends BaseResponse {

    /**
     * One URL per uploaded image, in upload order.
     */
    private List<String> urls;

    public List<String> getUrls() {
        return urls;
    }
}
