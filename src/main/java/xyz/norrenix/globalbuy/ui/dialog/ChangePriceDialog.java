/*
 * A bottom dialog for entering a bid price within a range set by two prices and an adjustment
 * step. Typing, the plus and minus buttons and the initial value all go through the EditText. Its
 * watcher turns the confirm button on or off depending on whether the value lies in [minPrice,
 * maxPrice]. On confirm the raw text goes to OnConfirmListener.
 */
package xyz.norrenix.globalbuy.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.util.StringUtils;

public class ChangePriceDialog extends BaseDialog implements View.OnClickListener{

    private TextView priceRangeView;
    private EditText priceEdit;
    private TextView confirmBtn;
    /**
     * The smaller of the two prices given to the constructor.
     */
    private double minPrice;
    /**
     * The larger of the two prices given to the constructor.
     */
    private double maxPrice;

    /**
     * Amount added or subtracted per button press.
     */
    private double step;

    private OnConfirmListener listener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public ChangePriceDialog(@NonNull Context context, double currentPrice, double maxPrice, double step) {
        super(context);
        // The two prices are sorted, so their order does not matter: (120, 100) gives a range of
        // 100 to 120.
        this.maxPrice = Math.max(currentPrice, maxPrice);
        this.minPrice = Math.min(currentPrice, maxPrice);
        this.step = step;
        setupViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_change_price;
    }

    @Override
    protected void initViews(View dialogView) {
        ImageView closeView = dialogView.findViewById(R.id.closeIv);
        priceEdit = dialogView.findViewById(R.id.priceEt);
        ImageView subtractView = dialogView.findViewById(R.id.subTractIv);
        ImageView addView = dialogView.findViewById(R.id.addIv);
        priceRangeView = dialogView.findViewById(R.id.priceRangeTv);
        confirmBtn = dialogView.findViewById(R.id.confirmBtnTv);

        closeView.setOnClickListener(this);
        subtractView.setOnClickListener(this);
        addView.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // A decimal input filter restricts what can be typed before the watcher parses it.
        priceEdit.setFilters(new InputFilter[]{StringUtils.createDecimalInputFilter()});
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)){
                    setConfirmEnabled(false);
                }else{
                    // Typed text that passes the filter is parsed with Double.parseDouble before
                    // the range check.
                    double price = Double.parseDouble(editable.toString());
                    boolean enabled = true;
                    // The bounds count as valid, so exactly minPrice or maxPrice enables confirm.
                    if (price > maxPrice|| price < minPrice) {
                        enabled = false;
                    }

                    setConfirmEnabled(enabled);
                }
            }
        });

    }

    @Override
    protected void adjustLayout(WindowManager.LayoutParams layoutParams, int displayWidth, int displayHeight) {
        // Overrides only the width, so the window height is not set to the base 70% here.
        layoutParams.width = displayWidth;
    }

    private void setupViews(){
        priceRangeView.setText(buildPriceRangeText());
        // Starts at the upper bound; setText fires the watcher, so confirm starts enabled.
        setPriceText(String.valueOf(maxPrice));
    }

    private SpannableString buildPriceRangeText(){
        // %s on the doubles shows values such as "¥10.0 ~ ¥50.0"; that substring is highlighted in
        // the accent color.
        String highlightText = String.format("¥%s ~ ¥%s", minPrice, maxPrice);
        String priceRange = String.format("竞价范围：%s", highlightText);
       return StringUtils.highlightText(context, R.color.colorAccent, priceRange, highlightText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.closeIv:
                dismiss();
                break;
            case R.id.subTractIv:
                adjustPrice(true);
                break;

            case R.id.addIv:
                adjustPrice(false);
                break;

            case R.id.confirmBtnTv:
                if (listener != null) {
                    // Passes the text as shown; confirm is only clickable while the watcher has
                    // found it in range.
                    listener.onClick(priceEdit.getText().toString());
                }
                break;

        }
    }

    private void adjustPrice(boolean isSubtract){
        double price;
        if (TextUtils.isEmpty(priceEdit.getText().toString())) {
            // An empty field counts as 0, so the first press is clamped up to minPrice.
            price = 0;
        }else {
            price = Double.parseDouble(priceEdit.getText().toString());
        }

        if (isSubtract){
            price -= step;
        }else {
            price += step;
        }

        // Clamped after the step, e.g. min 10, max 50, step 5: 48 + 5 = 53 becomes 50, and empty
        // minus 5 gives -5, which becomes 10.
        price = Math.max(price, minPrice);
        price = Math.min(price, maxPrice);

        // String.valueOf keeps the double form, e.g. "50.0", and the watcher then re-checks the
        // range.
        String priceText = String.valueOf(price);
        setPriceText(priceText);
    }

    private void setConfirmEnabled(boolean enabled){
        // Disabling removes the click listener and swaps the background; the view itself stays
        // enabled.
        if (enabled) {
            confirmBtn.setBackgroundResource(R.drawable.btn_00c5cd_bg);
            confirmBtn.setOnClickListener(this);
        }else{
            confirmBtn.setBackgroundResource(R.drawable.btn_dadada_bg);
            confirmBtn.setOnClickListener(null);
        }
    }

    private void setPriceText(String text){
        // Guards against a missing view; priceEdit is normally bound in initViews during super().
        if (priceEdit != null) {
            priceEdit.setText(text);
            // Keeps the cursor at the end after each programmatic change.
            priceEdit.setSelection(priceEdit.getText().length());
        }
    }



    public interface OnConfirmListener{

        void onClick(String price);
    }
}
