/*
 * Update prompt with a hint text, a confirm button whose action the caller supplies, and a close
 * button the caller can hide; touches outside do not dismiss it.
 */
package xyz.norrenix.globalbuy.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import xyz.norrenix.globalbuy.R;

public class VersionUpdateDialog extends BaseDialog {

    private TextView hintView;
    private TextView confirmView;
    private ImageView closeView;

    public VersionUpdateDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_version_update;
    }

    @Override
    protected void initViews(View parent) {
        closeView = parent.findViewById(R.id.closeIv);
        hintView = parent.findViewById(R.id.updateHintTv);
        confirmView = parent.findViewById(R.id.updateBtnTv);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void setupWindow(Context context) {
        setCanceledOnTouchOutside(false);
    }

    /**
     * Uses the view assigned in initViews, so callers must set the hint after the views exist.
     */
    public void setHint(String hint) {
        hintView.setText(hint);
    }

    public void setCloseVisible(boolean isVisible) {
        // Hiding the close button leaves confirm as the only visible way out.
        closeView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }
}
