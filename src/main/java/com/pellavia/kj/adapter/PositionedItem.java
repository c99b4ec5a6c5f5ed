package com.pellavia.kj.adapter;

/**
 * A row that can tell where it stands, for the floating scroll label.
 */
public interface PositionedItem {
    String getPositionText();
}
