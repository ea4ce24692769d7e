/*
 * Sets a view's alpha for press and disabled states: 1.0 normally, 0.5 when pressed or disabled.
 * applyAlpha handles press events using the target's enabled state. applyAlphaForState sets alpha
 * from an explicit enabled flag, and changing the disabled setting reapplies it to the target at
 * once.
 */
package unnamed;

import android.view.View;

/**
 * View的透明度帮手，用于View被setEnable(false)时透明度降低
 *
 */
public class ViewAlphaHelper {

    private View target;
    private boolean enableClickAlpha;
    private boolean enableDisabledAlpha;
    private float normalAlpha;
    private float pressedAlpha;
    private float disabledAlpha;

    public ViewAlphaHelper(View target) {
        this.enableClickAlpha = true;
        this.enableDisabledAlpha = true;
        this.normalAlpha = 1.0f;
        this.pressedAlpha = 0.5f;
        this.disabledAlpha = 0.5f;
        this.target = target;
    }

    /**
     * 作用于View的点击效果的透明度
     *
     * @param view        被点击的View
     * @param pressedDown 是否按下
     */
    public void applyAlpha(View view, boolean pressedDown) {
        // The enabled state is read from target, and each alpha goes onto target.
        if (target.isEnabled()) {
            // Pressed alpha needs the click effect on, a press, and the passed view clickable; any
            // other case restores normal alpha. A disabled target with the disabled effect off
            // keeps whatever alpha it already had.
            if (enableClickAlpha && pressedDown && view.isClickable()) {
                target.setAlpha(pressedAlpha);
            } else {
                target.setAlpha(normalAlpha);
            }
        } else {
            if (enableDisabledAlpha) {
                target.setAlpha(disabledAlpha);
            }
        }
    }

    /**
     * 根据View的状态，应用效果到View上
     *
     * @param view     需要设置的View
     * @param isEnable 是否可用
     */
    public void applyAlphaForState(View view, boolean isEnable) {
        if (enableDisabledAlpha) {
            if (isEnable) {
                view.setAlpha(normalAlpha);
            } else {
                view.setAlpha(disabledAlpha);
            }
        } else {
            // With the disabled effect off, the view is reset to normal alpha even when disabled,
            // which undoes any earlier dimming.
            view.setAlpha(normalAlpha);
        }
    }

    /**
     * 点击时是否改变透明度
     */
    public void setClickAlphaEnabled(boolean clickAlphaEnabled) {
        this.enableClickAlpha = clickAlphaEnabled;
    }

    /**
     * 在不可用状态时，是否改变透明度
     */
    public void setDisabledAlphaEnabled(boolean disabledAlphaEnabled) {
        this.enableDisabledAlpha = disabledAlphaEnabled;
        applyAlphaForState(this.target, target.isEnabled());
    }
}
