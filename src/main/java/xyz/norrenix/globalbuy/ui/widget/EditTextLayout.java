/*
 * Builds a single-line text field as a horizontal row of views created in code: an EditText that
 * takes the free width, a clear icon, and an eye icon that toggles password masking, added only
 * when the styled input mode is 1. The three-argument constructor reads attribute values once and
 * caches them in fields before the child views are built, because each create method reads those
 * fields. A text watcher and a focus listener on the EditText drive the icons. The clear icon is
 * shown only while there is text, and losing focus hides both icons. Each public setter updates
 * its cached field and forwards the value to the EditText.
 */
package xyz.norrenix.globalbuy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import xyz.norrenix.globalbuy.res.Styleables;

public class EditTextLayout extends LinearLayout {

  // 清除按钮
  @DrawableRes private int clearIconRes;
  /**
   * Drawable for the eye icon while the text is shown (mode 1); 0 leaves the image unset.
   */
  @DrawableRes private int showPasswordIconRes;
  /**
   * Drawable for the eye icon while the text is masked (mode 2); 0 leaves the image unset.
   */
  @DrawableRes private int hidePasswordIconRes;

  // EditText模式，0：普通，即不是密码框，1：密码框
  private int inputMode = 0;
  private static final int MODE_PLAIN = 0;
  /**
   * initAttributes adds the eye icon only when inputMode equals this value.
   */
  private static final int MODE_HIDDEN = 1;

  /**
   * Current masking state, switched between 1 and 2 by the eye icon's click handler; starting at
   * MODE_EXTRA (2) means a password field opens masked.
   */
  private int passwordMode = MODE_EXTRA;
  private static final int MODE_PASSWORD_ALT = 1;
  private static final int MODE_EXTRA = 2;

  // 密码眼睛图标和清除图标边距
  private static final int ICON_PADDING = 10;

  private EditText editText;
  /**
   * createEditText applies these cached values only when they are non-empty or non-zero, so a
   * colour of 0 (fully transparent) counts as unset.
   */
  private CharSequence text;
  private CharSequence hint;
  private int hintColor;
  private int textColor;
  /**
   * Held in pixels: read with getDimension and applied with COMPLEX_UNIT_PX.
   */
  private float textSize;

  // 清除按钮
  private ImageView clearIcon;

  // 显示密码按钮
  private ImageView passwordIcon;

  private int styleType = 0;

  public EditTextLayout(Context context) {
    this(context, null);
  }

