package xyz.norrenix.globalbuy.data.options;

import java.util.Map;

/**
 * Complaint list query: Option's paging plus the handling state of the tab.
 */
public class ComplainOption extends Option {

    private int state;

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public Map<String, String> getOption() {
        Map<String, String> option = super.getOption();
        option.put("state", Integer.toString(state));
        return option;
    }
}
