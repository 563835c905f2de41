/*
 * Mission record that Gson fills from JSON. It holds the consumer, the traveller, the task
 * content, the paid order and per-side comment flags, all hung off one numeric mission status.
 * Four display methods read that status: two for the consumer's view and two for the traveller's,
 * each pair giving a label and an Android color resource id. The finished-mission labels also read
 * the comment flags, so they depend on both missionStatus and commented being filled. The nested
 * static classes mirror the nested JSON objects and implement Serializable.
 */
package xyz.norrenix.globalbuy.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.BaseEntity;

public class MissionEntity extends BaseEntity {

    /**
     * These eight values, 0 to 7, are the only cases the status switches below handle; a status
     * outside that range gets an empty label and the starting color colorAccent_47a5ff.
     */
    public static final int MISSION_STATUS_PUBLISH = 0;

    public static final int MISSION_STATUS_PENDING = 1;

    public static final int MISSION_STATUS_PENDED = 2;

    public static final int MISSION_STATUS_HOLDON = 3;

    public static final int MISSION_STATUS_ARBITRATE = 4;

    public static final int MISSION_STATUS_FINISH = 5;

    public static final int MISSION_STATUS_REFUNDED = 6;

    public static final int MISSION_STATUS_CLOSED = 7;

    @SerializedName("id")
    private String missionId;

    /**
     * Gson reads this nested object into a ConsumerEntity, which also acts as a header profile; it
     * is null when the JSON has no "consumer" key.
     */
    @SerializedName("consumer")
    private ConsumerEntity consumer;

    /**
     * The order object carries its own traveller too; the two are parsed separately, and nothing
     * here keeps them in step.
     */
    @SerializedName("traveller")
    private TravellerEntity traveller;

    @SerializedName("distance")
    private double distance;

    @SerializedName("mission_status")
    private int missionStatus;//任务状态 0-待竞标 1-待付款 2-待确认 3-扣款中 4-仲裁中 5-已完结 6-已退款 7-已关闭

    @SerializedName("mission_content")
    private MissionContent missionContent;

    /**
     * No annotation, so the JSON key is the field name "order".
     */
    private MissionOrder order;

    /**
     * Despite the boolean-looking key "is_commented", this is an object with one flag per side,
     * read by the status-text methods for finished missions.
     */
    @SerializedName("is_commented")
    private MissionCommented commented;

    @SerializedName("create_time")
    private long createTime;

    @SerializedName("update_time")
    private long updateTime;

    /**
     * Stored as given; nothing in this class multiplies it by a price or checks its range.
     */
    @SerializedName("service_fee_rate")
    private double serviceFeeRate;

    @SerializedName("complain_id")
    private String complainId;

    /**
     * Consumer-side label: each case maps one status to fixed text, and unmatched statuses leave
     * the empty string. For status 5 the label is the awaiting-review text only when commented
     * exists and its consumer flag is 0; a null commented or any nonzero flag gives the completed
     * text. For example, status 5 with c = 0 gives awaiting review, and with c = 1 it gives
     * completed.
     */
    public String getMyTaskStatusText() {
        String statusText = "";
        switch (missionStatus) {
            case MISSION_STATUS_PUBLISH://竞标中
                statusText = "等待中";
                break;
            case MISSION_STATUS_PENDING://待支付
                statusText = "待付款";
                break;
            case MISSION_STATUS_PENDED://待确认
                statusText = "待确认";
                break;
            // The consumer sees status 3 as a refund in progress, while the traveller method shows
            // it as a refund the buyer started.
            case MISSION_STATUS_HOLDON://扣款中
                statusText = "退款中";
                break;
            case MISSION_STATUS_ARBITRATE://仲裁中
                statusText = "仲裁中";
                break;
            case MISSION_STATUS_FINISH://已完成
                statusText = (commented != null && commented.getConsumerCommented() == 0)
                        ? "待评价" : "已完成";
                break;
            case MISSION_STATUS_REFUNDED://已退款
                statusText = "已退款";
                break;
            case MISSION_STATUS_CLOSED://已关闭
                statusText = "已关闭";
                break;
        }
        return statusText;
    }

