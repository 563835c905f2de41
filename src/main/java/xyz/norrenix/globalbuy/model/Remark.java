package xyz.norrenix.globalbuy.model;

/**
 * Posted when a user was put on the blacklist, with that user's uuid; no screen subscribes to it.
 */
public class Remark {

    public Remark(String uuid) {
    }
}
