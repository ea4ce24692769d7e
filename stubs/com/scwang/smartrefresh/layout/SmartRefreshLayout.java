// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which no registry serves: a layout
// around one content view (from XML). Pulling the content down past the header's height and
// letting go calls onRefresh; scrolling the content to its bottom calls onLoadMore, unless the
// last page was reached (setNoMoreData) or load-more is off.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshInitializer sRefreshInitializer;
    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private RefreshHeader header;
    private TextView footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    private boolean loading;
    private boolean noMoreData;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private int[] primaryColors;
    private int headerHeight;
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private float spinner;

    private final Runnable hideFooter = new Runnable() {
        @Override
        public void run() {
            footer.setVisibility(GONE);
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                checkLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library's layout, which reads its own srl-prefixed XML attributes such as the
     * enable flags and primary colours, this stub constructor reads none of them, so only the
     * field defaults and the global initializer apply.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        if (sRefreshInitializer != null) {
            sRefreshInitializer.initialize(context, this);
        }
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        sRefreshInitializer = initializer;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listenToLists(getChildAt(0));
        // With no global creator set, this stub falls back to its ClassicsHeader, while the
        // library's built-in default header is a different style.
        header = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this)
                : new ClassicsHeader(getContext());
        // The footer here is a plain text strip shown only while loading or briefly at the end,
        // unlike the library, whose footer is a RefreshFooter view that follows the pull-up
        // gesture.
        footer = new TextView(getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setBackgroundColor(Color.parseColor("#EEEEEE"));
        footer.setTextColor(Color.parseColor("#666666"));
        footer.setVisibility(GONE);
        if (primaryColors != null) {
            applyPrimaryColors();
        }
        header.getView().setTranslationY(-headerHeight);
        addView(header.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight * 2 / 3, Gravity.BOTTOM));
    }

    /** Lists inside the content report their scrolling, so reaching the bottom loads more. */
    private void listenToLists(View view) {
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).addOnScrollListener(scrollListener);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                listenToLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The scrollable view inside the content (the visible list), or the content itself. */
    private View target() {
        View found = findScrollable(getChildAt(0));
        return found != null ? found : getChildAt(0);
    }

    private View findScrollable(View view) {
        if (view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void checkLoadMore() {
        View target = target();
        if (!target.canScrollVertically(1)
                && (target.canScrollVertically(-1) ? enableAutoLoadMore : enableLoadMoreWhenContentNotFull)
                && enableLoadMore && !noMoreData && !loading && state == RefreshState.None
                && loadMoreListener != null && isShown()) {
            loading = true;
            removeCallbacks(hideFooter);
            footer.setText("正在加载...");
            footer.setVisibility(VISIBLE);
            loadMoreListener.onLoadMore(this);
        }
    }

    private boolean canStartDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        return enableRefresh && state == RefreshState.None && !loading && dy > touchSlop
                && dy > Math.abs(ev.getX() - downX) && !target().canScrollVertically(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && downY - ev.getY() > touchSlop) {
            checkLoadMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canStartDrag(ev)) {
            dragging = true;
            downY = ev.getY();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartDrag(ev)) {
                    dragging = true;
                    downY = ev.getY();
                }
                if (dragging) {
                    moveSpinner(Math.min(Math.max(0, (ev.getY() - downY) / 2), headerHeight * 2));
                    setState(spinner >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == RefreshState.ReleaseToRefresh) {
                        setState(RefreshState.Refreshing);
                        animateSpinner(headerHeight, null);
                        if (refreshListener != null) {
                            refreshListener.onRefresh(this);
                        }
                    } else {
                        animateSpinner(0, RefreshState.None);
                    }
                }
                break;
        }
        return true;
    }

    private void setState(RefreshState newState) {
        if (state != newState) {
            RefreshState oldState = state;
            state = newState;
            header.onStateChanged(this, oldState, newState);
        }
    }

    private void moveSpinner(float offset) {
        spinner = offset;
        getChildAt(0).setTranslationY(offset);
        header.getView().setTranslationY(offset - headerHeight);
    }

    private void animateSpinner(float to, final RefreshState endState) {
        ValueAnimator animator = ValueAnimator.ofFloat(spinner, to);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Float) animation.getAnimatedValue());
            }
        });
        if (endState != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setState(endState);
                }
            });
        }
        animator.start();
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateSpinner(0, RefreshState.None);
                }
            }, 400);
        }
    }

    @Override
    public void finishLoadMore() {
        loading = false;
        footer.setVisibility(GONE);
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        footer.setText("没有更多数据了");
        footer.setVisibility(VISIBLE);
        postDelayed(hideFooter, 1000);
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    @Override
    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
    }

    // These three are accepted for the initializer; this stand-in has no over-scroll effects.
    @Override
    public void setEnableOverScrollDrag(boolean enabled) {
    }

    @Override
    public void setEnableOverScrollBounce(boolean enabled) {
    }

    @Override
    public void setEnableScrollContentWhenRefreshed(boolean enabled) {
    }

    @Override
    public void setPrimaryColorsId(int... colorIds) {
        primaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            primaryColors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        if (header != null) {
            applyPrimaryColors();
        }
    }

    private void applyPrimaryColors() {
        header.setPrimaryColors(primaryColors);
        if (primaryColors.length > 0) {
            footer.setBackgroundColor(primaryColors[0]);
        }
        if (primaryColors.length > 1) {
            footer.setTextColor(primaryColors[1]);
        }
    }
}
