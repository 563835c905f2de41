/*
 * Binds one income record into a list row: it looks up the row's description, date and amount
 * views, then fills them from an IncomeEntity. Call bind for each row, since the views and context
 * are read again from the view passed in.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal.income;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.IncomeEntity;
import xyz.norrenix.globalbuy.util.DateUtils;

public class IncomeItemViewHolder {

    private Context context;


    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";

    private TextView typeNameView;
    private TextView dateView;
    private TextView moneyView;


    /**
     * Stores the row's context first because bindData needs it to resolve the amount colour. It
     * then looks up the views and fills them, so each call rebinds the row from scratch.
     */
    public void bind(@NonNull View view, @NonNull IncomeEntity messageEntity) {
        this.context = view.getContext();
        findViews(view);
        bindData(messageEntity);
    }

    private void findViews(View view) {
        typeNameView = (TextView) view.findViewById(R.id.typeNameTv);
        dateView = (TextView) view.findViewById(R.id.dateTv);
        moneyView = (TextView) view.findViewById(R.id.moneyTv);
    }

    private void bindData(IncomeEntity incomeEntity) {
        // Each view is checked for null so a row layout without one of these ids is skipped rather
        // than crashing.
        if (typeNameView != null) {
            typeNameView.setText(incomeEntity.getDescription());
        }

        if (dateView != null) {
            dateView.setText(DateUtils.formatMillisWithPattern(incomeEntity.getCreateTime(), DATE_PATTERN));
        }

        if (moneyView != null) {
            StringBuilder sb = new StringBuilder();
            @ColorRes int color;
            // An isReduce of exactly 1 gives a "- " prefix and grey text; any other value gives "+
            // " and green. For example, isReduce 1 with a change of 12.5 shows "- 12.5".
            if(incomeEntity.getIsReduce()==1){
                sb.append("-").append(" ");
                color=R.color.text_666666;
            }else{
                sb.append("+").append(" ");
                color=R.color.color_73cb00;
            }

            sb.append(incomeEntity.getChangeMoney());

            // Resolves the colour resource through the context saved in bind.
            moneyView.setTextColor(context.getResources().getColor(color));
            moneyView.setText(sb.toString());
        }
    }

}
