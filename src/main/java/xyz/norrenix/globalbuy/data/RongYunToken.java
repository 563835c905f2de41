/*
 * Holds one token string, stored by setToken and read back by getToken.
 */
package xyz.norrenix.globalbuy.data;

import java.io.Serializable;

public class RongYunToken implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
