/*
 * Implements a floating panel that the user can drag within its parent, which rests half hidden
 * against the left or right edge. onInterceptTouchEvent lets presses reach the children until the
 * finger moves past the touch slop, and then takes the gesture over. onTouchEvent moves the view,
 * and on release either toggles between half hidden and fully shown (a tap) or snaps it to the
 * nearer side and collapses it. setData wires up a horizontal RecyclerView carousel with paging,
 * distance-based fading and a Handler loop that advances it every 3 seconds, and the adapter's
 * item clicks open MenuPopup. MenuPopup fans up to five round icons along a quarter circle that
 * turns toward the screen's interior.
 */
package com.selveno.bdadvertise.floats_new;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.selveno.bdadvertise.R;
import com.selveno.bdadvertise.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拖动并贴边半隐藏的浮窗，内含自动轮播的横向列表
 */
@SuppressLint("AppCompatCustomView")
public class DragFloatView extends RelativeLayout {

    /**
     * 是否可拖动
     */
    public boolean draggable = true;
    /**
     * Context used for inflation, toasts and the popup.
     */
    public Context context;
    // 父布局的宽高
    public int parentHeight = 0;
    /**
     * Cached by startDrag and initPosition and 0 until then; ACTION_MOVE is ignored while it is 0.
     */
    public int parentWidth = 0;

    // 按下时的屏幕坐标，用于判断是否为点击
    public float pressRawX;
    /**
     * Compared on ACTION_UP with the release point to tell a tap from a drag.
     */
    public float pressRawY;

    // 此次事件中 down 的 x y 坐标
    public float downRawX;
    /**
     * Read only by onInterceptTouchEvent to measure distance against touchSlop.
     */
    public float downRawY;

    // 获取系统默认的触摸移动阈值
    public int touchSlop;

    // 是否拖动中
    public boolean dragging = false;

    // 上一次移动时的屏幕坐标
    public int lastRawX = 0;
    /**
     * Reference point for incremental move deltas. startDrag resets it, and a move updates it only
     * when the position actually changed.
     */
    public int lastRawY = 0;

    // 是否touched 成功
    public boolean touched = false;

    // 是否在屏幕右侧上方的位置
    public boolean atRight = false;
    /**
     * atRight decides which edge expandToEdge and collapseToEdge use. initPosition sets it to true
     * and each drag release recomputes it.
     */
    public boolean atTop = true;

    // 当前是否已完全展开（为 false 时贴边半隐藏）
    public boolean expanded = false;

    // 自动滚动相关的运行方法
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until startAutoScroll runs, so every use of it checks for null first.
     */
    public Runnable scrollRunnable;
    /**
     * When false, the runnable keeps rescheduling itself but skips the scroll.
     */
    public boolean autoScrolling = true;

    /**
     * A single instance that every menu reuses; showAround dismisses it first if it is already
     * showing.
     */
    public MenuPopup menuPopup;

    /**
     * All three constructors go through init, so the layout and popup exist however the view is
     * created.
     */
    public DragFloatView(Context context) {
        super(context);
        init(context);
    }

    public DragFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 贴边完全展开
     */
    public final void expandToEdge() {
        // Example with a parent width of 1080 and a view width of 200: the right side gives x =
        // 880 and the left side gives 0. expanded becomes true right away, before the 300 ms
        // animation ends.
        float targetX = atRight
                ? parentWidth - getWidth()  // 贴右边时：右边完全可见
                : 0;                        // 贴左边时：左边完全可见
        animate().x(targetX).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        expanded = true;
    }

    /**
     * 执行回归到边缘隐藏的方法
     */
    public final void collapseToEdge() {
        // With a parent width of 1080 and a view width of 200, the right side gives 980 and the
        // left side gives -100, so 100 px lie off screen either way.
        float targetX = atRight
                ? parentWidth - (getWidth() / 2f)  // 贴右边时隐藏半个宽度
                : -(getWidth() / 2f);              // 贴左边时隐藏半个宽度
        animate().x(targetX).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        expanded = false;
    }


