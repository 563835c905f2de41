/*
 * Binds one comment row: bind keeps the row's context and view, looks up its child views by id,
 * then fillData writes the score, the date, the text and the author's avatar and name into them.
 * Each child view is null-checked, so a layout that lacks one of them still binds. An anonymous
 * comment always shows the default headshot and the fixed "anonymous user" label, whatever its
 * user holds.
 */
package xyz.norrenix.globalbuy.ui.activity.comment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.CommentEntity;
import xyz.norrenix.globalbuy.util.DateUtils;

public class CommentItemHolder {

  /**
   * Four-digit year, then two-digit month and day, joined by dots.
   */
  private static final String DATE_FORMAT = "yyyy.MM.dd";

  private Context context;

  private View itemView;

  private ImageView headerIv;

  private TextView nameTv;

  private SimpleRatingBar ratingBar;

  private TextView dateTv;

  private TextView contentTv;


  /**
   * Must run before the holder is used, because fillData reads itemView for the image request and
   * reads the child view fields that findViews fills.
   */
  public void bind(@NonNull View view, @NonNull CommentEntity comment) {
    this.context = view.getContext();
    this.itemView = view;
    findViews(itemView);
    fillData(comment);
  }

  private void findViews(View view) {
    headerIv = (ImageView) view.findViewById(R.id.userHeaderIv);
    nameTv = (TextView) view.findViewById(R.id.userNameTv);
    ratingBar = (SimpleRatingBar) view.findViewById(R.id.userCommentScaleRb);
    dateTv = (TextView) view.findViewById(R.id.commentDateTv);
    contentTv = (TextView) view.findViewById(R.id.commentContentTv);
  }

  /**
   * The score, date and content are written for every comment. The avatar and name depend on
   * anonymity. When the comment is not anonymous but has no user, those two views are not touched
   * and keep whatever they showed before.
   */
  private void fillData(CommentEntity comment) {
    if (ratingBar != null) {
      ratingBar.setRating(comment.getScore());
    }
    if (dateTv != null) {
      dateTv.setText(DateUtils.formatDateWithPattern(comment.getCreateTime(), DATE_FORMAT));
    }
    if (contentTv != null) {
      contentTv.setText(comment.getContent());
    }

    CommentEntity.CommentUser user = comment.getCommentUser();
    if (comment.isAnonymity()) {
      if (headerIv != null) {
        headerIv.setImageResource(R.drawable.default_headshot);
      }
      if (nameTv != null) {
        nameTv.setText("匿名用户");
      }
    } else if (user != null) {
      if (headerIv != null) {
        // The avatar is loaded through the row view's request manager and circle-cropped, with the
        // default headshot shown until it loads.
        GlideUtils.getRequestManager(itemView).load(user.getImage())
            .placeholder(R.drawable.default_headshot).circleCrop().into(headerIv);
      }
      if (nameTv != null) {
        nameTv.setText(user.getName());
      }
    }
  }

}
