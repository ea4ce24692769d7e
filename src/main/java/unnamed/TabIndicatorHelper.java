package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

import pritator.aks.identity.R;

/**
 * Tab 管理工具类: 学员 / 专家 两个tab
 */
public class TabIndicatorHelper {
    private static final String[] TITLES = {"学员", "专家"};
    private int currentIndex = 0;
    private OnTabItemChangeListener onTabItemChangeListener;

    public interface OnTabItemChangeListener {
        void onTabItemChange(int index, String title);
    }

    public void init(Activity activity, final MagicIndicator indicator) {
        indicator.setNavigator(new TabNavigator(activity, indicator));
        indicator.onPageSelected(currentIndex);
    }

    public void setOnTabItemChangeListener(OnTabItemChangeListener listener) {
        this.onTabItemChangeListener = listener;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 等分的标题, 选中的标题变色并带下划线
     */
    private class TabNavigator extends LinearLayout implements IPagerNavigator {
        private Paint linePaint = new Paint();
        private int selectedColor;
        private int normalColor;

        TabNavigator(Context context, final MagicIndicator indicator) {
            super(context);
            selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
            normalColor = ContextCompat.getColor(context, R.color.c_text_gray_8a);
            linePaint.setColor(selectedColor);
            setWillNotDraw(false);
            for (int i = 0; i < TITLES.length; i++) {
                final int index = i;
                TextView title = new TextView(context);
                title.setText(TITLES[i]);
                title.setGravity(Gravity.CENTER);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentIndex = index;
                        indicator.onPageSelected(index);
                        if (onTabItemChangeListener != null) {
                            onTabItemChangeListener.onTabItemChange(index, TITLES[index]);
                        }
                    }
                });
                addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < getChildCount(); i++) {
                ((TextView) getChildAt(i)).setTextColor(i == position ? selectedColor : normalColor);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View selected = getChildAt(currentIndex);
            float lineHeight = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(selected.getLeft(), getHeight() - lineHeight, selected.getRight(), getHeight(), linePaint);
        }
    }
}
