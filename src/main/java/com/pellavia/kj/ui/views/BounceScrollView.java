/*
 * ScrollView that lets its first child be dragged past the top or bottom edge and springs it back
 * when the finger lifts. Every touch passes through handleTouchMove before the normal scroll
 * handling. At an edge, each move shifts the child by half the finger travel, and the first
 * shifted move records the child's resting bounds in originalRect. On lift or cancel those bounds
 * are restored with a short translate animation and the record is cleared.
 */
package com.pellavia.kj.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 类似苹果风格的ScrollView
 */
public class BounceScrollView extends ScrollView {
    /**
     * First child, captured after inflation; when there is no child, touches skip the bounce
     * logic.
     */
    private View content;
    private float lastY;
    private Rect originalRect = new Rect();
    private boolean isMoving = false;

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	if (content != null) {
            handleTouchMove(ev);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 拖动到边缘时偏移内容，用户滑动结束时恢复
     */
    public void handleTouchMove(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            float y = ev.getY();
            int preDeltaY = (int) (lastY - y);
            int deltaY = isMoving ? preDeltaY : 0; // 第一次 执行，直接赋值0
            lastY = y;

            if (isAtEdge()) {
                // Only the first move at an edge records the resting bounds, so later moves cannot
                // overwrite them with shifted values.
                if (originalRect.isEmpty()) {
                    originalRect.set(content.getLeft(), content.getTop(),content.getRight(), content.getBottom());
                }
                // Half the finger travel: dragging down 40 px gives deltaY -40, so top and bottom
                // each move down 20 px.
                content.layout(content.getLeft(), content.getTop() - deltaY / 2,content.getRight(), content.getBottom() - deltaY / 2);//每次头部和底部差值为1/2
            }
            isMoving = true;
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (isRevertNeeded()) {
                animateRevert();
            }
            isMoving = false;
            break;

        default:
            break;
        }
    }

    public void animateRevert() {
        // 开启动画
        TranslateAnimation trans = new TranslateAnimation(0, 0, content.getTop(), originalRect.top);
        trans.setDuration(200);// 设置动画时间
        content.startAnimation(trans);
        // 设置回到正常的布局位置
        content.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);//回置
        Log.e("BounceScrollView","回归："+originalRect.left+","+originalRect.top+","+originalRect.right+","+originalRect.bottom);
        // Clearing the record lets the next drag capture fresh bounds and makes isRevertNeeded
        // return false.
        originalRect.setEmpty();
    }

    public boolean isRevertNeeded() {
        return !originalRect.isEmpty();
    }

    /**
     * maxScrollY is how far the content can scroll; when the content is shorter than this view it
     * goes negative and only scrollY 0 counts as an edge.
     */
    public boolean isAtEdge() {
        int maxScrollY = content.getMeasuredHeight() - getHeight();
        int scroll = getScrollY();
        Log.e("BounceScrollView","scrolly="+scroll);
        return scroll==0 || scroll == maxScrollY;

    }

}
