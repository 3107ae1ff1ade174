/*
 * Keeps seven per-id usage counters as SparseIntArray tables. They are loaded from CardPrefs when
 * the object is built and written back through CardPrefs after every change. Each record method
 * increments one entry and then persists that whole table. toSummaryString flattens all seven
 * tables into one pipe-separated string, and resetCounts empties them both in memory and in
 * storage.
 */
package cn.ixtatia.card.mvp.cache;

import android.util.SparseIntArray;

import cn.ixtatia.card.mvp.cache2.CardPrefs;

public class ActionCounter {

    /**
     * Created lazily by getInstance on its first call and reused after that.
     */
    private static ActionCounter instance;

    private SparseIntArray pkgCounts = new SparseIntArray();

    private SparseIntArray templetCounts = new SparseIntArray();

    private SparseIntArray eleCounts = new SparseIntArray();

    private SparseIntArray shareCounts = new SparseIntArray();

    private SparseIntArray pkgLoadCounts = new SparseIntArray();

    private SparseIntArray templetAddCounts = new SparseIntArray();

    private SparseIntArray templetShareCounts = new SparseIntArray();

    public static ActionCounter getInstance() {
        if (instance == null) {
            instance = new ActionCounter();
        }
        return instance;
    }

    /**
     * Each CardPrefs getter returns null when its key holds no data, as on first run, so every
     * table falls back to an empty array here. The field initializers above are always overwritten
     * by these assignments.
     */
    public ActionCounter() {
        pkgCounts = CardPrefs.getTempletPkgCount();
        templetCounts = CardPrefs.getTempletCount();
        eleCounts = CardPrefs.getEleCount();
        shareCounts = CardPrefs.getShareCount();
        pkgLoadCounts = CardPrefs.getTempletPkgLoadCount();
        templetAddCounts = CardPrefs.getTempletAddCount();
        templetShareCounts = CardPrefs.getTempletShareCount();
        if (pkgCounts == null) {
            pkgCounts = new SparseIntArray();
        }
        if (templetCounts == null) {
            templetCounts = new SparseIntArray();
        }
        if (eleCounts == null) {
            eleCounts = new SparseIntArray();
        }
        if (shareCounts == null) {
            shareCounts = new SparseIntArray();
        }
        if (pkgLoadCounts == null) {
            pkgLoadCounts = new SparseIntArray();
        }
        if (templetAddCounts == null) {
            templetAddCounts = new SparseIntArray();
        }
        if (templetShareCounts == null) {
            templetShareCounts = new SparseIntArray();
        }
    }

    /**
     * Reads, increments, stores and persists: an id seen for the first time reads the default 0
     * and becomes 1. The whole table is serialized again on every call, so the cost grows with the
     * number of distinct ids. The other record methods follow the same steps on their own tables.
     */
    public void recordPkgLoad(int id) {
        int count = pkgLoadCounts.get(id, 0);
        count++;
        pkgLoadCounts.put(id, count);
        CardPrefs.setTempletPkgLoadCount(pkgLoadCounts);
    }

    public void recordTempletAdd(int id) {
        int count = templetAddCounts.get(id, 0);
        count++;
        templetAddCounts.put(id, count);
        CardPrefs.setTempletAddCount(templetAddCounts);
    }

    public void recordTempletShare(int id) {
        int count = templetShareCounts.get(id, 0);
        count++;
        templetShareCounts.put(id, count);
        CardPrefs.setTempletShareCount(templetShareCounts);
    }

    public void recordPkgCount(int id) {
        int count = pkgCounts.get(id, 0);
        count++;
        pkgCounts.put(id, count);
        CardPrefs.setTempletPkgCount(pkgCounts);
    }

    public void recordTempletCount(int id) {
        int count = templetCounts.get(id, 0);
        count++;
        templetCounts.put(id, count);
        CardPrefs.setTempletCount(templetCounts);
    }

    public void recordEleCount(int id) {
        int count = eleCounts.get(id, 0);
        count++;
        eleCounts.put(id, count);
        CardPrefs.setEleCount(eleCounts);
    }

    /**
     * The four share events share one table under fixed keys: 1 QQ, 2 WeChat, 3 Moments, 4 local
     * save; a summary shows them as "1:n,2:n,...".
     */
    public void recordQqShare() {
        int count = shareCounts.get(1, 0);
        count++;
        shareCounts.put(1, count);
        CardPrefs.setShareCount(shareCounts);
    }

    public void recordWechatShare() {
        int count = shareCounts.get(2, 0);
        count++;
        shareCounts.put(2, count);
        CardPrefs.setShareCount(shareCounts);
    }

    public void recordMomentsShare() {
        int count = shareCounts.get(3, 0);
        count++;
        shareCounts.put(3, count);
        CardPrefs.setShareCount(shareCounts);
    }

    public void recordLocalSave() {
        int count = shareCounts.get(4, 0);
        count++;
        shareCounts.put(4, count);
        CardPrefs.setShareCount(shareCounts);
    }

    /**
     * id:count,....,id:count|id:count,....,id:count
     *
     * @return string data
     */
    public String toSummaryString() {
        // Sections appear in a fixed order: package, templet, ele, share, package load, templet
        // add, templet share. An empty table yields an empty section, so a fresh counter produces
        // six pipes and nothing else.
        return arrayToString(pkgCounts) + "|" + arrayToString(templetCounts) + "|"
                + arrayToString(eleCounts) + "|" + arrayToString(shareCounts) + "|"
                + arrayToString(pkgLoadCounts) + "|" + arrayToString(templetAddCounts) + "|"
                + arrayToString(templetShareCounts);
    }

    /**
     * Clears every table and then writes each one back. Storage therefore holds empty tables
     * rather than missing keys, and a later construction reads them as empty.
     */
    public void resetCounts() {
        pkgCounts.clear();
        templetCounts.clear();
        eleCounts.clear();
        shareCounts.clear();
        pkgLoadCounts.clear();
        templetAddCounts.clear();
        templetShareCounts.clear();
        CardPrefs.setTempletPkgCount(pkgCounts);
        CardPrefs.setTempletCount(templetCounts);
        CardPrefs.setEleCount(eleCounts);
        CardPrefs.setShareCount(shareCounts);
        CardPrefs.setTempletPkgLoadCount(pkgLoadCounts);
        CardPrefs.setTempletAddCount(templetAddCounts);
        CardPrefs.setTempletShareCount(templetShareCounts);
    }

    /**
     * Emits key:value pairs in index order, which for SparseIntArray is ascending key order, with
     * commas only between pairs. For example, keys 3 and 7 with counts 2 and 1 give 3:2,7:1. A
     * null or empty array gives an empty string.
     */
    public static String arrayToString(SparseIntArray array) {
        String str = "";
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (i == array.size() - 1) {
                    str += array.keyAt(i) + ":" + array.valueAt(i);
                } else {
                    str += array.keyAt(i) + ":" + array.valueAt(i) + ",";
                }
            }
        }
        return str;
    }

}