    /**
     * Consumer-side color: returns an Android color resource id, not a color value, so callers
     * must resolve it through resources before use. Statuses 0 to 2 keep colorAccent_47a5ff,
     * statuses 3, 4 and 6 use colorAccent_fe566d, status 7 uses colorAccent_ff8e51, and any other
     * value keeps the starting default.
     */
    public int getMyTaskStatusTextColor() {
        int statusTextColor = R.color.colorAccent_47a5ff;
        switch (missionStatus) {
            case MISSION_STATUS_PUBLISH://竞标中
                statusTextColor = R.color.colorAccent_47a5ff;
                break;
            case MISSION_STATUS_PENDING://待支付
                statusTextColor = R.color.colorAccent_47a5ff;
                break;
            case MISSION_STATUS_PENDED://待确认
                statusTextColor = R.color.colorAccent_47a5ff;
                break;
            case MISSION_STATUS_HOLDON://扣款中
                statusTextColor = R.color.colorAccent_fe566d;
                break;
            case MISSION_STATUS_ARBITRATE://仲裁中
                statusTextColor = R.color.colorAccent_fe566d;
                break;
            case MISSION_STATUS_FINISH://已完成
                // Both branches of this condition give color_73cb00, so a finished mission gets
                // that color whatever the comment flags say.
                statusTextColor = (commented == null || commented.getConsumerCommented() == 0)
                        ? R.color.color_73cb00 : R.color.color_73cb00;
                break;
            case MISSION_STATUS_REFUNDED://已退款
                statusTextColor = R.color.colorAccent_fe566d;
                break;
            case MISSION_STATUS_CLOSED://已关闭
                statusTextColor = R.color.colorAccent_ff8e51;
                break;
        }
        return statusTextColor;
    }

    /**
     * Traveller-side label: statuses 0 and 1 share one label, and status 5 checks the traveller
     * flag t instead of the consumer flag c, so each side sees its own awaiting-review state.
     * Unmatched statuses still give the empty string.
     */
    public String getMyTravelTaskStatusText() {
        String statusText = "";
        switch (missionStatus) {
            case MISSION_STATUS_PUBLISH://竞标中
                statusText = "待付款竞价";
                break;
            case MISSION_STATUS_PENDING://待支付
                statusText = "待付款竞价";
                break;
            case MISSION_STATUS_PENDED://待确认
                statusText = "带购中";
                break;
            case MISSION_STATUS_HOLDON://扣款中
                statusText = "买家发起退款";
                break;
            case MISSION_STATUS_ARBITRATE://仲裁中
                statusText = "仲裁中";
                break;
            case MISSION_STATUS_FINISH://已完成
                statusText = (commented != null && commented.getTravelCommented() == 0)
                        ? "待评价" : "已完成";
                break;
            case MISSION_STATUS_REFUNDED://已退款
                statusText = "已退款";
                break;
            case MISSION_STATUS_CLOSED://已关闭
                statusText = "已关闭";
                break;
        }
        return statusText;
    }

    /**
     * Same color mapping as the consumer method, status by status, including the fixed
     * color_73cb00 for status 5; only the comment flag it reads differs, and that flag does not
     * change the result.
     */
    public int getMyTravelTaskStatusTextColor() {
        int statusTextColor = R.color.colorAccent_47a5ff;
        switch (missionStatus) {
            case MISSION_STATUS_PUBLISH://竞标中
                statusTextColor = R.color.colorAccent_47a5ff;
                break;
            case MISSION_STATUS_PENDING://待支付
                statusTextColor = R.color.colorAccent_47a5ff;
                break;
            case MISSION_STATUS_PENDED://待确认
                statusTextColor = R.color.colorAccent_47a5ff;
                break;
            case MISSION_STATUS_HOLDON://扣款中
                statusTextColor = R.color.colorAccent_fe566d;
                break;
            case MISSION_STATUS_ARBITRATE://仲裁中
                statusTextColor = R.color.colorAccent_fe566d;
                break;
            case MISSION_STATUS_FINISH://已完成
                statusTextColor = (commented == null || commented.getTravelCommented() == 0)
                        ? R.color.color_73cb00 : R.color.color_73cb00;
                break;
            case MISSION_STATUS_REFUNDED://已退款
                statusTextColor = R.color.colorAccent_fe566d;
                break;
            case MISSION_STATUS_CLOSED://已关闭
                statusTextColor = R.color.colorAccent_ff8e51;
                break;
        }
        return statusTextColor;
    }

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public ConsumerEntity getConsumer() {
        return consumer;
    }

    public void setConsumer(ConsumerEntity consumer) {
        this.consumer = consumer;
    }

    public int getMissionStatus() {
        return missionStatus;
    }

    public void setMissionStatus(int missionStatus) {
        this.missionStatus = missionStatus;
    }

    public MissionContent getMissionContent() {
        return missionContent;
    }

    public void setMissionContent(MissionContent missionContent) {
        this.missionContent = missionContent;
    }

    public MissionOrder getOrder() {
        return order;
    }

    public void setOrder(MissionOrder order) {
        this.order = order;
    }

