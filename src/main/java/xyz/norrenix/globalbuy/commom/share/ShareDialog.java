/*
 * Shows a full-width dialog pinned to the bottom of the screen, holding a white grid of share
 * targets; each cell is a centred text view with its icon above its label. setItems replaces the
 * contents of the list that the adapter reads, then refreshes the grid. A tap looks up the item at
 * that position in the same list and passes it, with the dialog and the position, to the listener
 * from setListener. Spacing comes from one 16 dp value: the grid is padded by the full amount and
 * each cell by half of it.
 */
package xyz.norrenix.globalbuy.commom.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.globalbuy.util.ScreenUtils;

/**
 * Bottom sheet of share targets (icon over label) in a grid of the given number of columns. A tap
 * goes to the listener; what it does (share, copy link, report) is up to the screen.
 */
public class ShareDialog extends Dialog {

    /**
     * The adapter is built over this exact list, so it is changed in place by setItems rather than
     * reassigned; otherwise the grid and the click handler would read different data.
     */
    private final List<ShareItem> items = new ArrayList<>();
    private final ArrayAdapter<ShareItem> adapter;
    /**
     * Null until setListener is called, and taps before then do nothing.
     */
    private ItemClickListener listener;

    public ShareDialog(Context context, int columns) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final int padding = ScreenUtils.dipToPx(context, 16);
        // Resource id 0 means no layout is inflated, because getView below builds every cell
        // itself.
        adapter = new ArrayAdapter<ShareItem>(context, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast holds because every cell this adapter hands out is a TextView; a
                // recycled view is reused as is.
                TextView view = convertView != null ? (TextView) convertView : new TextView(getContext());
                ShareItem item = getItem(position);
                view.setGravity(Gravity.CENTER);
                view.setPadding(0, padding / 2, 0, padding / 2);
                view.setCompoundDrawablePadding(padding / 2);
                // The icon goes in the top slot, so it is drawn above the text at its own size;
                // the zeros clear the other three slots on a recycled view.
                view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
                view.setText(item.getLabel());
                return view;
            }
        };
        GridView grid = new GridView(context);
        grid.setNumColumns(columns);
        grid.setPadding(padding, padding, padding, padding);
        grid.setBackgroundColor(Color.WHITE);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Grid positions match indexes in items because the adapter is backed by this
                    // same list.
                    listener.onClick(ShareDialog.this, items.get(position), position);
                }
            }
        });
        setContentView(grid);
        // Dialog.getWindow can return null, so the window changes below are skipped in that case.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // A transparent window background removes the default dialog frame, leaving the white
            // grid as the only visible surface.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Sizing the window after setContentView makes it span the full screen width while its
            // height fits the grid rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Copies the elements into the owned list and redraws the grid; passing null makes addAll
     * throw.
     */
    public void setItems(List<ShareItem> newItems) {
        items.clear();
        items.addAll(newItems);
        adapter.notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onClick(ShareDialog dialog, ShareItem item, int position);
    }

    /**
     * icon is a drawable resource id because getView passes it to the int form of
     * setCompoundDrawablesWithIntrinsicBounds; 0 shows no icon.
     */
    public static class ShareItem {
        private final int icon;
        private final String label;

        public ShareItem(int icon, String label) {
            this.icon = icon;
            this.label = label;
        }

        public int getIcon() {
            return icon;
        }

        public String getLabel() {
            return label;
        }
    }
}
