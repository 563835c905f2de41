/*
 * Holds a traveller's profile as parsed by Gson and exposes part of it through the
 * UserHeaderBinder.UserProfile interface. The interface methods read the same fields as the plain
 * getters under other names: image is the header URL, name is the user name, mark is the trust
 * score as text, and userUuid is the uuid. The Dogecoin address, description and image have
 * setters but are read only through the interface methods. The two auth flags come from the nested
 * UserStatus, and each returns 0 when no status was parsed.
 */
package xyz.norrenix.globalbuy.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import xyz.norrenix.globalbuy.commom.UserHeaderBinder;
import xyz.norrenix.globalbuy.data.BaseEntity;

public class TravellerEntity extends BaseEntity implements UserHeaderBinder.UserProfile{

    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_uuid")
    private String userUuid;

    private String name;
    private String image;
    private String description;

    /**
     * Source of getTrustScore. commentScore below is a separate value that the profile interface
     * does not expose.
     */
    private double mark;

    @SerializedName("comment_score")
    private double commentScore;

    @SerializedName("dogecoin_address")
    private String dogeCoinAddress;
    @SerializedName("dogecoin_desc")
    private String dogeCoinDesc;
    /**
     * The JSON key is dogecoin_qr_code, so this image field holds whatever the server sends for
     * the QR code.
     */
    @SerializedName("dogecoin_qr_code")
    private String dogeCoinImage;
    @SerializedName("dogecoin_status")
    private int dogeCoinStatus;

    private String mobile;

    @SerializedName("user_status")
    private UserStatus userStatus;

    /**
     * An integer flag as sent in the JSON, unlike the boolean followed flag in TravelPlanEntity.
     */
    @SerializedName("is_followed")
    private int isFollowed;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getMark() {
        return mark;
    }

    public void setMark(double mark) {
        this.mark = mark;
    }

    public double getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(double commentScore) {
        this.commentScore = commentScore;
    }

    public void setDogeCoinAddress(String dogeCoinAddress) {
        this.dogeCoinAddress = dogeCoinAddress;
    }

    public void setDogeCoinDesc(String dogeCoinDesc) {
        this.dogeCoinDesc = dogeCoinDesc;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

//    UserHeaderBinder.UserProfile start.

    @Override
    public String getHeaderUrl() {
        return image;
    }

    @Override
    public String getUserName() {
        return name;
    }

    @Override
    public String getTrustScore() {
        // String.valueOf on a double always keeps a decimal part, so a mark of 4.5 gives "4.5" and
        // a mark of 5 gives "5.0".
        return String.valueOf(mark);
    }

    @Override
    public String getUuid() {
        return getUserUuid();
    }

    @Override
    public String getDogeCoinInfoDesc() {
        return dogeCoinDesc;
    }

    @Override
    public String getDogeCoinInfoImage() {
        return dogeCoinImage;
    }

    @Override
    public String getDogeCoinInfoAddress() {
        return dogeCoinAddress;
    }

    @Override
    public int getDogeCoinInfoStatus() {
        return dogeCoinStatus;
    }

    @Override
    public int getIsAuthIndividual() {
        // Falls back to 0 when the response carried no user_status, so callers need no null check.
        // The traveller flag below follows the same rule.
        return userStatus != null ? userStatus.getIsAuthIndividual() : 0;
    }

    @Override
    public int getIsAuthTraveller() {
        return userStatus != null ? userStatus.getIsAuthTraveller() : 0;
    }

//    UserHeaderBinder.UserProfile end.

    public class UserStatus implements Serializable {

        /**
         * Both flags are ints read straight from the user_status object, and the getters pass them
         * through unchanged.
         */
        @SerializedName("is_auth_individual")
        private int isAuthIndividual;
        @SerializedName("is_auth_traveller")
        private int isAuthTraveller;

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

    }
}
