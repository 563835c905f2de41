/*
 * Lists doge coin transactions. The sign of each value picks the type label, the text color and
 * how the amount is written, and the time stamp is shown as a formatted date.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.DogeCoinTransactionEntity;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;
import xyz.norrenix.globalbuy.util.DateUtils;

/**
 * 狗狗币收入明细adapter
 */

public class DogeCoinIncomeAdapter extends BaseAdapter<DogeCoinTransactionEntity> {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";

    public DogeCoinIncomeAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, DogeCoinTransactionEntity entity, int viewType) {

        StringBuilder typeBuilder = new StringBuilder();
        String formatMoney;
        int colorResId;

        // Only negative values count as spending and print with their own minus sign, so -5 shows
        // "-5" in text_666666. Zero and positive values count as income and get a plus, so 0 shows
        // "+0" in color_73cb00.
        if (entity.getValue() < 0) {
            typeBuilder.append("支出");
            formatMoney = entity.getValue() + "";
            colorResId = R.color.text_666666;
        } else {
            typeBuilder.append("收入");
            formatMoney = "+" + entity.getValue();
            colorResId = R.color.color_73cb00;
        }

        // The time is multiplied by 1000L, which treats it as seconds; the long factor makes the
        // product a long, so large stamps do not overflow int.
        holder.setText(R.id.typeNameTv, typeBuilder.toString())
                .setTextColor(R.id.moneyTv, context.getResources().getColor(colorResId))
                .setText(R.id.moneyTv, formatMoney)
                .setText(R.id.dateTv, DateUtils.formatMillisWithPattern(entity.getTime() * 1000L, DATE_PATTERN));
    }

    @Override
    protected int getLayoutId(DogeCoinTransactionEntity entity) {
        return R.layout.recyclerview_item_doge_coin_income;
    }
}
