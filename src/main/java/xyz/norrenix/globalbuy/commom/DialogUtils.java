/*
 * Builds the app's standard MaterialDialogs and a date picker that slides up from the bottom,
 * without showing them; callers must call show() themselves. The confirm and single-button helpers
 * are thin chains that pass nulls down to createTwoButtonDialog or createPositiveButtonDialog.
 * Those two fill empty button labels from string resources, set a title only when one is given and
 * attach the callback to every button. createDatePickerDialog computes a five-year window starting
 * now and delegates to createDatePickerDialogInRange, which restyles the picker's dialog.
 */
package xyz.norrenix.globalbuy.commom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Calendar;

import xyz.norrenix.globalbuy.R;

public class DialogUtils {

    /**
     * Shows an indeterminate progress spinner beside the message, with no buttons set, so closing
     * it is left to the caller.
     */
    public static MaterialDialog createMessageDialog(@NonNull Context context, String message) {
        return new MaterialDialog.Builder(context)
                .content(message)
                .progress(true, 0)
                .build();
    }

    public static MaterialDialog createConfirmDialog(Context context, String title, CharSequence message) {
        return createConfirmDialogWithCallback(context, title, message, null);
    }

    public static MaterialDialog createConfirmDialogWithCallback(Context context, String title, CharSequence message, MaterialDialog.SingleButtonCallback callback) {
        return createTwoButtonDialog(context, title, message, null, null, callback);
    }

    public static MaterialDialog createTwoButtonDialog(Context context, String title, CharSequence message,
                                                       String positiveText, String negativeText, MaterialDialog.SingleButtonCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .content(message)
                .positiveText(TextUtils.isEmpty(positiveText) ? context.getString(R.string.dialog_positive_confirm) : positiveText)
                .negativeText(TextUtils.isEmpty(negativeText) ? context.getString(R.string.dialog_negative_cancel) : negativeText);
        // A null or empty title leaves the title unset.
        if (!TextUtils.isEmpty(title)) {
            builder.title((CharSequence) title);
        }
        // onAny fires for whichever button is pressed, so the callback must check the DialogAction
        // it receives to tell confirm from cancel.
        if (callback != null) {
            builder.onAny(callback);
        }
        return builder.build();
    }

    public static MaterialDialog createSingleButtonDialog(Context context, String title, CharSequence message) {
        return createSingleButtonDialogWithCallback(context, title, message, null);
    }

    public static MaterialDialog createSingleButtonDialogWithCallback(Context context, String title, CharSequence message, MaterialDialog.SingleButtonCallback callback) {
        return createPositiveButtonDialog(context, title, message, null, callback);
    }

    /**
     * Works like createTwoButtonDialog but adds only a positive button, so the callback can only
     * ever see the positive action.
     */
    public static MaterialDialog createPositiveButtonDialog(Context context, String title, CharSequence message,
                                                            String positiveText, MaterialDialog.SingleButtonCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .content(message)
                .positiveText(TextUtils.isEmpty(positiveText) ? context.getString(R.string.dialog_positive_confirm) : positiveText);
        if (!TextUtils.isEmpty(title)) {
            builder.title((CharSequence) title);
        }
        if (callback != null) {
            builder.onAny(callback);
        }
        return builder.build();
    }

    public static com.bigkoo.pickerview.view.TimePickerView createDatePickerDialog(Context context, com.bigkoo.pickerview.listener.OnTimeSelectListener listener) {
        // For a call made at time T, the selectable range runs from T to the same calendar moment
        // five years later.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 5);
        return createDatePickerDialogInRange(context, startDate, endDate, listener);
    }

    public static com.bigkoo.pickerview.view.TimePickerView createDatePickerDialogInRange(Context context,
                                                                                          Calendar startDate,
                                                                                          Calendar endDate,
                                                                                          com.bigkoo.pickerview.listener.OnTimeSelectListener listener) {
        // The wheels do not wrap and tapping outside does not dismiss, so the user leaves only
        // through the submit or cancel text. The listener passed to the builder receives the
        // chosen time.
        com.bigkoo.pickerview.view.TimePickerView pickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(context, listener)
                .isDialog(true)
                .setRangDate(startDate, endDate)
                .setSubmitText("确定")
                .setSubmitColor(context.getResources().getColor(R.color.colorPrimary))
                .setCancelText("取消")
                .setCancelColor(context.getResources().getColor(R.color.text_666666))
                .setContentTextSize(16)
                .isCyclic(false)
                .setOutSideCancelable(false)
                .build();
        // The restyling below applies only to the picker's Dialog and is skipped when there is
        // none.
        Dialog dialog = pickerView.getDialog();
        if (dialog != null) {
            // stretch the picker across the bottom of the dialog
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                // Anchoring the window itself to the bottom is needed along with the
                // bottom-aligned container. A dialog window is centred by default, so without
                // setGravity the content would not sit at the screen's lower edge.
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        return pickerView;
    }
}
