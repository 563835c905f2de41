/*
 * A base for bottom-sheet dialogs: the constructor inflates the subclass layout, lets the subclass
 * bind views, sets the content and then styles the window. Because getLayoutId and initViews run
 * from this constructor, subclass fields are still unset then. Subclass field initializers run
 * only after super() returns and overwrite any value initViews gave them.
 */
package xyz.norrenix.globalbuy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import xyz.norrenix.globalbuy.R;

public abstract class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(@NonNull Context context) {
        // Uses the shared dialogTheme style.
        this(context, R.style.dialogTheme);
    }

    public BaseDialog(@NonNull Context context,  int themeResId) {
        super(context, themeResId);
        this.context = context;
        View dialogView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        // Called before setContentView, so views must be found on dialogView and not through
        // findViewById on the dialog.
        initViews(dialogView);
        setContentView(dialogView);
        setupWindow(context);
    }


    protected void setupWindow(Context context){
        // A tap outside does not close the dialog; closing is left to its own controls or back.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogAnimation);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Sizes from the display metrics; subclasses override adjustLayout to change the size.
            adjustLayout(layoutParams, dm.widthPixels, dm.heightPixels);

            window.setAttributes(layoutParams);
        }
    }

    protected void adjustLayout(WindowManager.LayoutParams layoutParams, int displayWidth, int displayHeight){
        layoutParams.width = displayWidth;
        // Full width and 70% of screen height, e.g. a 1080x1920 display gives 1080x1344.
        layoutParams.height = (int) (displayHeight * 0.7);
    }



    protected abstract int getLayoutId();

    protected abstract void initViews(View dialogView);
}
