/*
 * Request body with one image string under the key "image".
 */
package xyz.norrenix.globalbuy.data.request;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class UpdateUserImageReq extends BaseRequest {

    private String image;

    public void setImage(String image) {
        this.image = image;
    }
}
