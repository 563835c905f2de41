/*
 * Connects ThirdPartyLoginAuthPhoneActivity to its layout. Each of its seven annotated fields is
 * looked up by id under a root view, cast and assigned. The back icon, area code label and next
 * button also get a debounced listener that forwards to onViewClicked. Those three views are kept
 * here so unbind can detach their listeners; unbind then clears the fields and may run only once
 * per binding.
 */
package xyz.norrenix.globalbuy.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.widget.EditTextLayout;

/**
 * 验证手机号
 */
public class ThirdPartyLoginAuthPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ThirdPartyLoginAuthPhoneActivity target;

    /**
     * These view references exist only so unbind can remove their listeners.
     */
    private View leftItemIvView;
    private View loginAreaCodeTvView;
    private View nextBtnTvView;

    @UiThread
    public ThirdPartyLoginAuthPhoneActivity_ViewBinding(ThirdPartyLoginAuthPhoneActivity target) {
        // Uses the window's decor view as the lookup root, so the layout must already be set or
        // the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThirdPartyLoginAuthPhoneActivity_ViewBinding(final ThirdPartyLoginAuthPhoneActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the error ButterKnife raises when the id is missing
        // from the layout.
        view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
        target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
        leftItemIvView = view;
        // The debouncing listener filters rapid repeated clicks, so a double tap on next does not
        // start two status checks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
        target.thirdPartyIconIv = Utils.findRequiredViewAsType(source, R.id.thirdPartyIconIv, "field 'thirdPartyIconIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.loginAreaCodeTv, "field 'loginAreaCodeTv' and method 'onViewClicked'");
        target.loginAreaCodeTv = Utils.castView(view, R.id.loginAreaCodeTv, "field 'loginAreaCodeTv'", TextView.class);
        loginAreaCodeTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.loginAccountEtl = Utils.findRequiredViewAsType(source, R.id.loginAccountEtl, "field 'loginAccountEtl'", EditTextLayout.class);
        target.errorTv = Utils.findRequiredViewAsType(source, R.id.errorTv, "field 'errorTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.nextBtnTv, "field 'nextBtnTv' and method 'onViewClicked'");
        target.nextBtnTv = Utils.castView(view, R.id.nextBtnTv, "field 'nextBtnTv'", TextView.class);
        nextBtnTvView = view;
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
        ThirdPartyLoginAuthPhoneActivity target = this.target;
        // A second call fails at once instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftItemIv = null;
        target.centerItemTv = null;
        target.thirdPartyIconIv = null;
        target.loginAreaCodeTv = null;
        target.loginAccountEtl = null;
        target.errorTv = null;
        target.nextBtnTv = null;

        // Each listener captures target, so removing it stops the views from keeping the activity
        // reachable.
        leftItemIvView.setOnClickListener(null);
        leftItemIvView = null;
        loginAreaCodeTvView.setOnClickListener(null);
        loginAreaCodeTvView = null;
        nextBtnTvView.setOnClickListener(null);
        nextBtnTvView = null;
    }
}
