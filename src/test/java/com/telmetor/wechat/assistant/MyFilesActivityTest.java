/*
 * Exercises the screen that lists the files exported into the 微Q助手 folder, split into image, voice
 * and file tabs. start grants storage before it builds the screen and then settles, so the lists
 * are loaded when it returns. list lays out the current tab's list on every call, because the
 * current fragment changes with the tab, and confirm answers the latest dialog and settles. The
 * tests cover paging by kind with the newest first; open, share and delete on a row; a row whose
 * file is gone; and selection mode with select all and back.
 */
package com.telmetor.wechat.assistant;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telmetor.wechat.assistant.myfiles.MyFilesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import inno.weixin.wechat.qq.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exported files of 微Q助手 by kind, newest first; open, share, delete, select and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifViewUtils.class)
public class MyFilesActivityTest {
    /**
     * Folder on external storage that the screen lists; each test file's path is placed under it.
     */
    private static final String ROOT = "微Q助手/";

    private static RecyclerView list(MyFilesActivity activity) {
        RecyclerView list = activity.getCurrentFragment().getView().findViewById(R.id.recyclerView);
        TestSupport.layOut(list);
        return list;
    }

    /**
     * Names are read in the layout manager's child order, so the list must be laid out first.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        for (int i = 0; i < manager.getChildCount(); i++) {
            names.add(((TextView) manager.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static MyFilesActivity start() throws Exception {
        TestSupport.grantStorage();
        MyFilesActivity activity = Robolectric.buildActivity(MyFilesActivity.class).setup().get();
        TestSupport.settle();
        return activity;
    }

    private static void confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling after the click lets the delete and the list reload finish before anything is
        // checked.
        TestSupport.settle();
    }

    @Test
    public void pagesByKindNewestFirstOpenShareAndDelete() throws Exception {
        long now = System.currentTimeMillis();
        File old = TestSupport.putImage(ROOT + "old.jpg", now - TestSupport.DAY);
        TestSupport.putImage(ROOT + "new.png", now);
        // Files land in tabs by their names: the mp3 under voices, the txt under files, and the
        // jpg and png under images.
        TestSupport.putFile(ROOT + "merge_a_1.mp3", new byte[10], now);
        TestSupport.putFile(ROOT + "notes.txt", new byte[10], now);
        MyFilesActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        String[][] pages = {{"图片视频", "new.png", "old.jpg"}, {"语音", "merge_a_1.mp3"}, {"文件", "notes.txt"}};
        // Tabs are visited from last to first, so the image tab, which the rest of the test uses,
        // is the one left showing.
        for (int i = 2; i >= 0; i--) {
            tabs.getTabAt(i).select();
            assertEquals(pages[i][0], tabs.getTabAt(i).getText().toString());
            assertEquals(Arrays.asList(pages[i]).subList(1, pages[i].length), names(list(activity)));
        }
        RecyclerView list = list(activity);

        // Child 1 is old.jpg, because new.png is a day newer and comes first.
        View oldRow = list.getLayoutManager().getChildAt(1);
        oldRow.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/jpeg", view.getType());
        oldRow.findViewById(R.id.iv_share).performClick();
        // Share starts a chooser, so the send intent is read from its EXTRA_INTENT, and the stream
        // URI ends with the file name.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/old.jpg"));

        // Delete asks first; only after the confirm is the file gone and its row dropped from the
        // list.
        oldRow.findViewById(R.id.iv_delete).performClick();
        confirm();
        assertFalse(old.exists());
        assertEquals(Arrays.asList("new.png"), names(list(activity)));
    }

    @Test
    public void rowOfFileDeletedElsewhereShowsAndDeletesThatFile() throws Exception {
        File a = TestSupport.putImage(ROOT + "a.jpg", System.currentTimeMillis());
        File b = TestSupport.putImage(ROOT + "b.jpg", System.currentTimeMillis() - 1000);
        MyFilesActivity activity = start();
        RecyclerView list = list(activity);
        // Row 0 shows a.jpg, the newer of the two files.
        View row = list.getLayoutManager().getChildAt(0);
        // b goes while listed, and a's holder is bound to it, as a recycled holder is
        assertTrue(b.delete());
        // Binding position 1 to row 0's holder by hand acts as recycling does. b's entry is still
        // in the adapter although its file is gone, so the row shows b.jpg.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 1);
        assertEquals("b.jpg", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.iv_delete).performClick();
        confirm();
        // The delete acts on the entry the row is bound to now, b, and not on a, which the holder
        // showed first; so a survives and one item is left.
        assertTrue(a.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void selectionSelectAllDeleteAndBack() throws Exception {
        File a = TestSupport.putImage(ROOT + "a.jpg", System.currentTimeMillis());
        File b = TestSupport.putImage(ROOT + "b.jpg", System.currentTimeMillis() - 1000);
        MyFilesActivity activity = start();
        View bar = activity.findViewById(R.id.select_layout);
        CheckBox all = bar.findViewById(R.id.checkbox);

        // A long press enters selection with that file; a second tap on it unticks it, and delete
        // with nothing selected only toasts.
        list(activity).getLayoutManager().getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The select-all checkbox's text is the number of files selected.
        assertEquals("1", all.getText().toString());
        list(activity).getLayoutManager().getChildAt(0).performClick();
        activity.findViewById(R.id.delete).performClick();
        TestSupport.settle();
        assertEquals("Please select to delete.", ShadowToast.getTextOfLatestToast());

        // Back leaves selection first, and only then the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(activity.isFinishing());

        // A long press on row 1 enters selection again, and select all then takes both files, so
        // the count reads 2.
        list(activity).getLayoutManager().getChildAt(1).performLongClick();
        all.performClick();
        assertEquals("2", all.getText().toString());
        activity.findViewById(R.id.delete).performClick();
        confirm();
        assertFalse(a.exists() || b.exists());
        // After everything is deleted the list has no rows and selection mode has ended, so the
        // next back finishes the screen.
        assertEquals(0, list(activity).getLayoutManager().getChildCount());
        assertEquals(View.GONE, bar.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
