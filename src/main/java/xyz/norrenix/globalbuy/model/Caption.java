package xyz.norrenix.globalbuy.model;

/**
 * Posted from a chat; carries the id of the other user.
 */
public class Caption {

    private final String id;

    public Caption(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
