package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import xyz.norrenix.commomsdk.viewpagerindicator.ViewPagerSlidingTabStrip;
import xyz.norrenix.globalbuy.R;

/**
 * Binds the tab strip, back icon and pager. All three ids must exist in the layout or construction
 * throws.
 */
public class PersonalAllTaskFragment_ViewBinding implements Unbinder {
    private PersonalAllTaskFragment target;

    @UiThread
    public PersonalAllTaskFragment_ViewBinding(PersonalAllTaskFragment target, View source) {
        this.target = target;

        target.titleTabPs = Utils.findRequiredViewAsType(source, R.id.titleTabPs, "field 'titleTabPs'", ViewPagerSlidingTabStrip.class);
        target.leftItemIv = Utils.findRequiredViewAsType(source, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalAllTaskFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so a repeated unbind always hits the check above.
        this.target = null;

        target.titleTabPs = null;
        target.leftItemIv = null;
        target.viewPager = null;
    }
}
