/*
 * Request body updating a profile's name and description, both strings sent under their field
 * names.
 */
package xyz.norrenix.globalbuy.data.request;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class UpdateUserProfileReq extends BaseRequest {

    private String name;

    private String description;

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
