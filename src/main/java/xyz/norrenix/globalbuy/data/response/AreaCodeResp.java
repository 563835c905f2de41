/*
 * Holds the country calling-code list returned by the server. Gson fills countryCodes from the
 * "country_code" array, and the accessors hand out or replace that list as it is.
 */
package xyz.norrenix.globalbuy.data.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import xyz.norrenix.globalbuy.data.BaseResponse;
import xyz.norrenix.globalbuy.data.entity.AreaCodeEntity;

/**
 * 国家区号拉取结果
 */
public class AreaCodeResp extends BaseResponse {

    @SerializedName("country_code")
    private List<AreaCodeEntity> countryCodes;

    public List<AreaCodeEntity> getCountryCodes() {
        return countryCodes;
    }

    public void setCountryCodes(List<AreaCodeEntity> countryCodes) {
        this.countryCodes = countryCodes;
    }
}
