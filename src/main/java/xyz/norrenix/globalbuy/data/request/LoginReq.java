/*
 * Request body with an account and a password, both plain strings serialized under their field
 * names.
 */
package xyz.norrenix.globalbuy.data.request;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class LoginReq extends BaseRequest {

    private String account;

    private String password;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
