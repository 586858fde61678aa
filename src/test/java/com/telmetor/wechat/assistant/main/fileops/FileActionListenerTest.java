/*
 * Drives the main activity through Robolectric to check the edit mode of the file lists: each test
 * places files with fixed modification times through TestSupport, starts the activity, and clicks,
 * long-clicks or ticks rows of the current tab's RecyclerView. Results are read back from the
 * selected_count label, the visibility of the edit and bottom tool bars, the files on disk, the
 * started intent, toasts and the latest dialog. The list() and tool() helpers look the views up
 * again on each call, so every check sees the rows as they stand after the last action.
 */
package com.telmetor.wechat.assistant.main.fileops;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telmetor.wechat.assistant.MainActivity;
import com.telmetor.wechat.assistant.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import inno.weixin.wechat.qq.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Long-press enters edit mode; group and all selection; the bottom tools act on the selection. */
@RunWith(RobolectricTestRunner.class)
public class FileActionListenerTest {
    /**
     * Noon on two days two days apart; GregorianCalendar months count from zero, so 2 is March and
     * the headers read 2024-03-10 and 2024-03-12.
     */
    private static final long DAY1 = new GregorianCalendar(2024, 2, 10, 12, 0).getTimeInMillis();
    private static final long DAY2 = new GregorianCalendar(2024, 2, 12, 12, 0).getTimeInMillis();
    /**
     * Set by each test before any helper runs, since list(), tool(), count() and tapTab() all read
     * it.
     */
    private MainActivity activity;

