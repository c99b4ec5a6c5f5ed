/*
 * Wraps a list of OfflineItem entries as one JSON model.
 */
package com.pellavia.kj.data;

import com.pellavia.android.common.model.ValidatableJsonModel;

import java.util.LinkedList;
import java.util.List;

public class OfflineData extends ValidatableJsonModel {
    /**
     * Starts as an empty LinkedList, so getItems returns a list even before setItems. setItems
     * stores the reference it is given, including null.
     */
    private List<OfflineItem> items = new LinkedList<OfflineItem>();

    public List<OfflineItem> getItems() {
        return items;
    }

    public void setItems(List<OfflineItem> items) {
        this.items = items;
    }
}
