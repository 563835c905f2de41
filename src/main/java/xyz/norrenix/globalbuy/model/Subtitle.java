package xyz.norrenix.globalbuy.model;

/**
 * Posted when a mission changed on its detail screen; the text is the mission id.
 */
public class Subtitle {

    private final String text;

    public Subtitle(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
