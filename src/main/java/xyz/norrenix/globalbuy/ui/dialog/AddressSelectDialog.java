/*
 * A bottom dialog that shows a title and a PickerView filling the space below it, with a close
 * button that dismisses it. BaseDialog inflates the layout and calls initViews while the
 * superclass constructor runs, before title and level are assigned. The picker is therefore built
 * later, in setupViews, once those fields hold their values. Each show() resets the picker so a
 * fresh selection starts every time.
 */
package xyz.norrenix.globalbuy.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.widget.PickerView;

public class AddressSelectDialog extends BaseDialog {

    private RelativeLayout rootLayout;
    private TextView titleView;
    private PickerView addressView;
    private String title;
    private int level;


    /**
     * level is passed straight to the PickerView constructor.
     */
    public AddressSelectDialog( @NonNull Context context, String title, int level) {
        super(context);
        this.title = title;
        this.level = level;
        // Runs after super(), so rootLayout and titleView already exist and title and level are
        // set.
        setupViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_address_select;
    }

    @Override
    protected void initViews(View dialogView) {
        rootLayout = dialogView.findViewById(R.id.rootRl);
        titleView = dialogView.findViewById(R.id.titleTv);
        ImageView closeView = dialogView.findViewById(R.id.closeIv);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private void setupViews(){
        addAddressView(rootLayout);
        titleView.setText(title);
    }

    /**
     * Built in code rather than in the layout because the picker needs level, which is not yet set
     * when the layout is inflated.
     */
    private void addAddressView(ViewGroup parent){
        addressView = new PickerView(context, level);
        View view = addressView.getView();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Places the picker under the title bar and lets it fill the rest of the root layout.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.titleTv);
        view.setLayoutParams(layoutParams);
        parent.addView(view);
    }


    /**
     * Null only before construction completes; callers use it to read or observe the selection.
     */
    public PickerView getAddressView() {
        return addressView;
    }

    @Override
    public void show() {
        super.show();
        if (addressView != null) {
            // Clears any earlier choice each time the dialog is shown again.
            addressView.reset();
        }
    }
}
