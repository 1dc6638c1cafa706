/*
 * Maps a search type to its mode code through ModeItemRegistry and logs the code under INSTANCE
 * before returning it.
 */
package app.search;

import app.search2.ModeItemRegistry;
import app.util.AndroidKt;

public final class SearchStatistics {

    public static final SearchStatistics INSTANCE = new SearchStatistics();

    public static final String getStatistic(int searchType) {
        String statistic = ModeItemRegistry.getModeItem(searchType).getModeCode();
        AndroidKt.logChat(INSTANCE, "getStatisticFromSearchType ---- " + statistic);
        return statistic;
    }
}
