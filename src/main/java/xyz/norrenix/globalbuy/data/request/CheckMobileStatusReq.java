/*
 * Holds a mobile number, its area code and a platform name. Unlike most requests here it has
 * getters, which let the values be read out one by one for the query.
 */
package xyz.norrenix.globalbuy.data.request;

import xyz.norrenix.globalbuy.data.BaseRequest;

/**
 * Sent as query parameters, not as a body.
 */
public class CheckMobileStatusReq extends BaseRequest {

    private String mobile;

    /**
     * No SerializedName on these fields, so any JSON form of them would use the camelCase names as
     * written.
     */
    private String areaCode;

    private String platformName;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }
}
