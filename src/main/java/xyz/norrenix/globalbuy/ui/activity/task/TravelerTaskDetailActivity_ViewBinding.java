/*
 * Binds TravelerTaskDetailActivity's views by id under a root view and wires six debounced click
 * listeners, all forwarding to the activity's onViewClicked. The share, phone, message and more
 * icons are also stored in activity fields. The back icon and header image get only a listener and
 * are referenced solely from this binder. Eleven more views, including the competition section and
 * both bottom buttons, are assigned without listeners. unbind may run once; it nulls the fifteen
 * fields and detaches all six listeners.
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

public class TravelerTaskDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets this to null so a second call can be
     * detected.
     */
    private TravelerTaskDetailActivity target;

    private View shareIconIvView;
    private View phoneIconIvView;
    private View messageIconIvView;
    private View moreIconIvView;
    /**
     * These two are the only references to the back icon and header image, since the activity has
     * no field for either.
     */
    private View leftItemIvView;
    private View headerIvView;

    @UiThread
    public TravelerTaskDetailActivity_ViewBinding(TravelerTaskDetailActivity target) {
        // Uses the decor view as root, so the content view must already be set for the ids to
        // resolve.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TravelerTaskDetailActivity_ViewBinding(final TravelerTaskDetailActivity target, View source) {
        this.target = target;

        View view;
        target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
        // Lookups run in this order, and the first missing id stops binding with an error naming
        // that field.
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
        // Plain lookups with a cast; these views get no listener, including both bottom buttons.
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv, "field 'statusTv'", TextView.class);
        target.remindTv = Utils.findRequiredViewAsType(source, R.id.remindTv, "field 'remindTv'", TextView.class);
        target.competitionTitleTv = Utils.findRequiredViewAsType(source, R.id.competitionTitleTv, "field 'competitionTitleTv'", TextView.class);
        target.competitionLl = Utils.findRequiredViewAsType(source, R.id.competitionLl, "field 'competitionLl'", LinearLayout.class);
        target.containerLl = Utils.findRequiredViewAsType(source, R.id.containerLl, "field 'containerLl'", LinearLayout.class);
        target.competitionCountTv = Utils.findRequiredViewAsType(source, R.id.competitionCountTv, "field 'competitionCountTv'", TextView.class);
        target.negativeBtnTv = Utils.findRequiredViewAsType(source, R.id.negativeBtnTv, "field 'negativeBtnTv'", TextView.class);
        target.positiveBtnTv = Utils.findRequiredViewAsType(source, R.id.positiveBtnTv, "field 'positiveBtnTv'", TextView.class);
        target.btnLl = Utils.findRequiredViewAsType(source, R.id.btnLl, "field 'btnLl'", LinearLayout.class);
        // The more icon is bound after the plain views but gets the same field, stored view and
        // forwarding listener as the other icons.
        view = Utils.findRequiredView(source, R.id.moreIconIv, "field 'moreIconIv' and method 'onViewClicked'");
        target.moreIconIv = Utils.castView(view, R.id.moreIconIv, "field 'moreIconIv'", ImageView.class);
        moreIconIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.statusLabelIv = Utils.findRequiredViewAsType(source, R.id.statusLabelIv, "field 'statusLabelIv'", ImageView.class);
        // The description names only the method because no field receives this view; it is kept
        // here just to attach and later remove the listener.
        view = Utils.findRequiredView(source, R.id.leftItemIv, "method 'onViewClicked'");
        leftItemIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Handled like the back icon: header clicks reach onViewClicked even though the activity
        // holds no reference to the header view.
        view = Utils.findRequiredView(source, R.id.headerIv, "method 'onViewClicked'");
        headerIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TravelerTaskDetailActivity target = this.target;
        // A second call fails at once instead of working on cleared bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fifteen stored fields are cleared; the back icon and header have no field on
        // the activity.
        target.centerItemTv = null;
        target.shareIconIv = null;
        target.phoneIconIv = null;
        target.messageIconIv = null;
        target.statusTv = null;
        target.remindTv = null;
        target.competitionTitleTv = null;
        target.competitionLl = null;
        target.containerLl = null;
        target.competitionCountTv = null;
        target.negativeBtnTv = null;
        target.positiveBtnTv = null;
        target.btnLl = null;
        target.moreIconIv = null;
        target.statusLabelIv = null;

        // Removing the listeners drops their hold on the activity; the back icon and header
        // listeners can only be reached through this binder's own references.
        shareIconIvView.setOnClickListener(null);
        shareIconIvView = null;
        phoneIconIvView.setOnClickListener(null);
        phoneIconIvView = null;
        messageIconIvView.setOnClickListener(null);
        messageIconIvView = null;
        moreIconIvView.setOnClickListener(null);
        moreIconIvView = null;
        leftItemIvView.setOnClickListener(null);
        leftItemIvView = null;
        headerIvView.setOnClickListener(null);
        headerIvView = null;
    }
}
