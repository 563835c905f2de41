/*
 * Holds one appeal record that Gson fills from JSON, binding each annotated field to its named
 * key, plus an optional nested star-mark application. Two read-only helpers turn the numeric
 * change code into display text. getChangeCodeName picks a label for codes 1 to 3, and
 * getComplainType swaps in a fixed low-rating message whenever the code is 1.
 */
package xyz.norrenix.globalbuy.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import xyz.norrenix.globalbuy.data.BaseEntity;

public class AppealEntity extends BaseEntity {

    private String id;//申诉id
    @SerializedName("change_code")
    private int changeCode;//申诉类型  1-被差评 2-被投诉 3-取消任务
    @SerializedName("apply_exempt")
    private boolean applyExempt;//是否申请豁免
    @SerializedName("complain_type")
    private String complainType;//投诉处理结果
    @SerializedName("mark_apply")
    private MarkApply MarkApply;//申请标星信息


    /**
     * Star-mark application details; the two time fields are kept as raw longs with no unit
     * conversion here.
     */
    public static class MarkApply implements Serializable{

        @SerializedName("create_time")
        private long createTime;//create_time
        @SerializedName("apply_reason")
        private int applyReason;//申请标星理由
        @SerializedName("apply_status")
        private int applyStatus; //申请状态
        @SerializedName("update_time")
        private long updateTime;//update_time

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getApplyReason() {
            return applyReason;
        }

        public void setApplyReason(int applyReason) {
            this.applyReason = applyReason;
        }

        public int getApplyStatus() {
            return applyStatus;
        }

        public void setApplyStatus(int applyStatus) {
            this.applyStatus = applyStatus;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getChangeCode() {
        return changeCode;
    }

    public void setChangeCode(int changeCode) {
        this.changeCode = changeCode;
    }

    public boolean isApplyExempt() {
        return applyExempt;
    }

    public void setApplyExempt(boolean applyExempt) {
        this.applyExempt = applyExempt;
    }

    public String getComplainType() {
        // Code 1 always yields the fixed low-star text and ignores whatever complain_type the
        // server sent; other codes return the stored value, which may be null.
        if(changeCode == 1){
            return "评价星级较低";
        }
        return complainType;
    }

    public void setComplainType(String complainType) {
        this.complainType = complainType;
    }

    public MarkApply getMarkApply() {
        return MarkApply;
    }

    public void setMarkApply(MarkApply markApply) {
        this.MarkApply = markApply;
    }

    public String getChangeCodeName(){
        // Starts as the "other" label, so code 0 (the int default when change_code is missing) or
        // any value outside 1 to 3 falls through the switch and keeps it.
        String typeName = "其他";
        switch (changeCode){
            case 1:
                typeName = "被差评";
                break;

            case 2:
                typeName = "被投诉";
                break;

            case 3:
                typeName = "取消任务";
                break;
        }
        return typeName;
    }


}
