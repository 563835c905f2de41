package xyz.norrenix.globalbuy.model;

/**
 * Posted when a travel plan was deleted; the text is the trip id.
 */
public class Description {

    private final String text;

    public Description(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
