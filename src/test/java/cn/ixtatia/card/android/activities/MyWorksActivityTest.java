/*
 * Drives the My works screen through Robolectric, from an empty store to seeded works that are
 * shared, edited and deleted. With nothing stored, the empty view must start the editor with no
 * template. Four works of known ages are then added through TempletWorkListTest, and pausing and
 * resuming the activity makes it reload them. The rows helper reads the grouped list back as one
 * string. TempletWorkList and CardPrefs are read after each action to check the in-memory and the
 * stored state.
 */
package cn.ixtatia.card.android.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.ixtatia.card.AppTestCase;
import cn.ixtatia.card.R;
import cn.ixtatia.card.mvp.beans.TempletBean;
import cn.ixtatia.card.mvp.cache.TempletHolder;
import cn.ixtatia.card.mvp.cache2.CardPrefs;
import cn.ixtatia.card.mvp.cache2.TempletWorkList;
import cn.ixtatia.card.mvp.cache2.TempletWorkListTest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** My works grouped by day, two a row; share, edit, delete (after asking); the empty view opens the editor. */
public class MyWorksActivityTest extends AppTestCase {

    @Test
    public void listsSharesEditsAndDeletesWorks() throws Exception {
        ActivityController<MyWorksActivity> ctl = Robolectric.buildActivity(MyWorksActivity.class).setup().visible();
        MyWorksActivity works = ctl.get();
        // The empty view appears only after the load finishes, so the test waits for it instead of
        // checking at once.
        waitFor("the empty view", () -> works.noWorksView.getVisibility() == View.VISIBLE);
        works.findViewById(R.id.no_work_context).performClick();
        Intent make = shadowOf(works).getNextStartedActivity();
        assertEquals(MakeCardActivity.class.getName(), make.getComponent().getClassName());
        // Without a "templet" extra, the editor starts a new card rather than editing a work.
        assertFalse(make.hasExtra("templet"));

        long now = System.currentTimeMillis();
        // The five-day-old and one-day-old works each sit alone in their day group. The day-old
        // work's file is kept so its deletion can be checked at the end.
        TempletWorkListTest.add(now - 5 * TempletWorkListTest.DAY);
        File yesterday = new File(TempletWorkListTest.add(now - TempletWorkListTest.DAY).getLocalPath());
        // i runs 1 then 0, so the work at now-1 is added first with package 4, then the work at
        // now with package 3.
        for (int i = 1; i >= 0; i--) {
            TempletWorkListTest.add(now - i).setPkgid(3 + i);
        }
        // The works were added after the activity loaded, so the pause and resume cycle is what
        // makes the list show them.
        ctl.pause().resume();
        waitFor("the list", () -> works.worksList.getVisibility() == View.VISIBLE);
        // Only groups older than yesterday are titled by date, so the expected title is built with
        // the same MM-dd format.
        String older = new SimpleDateFormat("MM-dd").format(new Date(now - 5 * TempletWorkListTest.DAY));
        assertEquals("今天 共2张2|昨天 共1张1|" + older + "共1张1", rows(works));

        // Row 0 is today's group. Its left slot holds item 0's left work, whose path is read
        // below.
        View row = works.worksList.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.share_left).performClick();
        // The share sheet is added through a fragment transaction, which runs only once the main
        // looper is idled, so the tag lookup would find nothing without it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) works.getSupportFragmentManager().findFragmentByTag("share");
        String path = TempletWorkList.getInstance().getWorkItems().get(0).getLeft().getLocalPath();
        assertEquals(path, sheet.getArguments().getString("url"));
        // Clearing the log makes get(0) the message from this one click.
        ShadowLog.clear();
        sheet.getView().findViewById(R.id.share_qq).performClick();
        assertTrue(ShadowLog.getLogsForTag("ShareStandIn").get(0).msg.contains("QQ: image " + path + ","));
        sheet.getView().findViewById(R.id.back).performClick();

        // Today's right-hand work is the one at now-1 with package 4, which the time and elePkgId
        // assertions confirm.
        row.findViewById(R.id.image_right).performClick();
        Intent edit = shadowOf(works).getNextStartedActivity();
        assertEquals(now - 1, ((TempletBean) edit.getSerializableExtra("templet")).getTime());
        assertEquals(4, edit.getIntExtra("elePkgId", 0));
        // Building the editor from that intent checks that it loads the work into TempletHolder
        // and selects tool_tiezhi.
        MakeCardActivity editor = Robolectric.buildActivity(MakeCardActivity.class, edit).setup().get();
        assertTrue(editor.findViewById(R.id.tool_tiezhi).isSelected());
        assertEquals(now - 1, TempletHolder.getInstance().getTemplet().getTime());

        // Deleting asks first: 取消 keeps the work, 确定 removes it and its file.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            // Position 1 is yesterday's group, whose only work sits on the left.
            works.worksList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.del_left).performClick();
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("是否删除作品？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
            ask.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getWorkItems holds the grouped rows, three before the delete. Cancel keeps all
            // three. Confirm removes yesterday's only work and with it its row, leaving two.
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE, TempletWorkList.getInstance().getWorkItems().size() == 3);
        }
        assertEquals("今天 共2张2|" + older + "共1张1", rows(works));
        // The file is deleted and the list saved asynchronously, hence the wait. CardPrefs still
        // holds 3 works, the four added less the one deleted.
        waitFor("the file deleted and the list kept", () -> !yesterday.exists() && CardPrefs.getMyWorks().size() == 3);
    }

    /**
     * Gives every row a view holder by laying the list out 1000 wide and 9000 tall. Each row then
     * becomes its header title and count, or "-" when the header is hidden, followed by "2" when
     * the right slot shows and "1" otherwise, joined by "|". For example, "今天 共2张2" is today's
     * header with two works side by side.
     */
    private static String rows(MyWorksActivity works) {
        StringBuilder out = new StringBuilder();
        // Robolectric runs no layout pass by itself, and without one
        // findViewHolderForAdapterPosition returns null. The height spec 0 is UNSPECIFIED.
        works.worksList.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        works.worksList.layout(0, 0, 1000, 9000);
        for (int i = 0; i < works.adapter.getItemCount(); i++) {
            View row = works.worksList.findViewHolderForAdapterPosition(i).itemView;
            out.append(i > 0 ? "|" : "");
            if (row.findViewById(R.id.title_view).getVisibility() == View.VISIBLE) {
                out.append(((TextView) row.findViewById(R.id.title)).getText()).append(((TextView) row.findViewById(R.id.count)).getText());
            } else {
                out.append("-");
            }
            out.append(row.findViewById(R.id.work_right).getVisibility() == View.VISIBLE ? "2" : "1");
        }
        return out.toString();
    }
}
