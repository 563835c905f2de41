/*
 * Plain Dialog subclass that adds no behaviour of its own and forwards both constructors, with and
 * without a theme resource, to Dialog.
 */
package xyz.norrenix.globalbuy.ui.fragment.message;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

public class ContextDialog extends Dialog {
    public ContextDialog(@NonNull Context context) {
        super(context);
    }

    public ContextDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
}
