/*
 * Describes one history entry by its URL and its index.
 */
package com.syronix.common.web;

public interface WebHistoryItem {

    String getUrl();

    int getIndex();
}
