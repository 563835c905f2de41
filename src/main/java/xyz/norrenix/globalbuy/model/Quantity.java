package xyz.norrenix.globalbuy.model;

/**
 * Unread counts for the message tab badge: task notices (children), dynamic notices (infants),
 * system notices (seniors) and chat messages (adults).
 */
public class Quantity {

    private int children;

    private int infants;

    private int seniors;

    private int adults;

    public void setChildren(int children) {
        this.children = children;
    }

    public void setInfants(int infants) {
        this.infants = infants;
    }

    public void setSeniors(int seniors) {
        this.seniors = seniors;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    public int getTotal() {
        return children + infants + seniors + adults;
    }
}
