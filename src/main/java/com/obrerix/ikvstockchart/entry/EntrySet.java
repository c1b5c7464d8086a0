/*
 * Holds entries in list order, oldest first, and computes rolling 5- and 10-entry averages of the
 * closing price in place. getEntryList returns the live list, not a copy.
 */
package com.obrerix.ikvstockchart.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * K线数据，按时间从早到晚
 */
public class EntrySet {

    private final List<Entry> entryList = new ArrayList<>();

    public List<Entry> getEntryList() {
        return entryList;
    }

    public void addEntry(Entry entry) {
        entryList.add(entry);
    }

    public void clear() {
        entryList.clear();
    }

    /** 计算每条数据的5日、10日收盘均线 */
    public void computeStockIndex() {
        // Running sums add the current close and drop the one 5 or 10 places back. Early entries
        // average over only what exists, e.g. at i=2 ma5 is the sum of three closes divided by 3.
        float sum5 = 0, sum10 = 0;
        for (int i = 0; i < entryList.size(); i++) {
            float close = entryList.get(i).getClose();
            sum5 += close;
            sum10 += close;
            if (i >= 5) sum5 -= entryList.get(i - 5).getClose();
            if (i >= 10) sum10 -= entryList.get(i - 10).getClose();
            entryList.get(i).setMa(sum5 / Math.min(i + 1, 5), sum10 / Math.min(i + 1, 10));
        }
    }
}
