/*
 * Draws a vertical wheel of strings: the selected item sits on the middle row between two divider
 * lines, with dimmed neighbours above and below. Touch moves add up in offsetY. Each time the drag
 * passes half an item height, selectedItem steps by one and offsetY is pulled back by a full item,
 * so offsetY stays within half an item while onDraw shifts every row by it. When the gesture ends,
 * offsetY returns to zero and the listener receives selectedItem. Row size comes from the text
 * metrics plus the per-item padding, and the view asks for seven rows of height.
 */
package com.mellania.ejianli.view.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择一项，松手后停在最近的一项并回调OnItemSelectedListener。
 * 默认首尾相接循环滚动，setNotLoop后停在第一项和最后一项。
 */
public class LoopView extends View {

    /**
     * Number of rows the measured height is sized for; onDraw also paints one spare row past each
     * end, so rows sliding in from the edge are visible.
     */
    private static final int VISIBLE_COUNT = 7;

    /**
     * The view keeps its own copy; setItems clears and refills it rather than holding the caller's
     * list.
     */
    private final List<String> items = new ArrayList<>();
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemSelectedListener listener;
    private boolean isLoop = true;
    /**
     * Kept even while items is empty, so a later setItems can apply it, clamped to the list's
     * range.
     */
    private int initPosition;
    /**
     * Index into items of the row drawn at the centre; it stays within 0..size-1 whenever items is
     * non-empty.
     */
    private int selectedItem;
    /**
     * 拖动的偏移，单位像素；停止时为0
     */
    private float offsetY;
    private float lastY;
    /**
     * Per-item spacing around each string, in pixels. It is separate from the View's own padding
     * read through getPaddingLeft() and the like, and onMeasure adds both.
     */
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public LoopView(Context context) {
        super(context);
        init();
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        centerPaint.setColor(0xff313131);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(0xffafafaf);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xffc5c5c5);
        setTextSize(16);
        int pad = dp(5);
        paddingLeft = paddingRight = dp(15);
        paddingTop = paddingBottom = pad;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Clamps the remembered initPosition to the list: with 5 items, -2 becomes 0 and 9 becomes
        // 4.
        selectedItem = items.isEmpty() ? 0 : Math.min(Math.max(initPosition, 0), items.size() - 1);
        offsetY = 0;
        // The item height and the widest string both depend on the list, so a new measure is
        // needed and not just a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * 文字大小，单位sp
     */
    public void setTextSize(float size) {
        // Both paints share one size, so centre and outer rows differ only in colour and keep the
        // same height.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setInitPosition(int position) {
        initPosition = position;
        if (!items.isEmpty()) {
            // Applied only when there are items; otherwise only initPosition is kept for setItems.
            selectedItem = Math.min(Math.max(position, 0), items.size() - 1);
            offsetY = 0;
            invalidate();
        }
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 每一项文字四周的留白，单位dp
     */
    public void setViewPadding(int left, int top, int right, int bottom) {
        paddingLeft = dp(left);
        paddingTop = dp(top);
        paddingRight = dp(right);
        paddingBottom = dp(bottom);
        requestLayout();
        invalidate();
    }

    /**
     * 不循环滚动
     */
    public void setNotLoop() {
        // The current selection is kept. From now on indexOf returns -1 outside the list, so rows
        // past either end are left blank.
        isLoop = false;
        invalidate();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    private int getItemHeight() {
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        // Rounds the text height up so rows never overlap; ascent -15.2 and descent 4.1 give 20,
        // plus the top and bottom padding.
        return (int) Math.ceil(fm.descent - fm.ascent) + paddingTop + paddingBottom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxText = 0;
        Rect rect = new Rect();
        // Only the widest string's bounds matter; an empty list leaves just the paddings as the
        // width.
        for (String s : items) {
            centerPaint.getTextBounds(s, 0, s.length(), rect);
            maxText = Math.max(maxText, rect.width());
        }
        int width = maxText + paddingLeft + paddingRight + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * VISIBLE_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * 下标按是否循环换算到列表内，不循环时越界返回-1
     */
    private int indexOf(int index) {
        int size = items.size();
        if (isLoop) {
            // The double modulo makes negative indices wrap: with 5 items, -1 gives 4 and 7 gives
            // 2.
            return ((index % size) + size) % size;
        }
        return index < 0 || index >= size ? -1 : index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        // Moves from the row centre to the text baseline, so the glyphs sit vertically centred on
        // y.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        // 7/2+1 = 4, so rows -4..4 are drawn: the seven visible rows plus one spare on each side
        // that offsetY can slide into view.
        int half = VISIBLE_COUNT / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = indexOf(selectedItem + i);
            if (index < 0) {
                continue;
            }
            float y = centerY + i * itemHeight + offsetY;
            // Only the row within half an item of the centre uses the dark paint, so the highlight
            // follows the drag.
            boolean center = Math.abs(y - centerY) < itemHeight / 2f;
            canvas.drawText(items.get(index), centerX, y + baseline, center ? centerPaint : outerPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag; the default branch
                // releases this when the gesture ends.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offsetY += event.getY() - lastY;
                lastY = event.getY();
                // whole items scrolled past move the selection
                while (offsetY > itemHeight / 2f) {
                    if (!isLoop && selectedItem == 0) {
                        // At the first item without looping, the drag is held at half an item, so
                        // the list cannot be pulled further past its start.
                        offsetY = Math.min(offsetY, itemHeight / 2f);
                        break;
                    }
                    // With itemHeight 60, dragging down 70 px selects the previous item and leaves
                    // offsetY at 10; a 130 px jump in one event steps twice.
                    selectedItem = indexOf(selectedItem - 1);
                    offsetY -= itemHeight;
                }
                while (offsetY < -itemHeight / 2f) {
                    if (!isLoop && selectedItem == items.size() - 1) {
                        // The same limit at the last item when dragging upwards.
                        offsetY = Math.max(offsetY, -itemHeight / 2f);
                        break;
                    }
                    selectedItem = indexOf(selectedItem + 1);
                    offsetY += itemHeight;
                }
                invalidate();
                break;
            default:
                // Any action other than down or move, such as up or cancel, ends the gesture: the
                // parent may intercept again, offsetY snaps to zero and the listener is told the
                // current item.
                getParent().requestDisallowInterceptTouchEvent(false);
                // A tap is an up event less than 300 ms after down, with under a pixel of offset
                // left.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(offsetY) < 1
                        && event.getEventTime() - event.getDownTime() < 300) {
                    // a tap above or below the centre moves to that item
                    int step = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    int index = indexOf(selectedItem + step);
                    // Without looping, a tap on a blank row past either end gives -1 and changes
                    // nothing.
                    if (index >= 0) {
                        selectedItem = index;
                    }
                }
                offsetY = 0;
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(selectedItem);
                }
                break;
        }
        // Returning true for every event keeps the following move and up events coming to this
        // view.
        return true;
    }
}
