/*
 * Draws a ring-shaped progress indicator: a background arc, a progress arc running clockwise from
 * the top, and optional marker and thumb dots. onMeasure works out the radius, the circle bounds,
 * the thumb anchor and a centring offset, and onDraw translates by that offset so every shape is
 * drawn around (0,0). Paints are rebuilt whenever a colour changes. Progress, marker progress and
 * both colours are kept across configuration changes in a Bundle.
 */
package com.pellavia.kj.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.pellavia.ui.res.attrs.Styleables;
import com.pellavia.kuaiji.jichu.R;

public class HoloCircularProgressBar extends View {

	private static final String TAG = HoloCircularProgressBar.class
			.getSimpleName();
	private boolean mIsInitializing = true;
	private Paint mBackgroundColorPaint = new Paint();
	private int mCircleStrokeWidth = 10;
	private float mRadius;
	private int mThumbRadius = 20;
	private final RectF mCircleBounds = new RectF();
	private float mProgress = 0.3f;

	private int mProgressBackgroundColor;
	private Paint mProgressColorPaint;
	private int mProgressColor;
	private Paint mThumbColorPaint = new Paint();
	private float mMarkerProgress = 0.0f;
	private Paint mMarkerColorPaint;
	private boolean mIsMarkerEnabled = true;
	private float mThumbPosX;
	private float mThumbPosY;
	private float mTranslationOffsetX;
	private float mTranslationOffsetY;
	private static final String INSTNACE_STATE_SAVEDSTATE = "saved_state";
	private static final String INSTNACE_STATE_PROGRESS = "progress";
	private static final String INSTNACE_STATE_MARKER_PROGRESS = "marker_progress";
	private static final String INSTNACE_STATE_PROGRESS_COLOR = "progress_color";
	private static final String INSTNACE_STATE_PROGRESS_BACKGROUND_COLOR = "progress_background_color";
	private int mHorizontalInset = 0;
	private int mVerticalInset = 0;
	/**
	 * Set when setProgress gets a value above 1; onDraw then paints the progress arc as a full
	 * circle and skips the background arc.
	 */
	private boolean mOverrdraw = false;
	private final int mGravity;
	private final RectF mSquareRect = new RectF();
	private boolean mIsThumbEnabled = false;

	public HoloCircularProgressBar(Context context) {
		this(context, null);
	}