    /**
     * 描述：根据与中心的距离设置子项透明度
     **/
    public final void applyChildAlpha(RecyclerView rv) {
        // Example with an rv width of 600 (centerX 300): a child centred at 150 is 150 away, so
        // ratio = 0.5 and alpha = 0.65. Any child 300 or more away clamps to ratio 1 and alpha
        // 0.3.
        int centerX = rv.getWidth() / 2;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (child == null) continue;

            int childCenterX = (child.getLeft() + child.getRight()) / 2;
            float distance = Math.abs(centerX - childCenterX);

            // 计算透明度：越靠近中心透明度越高，距离越远透明度越低
            float ratio = Math.min(distance / (rv.getWidth() / 2f), 1f);
            float alpha = 1f - (ratio * 0.7f);  // 最低透明度为0.3
            child.setAlpha(alpha);
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        switch (action) {
            // Returning false lets the close button and carousel items still receive taps. The
            // same point seeds both the slop check and the tap test.
            case MotionEvent.ACTION_DOWN: {
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                pressRawX = downRawX;
                pressRawY = downRawY;
                dragging = false;
                // 先不拦截，传递给子 View
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                // Once dragging, keep intercepting so the rest of the gesture goes to
                // onTouchEvent.
                if (dragging) {
                    return true;
                }
                float dx = Math.abs(ev.getRawX() - downRawX);
                float dy = Math.abs(ev.getRawY() - downRawY);
                // With a touchSlop of 8, a 10 px horizontal move starts a drag. startDrag resets
                // lastRawX/Y to this point, so the first delta is measured from here and not from
                // the down point. It also caches the parent size.
                if (dx > touchSlop || dy > touchSlop) {
                    dragging = true;
                    // 触发拖动逻辑
                    startDrag(ev);
                    return true;  // 拦截 move 事件，自己拖动
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int newRawX = (int) ev.getRawX();
        final int newRawY = (int) ev.getRawY();
        // When dragging is off, RelativeLayout's default handling applies and nothing moves.
        if (!draggable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            // Reached when no child consumed the down. Otherwise the drag begins through the
            // intercept path.
            case MotionEvent.ACTION_DOWN: {
                startDrag(ev);
                // 记录按下时的屏幕坐标
                pressRawX = newRawX;
                pressRawY = newRawY;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Without known parent sizes the clamping below would pin the view at 0.
                if (parentHeight <= 0 || parentWidth == 0) {
                    break;
                }
                // 与上一次移动位置的差值
                int dx = newRawX - lastRawX;
                int dy = newRawY - lastRawY;
                if (dx != 0 || dy != 0) {
                    float newX = getX() + dx;
                    float newY = getY() + dy;
                    // With a parent of 1080 and a width of 200, x = 870 plus dx = 30 clamps to
                    // 880. A half-hidden view at x = 980 is pulled fully inside on its first move.
                    newX = Math.max(0, Math.min(newX, parentWidth - getWidth()));
                    newY = Math.max(0, Math.min(newY, parentHeight - getHeight()));
                    setX(newX);
                    setY(newY);

                    lastRawX = newRawX;
                    lastRawY = newRawY;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // 是否点击事件
                boolean isClick = Math.abs(newRawX - pressRawX) < touchSlop
                        && Math.abs(newRawY - pressRawY) < touchSlop;
                setPressed(false);
                if (isClick) {
                    // 点击时在完全展开与贴边半隐藏之间切换
                    if (expanded) {
                        collapseToEdge();
                    } else {
                        expandToEdge();
                    }
                } else {
                    // Compares the raw screen x with half the parent width. For example, a release
                    // at 600 in a 1080-wide parent picks the right side.
                    atRight = (newRawX >= parentWidth / 2);
                    atTop = (newRawY <= parentHeight / 2);
                    float targetX = atRight
                            ? parentWidth - getWidth()
                            : 0;
                    // Slides fully onto the chosen edge first, and only when that animation ends
                    // does it collapse to half hidden.
                    animate()
                            .x(targetX)
                            .setDuration(500)
                            .setInterpolator(new DecelerateInterpolator())
                            .withEndAction(()->collapseToEdge())
                            .start();
                }
                dragging = false;
                break;
            }
        }

        // Consuming every event keeps the rest of the gesture coming here.
        return true;
    }

    /**
     * Called from both intercept ACTION_MOVE and onTouchEvent ACTION_DOWN.
     * requestDisallowInterceptTouchEvent stops ancestors from taking over the gesture mid-drag.
     */
    public final void startDrag(MotionEvent ev) {
        final int newRawX = (int) ev.getRawX();
        final int newRawY = (int) ev.getRawY();
        // 开始拖动
        setPressed(true);
        touched = false;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
            ViewGroup parent = (ViewGroup) getParent();
            parentHeight = parent.getHeight();
            parentWidth = parent.getWidth();
        }
        lastRawX = newRawX;
        lastRawY = newRawY;
    }

    /**
     * Inflates the layout with this view as root, hooks up the close button and creates the popup.
     * Positioning is posted because width and parent size are 0 before layout.
     */
    public final void init(Context context) {
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        LayoutInflater.from(context).inflate(R.layout.view_drag_float, this)
                .findViewById(R.id.close)
                .setOnClickListener(this::onCloseClicked);
        menuPopup = new MenuPopup(context);
        // 等待布局完成后再获取自身与父布局的尺寸
        post(this::initPosition);
    }

    /**
     * Hides the view, closes any menu and stops the carousel. Because the runnable reposts itself,
     * removing the callback is what ends the loop, and onAttachedToWindow restarts it only while
     * the view is VISIBLE.
     */
    public final void onCloseClicked(View view) {
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
        setVisibility(GONE);
        if (handler != null && scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }
    }

    /**
     * Requires a ViewGroup parent. It places the view half hidden on the right, for example 1080 -
     * 200/2 = 980, and leaves y unchanged.
     */
    public final void initPosition() {
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        parentWidth = parent.getWidth();
        parentHeight = parent.getHeight();
        atRight = true;
        setX(parentWidth - getWidth() / 2f);  // 默认隐藏：显示半个宽度
        expanded = false;
    }

    /**
     * Maps the carousel's large virtual position back to a data index. For example, with 5 items,
     * 1073741820 % 5 = 0.
     */
    public final void onBannerClick(List<String> data, View v, int position) {
        showItemMenu(position % data.size());
    }

    /**
     * The menu is anchored to the whole floating view's screen bounds, and the share action
     * receives the data index.
     */
    public final void showItemMenu(int position) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int anchorX = location[0];
        int anchorY = location[1];
        int anchorW = getWidth();
        int anchorH = getHeight();

        List<MenuItem> actionItems = new ArrayList<>();
        actionItems.add(new MenuItem(R.drawable.ic_md_cancel, (iv) -> onShareClicked(position, iv)));
        actionItems.add(new MenuItem(R.drawable.ic_md_cancel, (iv) -> onFavoriteClicked(iv)));
        actionItems.add(new MenuItem(R.drawable.ic_md_cancel, (iv) -> onCopyClicked(iv)));

        menuPopup.showAround(this, anchorX, anchorY, anchorW, anchorH, actionItems);
    }

    // 示例点击回调
    public final void onShareClicked(int position, View v ) {
        Toast.makeText(context, "分享 position=" + position, Toast.LENGTH_SHORT).show();
        menuPopup.dismiss();
    }

    public final void onFavoriteClicked(View v) {
        Toast.makeText(context, "收藏", Toast.LENGTH_SHORT).show();
        menuPopup.dismiss();
    }

    public final void onCopyClicked(View v) {
        Toast.makeText(context, "复制", Toast.LENGTH_SHORT).show();
        menuPopup.dismiss();
    }


    /**
     * 菜单
     */
    public static class MenuPopup extends PopupWindow {
        public Context context;

        public MenuPopup(Context context) {
            super(context);
            this.context = context;

            setBackgroundDrawable(null);

            setOutsideTouchable(true);
            setFocusable(true);
        }

        /**
         * Truncates toward zero. At density 3, 24 dp gives 72 px.
         */
        public final int dpToPx(float dp) {
            return (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, dp,
                    context.getResources().getDisplayMetrics());
        }

        /**
         * Closes any menu that is open before building a new one. A null or empty list shows
         * nothing.
         */
        public void showAround(View anchor,
                               int anchorX, int anchorY,
                               int anchorW, int anchorH,
                               List<MenuItem> allItems) {
            if (isShowing()) {
                dismiss();
            }

            if (allItems == null || allItems.isEmpty()) return;

            // At most five icons are kept; subList is a view of the caller's list.
            List<MenuItem> items = allItems.size() > 5 ? allItems.subList(0, 5) : allItems;
            int itemSize = dpToPx(24);
            int distance = dpToPx(70);
            int screenW = context.getResources().getDisplayMetrics().widthPixels;
            int screenH = context.getResources().getDisplayMetrics().heightPixels;

            // The quadrant comes from the anchor's centre compared with the screen's halves.
            int iconCenterX = anchorX + anchorW / 2;
            int iconCenterY = anchorY + anchorH / 2;
            boolean leftHalf = iconCenterX < (screenW / 2);
            boolean topHalf = iconCenterY < (screenH / 2);

            float cx, cy, startAngle;
            // The pivot is the anchor corner that faces the screen centre. With y growing
            // downward, 0° points right and 90° points down, so each 90° sweep opens toward the
            // interior.
            if (topHalf && leftHalf) {
                // 左上：从0到90度
                cx = anchorX + anchorW;
                cy = anchorY + anchorH;
                startAngle = 0;
            } else if (topHalf && !leftHalf) {
                // 右上：从90到180度
                cx = anchorX;
                cy = anchorY + anchorH;
                startAngle = 90;
            } else if (!topHalf && leftHalf) {
                // 左下：从270到360度
                cx = anchorX + anchorW;
                cy = anchorY;
                startAngle = 270;
            } else {
                // 右下：从180到270度
                cx = anchorX;
                cy = anchorY;
                startAngle = 180;
            }



            // 计算均匀分布的角度
            double[] angleArr = new double[items.size()];
            // A single icon sits at the middle of the sweep.
            if (items.size() == 1) {
                // 只有一个项目时，放在90度区域的中间位置
                angleArr[0] = startAngle + 45;
            } else {
                // 多个项目时，均匀分布在90度扇形区域内
                double angleStep = 90.0 / ((double) items.size() - 1);
                for (int i = 0; i < items.size(); i++) {
                    angleArr[i] = startAngle + i * angleStep;
                }
            }

            double[] xArr = new double[items.size()], yArr = new double[items.size()];
            double posMinX = Double.MAX_VALUE, posMaxX = Double.MIN_VALUE;
            double posMinY = Double.MAX_VALUE, posMaxY = Double.MIN_VALUE;

            for (int i = 0; i < items.size(); i++) {
                double rad = Math.toRadians(angleArr[i]);
                double dx = distance * Math.cos(rad);
                double dy = distance * Math.sin(rad);
                xArr[i] = cx + dx;
                yArr[i] = cy + dy;
                if (xArr[i] < posMinX) posMinX = xArr[i];
                if (xArr[i] > posMaxX) posMaxX = xArr[i];
                if (yArr[i] < posMinY) posMinY = yArr[i];
                if (yArr[i] > posMaxY) posMaxY = yArr[i];
            }

            // Shifts the pivot so that icon centres keep half an icon from the screen edges.
            // Example with screenW 1080 and edge 36: posMaxX = 1100 gives excessW = 1044 - 1100 =
            // -56. Only one side per axis is checked.
            double excessW = 0, excessH = 0;
            double edge = itemSize / 2;
            if (posMaxX > (screenW - edge)) {
                excessW = (screenW - edge) - posMaxX;
            } else if (posMinX < edge) {
                excessW = edge - posMinX;
            }
            if (posMaxY > (screenH - edge)) {
                excessH = (screenH - edge) - posMaxY;
            } else if (posMinY < edge) {
                excessH = edge - posMinY;
            }

            double newCx = cx + excessW;
            double newCy = cy + excessH;

            // A square of side 2*distance + itemSize centred on the pivot fits an icon at any
            // angle. At density 3 that is 210*2 + 72 = 492 px.
            int layoutW = (int) (distance * 2 + itemSize);
            int layoutH = layoutW;
            FrameLayout contentLayout = new FrameLayout(context);
            contentLayout.setClipChildren(false);
            contentLayout.setClipToPadding(false);

            for (int i = 0; i < items.size(); i++) {
                MenuItem item = items.get(i);
                ImageView iv = new ImageView(context);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(itemSize, itemSize);

                double rad = Math.toRadians(angleArr[i]);
                double dx = distance * Math.cos(rad);
                double dy = distance * Math.sin(rad);
                // The margins put each icon's centre at (dx, dy) from the layout centre, the same
                // offsets used for the bounds check above.
                int marginLeft = (int) (layoutW / 2f + dx - itemSize / 2f);
                int marginTop = (int) (layoutH / 2f + dy - itemSize / 2f);
                lp.leftMargin = marginLeft;
                lp.topMargin = marginTop;
                iv.setLayoutParams(lp);

                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                iv.setImageResource(item.iconRes);
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.OVAL);
                // Each icon gets a semi-transparent dark circle behind it.
                bg.setColor(Color.parseColor("#CC333333"));
                iv.setBackground(bg);

                iv.setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8));
                // Clicks go to the item's listener, if it has one.
                iv.setOnClickListener(v -> {
                    if (item.clickListener != null) {
                        item.clickListener.onClick(v);
                    }
                });
                contentLayout.addView(iv);
            }

            // The content is measured before it is attached to the window.
            contentLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            setContentView(contentLayout);
            setWidth(layoutW);
            setHeight(layoutH);

            // The window's top-left corner is the shifted pivot minus half the layout, in screen
            // coordinates because of NO_GRAVITY.
            int finalX = (int) (newCx - layoutW / 2f);
            int finalY = (int) (newCy - layoutH / 2f);
            showAtLocation(anchor, Gravity.NO_GRAVITY, finalX, finalY);
        }
    }

    /**
     * Pairs an icon resource with the click action for one menu slot.
     */
    public static class MenuItem {
        public int iconRes;
        public OnClickListener clickListener;

        public MenuItem(int iconRes, OnClickListener clickListener) {
            this.iconRes = iconRes;
            this.clickListener = clickListener;
        }
    }

    /**
     * Needs the inflated layout, because it looks up R.id.rv. It sets up paging, the fade
     * listener, item clicks and auto-scroll in one pass.
     */
    public void setData(List<String> data) {
        RecyclerView rv = findViewById(R.id.rv);
        LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(lm);
        BannerAdapter adapter = new BannerAdapter(context, data);
        SnapHelper snapHelper = new PagerSnapHelper(); // 实现页对齐效果
        snapHelper.attachToRecyclerView(rv);
        rv.setAdapter(adapter);
        // Starts near the middle of the int range, rounded down to a multiple of data.size(). With
        // 5 items this gives 1073741820, so the first page shown maps to index 0.
        final int infinitePos = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2 % data.size());
        rv.scrollToPosition(infinitePos);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fading is recomputed on every scroll step, including the auto-scroll steps.
                applyChildAlpha(recyclerView);
            }
        });

        adapter.setOnItemClickListener((v, position) -> onBannerClick(data, v, position));
        // 开始自动滚动
        startAutoScroll(rv, lm);
    }

    /**
     * 描述：每3秒自动滚动到下一项
     **/
    public final void startAutoScroll(RecyclerView rv, LinearLayoutManager lm) {
        // Removing the previous runnable keeps repeated calls from stacking up parallel loops.
        if (scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips the step while the list is being dragged or settling. Otherwise it moves
                // from the first visible position to the next, for example 1073741820 to
                // 1073741821.
                if (autoScrolling && rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    int currentPos = lm.findFirstVisibleItemPosition();
                    rv.smoothScrollToPosition(currentPos + 1);
                }
                // Reposts on every tick, so the loop only ends when this runnable's callback is
                // removed.
                handler.postDelayed(this, 3000);
            }
        };
        // The first step comes 3 seconds after setup.
        handler.postDelayed(scrollRunnable, 3000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching restarts the loop with a fresh delay. The remove before posting avoids
        // queuing a second copy.
        if (handler != null && scrollRunnable != null && getVisibility() == VISIBLE) {
            handler.removeCallbacks(scrollRunnable);
            handler.postDelayed(scrollRunnable, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting loop so it does not keep running against a detached RecyclerView.
        if (handler != null && scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }
        super.onDetachedFromWindow();
    }

}
