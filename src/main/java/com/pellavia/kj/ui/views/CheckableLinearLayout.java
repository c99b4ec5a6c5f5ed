/*
 * LinearLayout that holds a checked flag, exposes it to drawables as the checked state, and flips
 * it on every click. setChecked refreshes the drawable state only on a real change, and
 * onCreateDrawableState adds state_checked while the flag is set, so state-based backgrounds can
 * style the layout. The flag survives instance-state save and restore by travelling in a
 * SavedState parcel alongside the parent's own state.
 */
package com.pellavia.kj.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A CheckableLinearLayout implements the Checkable interface.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {
    private boolean checked;
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Equal values are skipped so no needless drawable refresh happens.
     */
    public void setChecked(boolean checked) {
        if (this.checked!=checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void toggle() {
        setChecked(!checked);
    }
    
    /**
     * 点击时切换选中状态
     */
    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so there is room to merge state_checked into the returned
        // array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
    
    protected static class SavedState extends View.BaseSavedState {
        protected boolean checked;
        
        protected SavedState(Parcelable superState) {
            super(superState);
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written as 1 or 0 after the parent's data, and read back in the same order by the
            // Parcel constructor.
            dest.writeInt(checked ? 1 : 0);
        }
        
        /**
         * Parcelable requires this static CREATOR to rebuild a SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        static class SavedStateCreator implements Parcelable.Creator<SavedState> {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
            
        }
        
        private SavedState(Parcel in) {
            super(in);
            checked = in.readInt() == 1;
        }
    }
    
    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.checked = this.checked;
        return savedState;
    }
    
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state that is not a SavedState goes straight to the parent.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState savedState = (SavedState) state;
            // The parent gets its own wrapped state back before the flag is reapplied.
            super.onRestoreInstanceState(savedState.getSuperState());
            setChecked(savedState.checked);
        }
    }
}