    @Test
    public void editModeGroupSelectionReselectDeleteAndBack() throws Exception {
        File a = TestSupport.putImage(TestSupport.WX_USER + "image/2a/3f/a.jpg", DAY1);
        // One minute newer than a, which puts b ahead of a inside the 2024-03-10 group.
        File b = TestSupport.putImage(TestSupport.WX_USER + "image/2a/3f/b.jpg", DAY1 + 60000);
        File c = TestSupport.putImage("tencent/QQ_Images/c.jpg", DAY2);
        activity = TestSupport.startMain();
        // [2024-03-12, c, 2024-03-10, b, a]
        list().getChildAt(4).performLongClick();
        // The long press on a both enters edit mode and selects a, so the count starts at one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_bar).getVisibility());
        assertEquals("已选 1 项", count());
        ViewGroup tools = activity.findViewById(R.id.bottomToolView);
        assertEquals(View.VISIBLE, tools.getVisibility());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tools.getChildCount(); i++) {
            titles.add(((TextView) tools.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        // The order of the bottom tools; tool() reaches them by id, not by position.
        assertEquals(Arrays.asList("重选", "删除", "分享", "详情", "导出"), titles);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        tapTab(1);
        // While in edit mode the tap on the second tab is refused and the pager stays on the first
        // page.
        assertEquals(0, pager.getCurrentItem());

        // The header box takes its whole day; unticking one picture unticks the header.
        box(list(), 2).performClick();
        // The header box of 2024-03-10 adds b to the already chosen a, so the count goes from one
        // to two.
        assertEquals("已选 2 项", count());
        // In edit mode a plain click on b toggles it off, leaving only a.
        list().getChildAt(3).performClick();
        assertEquals("已选 1 项", count());
        assertFalse(box(list(), 2).isChecked());
        // Select all ticks the headers too, but the count holds only the three files.
        activity.findViewById(R.id.select_all).performClick();
        assertEquals("已选 3 项", count());
        assertTrue(box(list(), 0).isChecked() && box(list(), 2).isChecked() && box(list(), 3).isChecked());
        tool(R.id.clear);
        assertEquals("已选 0 项", count());
        assertFalse(box(list(), 1).isChecked() || box(list(), 4).isChecked());

        // One file from each day: a at row 4 and c at row 1.
        list().getChildAt(4).performClick();
        list().getChildAt(1).performClick();
        tool(R.id.delete);
        // The files themselves are removed from disk, not just their rows.
        assertFalse(a.exists() || c.exists());
        assertTrue(b.exists());
        // The 2024-03-12 header lost its only item and goes with it, leaving the 2024-03-10 header
        // and b.
        assertEquals(2, list().getChildCount());
        assertEquals("2024-03-10", ((TextView) list().getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Deleting ends edit mode, hiding both bars.
        assertEquals(View.GONE, activity.findViewById(R.id.edit_bar).getVisibility());
        assertEquals(View.GONE, tools.getVisibility());

        // Cancel, then back, each leave edit mode; the tabs answer again; a second back leaves.
        list().getChildAt(1).performLongClick();
        activity.findViewById(R.id.cancel).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.edit_bar).getVisibility());
        list().getChildAt(1).performLongClick();
        // The first back press only leaves edit mode; the activity keeps running.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.edit_bar).getVisibility());
        assertFalse(activity.isFinishing());
        tapTab(1);
        // Out of edit mode the same tap now turns the page.
        assertEquals(1, pager.getCurrentItem());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailShareAndExportInFilesTab() throws Exception {
        // Modified at 15:42:10, an afternoon time that the 24-hour clock shows as it is.
        File photo = TestSupport.putImage(TestSupport.WX_USER + "attachment/photo", DAY2 + 13330000);
        File pdf = TestSupport.putFile(TestSupport.WX_USER + "attachment/report.pdf", "%PDF-1.4 report".getBytes(), DAY1);
        activity = TestSupport.startMain();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        TestSupport.settle();
        // [2024-03-12, photo, 2024-03-10, report.pdf]
        list().getChildAt(1).performLongClick();
        tool(R.id.detail);
        // DAY2 plus 13330000 ms is noon plus 3 h 42 min 10 s, giving the 15:42:10 shown.
        assertEquals(Arrays.asList("路径 : ", photo.getAbsolutePath(), "大小 : ", Formatter.formatFileSize(activity, photo.length()),
                "时间 : ", "2024-03-12 15:42:10"), detailTexts());

        list().getChildAt(3).performClick();
        tool(R.id.detail);
        // With two files the dialog gives their count and the summed size instead of a path and
        // time.
        assertEquals(Arrays.asList("文件 : ", "2", "大小 : ", Formatter.formatFileSize(activity, photo.length() + pdf.length())),
                detailTexts());

        tool(R.id.share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // If the send intent came wrapped in a chooser, the inner intent is read from
        // EXTRA_INTENT.
        if (Intent.ACTION_CHOOSER.equals(share.getAction())) {
            share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // The files are shared as content URIs, not as file paths.
        assertEquals("content", uris.get(0).getScheme());

        // Nothing selected: details only toast.
        tool(R.id.clear);
        tool(R.id.detail);
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());

        // Export copies into the app root dir; the name without extension gets the guessed one.
        activity.findViewById(R.id.select_all).performClick();
        tool(R.id.export);
        // Export reports progress through toasts while it runs; waitFor polls until the last one
        // reads 100%.
        TestSupport.waitFor(() -> "100%".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.edit_bar).getVisibility());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(TestSupport.external("微Q助手/photo.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(TestSupport.external("微Q助手/report.pdf").toPath()));
    }

    /**
     * Finds the list of whichever tab is current and lays it out, so child indexes follow the
     * adapter order after any change.
     */
    private RecyclerView list() {
        RecyclerView list = activity.getCurrentMainFragment().getView().findViewById(R.id.recyclerView);
        TestSupport.layOut(list);
        // Lets the item animations end, so removed rows leave.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list;
    }

    /** A bottom tool; ids like share also name rows of the more tab. */
    private void tool(int id) {
        activity.findViewById(R.id.bottomToolView).findViewById(id).performClick();
    }

    /**
     * Headers and picture cells both carry a box under the same id.
     */
    private static CheckBox box(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.checkBox);
    }

    private String count() {
        return ((TextView) activity.findViewById(R.id.selected_count)).getText().toString();
    }

    /** A finger's tap on a tab, as the user gives it. */
    private void tapTab(int index) {
        // The tab strip is the TabLayout's first child; its children are the tab views in order.
        View tab = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(index);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 10 ms apart make a tap, sent through the tab's own
        // touch handling so a locked tab can refuse it.
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs the work the tap posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of the details dialog, which is then closed. */
    private static List<String> detailTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        // Walks the dialog's content depth first, so labels and values come out alternating.
        collect(dialog.findViewById(R.id.custom), texts);
        dialog.dismiss();
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            // Any TextView, including a Button or CheckBox, adds its text; only ViewGroups are
            // descended into.
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
