package xyz.norrenix.globalbuy.model;

/**
 * A user was followed (on) or unfollowed. label, when set, is that user's uuid.
 */
public class Toggle {

    private final boolean on;

    private String label;

    public Toggle(boolean on) {
        this.on = on;
    }

    public boolean isOn() {
        return on;
    }

    /**
     * Same state as isOn.
     */
    public boolean isEnabled() {
        return on;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
