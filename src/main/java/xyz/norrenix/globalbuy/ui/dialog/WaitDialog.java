/*
 * Blocking wait dialog: it has a fixed layout, wires no views, ignores outside touches and does
 * not dim the screen behind it.
 */
package xyz.norrenix.globalbuy.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import xyz.norrenix.globalbuy.R;

public class WaitDialog extends BaseDialog {

    public WaitDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wait;
    }

    @Override
    protected void initViews(View parent) {

    }

    @Override
    protected void setupWindow(Context context) {
        setCanceledOnTouchOutside(false);
        // The window may be null, so the dim level of 0 is applied only when one exists.
        if (getWindow() != null) {
            getWindow().setDimAmount(0);
        }
    }
}
