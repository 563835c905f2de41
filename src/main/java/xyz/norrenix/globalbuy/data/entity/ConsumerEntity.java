/*
 * Consumer profile that Gson fills from JSON and that also serves as a
 * UserHeaderBinder.UserProfile. The interface methods near the end read the same fields under
 * other names: a header gets the avatar from image, the name from name, the trust score from mark
 * turned into text, and the Dogecoin details from the dogecoin fields. Authentication flags come
 * from a nested UserStatus object and fall back to 0 when that object was not in the JSON.
 */
package xyz.norrenix.globalbuy.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import xyz.norrenix.globalbuy.commom.UserHeaderBinder;
import xyz.norrenix.globalbuy.data.BaseEntity;

public class ConsumerEntity extends BaseEntity implements UserHeaderBinder.UserProfile {
    /**
     * user_id : 4
     * image : adfasdfasdf
     * name : adfasdfasd
     * description : adsfasdf
     * mark : 4.3
     * comment_score : 4.5
     */
    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_uuid")
    private String userUuid;

    /**
     * This field and the next few carry no annotation, so Gson uses each field name as its JSON
     * key, e.g. "name", "image", "mobile", "mark".
     */
    private String name;

    private String image;

    private String description;

    private String mobile;

    private double mark;

    @SerializedName("comment_score")
    private double commentScore;

    @SerializedName("dogecoin_address")
    private String dogeCoinAddress;

    @SerializedName("dogecoin_desc")
    private String dogeCoinDesc;

    @SerializedName("dogecoin_qr_code")
    private String dogeCoinImage;

    @SerializedName("dogecoin_status")
    private int dogeCoinStatus;

    /**
     * Nested object; it stays null when the "user_status" key is absent, which getIsAuthIndividual
     * and getIsAuthTraveller guard against.
     */
    @SerializedName("user_status")
    private UserStatus userStatus;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    @Override
    public String getHeaderUrl() {
        return image;
    }

    @Override
    public String getUserName() {
        return name;
    }

    /**
     * String.valueOf on the double always gives decimal text: mark 4.3 gives "4.3", and a missing
     * mark gives "0.0".
     */
    @Override
    public String getTrustScore() {
        return String.valueOf(mark);
    }

    /**
     * Goes through getUserUuid rather than reading the field, so an override of that getter also
     * changes the profile's uuid.
     */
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

    /**
     * Returns 0 instead of failing when userStatus is null, so a profile with no status reads the
     * same as a status with both flags 0.
     */
    @Override
    public int getIsAuthIndividual() {
        return userStatus != null ? userStatus.getIsAuthIndividual() : 0;
    }

    @Override
    public int getIsAuthTraveller() {
        return userStatus != null ? userStatus.getIsAuthTraveller() : 0;
    }

    /**
     * An inner class, not a static one, so each instance is tied to an enclosing ConsumerEntity;
     * both flags are ints as sent in JSON and are read through the two guarded getters above.
     */
    public class UserStatus implements Serializable {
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
