/*
 * Builds the message tab from two sources: the notice counts cached in AppCache and the IM
 * client's conversation list. initView wires the views and registers with both the app event bus
 * and the IM event receiver, loadData fills both parts, and onDestroyView unregisters both, so
 * events reach only a live view. Any IM message, offline batch or posted Note rebuilds the whole
 * conversation list from the IM client instead of patching single rows.
 */
package xyz.norrenix.globalbuy.ui.fragment.message.v2;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.AnalyticsEvents;
import xyz.norrenix.globalbuy.commom.IMServiceHelper;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.response.NotifyCountResp;
import xyz.norrenix.globalbuy.model.Note;
import xyz.norrenix.globalbuy.model.Quantity;
import xyz.norrenix.globalbuy.ui.activity.chat.ChatActivityV2;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.fragment.message.NotifyListFragment;

/**
 * The message tab: the three notice categories (task, dynamic, system) with their unread counts,
 * each opening NotifyListFragment, above the IM conversations, newest first, each opening the
 * chat. Counts follow the Quantity events; the list follows IM messages and the Note a chat posts,
 * which also brings the IM count down to what the IM client still holds as unread.
 */
public class ConversationListFragment extends BaseMvpFragment implements View.OnClickListener {

    private TextView taskNotifyTv;
    private TextView dynamicNotifyTv;
    private TextView sysNotifyTv;
    /**
     * Final and shared with the adapter, so refresh must change this list in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private final List<Conversation> conversations = new ArrayList<>();
    private ArrayAdapter<Conversation> adapter;
    /**
     * Created in initData, which must run before initView registers it as the IM receiver.
     */
    private IMServiceHelper imHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation_list;
    }

    @Override
    protected void initData() {
        imHelper = new IMServiceHelper();
    }

    @Override
    protected void initView(View view) {
        taskNotifyTv = (TextView) view.findViewById(R.id.taskNotifyTv);
        dynamicNotifyTv = (TextView) view.findViewById(R.id.dynamicNotifyTv);
        sysNotifyTv = (TextView) view.findViewById(R.id.sysNotifyTv);
        taskNotifyTv.setOnClickListener(this);
        dynamicNotifyTv.setOnClickListener(this);
        sysNotifyTv.setOnClickListener(this);

        adapter = new ArrayAdapter<Conversation>(getContext(), R.layout.item_conversation, conversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base ArrayAdapter inflates or reuses item_conversation and fills it with
                // toString; the text is then overwritten, so the layout's root must be a TextView.
                TextView row = (TextView) super.getView(position, convertView, parent);
                Conversation conversation = getItem(position);
                int unread = conversation.getUnReadMsgCnt();
                // Example: title Ann with 2 unread and a latest text "hi" gives "Ann  (2)" on the
                // first line and "hi" on the second; with 0 unread the count is left out.
                row.setText(conversation.getTitle() + (unread > 0 ? "  (" + unread + ")" : "")
                        + "\n" + summary(conversation.getLatestMessage()));
                return row;
            }
        };
        ListView listView = (ListView) view.findViewById(R.id.conversationLv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Bundle extras = new Bundle();
                // Reads from the same list the adapter shows, so the position matches the tapped
                // row.
                extras.putString(ChatActivityV2.EXTRA_TARGET_ID_KEY, conversations.get(position).getTargetId());
                startActivity(ChatActivityV2.class, extras);
            }
        });

        AppApplication.getInstance().getEventBus().register(this);
        // Paired with the unregistering in onDestroyView; IM events arriving in between rebuild
        // the list.
        imHelper.registerEventReceiver(this);
    }

    @Override
    protected void loadData() {
        refresh();
        showCounts();
    }

    @Override
    public void onDestroyView() {
        imHelper.unregisterEventReceiver(this);
        // Both receivers are dropped before super.onDestroyView, so no handler updates views that
        // are being released.
        AppApplication.getInstance().getEventBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int category;
        switch (v.getId()) {
            case R.id.taskNotifyTv:
                // The numbers 1, 2 and 3 are passed as-is to NotifyListFragment under
                // KEY_CATEGORY.
                category = 1;
                AnalyticsEvents.recordEvent(AnalyticsEvents.EVENT_MSG_MISSION, null);
                break;
            case R.id.dynamicNotifyTv:
                category = 2;
                AnalyticsEvents.recordEvent(AnalyticsEvents.EVENT_MSG_DYNAMIC, null);
                break;
            // Any other id lands here; only the three notice views use this listener, so in
            // practice it is sysNotifyTv.
            default:
                category = 3;
                AnalyticsEvents.recordEvent(AnalyticsEvents.EVENT_MSG_SYS, null);
                break;
        }
        Bundle args = new Bundle();
        args.putInt(NotifyListFragment.KEY_CATEGORY, category);
        startFragment(NotifyListFragment.class, args);
    }

    /**
     * The Quantity payload is ignored and the counts are reread from AppCache, so the poster must
     * have saved the new counts there first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Quantity quantity) {
        showCounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Note note) {
        // After rebuilding the list the IM helper recounts unread messages, so badges drop once a
        // chat has been read.
        refresh();
        imHelper.refreshUnreadCounts();
    }

    /**
     * IM events arrive through imHelper's receiver registration, not the event bus, so these
     * handlers have no Subscribe annotation.
     */
    public void onEvent(MessageEvent event) {
        refresh();
    }

    public void onEvent(OfflineMessageEvent event) {
        refresh();
    }

    private void refresh() {
        conversations.clear();
        conversations.addAll(imHelper.getConversationList());
        // Sorting after every fetch keeps the order independent of how the IM client returns the
        // list.
        Collections.sort(conversations, IMServiceHelper.conversationComparator());
        adapter.notifyDataSetChanged();
    }

    private void showCounts() {
        NotifyCountResp counts = AppCache.getInstance().getNotifyCount();
        taskNotifyTv.setText(label("任务通知", counts.getTaskCount()));
        dynamicNotifyTv.setText(label("动态", counts.getDynamicCount()));
        sysNotifyTv.setText(label("系统通知", counts.getSysCount()));
    }

    private static String label(String name, int count) {
        // Example: a count of 3 gives the name, two spaces and "(3)"; zero or a negative count
        // shows the name alone.
        return count > 0 ? name + "  (" + count + ")" : name;
    }

    private static String summary(Message message) {
        // A null latest message leaves the second line of the row empty.
        if (message == null) {
            return "";
        }
        // Text messages show their own text; image, voice and location show a bracketed tag, and
        // every other content type one generic tag.
        switch (message.getContentType()) {
            case text:
                return ((TextContent) message.getContent()).getText();
            case image:
                return "[图片]";
            case voice:
                return "[语音]";
            case location:
                return "[位置]";
            default:
                return "[消息]";
        }
    }
}
