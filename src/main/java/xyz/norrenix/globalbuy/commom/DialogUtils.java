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

    public static MaterialDialog createMessageDialog(@NonNull Context context, String message) {
        return new MaterialDialog.Builder(context)
                .b(message)
                .a(true, 0)
                .h();
    }

    public static MaterialDialog createConfirmDialog(Context context, String title, CharSequence message) {
        return createConfirmDialogWithCallback(context, title, message, null);
    }

    public static MaterialDialog createConfirmDialogWithCallback(Context context, String title, CharSequence message, MaterialDialog.j callback) {
        return createTwoButtonDialog(context, title, message, null, null, callback);
    }

    public static MaterialDialog createTwoButtonDialog(Context context, String title, CharSequence message,
                                                       String positiveText, String negativeText, MaterialDialog.j callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .b(message)
                .c(TextUtils.isEmpty(positiveText) ? context.getString(R.string.dialog_positive_confirm) : positiveText)
                .e(TextUtils.isEmpty(negativeText) ? context.getString(R.string.dialog_negative_cancel) : negativeText);
        if (!TextUtils.isEmpty(title)) {
            builder.a((CharSequence) title);
        }
        if (callback != null) {
            builder.d(callback);
        }
        return builder.h();
    }

    public static MaterialDialog createSingleButtonDialog(Context context, String title, CharSequence message) {
        return createSingleButtonDialogWithCallback(context, title, message, null);
    }

    public static MaterialDialog createSingleButtonDialogWithCallback(Context context, String title, CharSequence message, MaterialDialog.j callback) {
        return createPositiveButtonDialog(context, title, message, null, callback);
    }

    public static MaterialDialog createPositiveButtonDialog(Context context, String title, CharSequence message,
                                                            String positiveText, MaterialDialog.j callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .b(message)
                .c(TextUtils.isEmpty(positiveText) ? context.getString(R.string.dialog_positive_confirm) : positiveText);
        if (!TextUtils.isEmpty(title)) {
            builder.a((CharSequence) title);
        }
        if (callback != null) {
            builder.d(callback);
        }
        return builder.h();
    }

    public static com.bigkoo.pickerview.view.TimePickerView createDatePickerDialog(Context context, com.bigkoo.pickerview.listener.OnTimeSelectListener listener) {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(2024, 11, 31);
        return createDatePickerDialogInRange(context, startDate, endDate, listener);
    }

    public static com.bigkoo.pickerview.view.TimePickerView createDatePickerDialogInRange(Context context,
                                                                                          Calendar startDate,
                                                                                          Calendar endDate,
                                                                                          com.bigkoo.pickerview.listener.OnTimeSelectListener listener) {
        com.bigkoo.pickerview.view.TimePickerView pickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(context, listener)
                .a(true)
                .a(startDate, endDate)
                .a("确定")
                .b(context.getResources().getColor(R.color.colorPrimary))
                .b("取消")
                .c(context.getResources().getColor(R.color.text_666666))
                .g(16)
                .b(false)
                .c(false)
                .a();
        Dialog dialog = pickerView.k();
        if (dialog != null) {
            // stretch the picker across the bottom of the dialog
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.j().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        return pickerView;
    }
}
