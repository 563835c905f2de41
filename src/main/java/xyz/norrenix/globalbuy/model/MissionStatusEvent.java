package xyz.norrenix.globalbuy.model;

/**
 * A mission's status changed. label is the mission id; count is the new MISSION_STATUS_* value,
 * or 8 (the buyer commented) or 9 (the traveller commented).
 */
public class MissionStatusEvent {

    private int count;

    private String label;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