  public EditTextLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Both shorter constructors end here. With a null AttributeSet no attributes are read and the
   * children are built from field defaults, so inputMode stays 0 and no eye icon is added.
   */
  public EditTextLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initAttributes(context, attrs, defStyleAttr);
  }

  /**
   * 设置输入框text值
   *
   * @param text 文本内容
   */
  public void setText(CharSequence text) {
    this.text = text;
    editText.setText(text);
    // Moves the cursor to the end of the new text so typing appends; after setText(null) the
    // length is 0 and the cursor sits at 0.
    editText.setSelection(editText.getText().length());
  }

  /**
   * 获取输入框text值
   *
   * @return 文本
   */
  public CharSequence getText() {
    return editText.getText();
  }

  /**
   * 设置输入框提示文本
   *
   * @param hint 提示文本内容
   */
  public void setHint(CharSequence hint) {
    this.hint = hint;
    editText.setHint(hint);
  }

  /**
   * 提示文案颜色
   *
   * @param hintColor
   */
  public void setHintColor(@ColorInt int hintColor) {
    this.hintColor = hintColor;
    editText.setHintTextColor(hintColor);
  }

  /**
   * 文本颜色
   *
   * @param textColor
   */
  public void setTextColor(@ColorInt int textColor) {
    this.textColor = textColor;
    editText.setTextColor(textColor);
  }

  /**
   * 字体大小
   *
   * @param textSize
   */
  public void setTextSize(float textSize) {
    this.textSize = textSize;
    // Unlike EditText.setTextSize(float), which takes scaled pixels, the value is raw pixels:
    // passing 14 gives 14 px.
    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
  }

  /**
   * 外部添加文本监听
   *
   * @param textWatcher 文本监听回调
   */
  public void addTextWatcher(TextWatcher textWatcher) {
    // Listeners added here run alongside the internal watcher that toggles the clear icon.
    editText.addTextChangedListener(textWatcher);
  }

  /**
   * 设置输入过滤
   *
   * @param filters 自定义过滤器列表
   */
  public void setFilters(InputFilter[] filters) {
    // setFilters replaces the EditText's whole filter array rather than adding to it.
    editText.setFilters(filters);
  }

  /**
   * 获取EditText
   *
   * @return 输入框
   */
  public EditText getEditText() {
    return editText;
  }

  private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    if (attrs != null) {
      // Resolving through the theme lets defStyleAttr and theme styles supply values; the indices
      // below are positions in the Styleables.EditTextLayout array.
      TypedArray typedArray = context.getTheme()
          .obtainStyledAttributes(attrs, Styleables.EditTextLayout, defStyleAttr, 0);
      try {
        text = typedArray.getString(6);
        hint = typedArray.getString(1);
        hintColor = typedArray.getColor(2, 0);
        textColor = typedArray.getColor(7, 0);
        textSize = typedArray.getDimension(8, 0);
        clearIconRes = typedArray.getResourceId(0, 0);
        showPasswordIconRes = typedArray.getResourceId(5, 0);
        hidePasswordIconRes = typedArray.getResourceId(4, 0);
        // Falls back to the current value 0 when the attribute is absent.
        inputMode = typedArray.getInt(3, inputMode);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // Recycled in finally so the TypedArray is returned even if a read throws; the exception
        // is only logged, and fields not yet read keep their defaults.
        typedArray.recycle();
      }
    }

    setOrientation(LinearLayout.HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);

    // 添加编辑框
    createEditText(context);
    // Children are added in the order editText, clearIcon, passwordIcon, which places the icons to
    // the right of the field.
    addView(editText);

    // 添加清除按钮
    createClearIcon(context);
    addView(clearIcon);

    // 密码框模式下添加显示密码按钮
    if (inputMode == MODE_HIDDEN) {
      // passwordIcon stays null otherwise, which is why the focus listener checks it before use.
      createPasswordIcon(context);
      addView(passwordIcon);
    }
  }

  private void createEditText(Context context) {
    // 创建自定义编辑框
    editText = new EditText(context);
    // A colour background replaces the default EditText background drawable, so the container's
    // own background shows through.
    editText.setBackgroundColor(Color.parseColor("#00000000"));

    // This text is set before the watcher below is attached, so it does not trigger
    // afterTextChanged; the clear icon stays hidden until focus arrives.
    if (!TextUtils.isEmpty(text)) {
      editText.setText(text);
    }
    if (!TextUtils.isEmpty(hint)) {
      editText.setHint(hint);
    }
    if (textColor != 0) {
      editText.setTextColor(textColor);
    }
    if (hintColor != 0) {
      editText.setHintTextColor(hintColor);
    }
    if (textSize != 0) {
      editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
    editText.setMaxLines(1);

    LinearLayout.LayoutParams lyp =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, 1);
    // Weight 1 lets the field share the row with the icons and take the width they leave.
    editText.setLayoutParams(lyp);
    editText.setPadding(0, 0, 0, 0);
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Runs after every change, including setText and the clear click, so a non-empty result
        // shows the clear icon even when the field lacks focus.
        if (s.length() > 0) {
          setClearIvVisibility(true);
        } else {
          setClearIvVisibility(false);
        }
      }
    });
    editText.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // On focus the clear icon follows the current length (length 3 shows it, 0 hides it) and
        // the eye icon appears. On losing focus both become INVISIBLE, which keeps their space in
        // the row.
        if (hasFocus) {
          int length = editText.getText().length();

          boolean canClear = (length > 0);
          setClearIvVisibility(canClear);

          if (passwordIcon != null) {
            passwordIcon.setVisibility(VISIBLE);
          }
        } else {
          setClearIvVisibility(false);

          if (passwordIcon != null) {
            passwordIcon.setVisibility(INVISIBLE);
          }
        }
      }
    });
  }

  /**
   * clearIcon is null until createClearIcon has run, since createEditText comes first. INVISIBLE
   * rather than GONE keeps the row width steady as text comes and goes.
   */
  private void setClearIvVisibility(final boolean visibility) {
    if (clearIcon != null) {
      clearIcon.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }
  }

  private void createClearIcon(Context context) {
    int desiredWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    int desiredHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    clearIcon = new ImageView(context);
    clearIcon.setScaleType(ImageView.ScaleType.CENTER);
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(desiredWidth, desiredHeight);
    clearIcon.setLayoutParams(layoutParams);
    clearIcon.setPadding(ICON_PADDING, 0, ICON_PADDING, 0);
    // Starts hidden and is shown only through the watcher or the focus listener.
    setClearIvVisibility(false);

    if (clearIconRes != 0) {
      clearIcon.setImageResource(clearIconRes);
    }
    clearIcon.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Also resets the cached text; the resulting empty text makes the watcher hide this icon.
        text = "";
        editText.setText(text);
      }
    });
  }

  private void createPasswordIcon(Context context) {
    int desiredWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    int desiredHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    passwordIcon = new ImageView(context);
    passwordIcon.setScaleType(ImageView.ScaleType.CENTER);
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(desiredWidth, desiredHeight);
    passwordIcon.setLayoutParams(layoutParams);
    passwordIcon.setPadding(ICON_PADDING, 0, ICON_PADDING, 0);

    // Runs before any click, with passwordMode at 2, so the field starts masked and shows the hide
    // drawable.
    applyPasswordMode(passwordMode);
    passwordIcon.setVisibility(INVISIBLE);
    passwordIcon.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // From the start value 2, a click gives 1 (text shown, show drawable), and the next click
        // gives 2 again.
        switch (passwordMode) {
          case 1:
            passwordMode = 2;
            break;
          case 2:
            passwordMode = 1;
            break;
        }
        applyPasswordMode(passwordMode);
      }
    });
  }

  /**
   * Mode 1 uses HideReturnsTransformationMethod, which displays the characters. Mode 2 uses
   * PasswordTransformationMethod, which masks them. Any other mode changes nothing. A zero
   * drawable id leaves the previous image in place.
   */
  private void applyPasswordMode(int mode) {
    switch (mode) {
      case 1:
        if (showPasswordIconRes != 0) {
          passwordIcon.setImageResource(showPasswordIconRes);
        }
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        break;
      case 2:
        if (hidePasswordIconRes != 0) {
          passwordIcon.setImageResource(hidePasswordIconRes);
        }
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        break;
      default:
        break;
    }
  }
}
