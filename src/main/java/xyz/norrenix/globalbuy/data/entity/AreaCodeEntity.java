/*
 * Gson-bound country dialing entry: the JSON keys "name", "code" and "initial" land in renamed
 * fields, so the server must send those JSON names, not the Java ones.
 */
package xyz.norrenix.globalbuy.data.entity;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseEntity;

public class AreaCodeEntity extends BaseEntity {

    @SerializedName("name")
    private String countryName;

    /**
     * Parsed as an int, so JSON "code": 86 gives getAreaCode() 86.
     */
    @SerializedName("code")
    private int areaCode;

    @SerializedName("initial")
    private String firstCode;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public String getFirstCode() {
        return firstCode;
    }

    public void setFirstCode(String firstCode) {
        this.firstCode = firstCode;
    }
}
