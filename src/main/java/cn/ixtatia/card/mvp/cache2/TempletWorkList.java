/*
 * Holds the user's saved works as an in-memory list of TempletBean, newest first, loaded once from
 * CardPrefs and saved back after changes. Removing a work drops it from the list and hands file
 * deletion and saving to a DeleteFileTask on a new thread. getWorkItems regroups the list into
 * display rows of up to two works sharing a formatted time, and stores each group's size on that
 * group's first row.
 */
package cn.ixtatia.card.mvp.cache2;

import cn.ixtatia.card.common.TimeUtil;
import cn.ixtatia.card.mvp.beans.MyWorkItemBean;
import cn.ixtatia.card.mvp.beans.TempletBean;

import java.util.ArrayList;
import java.util.List;

public class TempletWorkList {

    private static TempletWorkList instance;

    private List<TempletBean> templets;

    /**
     * getWorkItems reuses and refills this list on every call, so a list it returned earlier
     * changes on the next call.
     */
    private List<MyWorkItemBean> groupedItems = new ArrayList<>();

    public static TempletWorkList getInstance() {
        if (instance == null) {
            instance = new TempletWorkList();
        }
        return instance;
    }

    private TempletWorkList() {
        templets = CardPrefs.getMyWorks();
        if (templets == null) {
            templets = new ArrayList<>();
        }
    }

    public synchronized void addTemplet(TempletBean templetBean) {
        // Inserting at index 0 keeps the newest work first.
        templets.add(0, templetBean);
        save();
    }

    /**
     * Matches on the time value and removes only the first match. save is not called here;
     * DeleteFileTask calls it after deleting the file, on the new thread.
     */
    public synchronized void removeTemplet(long time) {
        String removedPath = null;
        for (int i = 0; i < templets.size(); i++) {
            if (templets.get(i).getTime() == time) {
                removedPath = templets.get(i).getLocalPath();
                templets.remove(i);
                break;
            }
        }
        new Thread(new DeleteFileTask(this, removedPath)).start();
    }

    public synchronized void save() {
        CardPrefs.setMyWorks(templets);
    }

    public List<MyWorkItemBean> getWorkItems() {
        rebuildItems();
        return groupedItems;
    }

    /**
     * Example: times A, A, A, B give row 0 (A, left and right, count 3), row 1 (A, left only) and
     * row 2 (B, count 1). A row with a free right slot takes the next work only if its time
     * matches. Each group's count is written to its first row when the next group starts, or at
     * the last work.
     */
    private void rebuildItems() {
        groupedItems.clear();
        int timeIndex = 0;
        int size = templets.size();
        MyWorkItemBean item = null;
        int count = 0;
        for (int i = 0; i < size; i++) {
            TempletBean templet = templets.get(i);
            if (item == null) {
                item = new MyWorkItemBean();
                groupedItems.add(item);
                item.setLeft(templet);
                String time = TimeUtil.formatDisplayTime(templet.getTime());
                item.setTime(time);
                // The first row, or a row whose time matches the previous row, continues the group.
                if (groupedItems.size() == 1 || time.equals(groupedItems.get(groupedItems.size() - 2).getTime())) {
                    count++;
                    if (i == size - 1) {
                        groupedItems.get(timeIndex).setCount(count);
                    }
                } else {
                    // A new time closes the previous group: its count goes to that group's first
                    // row at timeIndex before timeIndex moves to this row.
                    groupedItems.get(timeIndex).setCount(count);
                    timeIndex = groupedItems.size() - 1;
                    count = 1;
                    if (i == size - 1) {
                        groupedItems.get(timeIndex).setCount(count);
                    }
                }

            } else {
                String time = TimeUtil.formatDisplayTime(templet.getTime());
                if (time.equals(item.getTime())) {
                    item.setRight(templet);
                    count++;
                    item = null;
                    if (i == size - 1) {
                        groupedItems.get(timeIndex).setCount(count);
                    }
                } else {
                    // The time changed while the right slot was still empty, so that slot stays
                    // empty and this work starts a new row and a new group.
                    item = new MyWorkItemBean();
                    groupedItems.add(item);
                    item.setLeft(templet);
                    item.setTime(time);
                    groupedItems.get(timeIndex).setCount(count);
                    timeIndex = groupedItems.size() - 1;
                    count = 1;
                    if (i == size - 1) {
                        groupedItems.get(timeIndex).setCount(count);
                    }
                }
            }
        }
    }
}
