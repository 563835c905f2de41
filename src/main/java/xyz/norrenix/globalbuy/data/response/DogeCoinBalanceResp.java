/*
 * Response with one balance as a double, read from the key "balance".
 */
package xyz.norrenix.globalbuy.data.response;

import xyz.norrenix.globalbuy.data.BaseResponse;

public class DogeCoinBalanceResp extends BaseResponse {

    private double balance;

    public double getBalance() {
        return balance;
    }
}
