package com.pellavia.kj.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * A TextView drawn as a rounded badge. Given a target, it moves the target into a new FrameLayout
 * and stacks itself on top; with no target it is shown at once wherever it is placed.
 */
public class BadgeView extends TextView {

    /**
     * The default margin in DIP used for positioning Badges
     */
    private static final int DEFAULT_MARGIN_DIP = 5;
    /**
     * Left and right text padding in DIP, applied in initialize; the top and bottom padding stay
     * 0.
     */
    private static final int DEFAULT_LR_MARGIN_DIP = 5;

    /**
     * The default corner radius in DIP used when creating BadgeDrawables
     */
    private static final int DEFAULT_CORNER_RADIUS_DIP = 8;

    private static final int DEFAULT_PADDING_DIP = 2;

    /**
     * The default badge color used when creating BadgeDrawables
     */
    private static final int DEFAULT_BADGE_COLOR = 0xCCFF0000;

    private static final int DEFAULT_BADGE_TEXT_COLOR = Color.WHITE;

    /**
     * Constants for the layout position of the badge relative to its target.
     * Can be used for <var>layoutPosition</var>
     */
    public static final int POSITION_TOP_LEFT = 1;

    public static final int POSITION_TOP_RIGHT = 2;

    public static final int POSITION_BOTTOM_LEFT = 3;

    public static final int POSITION_BOTTOM_RIGHT = 4;

    /**
     * Any other value hits the default branch in applyLayoutParams, so the badge gets wrap-content
     * params with no gravity and no margins.
     */
    public static final int POSITION_CENTER = 5;

    /** The target view on which the badge should be applied */
    private View target;

    /** The position of this view relative to the target view */
    private int position;

    /** The margin offset from the relative position */
    private int horizontalOffset, verticalOffset;

    /** The Badge's background color */
    private int badgeColor;

    /** Whether the badge was last shown or hidden */
    private boolean visible;

    /**
     * Built lazily by show() and rebuilt by setBadgeColor(); show() only installs it while the
     * view has no background.
     */
    private ShapeDrawable background;

    /** The context */
    private Context context;

    /**
     * Static, so all badges share these; every new instance replaces both with fresh animations.
     */
    private static Animation showAnimation, hideAnimation;

    /**
     * Read only when the target is a TabWidget.
     */
    private int tabIndex;

    /**
     * Constructor
     * 
     * @param context
     *            context
     */
    public BadgeView(Context context) {
        this(context, (AttributeSet) null, android.R.attr.textViewStyle);
    }

    /**
     * Constructor
     * 
     * @param context
     *            context
     * @param attrs
     *            AttributeSet
     */
    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * Constructor to target a certain view within a specific activity
     * 
     * @param context
     *            context
     * @param target
     *            the view to receive the badge
     */
    public BadgeView(Context context, View target) {
        this(context, (AttributeSet) null, android.R.attr.textViewStyle, target, 0);
    }

    /**
     * Constructor to target a certain tabIndex
     * 
     * @param context
     *            context
     * @param target
     *            the general target view
     * @param tabIndex
     *            the position of a tab that should be targeted
     */
    public BadgeView(Context context, TabWidget target, int tabIndex) {
        this(context, (AttributeSet) null, android.R.attr.textViewStyle, target, tabIndex);
    }

