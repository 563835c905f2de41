/*
 * Fragment whose only job is to host a ConversationListFragment in its container view, added
 * through the child fragment manager when loadData runs.
 */
package xyz.norrenix.globalbuy.ui.fragment.message;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.fragment.message.v2.ConversationListFragment;

public class MessageViewPageFrag extends BaseMvpFragment {
    @BindView(R.id.container)
    FrameLayout container;

    public static MessageViewPageFrag newInstance() {
        // The arguments bundle is empty; setting it means getArguments() returns a bundle rather
        // than null.
        MessageViewPageFrag frag = new MessageViewPageFrag();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_page_frag_message;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void loadData() {
        showConversationList();
    }

    /**
     * 加载会话列表
     */
    private void showConversationList() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ConversationListFragment listFragment = new ConversationListFragment();
        // replace removes whatever the container holds, so a repeated loadData swaps in a fresh
        // list fragment instead of stacking them; commit schedules the change rather than running
        // it at once.
        fragmentTransaction.replace(R.id.container, listFragment);
        fragmentTransaction.commit();
    }
}
