/*
 * Implements a draggable floating view that docks half-hidden at a side of its parent, hosts an
 * auto-scrolling looping banner carousel, and opens a fan of round buttons beside itself when a
 * banner item is tapped. A gesture first passes through onInterceptTouchEvent, which takes it over
 * once movement passes the touch slop. onTouchEvent then moves the view inside the parent's
 * bounds, and on release either toggles between fully shown and half-hidden or slides to the side
 * the finger ended on and tucks half away. setData wires the carousel, whose timer runs on a
 * main-thread Handler; it is removed on detach and close and re-posted on attach. showAround lays
 * the menu buttons on a half circle and shifts the popup as one block so every button stays on
 * screen.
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

import com.selveno.bdadvertise.R;
import com.selveno.bdadvertise.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class DragFloatViewNew extends RelativeLayout {

    /**
     * Parent size is cached by recordTouchDown and initPosition; it stays zero until then, and
     * dragging is ignored while it is zero.
     */
    public int parentHeight = 0;
    public int parentWidth = 0;

    /**
     * Raw screen position of the previous touch event, so each MOVE applies only the motion since
     * the last event.
     */
    public int lastRawX = 0;
    public int lastRawY = 0;

    /**
     * Scaled touch slop from ViewConfiguration, used both to start a drag and to tell a click from
     * a drag on release.
     */
    public int touchSlop;
    /**
     * Raw position at the start of the press; ACTION_UP compares against it, and it is not reset
     * when a drag starts, so the whole gesture's travel counts.
     */
    public float pressRawX, pressRawY;
    public boolean clickHandled = false;

    public Context context;
    public CircularMenuPopup popup;

    /**
     * Side the view docks to; initPosition sets it to the right, and a finished drag sets it from
     * where the finger was released.
     */
    public boolean atRightEdge = false;
    public boolean atTopHalf = true;

    /**
     * When false, onTouchEvent defers to the RelativeLayout default and the view neither moves nor
     * toggles.
     */
    public boolean draggable = true;
    public boolean dragging = false;

    public float downRawX;
    public float downRawY;

    /**
     * True after showAtEdge, false after hideAtEdge; a click flips between the two.
     */
    public boolean expanded = false;
    /**
     * Stays null until setData calls startAutoScroll, so the attach, detach and close handlers
     * skip it until then.
     */
    public Runnable scrollTask;
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean autoScrollEnabled = true;

    public DragFloatViewNew(Context context) {
        super(context);
        init(context);
    }

    public DragFloatViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragFloatViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Popup that shows up to five round icon buttons spread over a half circle beside an anchor
     * view, opening toward whichever side has room.
     */
    public static class CircularMenuPopup extends PopupWindow {
        public Context context;

        public CircularMenuPopup(Context context) {
            super(context);
            this.context = context;
            setBackgroundDrawable(null); // 透明背景
            setOutsideTouchable(true);
            setFocusable(true);
        }

        /**
         * Converts dp to pixels with the current display density, truncating toward zero.
         */
        public final int dpToPx(float dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    context.getResources().getDisplayMetrics());
        }

        /**
         * @param anchor 锚点 View（DragFloatView 本身）
         * @param anchorX/Y/W/H 锚点相对屏幕的坐标与尺寸（getLocationOnScreen + width/height）
         */
        public void showAround(View anchor, int anchorX, int anchorY, int anchorW, int anchorH,
                List<MenuItem> menuItems) {
            if (isShowing()) dismiss();
            if (menuItems == null || menuItems.isEmpty()) return;
            // Only the first five items are shown; subList is a view onto the caller's list, not a
            // copy.
            if (menuItems.size() > 5) {
                menuItems = menuItems.subList(0, 5);
            }

            // 参数
            final int itemSize   = dpToPx(24);
            // Distance from the fan's center to each button's center.
            final int itemRadius = dpToPx(70);
            final int pad        = dpToPx(8);
            // 按钮中心与屏幕边缘的最小距离
            final int edgeMargin = pad + itemSize / 2;
            // Horizontal room the fan needs beside the anchor; at density 2, itemSize 48,
            // itemRadius 140 and pad 16 give edgeMargin 40 and expandSpan 24+140+40 = 204 px.
            final int expandSpan = itemSize / 2 + itemRadius + edgeMargin;

            // 屏幕尺寸
            int screenW = context.getResources().getDisplayMetrics().widthPixels;
            int screenH = context.getResources().getDisplayMetrics().heightPixels;

            // 可用空间判定
            int spaceRight = screenW - (anchorX + anchorW);
            boolean rightOk  = spaceRight >= expandSpan;
            boolean leftOk   = anchorX >= expandSpan;
            // Opens right when the right side has room, left when only the left has room, and when
            // neither does, toward whichever side is wider.
            boolean preferRight = rightOk || (!leftOk && spaceRight >= anchorX);

            // The fan is centered on the anchor's right edge when opening right, its left edge
            // when opening left, and vertically on its middle.
            float centerX = preferRight ? anchorX + anchorW : anchorX;
            float centerY = (float) anchorY + anchorH / 2f;
            int   dir     = preferRight ? +1 : -1;

            // 角度数组
            final int n = menuItems.size();
            double[] angles = new double[n];
            // A single button sits at angle 0, straight out to the chosen side at mid height.
            if (n == 1) {
                angles[0] = (0f) / 2; // 居中
            } else {
                // Spreads n buttons evenly from -90 to +90 degrees; for five the step is 45,
                // giving -90, -45, 0, 45, 90, and since screen y grows downward, -90 is straight
                // above the center.
                double step = (float) 180 / (n - 1);
                for (int i = 0; i < n; i++) {
                    angles[i] = -90f + i * step;
                }
            }

            // 先算出每个按钮的“中心绝对坐标”，用于计算整团包围盒并做一次性夹紧
            double[] absPX = new double[n]; // 每个按钮中心的 x
            double[] absPY = new double[n]; // 每个按钮中心的 y
            double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
            double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;

            // Collects the screen-space bounding box of the button centers so the whole fan can be
            // shifted once instead of moving single buttons.
            for (int i = 0; i < n; i++) {
                double rad = Math.toRadians(angles[i]);
                double dx  = itemRadius * Math.cos(rad);
                double dy  = itemRadius * Math.sin(rad);
                double px  = centerX + dir * dx;         // 按钮中心
                double py  = centerY + dy;

                absPX[i] = px;
                absPY[i] = py;

                if (px < minX) minX = px;
                if (px > maxX) maxX = px;
                if (py < minY) minY = py;
                if (py > maxY) maxY = py;
            }

            // 计算整团需要的“夹紧位移”（三种情况：超左/右，超上/下，或不需要）
            double dxShift = 0;
            double dyShift = 0;

            // 为了避免溢出，给包围盒加上 edgeMargin 的安全边距（上下左右各 edgeMargin）
            double minXAllowed = edgeMargin;
            double maxXAllowed = screenW - edgeMargin;
            double minYAllowed = edgeMargin;
            double maxYAllowed = screenH - edgeMargin;

            // 水平方向超出：整屏只做一次平移
            if (maxX > maxXAllowed) {
                dxShift = maxXAllowed - maxX; // 负数，向左移动
            } else if (minX < minXAllowed) {
                dxShift = minXAllowed - minX; // 正数，向右移动
            }

            // 垂直方向超出：整屏只做一次平移
            if (maxY > maxYAllowed) {
                dyShift = maxYAllowed - maxY; // 负数，向上移动
            } else if (minY < minYAllowed) {
                dyShift = minYAllowed - minY; // 正数，向下移动
            }

            // Popup 表面缩小到“容纳按钮的包围框”
            int popupSide = itemRadius * 2 + itemSize;

            FrameLayout root = new FrameLayout(context);
            root.setClipChildren(false);
            root.setClipToPadding(false);

            for (int i = 0; i < n; i++) {
                MenuItem item = menuItems.get(i);
                ImageView btn = new ImageView(context);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(itemSize, itemSize);

                // popup 中心 = popupSide/2
                float cxInPopup = popupSide / 2f;
                float cyInPopup = popupSide / 2f;

                // 按钮中心相对 popup 中心的偏移
                double rad = Math.toRadians(angles[i]);
                double dx = itemRadius * Math.cos(rad);
                double dy = itemRadius * Math.sin(rad);

                // leftMargin/topMargin = 该按钮中心相对 popup 左上角的 x/y - itemSize/2
                lp.leftMargin = (int)(cxInPopup + dx * dir - itemSize / 2f);
                lp.topMargin  = (int)(cyInPopup + dy - itemSize / 2f);

                btn.setLayoutParams(lp);
                btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                btn.setImageResource(item.iconRes);

                // 背景圆形
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.OVAL);
                bg.setColor(Color.parseColor("#CC333333"));
                btn.setBackground(bg);

                btn.setPadding(pad, pad, pad, pad);
                // A MenuItem with a null listener gives a button that does nothing when tapped.
                btn.setOnClickListener(v -> {
                    if (item.onClickListener != null) item.onClickListener.onClick(v);
                });

                root.addView(btn);
            }

            // 强制测量，确保能挂上 PopupWindow 
            root.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

            setContentView(root);
            setWidth(popupSide);
            setHeight(popupSide);

            // Popup 中心对准夹紧平移后的中心
            float popupLeft = (float) (centerX + dxShift) - popupSide / 2f;
            float popupTop  = (float) (centerY + dyShift) - popupSide / 2f;
            showAtLocation(anchor, Gravity.NO_GRAVITY, (int) popupLeft, (int) popupTop);
        }

    }


    /**
     * Pairs an icon drawable resource with the callback run when its button is tapped.
     */
    public static class MenuItem {
        public int iconRes;
        public View.OnClickListener onClickListener;

        public MenuItem(int iconRes, View.OnClickListener onClickListener) {
            this.iconRes = iconRes;
            this.onClickListener = onClickListener;
        }
    }


    /**
     * Every 3 seconds advances the carousel one item past the first visible one, but only while
     * the list is idle so it does not fight a swipe or a running scroll.
     */
    public final void startAutoScroll(final RecyclerView rv, final LinearLayoutManager lm) {
        scrollTask = new Runnable() {
            @Override
            public void run() {
                if (autoScrollEnabled && rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    int pos = lm.findFirstVisibleItemPosition();
                    rv.smoothScrollToPosition(pos + 1);
                }
                // Re-posts itself whether or not it scrolled, so disabling auto-scroll pauses
                // moves without stopping the timer chain.
                handler.postDelayed(this, 3000);
            }
        };
        handler.postDelayed(scrollTask, 3000);
    }

    /**
     * Slides the view fully into the parent against its docked side; with parentWidth 1080 and
     * width 200 the target x is 880 on the right, 0 on the left.
     */
    public final void showAtEdge() {
        float targetX = atRightEdge
                ? (parentWidth - getWidth())
                : 0;
        this.animate()
                .x(targetX)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        // The flag changes at once, not when the 300 ms animation ends.
        expanded = true;
    }

    /**
     * Slides the view so half of it is outside the parent: x 980 on the right for the 1080/200
     * example, -100 on the left.
     */
    public final void hideAtEdge() {
        float targetX = atRightEdge
                ? (parentWidth - getWidth() / 2f)
                : (-getWidth() / 2f);
        this.animate()
                .x(targetX)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        expanded = false;
    }

    /**
     * 根据距离中心的距离调整每个 item 的透明度
     */
    public final void updateItemAlpha(RecyclerView rv) {
        // Fades items by their distance from the list's center; in a 1000 px list a child centered
        // at 250 has ratio 0.5 and alpha 0.65, and anything half the width away or more bottoms
        // out at 0.3.
        int centerX = rv.getWidth() / 2;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (child == null) continue;

            int childCenter = (child.getLeft() + child.getRight()) / 2;
            int distance = Math.abs(centerX - childCenter);

            float maxDistance = rv.getWidth() / 2f;
            float ratio = Math.min(distance / maxDistance, 1f);

            float alpha = 1f - 0.7f * ratio;
            child.setAlpha(alpha);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                pressRawX = (int) downRawX;
                pressRawY = (int) downRawY;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once a drag has started, every later MOVE is kept for this view.
                if (dragging) return true;
                float dx = Math.abs(event.getRawX() - downRawX);
                float dy = Math.abs(event.getRawY() - downRawY);
                if (dx > touchSlop || dy > touchSlop) {
                    dragging = true;
                    // Resets lastRawX/Y to this MOVE point so the view starts following without
                    // jumping by the slop distance, caches the parent size and blocks parent
                    // interception.
                    recordTouchDown(event);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int rawX = (int) event.getRawX();
        final int rawY = (int) event.getRawY();

        if (!draggable) {
            return super.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 初始按下
                recordTouchDown(event);
                pressRawX = rawX;
                pressRawY = rawY;
                break;
            case MotionEvent.ACTION_MOVE: {
                // Without a known parent size the clamping bounds would be wrong, so movement
                // waits until recordTouchDown has read them.
                if (parentHeight <= 0 || parentWidth == 0) break;

                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;
                if (dx == 0 && dy == 0) break;

                // 移动视图
                float newX = getX() + dx;
                float newY = getY() + dy;

                // Keeps the view fully inside the parent; for parentWidth 1080 and width 200, x
                // stays within 0..880.
                newX = Math.max(0, Math.min(newX, parentWidth - getWidth()));
                newY = Math.max(0, Math.min(newY, parentHeight - getHeight()));

                setX(newX);
                setY(newY);

                lastRawX = rawX;
                lastRawY = rawY;
                break;
            }

            case MotionEvent.ACTION_UP: {
                // 判断是点击还是拖拽
                float moveX = Math.abs(rawX - pressRawX);
                float moveY = Math.abs(rawY - pressRawY);
                // A release within the slop on both axes from the press point counts as a click
                // and toggles shown/half-hidden instead of docking.
                boolean isClick = (moveX < touchSlop) && (moveY < touchSlop);

                setPressed(false);

                if (isClick) {
                    if (expanded) {
                        hideAtEdge();
                    } else {
                        showAtEdge();
                    }
                } else {
                    // The side is picked from the raw finger position compared with half the
                    // parent's width.
                    atRightEdge = rawX >= (parentWidth / 2);
                    atTopHalf = rawY <= (parentHeight / 2);

                    // Slides flush to that side over 500 ms, then hideAtEdge tucks half of it
                    // away.
                    float targetX = atRightEdge ? parentWidth - getWidth() : 0;
                    animate()
                            .x(targetX)
                            .setDuration(500)
                            .setInterpolator(new DecelerateInterpolator())
                            .withEndAction(this::hideAtEdge)
                            .start();
                }
                dragging = false;
                break;
            }
        }
        // Always consumes the event so this view keeps receiving the rest of the gesture.
        return true; // 消费事件
    }

    /**
     * 记录初始点击状态
     */
    public final void recordTouchDown(MotionEvent event) {
        final int rawX = (int) event.getRawX();
        final int rawY = (int) event.getRawY();

        setPressed(true);
        clickHandled = false;

        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
            ViewGroup pv = (ViewGroup) getParent();
            parentHeight = pv.getHeight();
            parentWidth = pv.getWidth();
        }

        lastRawX = rawX;
        lastRawY = rawY;
    }


    public final void init(Context context) {
        this.context = context;
        // Reads the touch slop before any touch can arrive, since both intercept and click logic
        // depend on it.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        View root = LayoutInflater.from(context).inflate(R.layout.view_drag_float, this);
        root.findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        popup = new CircularMenuPopup(context);
        // Deferred with post rather than run in the constructor, where the view has no parent yet
        // and zero size.
        post(this::initPosition);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting keeps repeated attaches from running two timer chains; a view
        // hidden by close stays paused.
        if (handler != null && scrollTask != null && getVisibility() != GONE) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null && scrollTask != null) {
            handler.removeCallbacks(scrollTask);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Hides the view and stops the carousel timer; the view stays in its parent and
     * onAttachedToWindow will not restart the timer while it is GONE.
     */
    public final void onCloseClick(View view) {
        if (popup != null)
            popup.dismiss();
        setVisibility(GONE);
        if (handler != null && scrollTask != null) {
            handler.removeCallbacks(scrollTask);
        }
    }


    /**
     * Starts docked on the right with half the view outside the parent, e.g. x = 1080 - 100 = 980
     * for a 200 px wide view.
     */
    public final void initPosition() {
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            parentWidth = parent.getWidth();
            parentHeight = parent.getHeight();

            // 默认贴右侧，按钮隐藏一半
            atRightEdge = true;
            setX(parentWidth - getWidth() / 2f);

            expanded = false;
        }
    }

    public void setData(List<String> data) {
        RecyclerView rv = findViewById(R.id.rv);
        LinearLayoutManager lm = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rv.setLayoutManager(lm);

        BannerAdapter adapter = new BannerAdapter(context, data);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // Snaps each scroll so one item ends up centered, which the alpha fade measures against.
        snapHelper.attachToRecyclerView(rv);
        rv.setAdapter(adapter);

        // Data must not be empty, since its size is the divisor; the start is a multiple of the
        // size near the middle of the int range, e.g. 1073741823 for three items, so it maps to
        // index 0.
        int start = (Integer.MAX_VALUE / 2) - ((Integer.MAX_VALUE / 2) % data.size());
        rv.scrollToPosition(start);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Alpha is recomputed on every scroll step, including the snaps and auto-scroll
                // moves.
                updateItemAlpha(rv);
            }
        });
        adapter.setOnItemClickListener((view, pos) -> {
            // The adapter position is reduced modulo the data size to get the data index passed to
            // the menu.
            showMenuAt(pos % data.size());
        });
        startAutoScroll(rv, lm);
    }


    /**
     * Each menu handler shows a short toast and then closes the popup.
     */
    public final void onShareClick(int pos, View view) {
        Toast.makeText(context, "分享 position=" + pos, Toast.LENGTH_SHORT).show();
        popup.dismiss();
    }

    public final void onFavoriteClick(View view) {
        Toast.makeText(context, "收藏", Toast.LENGTH_SHORT).show();
        popup.dismiss();
    }

    public final void onCopyClick(View view) {
        Toast.makeText(context, "复制", Toast.LENGTH_SHORT).show();
        popup.dismiss();
    }

    public final void onCopyClick2(View view) {
        Toast.makeText(context, "复制", Toast.LENGTH_SHORT).show();
        popup.dismiss();
    }

    public final void onCopyClick3(View view) {
        Toast.makeText(context, "复制", Toast.LENGTH_SHORT).show();
        popup.dismiss();
    }


    /**
     * Builds five menu entries with the same icon, each calling one of the handlers, with the
     * share entry capturing the tapped data index, and anchors the fan to this view's on-screen
     * position and size.
     */
    public final void showMenuAt(int pos) {
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        int anchorX = loc[0];
        int anchorY = loc[1];
        int anchorW = getWidth();
        int anchorH = getHeight();
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(R.drawable.ic_md_cancel, v -> {
            onShareClick(pos, v);
        }));
        menuItems.add(new MenuItem(R.drawable.ic_md_cancel, v -> {
            onFavoriteClick(v);
        }));
        menuItems.add(new MenuItem(R.drawable.ic_md_cancel, v -> {
            onCopyClick(v);
        }));
        menuItems.add(new MenuItem(R.drawable.ic_md_cancel, v -> {
            onCopyClick2(v);
        }));

        menuItems.add(new MenuItem(R.drawable.ic_md_cancel, v -> {
            onCopyClick3(v);
        }));
        popup.showAround(this, anchorX, anchorY, anchorW, anchorH, menuItems);
    }
}
