package xyz.norrenix.globalbuy.model;

/**
 * Posted from a chat to refresh the conversation with the given target.
 */
public class Note {

    private final String targetId;

    public Note(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
