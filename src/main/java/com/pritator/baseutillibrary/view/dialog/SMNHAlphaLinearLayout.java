/*
 * Wraps a LinearLayout so that each pressed or enabled change is handled by LinearLayout first and
 * then passed, with the new state, to a ViewAlphaHelper. The helper is created on first use by
 * getAlphaViewHelper, and the two setters switch its press and disable handling on or off.
 */
package com.pritator.baseutillibrary.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.ViewAlphaHelper;

public class SMNHAlphaLinearLayout extends LinearLayout {

    private ViewAlphaHelper alphaHelper;

    public SMNHAlphaLinearLayout(Context context) {
        super(context);
    }

    public SMNHAlphaLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SMNHAlphaLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the helper on the first call and returns that same helper afterwards, so flags set
     * through the two setters still apply to later pressed and enabled changes.
     */
    private ViewAlphaHelper getAlphaViewHelper() {
        if (alphaHelper == null) {
            alphaHelper = new ViewAlphaHelper(this);
        }
        return alphaHelper;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        getAlphaViewHelper().applyAlpha(this, pressed);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getAlphaViewHelper().applyAlphaForState(this, enabled);
    }

    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        getAlphaViewHelper().setClickAlphaEnabled(changeAlphaWhenPress);
    }

    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        getAlphaViewHelper().setDisabledAlphaEnabled(changeAlphaWhenDisable);
    }

}
