/*
 * Response with one balance as a double, the same shape as DogeCoinBalanceResp.
 */
package xyz.norrenix.globalbuy.data.response;

import xyz.norrenix.globalbuy.data.BaseResponse;

public class PersonalBalanceResp extends BaseResponse {

    private double balance;

    public double getBalance() {
        return balance;
    }
}
