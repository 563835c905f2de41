package xyz.norrenix.globalbuy.model;

/**
 * Posted when a mission was bound to a travel plan; the text is the trip id.
 */
public class Label {

    private final String text;

    public Label(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
