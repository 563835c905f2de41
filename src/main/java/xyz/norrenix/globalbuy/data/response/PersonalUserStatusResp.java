/*
 * Holds the signed-in user's status codes: individual and traveller authentication, whether a
 * withdrawal password is set, and the account status. Each code is an int read from JSON and
 * returned unchanged by its getter, with no boolean conversion.
 */
package xyz.norrenix.globalbuy.data.response;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseResponse;

/**
 个人用户状态信息返回
 {
	"is_auth_individual": 0,
	"is_auth_traveller": 1,
	"is_pwd_withdraw": 0,
	"status": 1
}
 */
public class PersonalUserStatusResp extends BaseResponse {

    /**
     * 是否进行个人认证 0=未认证 1=已认证
     */
    @SerializedName("is_auth_individual")
    private int isAuthIndividual;

    /**
     * 是否进行商家认证 0=未认证 1=已认证
     */
    @SerializedName("is_auth_traveller")
    private int isAuthTraveller;

    /**
     * 是否设置提现密码 0=未设置 1=已设置
     */
    @SerializedName("is_pwd_withdraw")
    private int isPwdWithdraw;

    /**
     * 个人用户状态 0=禁用 1=启用
     */
    private int status;

    /**
     * A key missing from the JSON leaves its field at the int default of 0. Under the codes above,
     * 0 reads as not authenticated, not set or disabled.
     */
    public int getIsAuthIndividual() {
        return isAuthIndividual;
    }

    public void setIsAuthIndividual(int isAuthIndividual) {
        this.isAuthIndividual = isAuthIndividual;
    }

    public int getIsAuthTraveller() {
        return isAuthTraveller;
    }

    public void setIsAuthTraveller(int isAuthTraveller) {
        this.isAuthTraveller = isAuthTraveller;
    }

    public int getIsPwdWithdraw() {
        return isPwdWithdraw;
    }

    public void setIsPwdWithdraw(int isPwdWithdraw) {
        this.isPwdWithdraw = isPwdWithdraw;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
