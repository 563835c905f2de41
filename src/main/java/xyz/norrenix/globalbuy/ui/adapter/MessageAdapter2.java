/*
 * Holds two lists: messages, the rows on screen, and history, a staged page of older messages.
 * loadHistory fills history and applyHistory prepends it, so a caller loads, checks hasHistory,
 * applies, then uses getHistoryOffset to keep its scroll place. Pages come from the conversation
 * newest first and are reversed before use. Each row is a plain TextView whose alignment, text,
 * drawable and listeners are reset in getView, and one MediaPlayer is shared by all voice rows
 * until releaseResources drops it.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.activity.BrowserViewPagerActivity;
import xyz.norrenix.globalbuy.ui.activity.chat.location.MapLocationActivity;
import xyz.norrenix.globalbuy.util.ScreenUtils;

/**
 * The messages of one IM conversation, oldest at the top, one bubble per row: sent ones on the
 * right, received ones on the left. It starts with the newest page; loadHistory reads the page
 * before it and applyHistory puts that on top. A tap plays a voice message, opens an image in the
 * browser or a location on the map; a long press goes to the listener.
 */
public class MessageAdapter2 extends BaseAdapter {

    /**
     * Eighteen messages per page, both for the first load and for each loadHistory.
     */
    private static final int PAGE_SIZE = 18;

    private final Context context;
    private final Conversation conversation;
    private final OnItemClickListener listener;
    /**
     * Ordered oldest first; addMessage switches to the main thread before changing it.
     */
    private final List<Message> messages = new ArrayList<>();
    /**
     * The last page loadHistory read, not yet shown. It is cleared on each loadHistory, and
     * applyHistory leaves it in place so getHistoryOffset can still report its size.
     */
    private final List<Message> history = new ArrayList<>();
    /**
     * Handler on the main looper, used by addMessage to run itself again there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first voice tap and reused after that; it is null again after
     * releaseResources.
     */
    private MediaPlayer player;

    public MessageAdapter2(Context context, Conversation conversation, OnItemClickListener listener) {
        this.context = context;
        this.conversation = conversation;
        this.listener = listener;
        // The first page is the PAGE_SIZE newest messages, reversed so the oldest of them becomes
        // row 0.
        messages.addAll(newestFirstToOldestFirst(conversation.getMessagesFromNewest(0, PAGE_SIZE)));
    }

