package xyz.norrenix.globalbuy.model;

/**
 * Posted from a chat with the other user's id; no screen subscribes to it.
 */
public class Caption {

    public Caption(String id) {
    }
}
