/*
 * Adds a type and optional search text to the paging map from Option. type stays 0, since nothing
 * sets it. The copying constructor takes the limit and offset time, plus the content when given a
 * SearchTripOption. getOption leaves out content when it is null or empty.
 */
package xyz.norrenix.globalbuy.data.options;

import android.text.TextUtils;

import java.util.Map;

public class TravelOption extends Option{

    private int type = 0;

    private String content;

    public TravelOption(){}

    public TravelOption(Option option){
        super();
        setLimit(option.getLimit());
        setOffsetTime(option.getOffsetTime());
        if(option instanceof SearchTripOption){
            content = ((SearchTripOption) option).getSearchContent();
        }
    }


    @Override
    public Map<String, String> getOption() {
        Map<String, String> option = super.getOption();
        option.put("type",type +"");
        if(!TextUtils.isEmpty(content)){
            option.put("content", content);
        }
        return option;
    }
}