    /**
     * Callers may add from any thread; the list only changes on the main thread.
     */
    public void addMessage(final Message message) {
        // Off the main thread the same call is posted to the main looper and returns at once, so
        // the message appears later, after anything already queued there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    addMessage(message);
                }
            });
            return;
        }
        // New messages go to the bottom, since the list is oldest first.
        messages.add(message);
        notifyDataSetChanged();
    }

    public Message getMessage(int position) {
        return messages.get(position);
    }

    public void removeMessage(Message message) {
        // Removes the first equal Message; if none is in the list the list is unchanged, but the
        // redraw still happens.
        messages.remove(message);
        notifyDataSetChanged();
    }

    public void loadHistory() {
        // Clearing first drops any page that was read but never applied.
        history.clear();
        // The offset is the number of rows already loaded: with 18 rows it asks for the 18
        // messages starting 18 back from the newest, then reverses them. An empty page makes
        // hasHistory false.
        history.addAll(newestFirstToOldestFirst(conversation.getMessagesFromNewest(messages.size(), PAGE_SIZE)));
    }

    public boolean hasHistory() {
        return !history.isEmpty();
    }

    public void applyHistory() {
        // Inserting at index 0 keeps the list oldest first, and the larger messages.size() moves
        // the next loadHistory offset back by one page.
        messages.addAll(0, history);
        notifyDataSetChanged();
    }

    /**
     * The number of rows applyHistory put on top, so the row shown on top before stays in view.
     */
    public int getHistoryOffset() {
        // For example, after 18 rows are prepended, the row that was at position 0 is now at
        // position 18.
        return history.size();
    }

    public void pausePlayback() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void releaseResources() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever history is prepended.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every row is a TextView built in this method, so a recycled view can always be cast
        // back.
        TextView view = (TextView) convertView;
        if (view == null) {
            // 12dp of padding at the sides and half of that above and below.
            int padding = ScreenUtils.dipToPx(context, 12);
            view = new TextView(context);
            view.setPadding(padding, padding / 2, padding, padding / 2);
            view.setTextColor(context.getResources().getColor(R.color.text_202020));
        }
        final Message message = messages.get(position);
        // Sent messages align to the end, received ones to the start.
        view.setGravity((message.getDirect() == MessageDirect.send ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);
        // Clears any emoji drawable left on a recycled row before describe may set a new one.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        view.setText(describe(message, view));
        // Listeners are set again on every bind so that a recycled row acts on its current
        // message.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(message);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    // Reports the position this row was bound with; returning true consumes the
                    // long press, so no click follows it.
                    listener.onItemClick(position, v);
                }
                return true;
            }
        });
        return view;
    }

    /**
     * Builds the row text from the content type. For an emoji it sets the drawable on the view and
     * returns empty text, and types not handled here also give empty text.
     */
    private CharSequence describe(Message message, TextView view) {
        ContentType type = message.getContentType();
        if (type == ContentType.text) {
            String text = ((TextContent) message.getContent()).getText();
            // A translation stored in the content's "translate" extra goes on a second line under
            // the original text.
            String translate = message.getContent().getStringExtra("translate");
            return TextUtils.isEmpty(translate) ? text : text + "\n" + translate;
        } else if (type == ContentType.custom) {
            CustomContent content = (CustomContent) message.getContent();
            // Custom content whose type is "EmojiType" names a drawable resource. getIdentifier
            // looks it up in this package and returns 0 when it is missing, which sets no
            // drawable.
            if ("EmojiType".equals(content.getStringValue("type"))) {
                int res = context.getResources().getIdentifier(content.getStringValue("emoji_res_name"), "drawable", context.getPackageName());
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, res);
                return "";
            }
            // Any other custom content is shown as a task, with the description and price strings
            // taken from the content.
            return "[任务] " + content.getStringValue("description") + "  ¥" + content.getStringValue("product_price");
        } else if (type == ContentType.image) {
            return "[图片]";
        } else if (type == ContentType.voice) {
            // Voice rows show the duration number followed by a double-quote sign.
            return "[语音] " + ((VoiceContent) message.getContent()).getDuration() + "\"";
        } else if (type == ContentType.location) {
            return "[位置] " + ((LocationContent) message.getContent()).getAddress();
        }
        return "";
    }

    private void open(Message message) {
        ContentType type = message.getContentType();
        if (type == ContentType.voice) {
            play(((MediaContent) message.getContent()).getLocalPath());
        } else if (type == ContentType.image) {
            ArrayList<Integer> ids = new ArrayList<>();
            // Collects the ids of every image message currently loaded, and passes the tapped
            // message's id beside them.
            for (Message m : messages) {
                if (m.getContentType() == ContentType.image) {
                    ids.add(m.getId());
                }
            }
            Intent intent = new Intent(context, BrowserViewPagerActivity.class);
            intent.putExtra(BrowserViewPagerActivity.TARGET_ID, conversation.getTargetId());
            intent.putExtra(BrowserViewPagerActivity.MSG_ID, message.getId());
            intent.putIntegerArrayListExtra(BrowserViewPagerActivity.MESSAGE_IDS, ids);
            context.startActivity(intent);
        } else if (type == ContentType.location) {
            LocationContent content = (LocationContent) message.getContent();
            Intent intent = new Intent(context, MapLocationActivity.class);
            // Latitude and longitude are Number objects, so they are converted to double for the
            // intent extras.
            intent.putExtra(MapLocationActivity.EXTRA_LATITUDE, content.getLatitude().doubleValue());
            intent.putExtra(MapLocationActivity.EXTRA_LONGITUDE, content.getLongitude().doubleValue());
            intent.putExtra(MapLocationActivity.EXTRA_ADDRESS, content.getAddress());
            context.startActivity(intent);
        }
    }

    private void play(String path) {
        try {
            // The first tap creates the player; later taps reset it, which stops any clip in
            // progress, before the new source is loaded.
            if (player == null) {
                player = new MediaPlayer();
            } else {
                player.reset();
            }
            player.setDataSource(path);
            // prepare is synchronous, so the file is read on the calling thread before start.
            player.prepare();
            player.start();
        } catch (Exception e) {
            // A file that can't be played leaves the message silent.
            player.reset();
        }
    }

    /**
     * Reverses the list in place and returns that same list, turning a newest-first page into an
     * oldest-first one.
     */
    private static List<Message> newestFirstToOldestFirst(List<Message> page) {
        Collections.reverse(page);
        return page;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
