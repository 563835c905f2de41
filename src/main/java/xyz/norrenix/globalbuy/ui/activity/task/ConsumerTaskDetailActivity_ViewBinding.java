/*
 * Binds the sixteen view fields of ConsumerTaskDetailActivity to their layout ids under a root
 * view. The back, edit, share, phone, message and more icons also get a debounced click listener
 * forwarding to the activity's onViewClicked, and those six views are remembered here. The other
 * ten views, including both bottom buttons, are only assigned. unbind may run once; it nulls every
 * field and removes all six listeners.
 */
package xyz.norrenix.globalbuy.ui.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class ConsumerTaskDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind clears it so a repeat call can be detected.
     */
    private ConsumerTaskDetailActivity target;

    /**
     * These six references exist only so unbind can clear their listeners; their order here does
     * not matter because each is handled by name.
     */
    private View leftItemIvView;
    private View editIconIvView;
    private View moreIconIvView;
    private View shareIconIvView;
    private View messageIconIvView;
    private View phoneIconIvView;

    @UiThread
    public ConsumerTaskDetailActivity_ViewBinding(ConsumerTaskDetailActivity target) {
        // Uses the decor view as root, so the content view must be set before this runs or the ids
        // will not be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConsumerTaskDetailActivity_ViewBinding(final ConsumerTaskDetailActivity target, View source) {
        this.target = target;

        View view;
        // Lookup and cast are separate steps for clickable views because the same View object is
        // needed both for the field and for the listener.
        view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
        target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
        leftItemIvView = view;
        // The clicked view is passed on so onViewClicked can branch on its id, and the debouncing
        // base filters rapid repeated taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
        // The edit, share, phone, message and more icons below are bound exactly like the back
        // icon, each with its own stored view.
        view = Utils.findRequiredView(source, R.id.editIconIv, "field 'editIconIv' and method 'onViewClicked'");
        target.editIconIv = Utils.castView(view, R.id.editIconIv, "field 'editIconIv'", ImageView.class);
        editIconIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.shareIconIv, "field 'shareIconIv' and method 'onViewClicked'");
        target.shareIconIv = Utils.castView(view, R.id.shareIconIv, "field 'shareIconIv'", ImageView.class);
        shareIconIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.phoneIconIv, "field 'phoneIconIv' and method 'onViewClicked'");
        target.phoneIconIv = Utils.castView(view, R.id.phoneIconIv, "field 'phoneIconIv'", ImageView.class);
        phoneIconIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.messageIconIv, "field 'messageIconIv' and method 'onViewClicked'");
        target.messageIconIv = Utils.castView(view, R.id.messageIconIv, "field 'messageIconIv'", ImageView.class);
        messageIconIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.moreIconIv, "field 'moreIconIv' and method 'onViewClicked'");
        target.moreIconIv = Utils.castView(view, R.id.moreIconIv, "field 'moreIconIv'", ImageView.class);
        moreIconIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here on the views get no listener; findRequiredViewAsType finds and casts in one
        // call and fails if the id is missing or has another type.
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv, "field 'statusTv'", TextView.class);
        target.remindTv = Utils.findRequiredViewAsType(source, R.id.remindTv, "field 'remindTv'", TextView.class);
        target.containerLl = Utils.findRequiredViewAsType(source, R.id.containerLl, "field 'containerLl'", LinearLayout.class);
        // Both bottom buttons are bound as fields only; no click listener is attached to them in
        // this binding.
        target.negativeBtnTv = Utils.findRequiredViewAsType(source, R.id.negativeBtnTv, "field 'negativeBtnTv'", TextView.class);
        target.positiveBtnTv = Utils.findRequiredViewAsType(source, R.id.positiveBtnTv, "field 'positiveBtnTv'", TextView.class);
        target.btnLl = Utils.findRequiredViewAsType(source, R.id.btnLl, "field 'btnLl'", LinearLayout.class);
        target.travelerInfoLl = Utils.findRequiredViewAsType(source, R.id.travelerInfoLl, "field 'travelerInfoLl'", LinearLayout.class);
        target.travelerInfoTitle = Utils.findRequiredViewAsType(source, R.id.travelerInfoTitle, "field 'travelerInfoTitle'", TextView.class);
        target.statusLabelIv = Utils.findRequiredViewAsType(source, R.id.statusLabelIv, "field 'statusLabelIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConsumerTaskDetailActivity target = this.target;
        // A second call fails at once rather than clearing listeners on views already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released with the layout, and any use of them after
        // unbind shows up as a null reference.
        target.leftItemIv = null;
        target.centerItemTv = null;
        target.editIconIv = null;
        target.shareIconIv = null;
        target.phoneIconIv = null;
        target.messageIconIv = null;
        target.moreIconIv = null;
        target.statusTv = null;
        target.remindTv = null;
        target.containerLl = null;
        target.negativeBtnTv = null;
        target.positiveBtnTv = null;
        target.btnLl = null;
        target.travelerInfoLl = null;
        target.travelerInfoTitle = null;
        target.statusLabelIv = null;

        // Each anonymous listener holds the activity, so removing it breaks that reference from
        // the views.
        leftItemIvView.setOnClickListener(null);
        leftItemIvView = null;
        editIconIvView.setOnClickListener(null);
        editIconIvView = null;
        shareIconIvView.setOnClickListener(null);
        shareIconIvView = null;
        phoneIconIvView.setOnClickListener(null);
        phoneIconIvView = null;
        messageIconIvView.setOnClickListener(null);
        messageIconIvView = null;
        moreIconIvView.setOnClickListener(null);
        moreIconIvView = null;
    }
}
