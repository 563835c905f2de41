/*
 * Reuses HotCountryAdapter's binding for the home page's list of countries and only swaps in the
 * recyclerview_item_hot_country_ex row layout.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.HotCountryEntity;

/**
 * 首页 下单国家列表
 */

public class HomeHotCountryAdapter extends HotCountryAdapter {

    public HomeHotCountryAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(HotCountryEntity entity) {
        return R.layout.recyclerview_item_hot_country_ex;
    }
}
