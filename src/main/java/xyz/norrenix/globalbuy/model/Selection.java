package xyz.norrenix.globalbuy.model;

/**
 * A travel plan was liked or unliked. label is the trip id.
 */
public class Selection {

    private final boolean selected;

    private final String label;

    public Selection(boolean selected, String label) {
        this.selected = selected;
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getLabel() {
        return label;
    }
}