	public HoloCircularProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.circularProgressBarStyle);
	}

	public HoloCircularProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		// Styled attribute indexes 0 to 6 supply gravity, wheel size, progress, marker progress,
		// progress colour, background colour and the thumb flag; each read falls back to the
		// default given in its call.
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				Styleables.HoloCircularProgressBar, defStyle, 0);

		int progressColor = attributes
				.getColor(
						4,
						getResources().getColor(
								R.color.test_options_item_bg_checked));
		setProgressColor(progressColor);

		int progressBackgroundColor = attributes
				.getColor(
						5,
						getResources().getColor(R.color.white));
		setProgressBackgroundColor(progressBackgroundColor);

		float progress = attributes.getFloat(2, 0f);
		setProgress(progress);

		float markerProgress = attributes.getFloat(3, 0f);
		setMarkerProgress(markerProgress);

		int wheelSize = (int) attributes.getDimension(1, 30);
		setWheelSize(wheelSize);

		// This runs after setMarkerProgress, which also sets the thumb flag, so the attribute
		// wins: with marker progress 0.5 and no attribute, the thumb ends up disabled.
		boolean isThumbEnabled = attributes.getBoolean(6, false);
		mIsThumbEnabled = isThumbEnabled;

		mGravity = attributes.getInt(0, Gravity.CENTER);
		attributes.recycle();

		// Integer division: a stroke of 30 gives a thumb radius of 15, and a stroke of 7 gives 3.
		mThumbRadius = mCircleStrokeWidth / 2;

		// The colour setters above built their paints before setWheelSize ran, using the initial
		// width of 10; rebuilding them here applies the final stroke width.
		updateBackgroundColor();
		updateMarkerColor();
		updateProgressColor();

		mIsInitializing = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Moves the origin to the ring's centre, so the arcs use mCircleBounds centred on (0,0)
		// and the later rotations turn about the centre.
		canvas.translate(mTranslationOffsetX, mTranslationOffsetY);
		float progressRotation = getCurrentRotation();

		/*
		 * Draw the background
		 */
		if (!mOverrdraw) {
			// Arc angles run clockwise from three o'clock, so 270 is the top. With progress 0.25
			// the rotation is 90: the progress arc sweeps 90 degrees clockwise, and this sweep of
			// -270 covers the rest of the ring counter-clockwise.
			canvas.drawArc(mCircleBounds, 270, -(360 - progressRotation), false,
					mBackgroundColorPaint);
		}

		/*
		 * Draw the progress or a full circle if overdraw is true
		 */
		canvas.drawArc(mCircleBounds, 270, mOverrdraw ? 360 : progressRotation,
				false, mProgressColorPaint);

		/*
		 * Draw the marker
		 */
		if (mIsMarkerEnabled) {
			canvas.save();
			canvas.rotate(getMarkerRotation());
			// mThumbPosX is mRadius and mThumbPosY is 0, so this dot starts at (0, -mRadius), the
			// top of the ring, and the rotation carries it to the marker progress.
			canvas.drawCircle(mThumbPosX - mRadius, mThumbPosY - mRadius,
					mThumbRadius, mThumbColorPaint);
			canvas.restore();
		}

		/*
		 * Draw the thumb nail
		 */
		if (isThumbEnabled()) {
			canvas.save();
			// The thumb anchor is (mRadius, 0), three o'clock, so turning by rotation minus 90
			// puts it at the arc's end; with progress 0.25 the turn is 0, where a 90-degree arc
			// from the top ends.
			canvas.rotate(progressRotation - 90);
			canvas.drawCircle(mThumbPosX, mThumbPosY, mThumbRadius,
					mThumbColorPaint);
			canvas.restore();
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int diameter = Math.min(width, height);
		setMeasuredDimension(diameter, height);

		float halfWidth = diameter * 0.5f;

		// Half the stroke is taken off because the stroke is centred on the path; a 300-pixel
		// diameter with a 10-pixel stroke gives radius 145.
		mRadius = halfWidth - mCircleStrokeWidth / 2;
		mCircleBounds.set(-mRadius, -mRadius, mRadius, mRadius);
		mThumbPosX = (float) (mRadius * Math.cos(0));
		mThumbPosY = (float) (mRadius * Math.sin(0));

		// Width 300 and height 400 give diameter 300, dx 0 and dy 100; with centre gravity the
		// vertical inset is 50, so the centre lands at (150, 200).
		computeInsets(width - diameter, height - diameter);
		mTranslationOffsetX = halfWidth + mHorizontalInset;
		mTranslationOffsetY = halfWidth + mVerticalInset;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			setProgress(bundle.getFloat(INSTNACE_STATE_PROGRESS));
			// setMarkerProgress also recomputes the marker and thumb flags from this value, which
			// is how those unsaved flags come back.
			setMarkerProgress(bundle.getFloat(INSTNACE_STATE_MARKER_PROGRESS));
			int color = bundle.getInt(INSTNACE_STATE_PROGRESS_COLOR);
			if (color != mProgressColor) {
				mProgressColor = color;
				updateProgressColor();
			}
			color = bundle.getInt(INSTNACE_STATE_PROGRESS_BACKGROUND_COLOR);
			if (color != mProgressBackgroundColor) {
				mProgressBackgroundColor = color;
				updateBackgroundColor();
			}

			super.onRestoreInstanceState(bundle
					.getParcelable(INSTNACE_STATE_SAVEDSTATE));
			return;
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(INSTNACE_STATE_SAVEDSTATE,
				super.onSaveInstanceState());
		bundle.putFloat(INSTNACE_STATE_PROGRESS, mProgress);
		bundle.putFloat(INSTNACE_STATE_MARKER_PROGRESS, mMarkerProgress);
		bundle.putInt(INSTNACE_STATE_PROGRESS_COLOR, mProgressColor);
		bundle.putInt(INSTNACE_STATE_PROGRESS_BACKGROUND_COLOR,
				mProgressBackgroundColor);
		return bundle;
	}

	@SuppressLint("NewApi")
	private void computeInsets(int dx, int dy) {
		int layoutDirection = View.LAYOUT_DIRECTION_LTR;
		final int absoluteGravity;
		// From Jelly Bean on, relative gravity is resolved against the current layout direction;
		// on older platforms the stored gravity is used as it is.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			layoutDirection = getLayoutDirection();
			absoluteGravity = Gravity.getAbsoluteGravity(mGravity,
					layoutDirection);
		} else {
			absoluteGravity = mGravity;
		}

		switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
		case Gravity.LEFT:
			mHorizontalInset = 0;
			break;
		case Gravity.RIGHT:
			mHorizontalInset = dx;
			break;
		case Gravity.CENTER_HORIZONTAL:
		default:
			mHorizontalInset = dx / 2;
			break;
		}
		switch (absoluteGravity & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.TOP:
			mVerticalInset = 0;
			break;
		case Gravity.BOTTOM:
			mVerticalInset = dy;
			break;
		case Gravity.CENTER_VERTICAL:
		default:
			mVerticalInset = dy / 2;
			break;
		}
	}

	private float getCurrentRotation() {
		return 360 * mProgress;
	}

	private float getMarkerRotation() {
		return 360 * mMarkerProgress;
	}

	private void setWheelSize(int dimension) {
		mCircleStrokeWidth = dimension;
	}

	private void updateBackgroundColor() {
		mBackgroundColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBackgroundColorPaint.setColor(mProgressBackgroundColor);
		mBackgroundColorPaint.setStyle(Paint.Style.STROKE);
		mBackgroundColorPaint.setStrokeWidth(mCircleStrokeWidth);
		invalidate();
	}

	private void updateMarkerColor() {
		mMarkerColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mMarkerColorPaint.setColor(mProgressBackgroundColor);
		mMarkerColorPaint.setStyle(Paint.Style.STROKE);
		mMarkerColorPaint.setStrokeWidth(mCircleStrokeWidth / 2);
		invalidate();
	}

	private void updateProgressColor() {
		mProgressColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mProgressColorPaint.setColor(mProgressColor);
		mProgressColorPaint.setStyle(Paint.Style.STROKE);
		mProgressColorPaint.setStrokeWidth(mCircleStrokeWidth);

		mThumbColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mThumbColorPaint.setColor(mProgressColor);
		mThumbColorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		invalidate();
	}

	public float getMarkerProgress() {
		return mMarkerProgress;
	}

	public float getProgress() {
		return mProgress;
	}

	public int getProgressColor() {
		return mProgressColor;
	}

	public boolean isMarkerEnabled() {
		return mIsMarkerEnabled;
	}

	public boolean isThumbEnabled() {
		return mIsThumbEnabled;
	}

	public void setMarkerEnabled(boolean enabled) {
		mIsMarkerEnabled = enabled;
	}

	public void setMarkerProgress(float progress) {
		// A marker progress of exactly 0 turns both the marker and the thumb off. Any other value
		// turns both on, overriding earlier setMarkerEnabled or setThumbEnabled calls.
		if (progress == 0.0) {
			mIsMarkerEnabled = false;
			mIsThumbEnabled = false;
		} else {
			mIsMarkerEnabled = true;
			mIsThumbEnabled = true;
		}
		this.mMarkerProgress = progress;
	}

	public void setProgress(float progress) {
		if (progress == mProgress) {
			return;
		}
		// Exactly 1 is kept so a full ring draws as a 360-degree progress arc. Other values keep
		// only their fraction: 1.25 sets overdraw and stores 0.25, and 0.4 stays 0.4.
		if (progress == 1) {
			mOverrdraw = false;
			mProgress = 1f;
		} else {
			if (progress >= 1) {
				mOverrdraw = true;
			} else {
				mOverrdraw = false;
			}
			mProgress = progress % 1f;
		}
		if (!mIsInitializing) {
			invalidate();
		}
	}

	public void setProgressBackgroundColor(int color) {
		mProgressBackgroundColor = color;
		updateMarkerColor();
		updateBackgroundColor();
	}

	public void setProgressColor(int color) {
		mProgressColor = color;
		updateProgressColor();
	}

	public void setThumbEnabled(boolean enabled) {
		mIsThumbEnabled = enabled;
	}
}
