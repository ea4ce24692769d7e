/*
 * A dialog pinned to the bottom of the window whose content view slides up and fades in on show,
 * and slides down and fades out before the dialog is really dismissed. The setContentView
 * overrides record the view that the animations target, and dismiss defers the real dismissal
 * until the exit animation ends. The nested BottomSheetListBuilder creates the dialog and inflates
 * a titled list. Its adapter fills the list from SheetItems, the builder caps the list at half the
 * screen when its height estimate is too tall, and row clicks go to a listener together with the
 * item's value.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritator.baseutillibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom Sheet Dialog，从底部弹出
 */
public class BottomSheetDialog extends Dialog {
    /**
     * Runs at the end of show(), after the enter animation has started; the list builder uses it
     * to scroll a height-capped list to the selected row.
     */
    private OnBottomSheetShowListener showListener;
    /**
     * Set when the exit animation starts and cleared when it ends, so dismiss calls made while the
     * animation runs are ignored instead of starting more animations.
     */
    private boolean isDismissing = false;
    private Context context;

    public interface OnBottomSheetShowListener {
        void onShow();
    }

    /**
     * The view both animations run on. Every setContentView override keeps it current, and it is
     * null until one of them is called, in which case neither animation runs.
     */
    private View contentView;

    public BottomSheetDialog(Context context) {
        super(context, R.style.QMUI_BottomSheet);
        this.context = context;
    }

