/*
 * Shows ChoiceOption entries as a vertical list in which at most one row is checked. Each option
 * is wrapped in a ChoiceItem holding its checked flag, and selectedPosition indexes the checked
 * one. select is the only place that moves the check, redraws the list and notifies the listener.
 * Option 0 is selected during construction.
 */
package xyz.norrenix.globalbuy.commom;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.globalbuy.R;

public class SingleChoiceHelper {

    private RecyclerView recyclerView;

    public static class  ChoiceOption {

        public int    id;
        public String title;
        public Object tag;

        public ChoiceOption(){
            id = 0;
        }
    }

    private class ChoiceItem {

        ChoiceOption option;
        boolean      checked;
    }

    private ChoiceAdapter                adapter;

    private ChoiceSelectListener         selectListener;

    private List<ChoiceItem> items                 = new ArrayList<>();

    /**
     * Value of selectedPosition while nothing is checked; after construction this holds only when
     * the option list is empty.
     */
    private final static int NO_SELECTION = -1; 

    private int                          selectedPosition = NO_SELECTION;

    public SingleChoiceHelper(RecyclerView recyclerView, List<ChoiceOption> options) {
        if (recyclerView == null) {
            throw new IllegalArgumentException("The recyclerView must be no empty!");
        }
        this.recyclerView = recyclerView;
        // datas
        if (options != null) {
            for (ChoiceOption option : options) {
                ChoiceItem item = new ChoiceItem();
                item.checked = false;
                item.option = option;
                items.add(item);
            }
        }
        setupRecyclerView();
    }

    public void setSelectListener(ChoiceSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Returns null when nothing is selected, which happens only with no options.
     */
    public ChoiceOption getSelectedOption() {
        if (items != null && selectedPosition != NO_SELECTION) {
            return items.get(selectedPosition).option;
        }
        return null;
    }

    private void setupRecyclerView() {
        // recycler
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // adapter
        setupAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(items);

        // Runs inside the constructor, before a listener can be set, so the initial selection of
        // option 0 is never reported.
        select(0);
    }

    private void setupAdapter() {
        adapter = new ChoiceAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // adjust single choice
                select(position);
            }
        });
    }

    private class ChoiceAdapter extends BaseQuickAdapter<ChoiceItem, BaseViewHolder> {

        public ChoiceAdapter() {
            super(R.layout.recyclerview_item_radio);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChoiceItem item) {
            helper.setText(R.id.nameTv, item.option.title);
            AppCompatCheckBox checkBox = (AppCompatCheckBox) helper.getView(R.id.checkBox);
            // The checkbox only mirrors item.checked; being disabled and unclickable, it leaves a
            // row click, through select, as the only way to change the choice.
            checkBox.setEnabled(false);
            checkBox.setClickable(false);
            checkBox.setChecked(item.checked);
            // Hides the divider on the last row: with 3 items, size - 1 is 2, so only row 2 hides
            // it.
            helper.setVisible(R.id.lineV, getData().size() - 1 != helper.getLayoutPosition());// 最后一个line隐藏
        }
    }

    public interface ChoiceSelectListener {

        public void onOptionSelected(ChoiceOption option, int position, boolean isChecked);
    }

    /**
     * Ignores out-of-range positions and clicks on the current choice, so the listener fires only
     * on a real change, always with isChecked true. The previous item is unchecked before the new
     * one is checked, which keeps at most one checked; then the whole list is redrawn.
     */
    private void select(int position) {
        if (position < 0 || position >= items.size() || position == selectedPosition) {
            return;
        }
        if (selectedPosition !=  NO_SELECTION) {
            // cancel previous choice
            items.get(selectedPosition).checked = false;
        }
        // set new Item
        ChoiceItem item = items.get(position);
        item.checked = true;
        // refresh
        adapter.notifyDataSetChanged();

        selectedPosition = position;

        if (selectListener != null) {
            selectListener.onOptionSelected(item.option, position, item.checked);
        }
    }
}
