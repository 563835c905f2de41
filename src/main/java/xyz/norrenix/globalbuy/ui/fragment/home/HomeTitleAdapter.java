/*
 * Renders one section title row in a vlayout-based list: a title plus an optional "more" link
 * whose label, visibility and background color can be changed. Each setter stores its value and
 * calls notifyDataSetChanged, so bindItem reapplies every field from adapter state on the next
 * bind.
 */
package xyz.norrenix.globalbuy.ui.fragment.home;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.base.BaseDelegateAdapter;

public class HomeTitleAdapter extends BaseDelegateAdapter<Object> {

    private String title;
    private String moreText = "全部";
    private View.OnClickListener moreClickListener;
    private boolean moreVisible = true;
    /**
     * Holds a color resource id, not a color value; bindItem resolves it through the resources
     * each time it binds.
     */
    private int backgroundColor = R.color.white;

    public HomeTitleAdapter(Context context, int startPos, String title, View.OnClickListener moreClickListener) {
        super(context, new LinearLayoutHelper(), R.layout.recyclerview_item_home_title, startPos);
        this.title = title;
        this.moreClickListener = moreClickListener;
        // A single placeholder object gives the adapter exactly one item, so one title row is laid
        // out; the object itself is never read.
        List<Object> data = new ArrayList<>();
        data.add(new Object());
        setData(data);
    }

    @Override
    public void bindItem(DelegateViewHolder holder, int position) {
        super.bindItem(holder, position);
        TextView titleTv = (TextView) holder.getRootView().findViewById(R.id.titleTv);
        titleTv.setText(title);
        titleTv.setBackgroundColor(context.getResources().getColor(backgroundColor));
        TextView moreTv = (TextView) holder.getRootView().findViewById(R.id.moreTv);
        moreTv.setText(moreText);
        moreTv.setOnClickListener(moreClickListener);
        // GONE rather than INVISIBLE, so a hidden link takes up no space in the row.
        moreTv.setVisibility(moreVisible ? View.VISIBLE : View.GONE);
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
        notifyDataSetChanged();
    }

    public void setMoreVisible(boolean moreVisible) {
        this.moreVisible = moreVisible;
        notifyDataSetChanged();
    }

    public void setBackgroundColor(@ColorRes int backgroundColor) {
        this.backgroundColor = backgroundColor;
        notifyDataSetChanged();
    }
}