    public void setOnBottomSheetShowListener(OnBottomSheetShowListener listener) {
        this.showListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the decor padding lets the sheet's content reach the screen edges and bottom.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        int screenHeight = ScreenUtil.getScreenHeight(context);
        int screenWidth = ScreenUtil.getScreenWidth(context);
        // Width is the smaller screen side, so the sheet keeps its portrait width in landscape: on
        // a 1080×2340 screen it is 1080 px in either orientation.
        layoutParams.width = screenHeight < screenWidth ? screenHeight : screenWidth;

        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating without a parent returns the layout's root, which is kept so the animations
        // can target it.
        contentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        super.setContentView(contentView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentView = view;
        super.setContentView(view, params);
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        super.setContentView(view);
    }

    private void startShowAnimation() {
        if (contentView != null) {
            // The view starts one full own height below its resting place (Y goes from 1.0 to 0.0
            // of its height) and rises into place while fading from transparent to opaque. This
            // takes 200 ms with deceleration, and fill-after keeps the final state.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setInterpolator(new DecelerateInterpolator());
            animationSet.setDuration(200);
            animationSet.setFillAfter(true);

            contentView.startAnimation(animationSet);
        }
    }

    private void startDismissAnimation() {
        if (contentView != null) {
            // Mirror of the show animation: the view drops by its own height while fading out, and
            // fill-after keeps it hidden until the window goes away.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setInterpolator(new DecelerateInterpolator());
            animationSet.setDuration(200);
            animationSet.setFillAfter(true);
            animationSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    isDismissing = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isDismissing = false;
                    // The real dismissal is posted to the view's queue rather than done inside the
                    // animation callback. Any exception it throws is logged and swallowed.
                    contentView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Calls Dialog.dismiss directly, bypassing this class's override,
                                // which would otherwise start another exit animation.
                                BottomSheetDialog.super.dismiss();
                            } catch (Exception e) {
                                Logger.log("dismiss error\n" + Log.getStackTraceString(e));
                            }
                        }
                    });
                }
            });

            contentView.startAnimation(animationSet);
        }
    }

    @Override
    public void show() {
        // super.show creates the window first (running onCreate on the first call), so the content
        // view is attached before its animation starts.
        super.show();
        startShowAnimation();

        if (showListener != null) {
            showListener.onShow();
        }
    }

    @Override
    public void dismiss() {
        // Returns early while an exit animation runs; the actual close happens later, in that
        // animation's end callback.
        if (isDismissing) {
            return;
        }
        startDismissAnimation();
    }

    public static class BottomSheetListBuilder {

        /**
         * Caches a row's child views in the row's tag so recycled rows skip findViewById. markView
         * starts as a ViewStub and is replaced by its inflated view on first use.
         */
        static class SheetItemViewHolder {
            ImageView icon;
            TextView title;
            View markView;
            View pointView;

            private SheetItemViewHolder() {
            }
        }

        /**
         * A non-static inner class, so it reads the builder's items, checkable flag,
         * selectedPosition, dialog and listener directly.
         */
        class SheetItemAdapter extends BaseAdapter {
            private SheetItemAdapter() {
            }

            @Override
            public Object getItem(int position) {
                return getSheetItem(position);
            }

            @Override
            public int getCount() {
                return items.size();
            }

            public SheetItem getSheetItem(int i) {
                return items.get(i);
            }

            @Override
            public long getItemId(int position) {
                // Rows have no stable ids: every position reports 0.
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final SheetItem item = getSheetItem(position);
                SheetItemViewHolder holder;
                // A fresh row is inflated against parent without being attached, and its holder is
                // saved as the tag; recycled rows reuse that holder.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.smnh_bottom_sheet_list_item, parent, false);
                    holder = new SheetItemViewHolder();
                    holder.icon = convertView.findViewById(R.id.bottom_dialog_list_item_img);
                    holder.title = convertView.findViewById(R.id.bottom_dialog_list_item_title);
                    holder.markView = convertView.findViewById(R.id.bottom_dialog_list_item_mark_view_stub);
                    holder.pointView = convertView.findViewById(R.id.bottom_dialog_list_item_point);

                    convertView.setTag(holder);
                } else {
                    holder = (SheetItemViewHolder) convertView.getTag();
                }

                if (item.icon != null) {
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageDrawable(item.icon);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }

                holder.title.setText(item.text);
                // selected drives the small point indicator, which is separate from the check mark
                // that follows selectedPosition.
                if (item.selected) {
                    holder.pointView.setVisibility(View.VISIBLE);
                } else {
                    holder.pointView.setVisibility(View.GONE);
                }

                // A disabled item greys out both its title and its row view.
                if (item.disabled) {
                    holder.title.setEnabled(false);
                    convertView.setEnabled(false);
                } else {
                    holder.title.setEnabled(true);
                    convertView.setEnabled(true);
                }

                if (checkable) {
                    // The mark stub is inflated only when first needed in checkable mode. The
                    // holder then keeps the real view, so later binds of this row reuse it.
                    if (holder.markView instanceof ViewStub) {
                        holder.markView = ((ViewStub) holder.markView).inflate();
                    }

                    // Only the row at selectedPosition shows the mark; if setSelectedPosition was
                    // never called, that is row 0.
                    if (selectedPosition == position) {
                        holder.markView.setVisibility(View.VISIBLE);
                    } else {
                        holder.markView.setVisibility(View.GONE);
                    }
                } else {
                    holder.markView.setVisibility(View.GONE);
                }

                final SheetItemViewHolder finalHolder = holder;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click clears the item's point flag for good and hides the point on
                        // this row at once.
                        if (item.selected) {
                            item.selected = false;
                            finalHolder.pointView.setVisibility(View.GONE);
                        }

                        // In checkable mode the mark moves to the clicked row, and the list is
                        // redrawn so the previously marked row loses it.
                        if (checkable) {
                            setSelectedPosition(position);
                            notifyDataSetChanged();
                        }

                        if (itemClickListener != null) {
                            // The listener receives the dialog built by this builder and the
                            // item's value; for items added with addItem, that value equals the
                            // shown text.
                            itemClickListener.onItemClick(dialog, v, position, item.value);
                        }
                    }
                });

                return convertView;
            }

        }

        /**
         * Row data: an optional icon, the shown text, a value handed to the click listener, a
         * point flag and a disabled flag.
         */
        static class SheetItem {
            Drawable icon = null;
            String text;
            String value = "";
            boolean selected = false;
            boolean disabled = false;

            public SheetItem(String text, String value) {
                this.text = text;
                this.value = value;
            }
        }

        public interface OnSheetItemClickListener {
            void onItemClick(BottomSheetDialog dialog, View itemView, int position, String tag);
        }

        private String title;
        private List<SheetItem> items;
        private Context context;
        private BottomSheetDialog dialog;
        private OnSheetItemClickListener itemClickListener;

        private TextView titleView;
        private BaseAdapter adapter;
        private ListView listView;
        private boolean checkable;
        /**
         * The row that shows the check mark in checkable mode and is scrolled to when the list
         * height is capped; it defaults to 0.
         */
        private int selectedPosition;
        private List<View> headerViews;
        private DialogInterface.OnDismissListener dismissListener;

        public BottomSheetListBuilder(Context context) {
            this(context, false);
        }

        public BottomSheetListBuilder(Context context, boolean checkable) {
            this.context = context;
            items = new ArrayList<SheetItem>();
            headerViews = new ArrayList<View>();
            this.checkable = checkable;
        }

        public BottomSheetListBuilder setSelectedPosition(int position) {
            selectedPosition = position;
            return this;
        }

        public BottomSheetListBuilder addItem(String text) {
            // The text doubles as the value, so the click listener receives the item's text as its
            // tag.
            SheetItem item = new SheetItem(text, text);
            items.add(item);
            return this;
        }

        public BottomSheetListBuilder setOnItemClickListener(OnSheetItemClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        public BottomSheetDialog build() {
            // The dialog must exist before createView runs, because createView may register a show
            // listener on it.
            dialog = new BottomSheetDialog(context);

            View bottomSheetView = createView();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Uses the two-argument setContentView, so the sheet's root is recorded as the
            // animated view and fills the window's width.
            dialog.setContentView(bottomSheetView, params);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            return dialog;
        }

        private View createView() {
            View bottomSheetView = View.inflate(context, getLayoutRes(), null);
            titleView = bottomSheetView.findViewById(R.id.title);
            listView = bottomSheetView.findViewById(R.id.listview);

            // A null or empty title hides the title view entirely.
            if (title == null || title.length() == 0) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            if (headerViews.size() > 0) {
                for (View headerView : headerViews) {
                    listView.addHeaderView(headerView);
                }
            }



            // When the estimate exceeds half the screen, the list is fixed to that height and
            // scrolls. The show listener then jumps to selectedPosition, so a selection further
            // down is visible when the sheet opens.
            if (isContentTooTall()) {
                listView.getLayoutParams().height = getMaxHeight();

                dialog.setOnBottomSheetShowListener(new OnBottomSheetShowListener() {
                    @Override
                    public void onShow() {
                        listView.setSelection(selectedPosition);
                    }
                });
            }

            adapter = new SheetItemAdapter();
            listView.setAdapter(adapter);

            return bottomSheetView;
        }


        private boolean isContentTooTall() {
            // An estimate, not a measurement: 56 dp per item, plus each header's measured height,
            // plus 56 dp when a title is shown. At 3 px per dp on a 2000 px screen, 56 dp is 168
            // px and the limit is 1000 px, so six plain items (1008 px) count as too tall and five
            // (840 px) do not.
            int estimatedHeight = items.size() * DensityUtil.dp2px(context, 56.0f);

            if (headerViews.size() > 0) {
                for (View headerView : headerViews) {
                    if (headerView.getMeasuredHeight() == 0) {
                        // Headers not yet laid out are measured with unspecified specs (0, 0) so
                        // they report their natural height.
                        headerView.measure(0, 0);
                    }
                    estimatedHeight += headerView.getMeasuredHeight();
                }
            }

            // titleView is already set at this point, because createView looks it up before
            // calling this method.
            if (titleView != null && !TextUtils.isEmpty(title)) {
                estimatedHeight += DensityUtil.dp2px(context, 56.0f);
            }

            return estimatedHeight > getMaxHeight();
        }

        protected int getMaxHeight() {
            // Half the screen height, truncated to whole pixels. It serves as both the threshold
            // and the capped list height, and subclasses may override it.
            return (int) (ScreenUtil.getScreenHeight(context) * 0.5);
        }

        protected int getLayoutRes() {
            // Overridable sheet layout; it must contain views with the ids title and listview,
            // which createView looks up.
            return R.layout.smnh_bottom_sheet_list;
        }
    }
}
