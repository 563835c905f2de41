/*
 * Request body carrying a money amount as a string, not a number.
 */
package xyz.norrenix.globalbuy.data.request;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class CashReq extends BaseRequest {

    private String money;

    public void setMoney(String money) {
        this.money = money;
    }
}
