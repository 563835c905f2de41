/*
 * Binds ConversationActivity's title, container and two toolbar icons by id, and routes clicks on
 * both icons to onViewClicked. The constructor looks each view up under the given root and fails
 * if one is missing or has the wrong type. unbind reverses the work by clearing the activity's
 * fields and both click listeners, and it may run only once.
 */
package xyz.norrenix.globalbuy.ui.fragment.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class ConversationActivity_ViewBinding implements Unbinder {

    private ConversationActivity target;

    /**
     * Kept so unbind can remove the click listeners set on these views.
     */
    private View leftItemIvView;
    private View rightItemIvView;

    @UiThread
    public ConversationActivity_ViewBinding(ConversationActivity target) {
        // With no root given, the lookups search the activity window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
        this.target = target;

        View view;
        target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
        target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
        leftItemIvView = view;
        // DebouncingOnClickListener filters rapid repeated taps and passes the rest through
        // doClick to onViewClicked with the tapped view, whose id picks the branch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rightItemIv, "field 'rightItemIv'" +
                " and method 'onViewClicked'");
        target.rightItemIv = Utils.castView(view, R.id.rightItemIv, "field 'rightItemIv'", ImageView.class);
        rightItemIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConversationActivity target = this.target;
        // target doubles as the bound flag: a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.centerItemTv = null;
        target.container = null;
        target.leftItemIv = null;
        target.rightItemIv = null;

        // Listeners are removed so the views no longer call back into the activity once unbound.
        leftItemIvView.setOnClickListener(null);
        leftItemIvView = null;
        rightItemIvView.setOnClickListener(null);
        rightItemIvView = null;
    }
}
