/*
 * Carries a user's identity name, ID number and card number from the server, and derives masked
 * forms of both numbers through one shared private helper.
 */
package xyz.norrenix.globalbuy.data.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseResponse;

public class AuthInfoResp extends BaseResponse {

    @SerializedName("id_name")
    private String idName;

    @SerializedName("id_number")
    private String idNumber;

    @SerializedName("card_number")
    private String cardNumber;

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getEllipsisIdNumber() {
        return getEllipsis(idNumber);
    }

    public String getEllipsisCardNumber() {
        return getEllipsis(cardNumber);
    }

    /**
     * Masks by length. Null or empty gives "". With 10 or more characters, the first six and the
     * last four are kept around six asterisks. With 4 to 9 characters, only the last four follow a
     * fixed asterisk prefix that ends in a space. Shorter values follow that prefix whole.
     * Example: "6222021234567890" becomes "622202******7890", and "123456" becomes the prefix plus
     * "3456".
     */
    private String getEllipsis(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        final String ellipsis = "************ ";
        int len = number.length();
        if (len >= 10) {
            return number.substring(0, 6) + "******" + number.substring(len - 4);
        } else if (len >= 4) {
            return ellipsis + number.substring(len - 4);
        } else {
            return ellipsis + number;
        }
    }
}
