/*
 * Carries a traveller's Dogecoin payment details: wallet address, description, QR code image and
 * an integer status. The JSON keys are the same ones TravellerEntity reads, so both directions use
 * one set of names.
 */
package xyz.norrenix.globalbuy.data.request;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseRequest;

public class AddDogeCoinReq extends BaseRequest {


    @SerializedName("dogecoin_address")
    private String dogeCoinAddress;

    @SerializedName("dogecoin_desc")
    private String dogeCoinDesc;

    @SerializedName("dogecoin_qr_code")
    private String dogeCoinImage;

    /**
     * Sent as an int, and this class puts no range on it.
     */
    @SerializedName("dogecoin_status")
    private int dogeCoinStatus;

    public String getDogeCoinAddress() {
        return dogeCoinAddress;
    }

    public void setDogeCoinAddress(String dogeCoinAddress) {
        this.dogeCoinAddress = dogeCoinAddress;
    }

    public String getDogeCoinDesc() {
        return dogeCoinDesc;
    }

    public void setDogeCoinDesc(String dogeCoinDesc) {
        this.dogeCoinDesc = dogeCoinDesc;
    }

    public String getDogeCoinImage() {
        return dogeCoinImage;
    }

    public void setDogeCoinImage(String dogeCoinImage) {
        this.dogeCoinImage = dogeCoinImage;
    }

    public int getDogeCoinStatus() {
        return dogeCoinStatus;
    }

    public void setDogeCoinStatus(int dogeCoinStatus) {
        this.dogeCoinStatus = dogeCoinStatus;
    }
}
