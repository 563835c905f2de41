package xyz.norrenix.commomsdk.imagetranstion.indicator.index;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * "2/5" at the bottom of the big-image viewer; hidden when there is a single picture.
 */
public class IndexIndicator {

    private TextView textView;

    public void attach(FrameLayout parent) {
        textView = new TextView(parent.getContext());
        textView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (24 * parent.getResources().getDisplayMetrics().density);
        parent.addView(textView, params);
    }

    public void onPageSelected(int position, int count) {
        textView.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        textView.setText((position + 1) + "/" + count);
    }
}
