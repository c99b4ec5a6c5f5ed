/*
 * An Options choice that also records, as an int flag, whether the user picked it.
 */
package com.pellavia.kj.data;

public class OptionsWithUserSelect extends Options {
    private int is_useChoice; // 是不是用户的选择

    public int getIs_useChoice() {
        return is_useChoice;
    }

    public void setIs_useChoice(int is_useChoice) {
        this.is_useChoice = is_useChoice;
    }
}
