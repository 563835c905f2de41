/*
 * Shows a single-choice list of report reasons built at run time from REASONS. Submit is enabled
 * when a fixed reason is chosen, or when "other" is chosen and the text box holds at least one
 * character. The selection is kept in three fields (selectedIndex, selectedCheckBox and
 * selectedReason), which the shared item click listener updates together; the text watcher reads
 * selectedReason to re-check submit. Submitting only shows a toast and closes the screen.
 */
package xyz.norrenix.globalbuy.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;

public class ReportActivity extends BaseActivity {
  /**
   * Both the click listener and the text watcher compare against this value, so the text box
   * appears only for the item built from this last entry.
   */
  private static final String OTHER_REASON = "其他";
  private static final String[] REASONS = {"广告内容", "不友善内容", "违法违章内容", "冒充他人", "虚假互动数据", OTHER_REASON};

  @BindView(R.id.centerItemTv)
  TextView centerItemTv;
  @BindView(R.id.complainReasonLl)
  LinearLayout complainReasonLl;
  @BindView(R.id.reasonEt)
  EditText reasonEt;
  @BindView(R.id.submitBtnTv)
  TextView submitBtnTv;
  /**
   * initViews assigns it the REASONS array itself, not a copy.
   */
  private String[] reasons;
  private String selectedReason;
  /**
   * This index must always name the item whose check box is selectedCheckBox. createReasonItem
   * sets that check box for index 0 while the list is built.
   */
  private int selectedIndex = 0;
  private ImageView selectedCheckBox;
  private View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Each item's tag is the Integer index set in createReasonItem; the cast unboxes it.
      int index = (int) v.getTag();
      ImageView checkBox = v.findViewById(R.id.checkBox);
      TextView reasonTv = v.findViewById(R.id.reasonTv);
      // Tapping the item that is already selected skips the drawable swap but still runs the
      // visibility and submit checks below.
      if (selectedIndex != index) {
        selectedCheckBox.setBackgroundResource(R.drawable.btn_normal);
        checkBox.setBackgroundResource(R.drawable.btn_selected);
        selectedCheckBox = checkBox;
        selectedIndex = index;
      }

      if (reasonTv.getText().toString().equals(OTHER_REASON)) {
        reasonEt.setVisibility(View.VISIBLE);
        // For example, tapping "other" while the box is empty disables submit; typing one
        // character re-enables it through the watcher.
        setSubmitEnabled(reasonEt.getText().length() != 0);
      } else {
        reasonEt.setVisibility(View.GONE);
        setSubmitEnabled(true);
      }
      // Set last; the text watcher reads this value on every later edit.
      selectedReason = reasonTv.getText().toString();
    }
  };

  @Override
  protected int getLayoutId() {
    return R.layout.activity_report;
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initViews() {
    centerItemTv.setText("举报用户");
    reasons = REASONS;
    selectedIndex = 0;
    // The index and reason are reset before the items are built, so createReasonItem marks the
    // first item as selected.
    selectedReason = reasons[selectedIndex];

    for (int i = 0; i < reasons.length; i++) {
      complainReasonLl.addView(createReasonItem(reasons[i], i));
    }

    reasonEt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Every edit re-checks submit. While a fixed reason is selected, submit stays enabled
        // whatever the box holds.
        if (OTHER_REASON.equals(selectedReason)) {
          setSubmitEnabled(s.length() != 0);
        } else {
          setSubmitEnabled(true);
        }
      }
    });
  }

  @Override
  protected void initListeners() {

  }

  @OnClick({R.id.leftItemIv, R.id.submitBtnTv})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.leftItemIv:
        finish();
        break;
      case R.id.submitBtnTv:
        showToast("举报成功!");
        finish();
        break;
    }
  }

  private View createReasonItem(String reason, int index) {
    // Inflated with no parent, so the layout parameters on the item layout's root are not applied.
    View item = LayoutInflater.from(this).inflate(R.layout.layout_item_reason, null);
    TextView reasonTv = item.findViewById(R.id.reasonTv);
    ImageView checkBox = item.findViewById(R.id.checkBox);
    View lineView = item.findViewById(R.id.lineV);

    reasonTv.setText(reason);

    if (index == selectedIndex) {
      selectedCheckBox = checkBox;
      checkBox.setBackgroundResource(R.drawable.btn_selected);
    } else {
      checkBox.setBackgroundResource(R.drawable.btn_normal);
    }
    // The divider is hidden on the last item only.
    if (index == reasons.length - 1) {
      lineView.setVisibility(View.GONE);
    }
    item.setTag(index);
    item.setOnClickListener(itemClickListener);
    return item;
  }

  /**
   * The background is swapped to show the state, and both enabled and clickable are set, so a
   * disabled button neither looks active nor reacts.
   */
  private void setSubmitEnabled(boolean enabled) {
    if (enabled) {
      submitBtnTv.setBackgroundResource(R.drawable.btn_00c5cd_bg);
      submitBtnTv.setEnabled(true);
      submitBtnTv.setClickable(true);
    } else {
      submitBtnTv.setBackgroundResource(R.drawable.btn_dadada_bg);
      submitBtnTv.setEnabled(false);
      submitBtnTv.setClickable(false);
    }
  }
}
