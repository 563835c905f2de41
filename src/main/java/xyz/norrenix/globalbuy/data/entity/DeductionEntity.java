/*
 * Penalty record read from JSON. It holds the same change code, exempt flag and complain type as
 * the appeal record, without star-mark data, and derives the same two display texts from the
 * change code.
 */
package xyz.norrenix.globalbuy.data.entity;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseEntity;

public class DeductionEntity extends BaseEntity {

    private String id;//处罚id
    @SerializedName("change_code")
    private int changeCode;//1-被差评 2-被投诉 3-取消任务
    @SerializedName("apply_exempt")
    private boolean applyExempt;//是否申请豁免
    @SerializedName("complain_type")
    private String complainType;//投诉处理方式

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
        // For code 1 the stored complain_type is ignored and a fixed low-star message is returned;
        // any other code returns the stored value, which may be null.
        if(changeCode == 1){
            return "评价星级较低";
        }
        return complainType;
    }

    public void setComplainType(String complainType) {
        this.complainType = complainType;
    }

    public String getChangeCodeName(){
        // Any code outside 1 to 3, including 0 when the key is missing, keeps this fallback label.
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
