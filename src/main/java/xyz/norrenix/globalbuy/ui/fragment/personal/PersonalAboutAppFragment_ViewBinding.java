/*
 * Connects PersonalAboutAppFragment to its inflated layout. The constructor looks up the three
 * views in the source view, stores them in the fragment's fields and routes clicks on the left
 * icon to onViewClicked; unbind undoes all of this. Each lookup is a required one, so a layout
 * that lacks one of the ids fails while binding rather than later when the field is used.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class PersonalAboutAppFragment_ViewBinding implements Unbinder {
    private PersonalAboutAppFragment target;

    /**
     * Kept here because unbind nulls the fragment's own field first and still needs this view to
     * remove its click listener.
     */
    private View leftItemView;

    @UiThread
    public PersonalAboutAppFragment_ViewBinding(final PersonalAboutAppFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
        target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
        leftItemView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not call
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
        target.versionTv = Utils.findRequiredViewAsType(source, R.id.versionTv, "field 'versionTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalAboutAppFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftItemIv = null;
        target.centerItemTv = null;
        target.versionTv = null;

        leftItemView.setOnClickListener(null);
        leftItemView = null;
    }
}