    public MissionCommented getCommented() {
        return commented;
    }

    public void setCommented(MissionCommented commented) {
        this.commented = commented;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public double getServiceFeeRate() {
        return serviceFeeRate;
    }

    public void setServiceFeeRate(double serviceFeeRate) {
        this.serviceFeeRate = serviceFeeRate;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getComplainId() {
        return complainId;
    }

    public void setComplainId(String complainId) {
        this.complainId = complainId;
    }

    public TravellerEntity getTraveller() {
        return traveller;
    }

    public void setTraveller(TravellerEntity traveller) {
        this.traveller = traveller;
    }

    /**
     * Mirrors the "mission_content" object; description and destination carry no annotation, so
     * their field names are their JSON keys.
     */
    public static class MissionContent implements Serializable {
        private String description;//任务说明

        private MissionDestination destination;//代购地区

        /**
         * Gson builds this as a list of strings; it is null, not empty, when the key is missing.
         */
        @SerializedName("images")
        private List<String> images;//样品图

        @SerializedName("product_price")
        private double productPrice;//原始价格*

        @SerializedName("reward_rate")
        private double rewardRate;//参考赏金率*

        /**
         * Read as sent; it is not computed from productPrice and rewardRate here.
         */
        @SerializedName("reward")
        private double reward;//赏金金额

        /**
         * The JSON key "receive_info" lands in a field named receive, so its getter is getReceive.
         */
        @SerializedName("receive_info")
        private MissionReceiveInfo receive;//收货地址*

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public MissionDestination getDestination() {
            return destination;
        }

        public void setDestination(MissionDestination destination) {
            this.destination = destination;
        }

        public double getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(double productPrice) {
            this.productPrice = productPrice;
        }

        public double getRewardRate() {
            return rewardRate;
        }

        public void setRewardRate(double rewardRate) {
            this.rewardRate = rewardRate;
        }

        public MissionReceiveInfo getReceive() {
            return receive;
        }

        public void setReceive(MissionReceiveInfo receive) {
            this.receive = receive;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public double getReward() {
            return reward;
        }

        public void setReward(double reward) {
            this.reward = reward;
        }

    }

    /**
     * Only the country is read from the destination object; Gson ignores any other keys in that
     * JSON object.
     */
    public static class MissionDestination implements Serializable {
        private String country;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }
    }

    /**
     * Holds only province and city from the receive info; any further address keys are dropped on
     * parsing.
     */
    public static class MissionReceiveInfo implements Serializable {
        private String province;
        private String city;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }

    /**
     * Payment order for the mission; the price fields are kept as doubles exactly as sent, and no
     * sum is checked between total, service fee, product total and competing price.
     */
    public static class MissionOrder implements Serializable {
        @SerializedName("order_no")
        private String orderNo;

        /**
         * No annotation, so this reads the "traveller" key inside the order object.
         */
        private TravellerEntity traveller;

        @SerializedName("trade_no")
        private String tradeNo;

        @SerializedName("pay_type")
        private int payType;

        @SerializedName("total_price")
        private double totalPrice;

        @SerializedName("service_fee")
        private double serviceFee;

        @SerializedName("total_product_price")
        private double totalProductPrice;

        @SerializedName("compete_price")
        private double competePrice;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public TravellerEntity getTraveller() {
            return traveller;
        }

        public void setTraveller(TravellerEntity traveller) {
            this.traveller = traveller;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public double getServiceFee() {
            return serviceFee;
        }

        public void setServiceFee(double serviceFee) {
            this.serviceFee = serviceFee;
        }

        public double getTotalProductPrice() {
            return totalProductPrice;
        }

        public void setTotalProductPrice(double totalProductPrice) {
            this.totalProductPrice = totalProductPrice;
        }

        public double getCompetePrice() {
            return competePrice;
        }

        public void setCompetePrice(double competePrice) {
            this.competePrice = competePrice;
        }



    }

    /**
     * Per-side comment flags from the short JSON keys "c" (consumerCommented) and "t"
     * (travelCommented); the status-text methods treat 0 as not yet commented and any other value
     * as commented.
     */
    public static class MissionCommented implements Serializable {

        @SerializedName("c")
        private int consumerCommented;
        @SerializedName("t")
        private int travelCommented;

        public int getConsumerCommented() {
            return consumerCommented;
        }

        public void setConsumerCommented(int consumerCommented) {
            this.consumerCommented = consumerCommented;
        }

        public int getTravelCommented() {
            return travelCommented;
        }

        public void setTravelCommented(int travelCommented) {
            this.travelCommented = travelCommented;
        }
    }

}
