/*
 * Request body for identity verification: a name, an id number and a card number, sent under
 * "id_name", "id_number" and "card_number". It has setters only.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class RealNameAuthReq extends BaseRequest {

    @SerializedName("id_name")
    private String idName;

    @SerializedName("id_number")
    private String idNumber;

    @SerializedName("card_number")
    private String cardNumber;

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
