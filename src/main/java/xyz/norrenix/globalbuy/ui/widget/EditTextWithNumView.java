/*
 * Stacks a top-aligned EditText above a right-aligned counter showing how many length units remain
 * before a maximum. Defaults are assigned first and then overridden from styled attributes. Only
 * then are the two children built, since both create methods read those fields. getLength measures
 * length with a caller-supplied LengthCounter when one is set and with the character count
 * otherwise. The same measure drives the input filter that cuts text at the maximum and the
 * remaining count shown after each change. A maximum of 0 turns off both the filter and the
 * counter.
 */
package xyz.norrenix.globalbuy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import xyz.norrenix.globalbuy.res.Styleables;
import xyz.norrenix.globalbuy.util.ScreenUtils;

public class EditTextWithNumView extends LinearLayout {

  private int textColor;
  private float textSize;
  private EditText editText;
  private TextView numTextView;
  private int numTextColor;
  private float numTextSize;
  private String hint;
  private int hintColor;
  private int maxLength = 0;
  private LengthCounter lengthCounter;
  private TextChangeListener textChangeListener;

  /**
   * getLength passes it whole strings, and inside truncate it also receives one-character strings.
   */
  public interface LengthCounter {
    int count(String text);
  }

  /**
   * Called from afterTextChanged with the full current text, before the counter is refreshed.
   */
  public interface TextChangeListener {
    void onTextChanged(String text);
  }

  public EditTextWithNumView(Context context) {
    this(context, null);
  }

  public EditTextWithNumView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EditTextWithNumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initAttributes(context, attrs, defStyleAttr);
  }

  public void setOnTextChangeListener(TextChangeListener listener) {
    this.textChangeListener = listener;
  }

  /**
   * The counter is read on every measurement rather than captured, so one set after construction
   * also affects the existing filter and later count updates.
   */
  public void setOnLengthChange(LengthCounter counter) {
    this.lengthCounter = counter;
  }

  public void setText(CharSequence text) {
    editText.setText(text);
    // The length filter also applies to setText, so text longer than the maximum is cut before the
    // cursor moves to its end.
    editText.setSelection(editText.length());
  }


  public CharSequence getText() {
    return editText.getText();
  }

  public EditText getEditText() {
    return editText;
  }

  private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    // maxLength changes only through the attribute, so without attributes there is no limit and
    // the counter is hidden.
    maxLength = 0;
    textColor = Color.parseColor("#444444");
    // These defaults are kept for any attribute the styled array lacks; sizes are applied later as
    // pixels.
    textSize = ScreenUtils.dipToPx(context, 14.0F);
    numTextColor = Color.parseColor("#cccccc");
    numTextSize = ScreenUtils.dipToPx(context, 12.0F);
    hintColor = Color.parseColor("#cccccc");

    if (attrs != null) {
      TypedArray typedArray = context.getTheme()
          .obtainStyledAttributes(attrs, Styleables.EditTextWithNumView, defStyleAttr, 0);
      try {
        maxLength = typedArray.getInt(4, 0);
        textColor = typedArray.getColor(0, textColor);
        textSize = typedArray.getDimension(1, textSize);
        numTextColor = typedArray.getColor(5, numTextColor);
        numTextSize = typedArray.getDimension(6, numTextSize);
        hint = typedArray.getString(2);
        hintColor = typedArray.getColor(3, hintColor);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // Recycled in finally even if a read throws; the exception is only logged, and fields not
        // yet read keep their defaults.
        typedArray.recycle();
      }
    }
    setOrientation(LinearLayout.VERTICAL);

    // Both children are built after the fields are settled, because their create methods read
    // maxLength, the colours, the sizes and the hint.
    createEditText(context);
    createNumView(context);

    addView(editText);
    addView(numTextView);

    if (maxLength == 0) {
      numTextView.setVisibility(View.GONE);
    } else {
      // No initial text is read, so the counter starts at the full maximum, e.g. 200 for maxLength
      // 200.
      numTextView.setText(String.valueOf(maxLength));
    }
  }

  private void createEditText(Context context) {
    editText = new EditText(context);
    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    editText.setLayoutParams(mParams);
    editText.setGravity(Gravity.TOP);
    editText.setPadding(0, 0, 0, 0);
    editText.setBackgroundColor(Color.parseColor("#ffffff"));
    editText.setTextColor(textColor);
    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    editText.setHint(hint);
    editText.setHintTextColor(hintColor);
    if (maxLength != 0) {
      // Replaces any filters the EditText already had with the length filter alone.
      editText.setFilters(new InputFilter[]{createLengthFilter(maxLength)});
    }
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // The listener sees the text before the counter is refreshed from the same string.
        if (textChangeListener != null) {
          textChangeListener.onTextChanged(s.toString());
        }
        int length = getLength(s.toString());
        updateNumText(length);
      }
    });
  }

  private void createNumView(Context context) {
    numTextView = new TextView(context);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.topMargin = ScreenUtils.dipToPx(context, 5.0F);
    numTextView.setLayoutParams(lp);
    numTextView.setBackgroundColor(Color.parseColor("#ffffff"));
    numTextView.setTextColor(numTextColor);
    numTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numTextSize);
    numTextView.setGravity(Gravity.END);
  }

  private void updateNumText(int length) {
    if (maxLength != 0) {
      // Shows the units left, never negative: for maxLength 10, length 7 shows 3 and length 12
      // shows 0.
      int leftLength = maxLength - length;
      if (leftLength <= 0) {
        numTextView.setText(String.valueOf(0));
      } else {
        numTextView.setText(String.valueOf(leftLength));
      }
    }
  }

  /**
   * Adds the counted length of the incoming text to that of the whole current text and compares
   * the sum with max. Example: max 10, current length 8, pasting abcd (4) gives 12 > 10, so abcd
   * is cut to the 2 units left and ab is inserted. Returning source unchanged accepts the input.
   */
  private InputFilter createLengthFilter(final int max) {
    return new InputFilter() {
      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (!TextUtils.isEmpty(source.toString()) && max > 0) {
          int srcL = getLength(source.toString());
          int destL = getLength(dest.toString());
          int total = srcL + destL;
          if (total > max) {
            // When the current text already fills max, max - destL is 0 or less and truncate
            // returns an empty string, so the input is dropped.
            source = truncate(source.toString(), max - destL);
          }
        }
        return source;
      }
    };
  }

  private int getLength(String text) {
    if (lengthCounter != null) {
      return lengthCounter.count(text);
    } else {
      return text.length();
    }
  }

  /**
   * Walks the characters and adds each one's counted length, stopping at the first character where
   * the running total reaches max; the prefix up to and including it is kept. With default
   * counting, abcd and max 2 stop after b (total 2) and give ab. If the total never reaches max,
   * the whole source is returned.
   */
  private String truncate(String source, final int max) {
    if (!TextUtils.isEmpty(source) && max > 0) {
      int pos = 0;
      int count = 0;
      for (int i = 0; i < source.length(); i++) {
        String tmp = String.valueOf(source.charAt(i));
        pos += getLength(tmp);
        ++count;
        if (pos >= max) {
          break;
        }
      }
      if (pos >= max) {
        if (source.length() > count) {
          source = source.substring(0, count);
        }
      }
    } else {
      source = "";
    }
    return source;
  }

}
