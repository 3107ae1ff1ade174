package cn.ixtatia.card.mvp.cache2;

import static org.junit.Assert.*;

import cn.ixtatia.card.AppTestCase;
import cn.ixtatia.card.mvp.beans.MyWorkItemBean;
import cn.ixtatia.card.mvp.beans.TempletBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** My works: rows of two grouped by day (今天/昨天/MM-dd), each group's count on its first row. */
public class TempletWorkListTest extends AppTestCase {

    /**
     * Milliseconds in a day.
     */
    public static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void groupsByDayInRowsOfTwo() throws Exception {
        long now = System.currentTimeMillis();
        // Days before yesterday are labelled MM-dd in the default time zone.
        String old = new SimpleDateFormat("MM-dd").format(new Date(now - 5 * DAY));
        // Added oldest first: the list is newest first.
        add(now - 5 * DAY);
        add(now - DAY - 1);
        add(now - DAY);
        add(now);
        // Today has one work, yesterday two (one row), and the older day one.
        assertRows("今天 1|昨天 2|" + old + " 1");

        add(now + 1);
        // A second work today fills the first row of two.
        assertRows("今天 2|昨天 2|" + old + " 1");

        add(now + 2);
        // A third work today starts a second row in the group. The count, 3, appears only on the
        // group's first row.
        assertRows("今天 3|今天 -|昨天 2|" + old + " 1");
    }

    public static TempletBean add(long time) throws Exception {
        // Named by the time, so every work gets its own existing file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "w" + time);
        file.createNewFile();
        TempletBean work = new TempletBean();
        work.setTime(time);
        work.setLocalPath(file.getPath());
        TempletWorkList.getInstance().addTemplet(work);
        return work;
    }

    /** Each row as "time count" on a group's first row, "time -" on the others (the row shows no header). */
    private static void assertRows(String expected) {
        StringBuilder rows = new StringBuilder();
        List<MyWorkItemBean> items = TempletWorkList.getInstance().getWorkItems();
        for (int i = 0; i < items.size(); i++) {
            MyWorkItemBean row = items.get(i);
            // A row opens a group when its time label differs from the row before.
            boolean first = i == 0 || !row.getTime().equals(items.get(i - 1).getTime());
            rows.append(i > 0 ? "|" : "").append(row.getTime().trim()).append(' ').append(first ? "" + row.getCount() : "-");
        }
        assertEquals(expected, rows.toString());
    }
}
