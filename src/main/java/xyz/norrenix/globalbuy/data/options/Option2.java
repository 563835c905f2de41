/*
 * Turns a page number into an offset. setPage multiplies by the limit in force at that moment, so
 * set the limit first: page 3 with limit 10 gives offset 30, and a later setLimit does not change
 * it.
 */
package xyz.norrenix.globalbuy.data.options;

import java.util.HashMap;
import java.util.Map;

public class Option2 {

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    private int limit = 10;

    private int offset;


    public void setPage(int page) {
        this.offset = limit*page;
    }

    public Map<String,String> getOption(){
        Map<String,String> option = new HashMap<>();
        option.put("offset", Integer.toString(offset));
        option.put("limit",Integer.toString(limit));
        return option;
    }

}
