// Stand-in for CommonTitleBar (com.wuhenzhizao.titlebar), which no registry serves: a title bar
// with a left back button, a centre title, and on request a centre search box with a delete
// button and a right "搜索" text. Views given as XML children (fragment_message's RadioGroup) are
// kept and centred. Reads only android: attributes (android:textColor for its texts; without
// android:background it takes the theme's colorPrimary).
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommonTitleBar extends RelativeLayout {

    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_SEARCH_SUBMIT = 6;
    public static final int ACTION_SEARCH_DELETE = 8;

    private TextView leftButton;
    private TextView centerText;
    private LinearLayout centerSearch;
    private EditText searchEditText;
    private TextView searchDelete;
    private TextView rightText;
    private int ownChildCount;
    private OnTitleBarListener listener;

    public interface OnTitleBarListener {
        void onClicked(View v, String extra, int action);
    }

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        int textColor = array.getColor(0, Color.WHITE);
        array.recycle();
        if (getBackground() == null) {
            TypedValue value = new TypedValue();
            if (context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true)) {
                setBackgroundColor(value.data);
            }
        }
        int padding = dp(12);

        leftButton = new TextView(context);
        leftButton.setText("‹");
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        leftButton.setTextColor(textColor);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setPadding(padding, 0, padding, dp(4));
        leftButton.setVisibility(GONE);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClicked(v, null, ACTION_LEFT_BUTTON);
                }
            }
        });
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftButton, leftParams);

        rightText = new TextView(context);
        rightText.setText("搜索");
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rightText.setTextColor(textColor);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(padding, 0, padding, 0);
        rightText.setVisibility(GONE);
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClicked(v, searchEditText.getText().toString(), ACTION_RIGHT_TEXT);
                }
            }
        });
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightText, rightParams);

        centerText = new TextView(context);
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerText.setTextColor(textColor);
        centerText.setSingleLine(true);
        centerText.setEllipsize(TextUtils.TruncateAt.END);
        centerText.setMaxWidth(getResources().getDisplayMetrics().widthPixels - dp(120));
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerText, centerParams);

        centerSearch = new LinearLayout(context);
        centerSearch.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable searchBackground = new GradientDrawable();
        searchBackground.setColor(Color.WHITE);
        searchBackground.setCornerRadius(dp(16));
        centerSearch.setBackground(searchBackground);
        centerSearch.setPadding(padding, 0, 0, 0);
        centerSearch.setVisibility(GONE);
        searchEditText = new EditText(context);
        searchEditText.setBackground(null);
        searchEditText.setPadding(0, 0, 0, 0);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        searchEditText.setTextColor(Color.parseColor("#333333"));
        searchEditText.setSingleLine(true);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH && listener != null) {
                    listener.onClicked(v, searchEditText.getText().toString(), ACTION_SEARCH_SUBMIT);
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchDelete.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
        centerSearch.addView(searchEditText, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        searchDelete = new TextView(context);
        searchDelete.setText("✕");
        searchDelete.setTextColor(Color.parseColor("#999999"));
        searchDelete.setGravity(Gravity.CENTER);
        searchDelete.setPadding(padding, 0, padding, 0);
        searchDelete.setVisibility(GONE);
        searchDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                if (listener != null) {
                    listener.onClicked(v, "", ACTION_SEARCH_DELETE);
                }
            }
        });
        centerSearch.addView(searchDelete, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LayoutParams searchParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(32));
        searchParams.addRule(CENTER_VERTICAL);
        searchParams.leftMargin = dp(48);
        searchParams.rightMargin = dp(64);
        addView(centerSearch, searchParams);

        ownChildCount = getChildCount();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from XML go after the bar's own views; they sit in the centre.
        for (int i = ownChildCount; i < getChildCount(); i++) {
            LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
            params.addRule(CENTER_IN_PARENT);
            getChildAt(i).setLayoutParams(params);
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Receives the clicks; the left back button shows once a listener is set. */
    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
        leftButton.setVisibility(listener != null ? VISIBLE : GONE);
    }

    /** Replaces the centre title with the search box and shows the right "搜索" text. */
    public void showCenterSearch(String hint) {
        centerText.setVisibility(GONE);
        searchEditText.setHint(hint);
        centerSearch.setVisibility(VISIBLE);
        rightText.setVisibility(VISIBLE);
    }

    public TextView getCenterTextView() {
        return centerText;
    }

    public EditText getCenterSearchEditText() {
        return searchEditText;
    }
}
