/*
 * Shows a comment list in which an entry with a null or empty id stands for the empty page.
 * getLayoutId gives that entry the empty-page layout, and bindItem fills only rows of the comment
 * layout, so the empty page is shown as inflated.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.CommentEntity;
import xyz.norrenix.globalbuy.ui.activity.comment.CommentItemHolder;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;

/**
 * 评论列表adapter
 */

public class CommentAdapter extends BaseAdapter<CommentEntity> {

    private CommentItemHolder commentHelper = new CommentItemHolder();

    public CommentAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, CommentEntity entity, int viewType) {

        if (viewType == R.layout.recyclerview_item_comment) {
            commentHelper.bind(holder.itemView, entity);

            View lineView = holder.getView(R.id.lineV);

            // getLayoutPosition counts header rows, so the header count is subtracted to get the
            // data index. With one header and three comments, the last one sits at position 3, and
            // 3 - 1 = 2 = size - 1, so its divider is hidden.
            if (holder.getLayoutPosition() - getHeaderLayoutCount() == getData().size() - 1) {
                lineView.setVisibility(View.INVISIBLE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayoutId(CommentEntity entity) {
        return TextUtils.isEmpty(entity.getId()) ? R.layout.layout_list_empty_page : R.layout.recyclerview_item_comment;
    }
}
