/*
 * Binds the views of ChatActivityV2's layout into the activity's fields and sends clicks on its
 * two header items to onViewClicked. Binding runs once in the constructor, against either a given
 * root view or the window's decor view. The two clickable views are kept so their listeners can be
 * removed later. The stored target doubles as the bound flag, so unbind works only once.
 */
package xyz.norrenix.globalbuy.ui.activity.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.widget.chat.DropDownListView;
import xyz.norrenix.globalbuy.ui.widget.chat.IChatInputView;

public class ChatActivityV2_ViewBinding implements Unbinder {
  private ChatActivityV2 target;

  private View leftItemView;

  private View rightItemView;

  @UiThread
  public ChatActivityV2_ViewBinding(ChatActivityV2 target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivityV2_ViewBinding(final ChatActivityV2 target, View source) {
    this.target = target;

    View view;
    // If a view is missing, findRequiredView throws, and this description string names the field
    // and method in the error.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemView = view;
    // Both header items call the same onViewClicked, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rightItemTv, "field 'rightItemTv' and method 'onViewClicked'");
    target.rightItemTv = Utils.castView(view, R.id.rightItemTv, "field 'rightItemTv'", TextView.class);
    rightItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lvChat = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'lvChat'", DropDownListView.class);
    target.chatInput = Utils.findRequiredViewAsType(source, R.id.chatInput, "field 'chatInput'", IChatInputView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivityV2 target = this.target;
    // Because target is cleared first, a second unbind fails here instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity keeps no view references after unbinding.
    target.leftItemIv = null;
    target.centerItemTv = null;
    target.rightItemTv = null;
    target.lvChat = null;
    target.chatInput = null;

    // Listeners are removed through the saved views, because the target's fields were just nulled.
    leftItemView.setOnClickListener(null);
    leftItemView = null;
    rightItemView.setOnClickListener(null);
    rightItemView = null;
  }
}
