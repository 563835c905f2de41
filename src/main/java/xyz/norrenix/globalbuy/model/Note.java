package xyz.norrenix.globalbuy.model;

/**
 * Posted from a chat to refresh the conversation list; the target id is not read.
 */
public class Note {

    public Note(String targetId) {
    }
}
