package com.lc.util;

/**
 * Listener looked up when the selected tab is clicked again.
 */
public interface TabSelectionListener {
}
