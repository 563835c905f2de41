package cn.jiguang.imui.messages;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.jiguang.imui.commons.ImageLoader;
import cn.jiguang.imui.commons.models.IMessage;

/**
 * Small replacement for Aurora IMUI's MsgListAdapter (the library is not served here). The app
 * only builds it (through MessageListAdapter) and never adds messages to it; its chat screen lists
 * messages with its own adapter. So this is an empty list.
 */
public class MsgListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public MsgListAdapter(String senderId, ImageLoader imageLoader) {
    }

    public MsgListAdapter(String senderId, HoldersConfig holdersConfig, ImageLoader imageLoader) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        throw new IllegalStateException("MsgListAdapter holds no messages");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Which view holders and layouts each message type uses; the app sets none.
     */
    public static class HoldersConfig {
    }
}
