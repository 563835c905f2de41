package xyz.norrenix.globalbuy.data.entity;

import xyz.norrenix.globalbuy.data.BaseEntity;

public class DogeCoinTransactionEntity extends BaseEntity {

    /**
     * Unix time in seconds.
     */
    private long time;

    /**
     * Negative for coins sent, positive for coins received.
     */
    private double value;

    public long getTime() {
        return time;
    }

    public double getValue() {
        return value;
    }
}
