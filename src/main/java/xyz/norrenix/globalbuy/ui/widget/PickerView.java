package xyz.norrenix.globalbuy.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.globalbuy.R;

/**
 * A cascading picker of the given number of columns (e.g. country, or province then city). Above
 * the list a row shows the values chosen so far and "请选择" for the open column; tapping a chosen
 * value opens its column again. Each column's values are asked from the listener with the value
 * chosen in the column before it (empty for the first); choosing in the last column confirms all
 * chosen values.
 */
public class PickerView {

    private final int level;
    private final LinearLayout rootView;
    private final LinearLayout tabsView;
    private final List<String> values = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final List<String> selected = new ArrayList<>();
    private OnColumnSelectListener columnSelectListener;
    private OnConfirmListener confirmListener;
    private int request;

    public PickerView(Context context, int level) {
        this.level = level;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        HorizontalScrollView tabsScroll = new HorizontalScrollView(context);
        tabsView = new LinearLayout(context);
        tabsScroll.addView(tabsView);
        rootView.addView(tabsScroll);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, values);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected.add(values.get(position));
                if (selected.size() >= PickerView.this.level) {
                    if (confirmListener != null) {
                        confirmListener.onConfirm(new ArrayList<>(selected));
                    }
                    selected.remove(selected.size() - 1);
                } else {
                    openColumn(selected.size());
                }
            }
        });
        rootView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public View getView() {
        return rootView;
    }

    public void setOnColumnSelectListener(OnColumnSelectListener listener) {
        this.columnSelectListener = listener;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * Clears the choices and opens the first column.
     */
    public void reset() {
        openColumn(0);
    }

    /**
     * Drops the choices from this column on and asks for its values.
     */
    private void openColumn(final int column) {
        while (selected.size() > column) {
            selected.remove(selected.size() - 1);
        }
        values.clear();
        adapter.notifyDataSetChanged();
        updateTabs();
        final int token = ++request;
        if (columnSelectListener != null) {
            columnSelectListener.onColumnSelect(column, column == 0 ? "" : selected.get(column - 1),
                    new ColumnDataCallback() {
                        @Override
                        public void onDataLoaded(List<String> data) {
                            // an answer for a column no longer open is dropped
                            if (token == request) {
                                values.clear();
                                if (data != null) {
                                    values.addAll(data);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    private void updateTabs() {
        tabsView.removeAllViews();
        Context context = rootView.getContext();
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i <= selected.size() && i < level; i++) {
            final int column = i;
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            boolean open = i == selected.size();
            tab.setText(open ? "请选择" : selected.get(i));
            tab.setTextColor(ContextCompat.getColor(context, open ? R.color.colorPrimary : R.color.text_202020));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openColumn(column);
                }
            });
            tabsView.addView(tab);
        }
    }

    public interface OnColumnSelectListener {
        /**
         * @param column      the column whose values are wanted, 0 for the first
         * @param columnValue the value chosen in the column before it, empty for the first
         * @param callback    to be answered with the values, or null when there are none
         */
        void onColumnSelect(int column, String columnValue, ColumnDataCallback callback);
    }

    public interface ColumnDataCallback {
        void onDataLoaded(List<String> data);
    }

    public interface OnConfirmListener {
        void onConfirm(List<String> selectedValues);
    }
}
