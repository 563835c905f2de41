/*
 * Merges separate fragment signals into one visible or invisible state: the ViewPager user-visible
 * hint, show and hide transactions, and resume and pause. It calls onFirstVisible once per view
 * lifetime, then onVisible or onInvisible on every change. Every signal goes through
 * dispatchVisibility, which passes the state on to nested LazyFragment children and refuses to
 * show a child while its LazyFragment parent is invisible.
 */
package xyz.norrenix.globalbuy.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.List;

public class LazyFragment extends Fragment {

    /**
     * True until the first visible dispatch after each view creation; onDestroyView sets it back
     * to true.
     */
    private boolean pendingFirstLoad = true;
    private boolean activityCreated = false;
    private boolean userVisible = false;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint can arrive before the activity exists; it is ignored then, and onActivityCreated
        // applies the current hint instead. Example: a page created off-screen gets hint false and
        // nothing happens. When the user swipes to it, the hint becomes true while userVisible is
        // false, so onFirstVisible and onVisible run.
        if (activityCreated) {
            if (isVisibleToUser && !userVisible) {
                dispatchVisibility(true);
            } else if (!isVisibleToUser && userVisible) {
                dispatchVisibility(false);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        if (!isHidden() && getUserVisibleHint()) {
            dispatchVisibility(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchVisibility(false);
        } else {
            dispatchVisibility(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only after the first load, to restore the visibility that onPause removed; the
        // first show is left to onActivityCreated.
        if (!pendingFirstLoad && !isHidden() && !userVisible && getUserVisibleHint()) {
            dispatchVisibility(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (userVisible && getUserVisibleHint()) {
            dispatchVisibility(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activityCreated = false;
        pendingFirstLoad = true;
    }

    private void dispatchVisibility(boolean visible) {
        if (visible && isParentInvisible()) {
            return;
        }
        // Repeated calls with the same value are ignored, so each transition fires the callbacks
        // exactly once.
        if (userVisible != visible) {
            // Assigned before notifyChildren so that each child's isParentInvisible check already
            // sees this parent as visible.
            userVisible = visible;
            if (visible) {
                if (pendingFirstLoad) {
                    pendingFirstLoad = false;
                    onFirstVisible();
                }
                onVisible();
                notifyChildren(true);
            } else {
                onInvisible();
                notifyChildren(false);
            }
        }
    }

    private void notifyChildren(boolean visible) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                // Children that are hidden or have a false hint keep their own state.
                if (fragment instanceof LazyFragment &&
                        !fragment.isHidden() &&
                        fragment.getUserVisibleHint()) {
                    ((LazyFragment) fragment).dispatchVisibility(visible);
                }
            }
        }
    }

    private boolean isParentInvisible() {
        Fragment parent = getParentFragment();
        if (parent instanceof LazyFragment) {
            return !((LazyFragment) parent).isUserVisible();
        }
        return false;
    }

    private boolean isUserVisible() {
        return userVisible;
    }

    public void onFirstVisible() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }
}
