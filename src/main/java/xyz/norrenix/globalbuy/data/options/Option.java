/*
 * Builds paging parameters from an offset timestamp and a page size. getOption makes a new string
 * map on each call, so the defaults give offset_time 0 and limit 10, and subclasses can add keys
 * to the returned map.
 */
package xyz.norrenix.globalbuy.data.options;

import java.util.HashMap;
import java.util.Map;

public class Option {

    private long offsetTime;

    private int limit = 10;

    public long getOffsetTime() {
        return offsetTime;
    }

    public void setOffsetTime(long offsetTime) {
        this.offsetTime = offsetTime;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public Map<String,String> getOption(){
        Map<String,String> option = new HashMap<>();
        option.put("offset_time", Long.toString(offsetTime));
        option.put("limit",Integer.toString(limit));
        return option;
    }
}
