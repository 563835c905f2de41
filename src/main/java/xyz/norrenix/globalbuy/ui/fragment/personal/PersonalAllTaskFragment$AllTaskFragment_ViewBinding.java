/*
 * Binds the list views of PersonalAllTaskFragment.AllTaskFragment. The constructor assigns
 * recyclerView, swipeRefreshLayout and emptyLayout from the source view by id and type, and unbind
 * sets them back to null so the page holds no views after its view is gone. No listeners are
 * attached here; the page wires its own through ListHelper and EmptyLayout.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

public class PersonalAllTaskFragment$AllTaskFragment_ViewBinding implements Unbinder {
    private PersonalAllTaskFragment.AllTaskFragment target;

    @UiThread
    public PersonalAllTaskFragment$AllTaskFragment_ViewBinding(PersonalAllTaskFragment.AllTaskFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalAllTaskFragment.AllTaskFragment target = this.target;
        // The first unbind drops target, so calling unbind again throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.emptyLayout = null;
    }
}
