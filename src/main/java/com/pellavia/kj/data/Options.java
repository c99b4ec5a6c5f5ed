/*
 * One answer choice of a question: its text, and a flag saying whether it is a correct answer.
 */
package com.pellavia.kj.data;

import com.pellavia.android.common.model.ValidatableJsonModel;

public class Options extends ValidatableJsonModel {
    private String tsi_content; // 选项内容

    private int is_true; //是否是正确答案，1是 0否

    /**
     * The explicit no-argument constructor lets the class be created empty and then filled through
     * its setters.
     */
    public Options() {
    }

    public String getTsi_content() {
        return tsi_content;
    }

    public void setTsi_content(String tsi_content) {
        this.tsi_content = tsi_content;
    }

    public int getIs_true() {
        return is_true;
    }

    public void setIs_true(int is_true) {
        this.is_true = is_true;
    }
}
