/*
 * Represents one section row in a mixed-type list; it holds the section's counts, name and path
 * and binds them into layout_section_item each time the adapter asks for its view. The user's last
 * study position is kept in the AppSession singleton, which updateStudyPosition reads and
 * markCurrent writes, both by adapter position. openTest starts TestActivity for this section,
 * passing its ids and name as extras.
 */
package com.pellavia.kj.ui.views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.adapter.ListItem;
import com.pellavia.kj.adapter.MixedItemAdapter;
import com.pellavia.kj.adapter.PositionedItem;
import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.request.CouponRequest;
import com.pellavia.kj.ui.activity.MainActivity;
import com.pellavia.kj.ui.activity.TestActivity;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kuaiji.jichu.R;

public class SectionItem implements ListItem, PositionedItem {
	private static final int	FLAG_DEFAULT	= 1;
	CouponRequest				section;
	int							sectionId;
	int							parentId;
	private int					unitOrder;
	String						unitName;
	private int					questionCount;
	private int					importance;
	private float				completion;
	private boolean				expanded;
	private String positionText;
	Context						context;
	UniApplication				app;

	/**
	 * The context must be a MainActivity, because the constructor casts it to reach the
	 * application object.
	 */
	public SectionItem(Context context, int sectionId, int parentId,
			int unitOrder, String unitName, int questionCount, int importance,
			float completion, boolean expanded, String positionText,
			int finishCount, String subjectId, int sortIndex) {
		super();
		this.sectionId = sectionId;
		this.unitOrder = unitOrder;
		this.unitName = unitName;
		this.questionCount = questionCount;
		this.importance = importance;
		this.completion = completion;
		this.expanded = expanded;
		this.context = context;
		this.positionText = positionText;
		this.parentId = parentId;
		this.finishedCount = finishCount;
		this.subjectId = subjectId;
		this.sortIndex = sortIndex;

		this.app = (UniApplication) ((MainActivity) context)
				.getApplication();
	}

	@Override
	public int getViewType() {
		return MixedItemAdapter.ItemType.SECTION_ITEM.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView, int pos) {
		// A recycled convertView is reused as it is, so every text and visibility below is set on
		// each call, not only after inflation.
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.layout_section_item, null);
		}

		updateStudyPosition(v, pos);

		// A new listener is made on each bind because a recycled view may now stand for a
		// different position.
		v.setOnClickListener(new SectionClickListener(this, pos));
		TextView sectionNameLabel = (TextView) v
				.findViewById(R.id.tv_section_name);
		TextView testCountLabel = (TextView) v.findViewById(R.id.tv_test);
		testCountLabel.setText("包含" + questionCount + "个考点");
		sectionNameLabel.setText(unitName);
		TextView sectionPositionLabel = (TextView) v
				.findViewById(R.id.tv_section);
		// A path such as 1-2-3 is shown as 1.2.3.
		sectionPositionLabel.setText(positionText.replace("-", "."));

		LinearLayout startBtn = (LinearLayout) v
				.findViewById(R.id.layout_setcion_item_right_btn);

		ProgressBar progress = (ProgressBar) v.findViewById(R.id.progressbar);
		// With 3 finished of 12, this gives 25 before the rounding helper and the int cast.
		progress.setProgress((int) CommonUtils.roundToThree(100
				* (finishedCount * 1f) / questionCount));

		TextView progressText = (TextView) v.findViewById(R.id.tv_progress);
		progressText.setText(finishedCount + "/" + questionCount);

		// The start button is hidden only when the finished count exactly equals the total.
		if (finishedCount == questionCount) {
			startBtn.setVisibility(View.GONE);
		} else {
			startBtn.setVisibility(View.VISIBLE);
		}

		RatingBar ratingBar = (RatingBar) v.findViewById(R.id.rating_importance);
		ratingBar.setRating(importance);
		return v;
	}

	/**
	 * 该item的全路径（如1-1-1等形式）
	 */
	@Override
	public String getPositionText() {
		return positionText;
	}

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public int getUnitOrder() {
		return unitOrder;
	}

	public void setUnitOrder(int unitOrder) {
		this.unitOrder = unitOrder;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public int getQuestionCount() {
		return questionCount;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	public int getImportance() {
		return importance;
	}

	public void setImportance(int importance) {
		this.importance = importance;
	}

	public float getCompletion() {
		return completion;
	}

	public void setCompletion(float completion) {
		this.completion = completion;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	private void openTest() {
		// Extras are keyed sectionId, parentId and unit_name; the started activity must read the
		// same keys.
		Intent intent = new Intent();
		intent.putExtra("sectionId", sectionId);
		intent.putExtra("parentId", this.parentId);
		intent.putExtra("unit_name", this.unitName);
		intent.setClass(context, TestActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 用户上次学习的部分进行标记
	 * 
	 * @param v
	 * @param pos
	 */
	private void updateStudyPosition(View v, int pos) {
		RelativeLayout studyPosition = (RelativeLayout) v
				.findViewById(R.id.study_position);
		// The marker follows the adapter index, not the section id. Both branches set visibility
		// because views are recycled.
		if (pos == AppSession.getInstance().getStudyState().getStudyPosition()) {
			studyPosition.setVisibility(View.VISIBLE);
		} else {
			studyPosition.setVisibility(View.GONE);
		}
	}

	/**
	 * Rows show the new position when they are next bound in getView.
	 */
	final void markCurrent(int pos) {
		AppSession.getInstance().getStudyState().setStudyPosition(pos);
	}

	private int		finishedCount;
	int		sortIndex;
	String	code;
	String	label;
	String	subjectId;
}