    /**
     * Constructor
     * 
     * @param context
     *            context
     * @param attrs
     *            AttributeSet
     * @param defStyle
     *            defStyle
     */
    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null, 0);
    }

    /**
     * Constructor
     * 
     * @param context
     *            The context
     * @param attrs
     *            The XML attributes
     * @param defStyle
     *            The style reference
     * @param target
     *            the View that should receive the Badge
     * @param tabIndex
     *            The index of a Tab that should receive a badge
     */
    public BadgeView(Context context, AttributeSet attrs, int defStyle, View target,
            int tabIndex) {
        super(context, attrs, defStyle);
        initialize(context, target, tabIndex);
    }

    /**
     * initialize the badge with the given context, target view and tab index
     * reference
     * 
     * @param context
     *            context
     * @param target
     *            the view to receive the Badge
     * @param tabIndex
     *            a tab index that represents a TabWidget child
     */
    private void initialize(Context context, View target, int tabIndex) {

        this.context = context;
        this.target = target;
        this.tabIndex = tabIndex;

        /* apply defaults */
        position = POSITION_TOP_RIGHT;
        // Density-dependent: 5 DIP is 5 px at density 1.0 and 10 px at density 2.0.
        horizontalOffset = dipToPx(DEFAULT_MARGIN_DIP);
        verticalOffset = horizontalOffset;
        badgeColor = DEFAULT_BADGE_COLOR;

        setTypeface(Typeface.DEFAULT_BOLD);

        int paddingPixels = dipToPx(DEFAULT_LR_MARGIN_DIP);
        setPadding(paddingPixels, 0, paddingPixels, 0);
        setTextColor(Color.WHITE);

        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200);

        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(200);

        // The badge starts hidden; the untargeted branch below makes it visible straight away.
        this.visible = false;

        // A targeted badge is left GONE by wrapTarget until show() is called.
        if (this.target != null) {
            wrapTarget(this.target);
        } else {
            show();
        }

    }

    /**
     * bind a view to this Badge instance
     * 
     * @param visibleTarget
     *            the target to receive the Badge
     */
    private void wrapTarget(View visibleTarget) {

        // Params and parent are read before any re-parenting so the container can take the
        // target's exact slot.
        ViewGroup.LayoutParams params = visibleTarget.getLayoutParams();
        ViewParent parent = visibleTarget.getParent();
        FrameLayout container = new FrameLayout(this.context);

        // A tab child is not wrapped. The container is added inside it, so getChildTabViewAt must
        // return a ViewGroup or the cast fails.
        if (visibleTarget instanceof TabWidget) {
            visibleTarget = ((TabWidget) visibleTarget).getChildTabViewAt(this.tabIndex);
            this.target = visibleTarget;
            ((ViewGroup) visibleTarget).addView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.setVisibility(View.GONE);
            container.addView(this);
            return;
        }

        // The target must already sit in a ViewGroup; with no parent, indexOfChild throws.
        ViewGroup groupParent = (ViewGroup) parent;
        int index = groupParent.indexOfChild(visibleTarget);

        // The target must leave its parent before joining the container, since a view can have
        // only one parent. The container reuses its index and params so sibling order and sizing
        // stay the same.
        groupParent.removeView(visibleTarget);
        groupParent.addView(container, index, params);
        container.addView(visibleTarget);

        this.setVisibility(View.GONE);
        // Added after the target, so the FrameLayout draws the badge above it.
        container.addView(this);

        groupParent.invalidate();

    }

    /**
     * Make the Badge visible in the UI
     * 
     */
    public void show() {
        show(false, null);
    }

    /**
     * Make the Badge visible in the UI
     * 
     * @param animate
     *            flag to apply the default fade-in animation
     */
    public void show(boolean animate) {
        show(animate, showAnimation);
    }

    /**
     * Make the Badge visible in the UI
     * 
     * @param anim
     *            Animation to apply to the view when made visible
     */
    public void show(Animation anim) {
        show(true, anim);
    }

    /**
     * Make the Badge non-visible in the UI
     * 
     */
    public void hide() {
        hide(false, null);
    }

    /**
     * Make the Badge non-visible in the UI
     * 
     * @param animate
     *            flag to apply the default fade-out animation
     */
    public void hide(boolean animate) {
        hide(animate, hideAnimation);
    }

    /**
     * Make the Badge non-visible in the UI
     * 
     * @param anim
     *            Animation to apply to the view when made non-visible
     * 
     */
    public void hide(Animation anim) {
        hide(true, anim);
    }

    /**
     * Toggle the Badge's visibility in the UI
     * 
     */
    public void toggle() {
        toggle(false, null, null);
    }

    /**
     * Toggle the Badge's visibility in the UI
     * 
     * @param animate
     *            flag to apply the default fade-in/out animation
     */
    public void toggle(boolean animate) {
        toggle(animate, showAnimation, hideAnimation);
    }

    /**
     * Toggle the Badge's visibility in the UI
     * 
     * @param animIn
     *            Animation to apply to the view when made visible
     * @param animOut
     *            Animation to apply to the view when made non-visible
     * 
     */
    public void toggle(Animation animIn, Animation animOut) {
        toggle(true, animIn, animOut);
    }

    /**
     * Make the Badge visible in the UI
     * 
     * @param animate
     *            flag to apply the default fade-in animation
     * @param anim
     *            Animation to apply to the view when made visible
     */
    private void show(boolean animate, Animation anim) {
        // A background set from outside is kept; the default drawable is used only when none is
        // present.
        if (getBackground() == null) {
            if (background == null) {
                background = createBackground();
            }
            setBackgroundDrawable(background);
        }
        // Layout params are rebuilt on every show, so setPosition and offset changes apply from
        // the next show().
        applyLayoutParams();

        if (animate) {
            this.startAnimation(anim);
        }
        this.setVisibility(View.VISIBLE);
        this.visible = true;
    }

    /**
     * Make the Badge non-visible in the UI
     * 
     * @param animate
     *            flag to apply the default fade-out animation
     * @param anim
     *            Animation to apply to the view when made non-visible
     */
    private void hide(boolean animate, Animation anim) {
        this.setVisibility(View.GONE);
        if (animate) {
            this.startAnimation(anim);
        }
        this.visible = false;
    }

    /**
     * Toggle the Badge's visibility in the UI
     * 
     * @param animate
     *            flag to apply the default fade-in/out animation
     * @param animIn
     *            Animation to apply to the view when made visible
     * @param animOut
     *            Animation to apply to the view when made non-visible
     */
    private void toggle(boolean animate, Animation animIn, Animation animOut) {
        if (visible) {
            // A null animation means the change happens without animating, even when animate is
            // true.
            hide(animate && (animOut != null), animOut);
        } else {
            show(animate && (animIn != null), animIn);
        }
    }

    /**
     * Increment the numeric badge label. If the current badge label cannot be
     * converted to an integer value, it is counted as 0.
     * 
     * @param offset
     * @return the increased value
     */
    public int increment(int offset) {
        // A non-numeric label such as "9+" counts as 0, so increment(1) gives "1"; "3" with offset
        // 2 gives "5". The sum wraps on int overflow.
        CharSequence text = getText();
        int i;
        if (text != null) {
            try {
                i = Integer.parseInt(text.toString());
            } catch (NumberFormatException e) {
                i = 0;
            }
        } else {
            i = 0;
        }
        i = i + offset;
        setText(String.valueOf(i));
        return i;
    }

    /**
     * Decrement the numeric badge label. If the current badge label cannot be
     * converted to an integer value, it is counted as 0.
     * 
     * @param offset
     * @return the decreased value
     */
    public int decrement(int offset) {
        // Negating Integer.MIN_VALUE leaves it unchanged, so decrement(Integer.MIN_VALUE) adds it
        // instead.
        return increment(-offset);
    }

    /**
     * Creates the background drawable
     * 
     * @return ShapeDrawable
     */
    private ShapeDrawable createBackground() {
        int r = dipToPx(DEFAULT_CORNER_RADIUS_DIP);
        // Eight values, an x/y radius pair for each of the four corners, all the same here.
        float[] outerR = new float[] { r, r, r, r, r, r, r, r };

        // No inner rectangle, so the shape is filled solid with the badge color.
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(badgeColor);
        return drawable;
    }

    /**
     * Positions the badge in the correct position relative to the target As
     * defined by Gravity, this is done by adjusting layout parameters
     * 
     */
    private void applyLayoutParams() {

        // FrameLayout params to match the container built in wrapTarget.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        switch (position) {
        case POSITION_TOP_LEFT:
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            lp.setMargins(horizontalOffset, verticalOffset, 0, 0);

            break;
        case POSITION_TOP_RIGHT:
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
            // Margins go only on the two edges the badge is anchored to.
            lp.setMargins(0, verticalOffset, horizontalOffset, 0);
            break;
        case POSITION_BOTTOM_LEFT:
            lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
            lp.setMargins(horizontalOffset, 0, 0, verticalOffset);
            break;
        case POSITION_BOTTOM_RIGHT:
            lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            lp.setMargins(0, 0, horizontalOffset, verticalOffset);
            break;
        case POSITION_CENTER:
            lp.gravity = Gravity.CENTER;
            lp.setMargins(0, 0, 0, 0);
            break;
        default:
            break;

        }

        setLayoutParams(lp);

    }

    /**
     * 
     * @return the container Target view for this badge
     */
    public View getTarget() {
        return target;
    }

    /**
     * 返回通过 show 和 hide 记录的显示状态
     * 
     * @return true if the badge is visible
     */
    @Override
    public boolean isShown() {
        // Unlike View.isShown, the visibility of ancestors is not considered.
        return visible;
    }

    /**
     * 
     * @return the Layout Position of the Badge
     */
    public int getPosition() {
        return position;
    }

    /**
     * Set the layout position of the Badge
     * 
     * @param layoutPosition
     *            the layout position to use
     */
    public void setPosition(int layoutPosition) {
        // Takes effect on the next show().
        this.position = layoutPosition;
    }

    /**
     * 
     * @return the horizontal margin between the target view and the badge
     */
    public int getHorizontalOffset() {
        return horizontalOffset;
    }

    /**
     * 
     * @return the vertical margin between the target view and the badge
     */
    public int getVerticalOffset() {
        return verticalOffset;
    }

    /**
     * Set the margin offsets between the target view and the badge
     * 
     * @param offset
     *            the margin offset to use in the horizontal and vertical
     *            directions
     */
    public void setHorizontalOffset(int offset) {
        this.horizontalOffset = this.verticalOffset = offset;
    }

    /**
     * Set the horizontal and vertical margin offsets between the target view
     * and the badge
     * 
     * @param horizontalOffset
     *            the margin offset to use horizontally
     * @param verticalOffset
     *            the margin offset to use vertically
     */
    public void setOffset(int horizontalOffset, int verticalOffset) {
        this.horizontalOffset = horizontalOffset;
        this.verticalOffset = verticalOffset;
    }

    /**
     * 
     * @return the badge's background color
     */
    public int getBadgeColor() {
        return badgeColor;
    }

    /**
     * Set the Badge's background color
     * 
     * @param badgeColor
     *            the badge background color
     */
    public void setBadgeColor(int badgeColor) {
        this.badgeColor = badgeColor;
        background = createBackground();
    }

    /**
     * Converts dips to pixels
     * 
     * @param dip
     * @return a scaled pixel value
     */
    private int dipToPx(int dip) {
        // The result is truncated: 5 DIP at density 1.5 is 7.5, which becomes 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources()
                .getDisplayMetrics());
    }
}
