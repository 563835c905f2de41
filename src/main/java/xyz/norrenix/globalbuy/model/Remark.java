package xyz.norrenix.globalbuy.model;

/**
 * Posted when a user was put on the blacklist; carries that user's uuid.
 */
public class Remark {

    private final String uuid;

    public Remark(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
