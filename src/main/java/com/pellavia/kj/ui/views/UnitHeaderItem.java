/*
 * Header row for one unit in MixedItemAdapter's list, shown as HEADER_ITEM. getView inflates
 * layout_header_item or reuses convertView and finds each child by id on every bind. It fills in
 * the unit name, the section and question counts, a correct-rate percentage and a progress bar. It
 * also loads unit/unit_img_<unitId>.png through ImageLoader. correctCount is not a constructor
 * argument, so unless setCorrectCount is called first the rate drawn is built from 0.
 */
package com.pellavia.kj.ui.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavia.android.common.UniApplication;
import com.pellavia.cache.ImageLoader;
import com.pellavia.kj.adapter.ListItem;
import com.pellavia.kj.adapter.MixedItemAdapter;
import com.pellavia.kj.adapter.PositionedItem;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kuaiji.jichu.R;

/**
 * 列表中的表头项,显示单元标题、节数、考点数和进度
 *
 */
public class UnitHeaderItem implements ListItem, PositionedItem{
    private String unitName;
    private int unitId;
    private int sectionCount;
    private int questionCount;
    private float rate;
    private int correctCount;
    /**
     * Returned as text by getPositionText; it is separate from the position argument that getView
     * receives.
     */
    private int position;

    public UnitHeaderItem(int unitId, String unitName, int sectionCount, int questionCount, float rate, int position) {
        this.unitId = unitId;
        this.unitName = unitName;
        this.sectionCount = sectionCount;
        this.questionCount = questionCount;
        this.rate = rate;
        this.position = position;
    }

    @Override
    public int getViewType() {
        return MixedItemAdapter.ItemType.HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater mInflater, View convertView, int position) {
        View view;
        // There is no ViewHolder, so the five children are looked up again on every bind.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.layout_header_item, null);
        } else {
            view = convertView;
        }
        TextView chapter = (TextView) view.findViewById(R.id.tv_chapter);
        TextView section = (TextView) view.findViewById(R.id.tv_section);
        TextView text = (TextView) view.findViewById(R.id.tv_test);
        TextView tv_progress = (TextView) view.findViewById(R.id.tv_progress);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        chapter.setText(unitName);
        section.setText("包含" + sectionCount + "节");
        text.setText("包含" + questionCount + "个考点");
        // 7 correct out of 20 gives 35.0 to formatPercent. With questionCount 0 the float division
        // gives NaN or infinity rather than throwing.
        tv_progress.setText(CommonUtils.formatPercent(100f*correctCount/questionCount));
        // The ratio goes through CommonUtils.roundToThree and is scaled by 100. The int cast then
        // truncates it, so 7 of 20, a ratio of 0.35, fills 35.
        progressBar.setProgress((int) (CommonUtils.roundToThree((float) correctCount / questionCount) * 100f));
        ImageView img_header = (ImageView) view.findViewById(R.id.img_header);
        // A relative path built from unitId; for example, unitId 3 gives unit/unit_img_3.png.
        String headerPath = "unit/unit_img_" + unitId + ".png";
        ImageLoader.getInstance(UniApplication.checkCreated()).display(headerPath, img_header,false);
        return view;
    }

    @Override
    public String getPositionText() {
        return position + "";
    }

    public int getUnitId() {
        return unitId;
    }

    /**
     * The setters take effect at the next getView, because the row reads these fields only when it
     * is bound.
     */
    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getSectionCount() {
        return sectionCount;
    }

    public void setSectionCount(int sectionCount) {
        this.sectionCount = sectionCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    /**
     * The only way to set correctCount, which drives both the percentage text and the progress
     * bar.
     */
    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

}
