/*
 * One ledger entry: its description, when it happened, whether money went out or came in, and the
 * amount.
 */
package xyz.norrenix.globalbuy.data.entity;

import com.google.gson.annotations.SerializedName;

import xyz.norrenix.globalbuy.data.BaseEntity;

public class IncomeEntity extends BaseEntity {

    private String description;

    @SerializedName("create_time")
    private long createTime;

    /**
     * 1 for money paid out, 0 for income.
     */
    @SerializedName("is_reduce")
    private int isReduce;

    /**
     * The amount is kept as the server's text rather than parsed as a number, and isReduce gives
     * its direction.
     */
    @SerializedName("change_money")
    private String changeMoney;

    public String getDescription() {
        return description;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getIsReduce() {
        return isReduce;
    }

    public String getChangeMoney() {
        return changeMoney;
    }
}
