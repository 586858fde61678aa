/*
 * Drives the picture flow end to end. Three JPEGs are written with chosen modification times, and
 * the main list is started and laid out. A tap on a cell must start PhotoViewActivity for a
 * result. The viewer is built from that captured intent, its shown page opens PictureViewActivity,
 * and its delete menu item removes the file. The result the viewer sets on back is handed to
 * MainActivity, whose grid must then have one cell fewer.
 */
package com.telmetor.wechat.assistant;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylelix.tools.PictureViewActivity;
import com.telmetor.wechat.assistant.bean.MyFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import inno.weixin.wechat.qq.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tapped picture opens the pager at it; delete there removes the file and, back in the list, its cell. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    @Test
    public void tapPagesDeleteAndCellGoes() throws Exception {
        // The two times lie two days apart, so both WeChat pictures fall in one date group and the
        // QQ picture in a newer one. second is one minute newer than first, which puts it above
        // first in its group.
        long day1 = new GregorianCalendar(2024, 2, 10, 12, 0).getTimeInMillis();
        long day2 = new GregorianCalendar(2024, 2, 12, 12, 0).getTimeInMillis();
        File first = TestSupport.putImage(TestSupport.WX_USER + "image/2a/3f/first.jpg", day1);
        File second = TestSupport.putImage(TestSupport.WX_USER + "image/2a/3f/second.jpg", day1 + 60000);
        File newest = TestSupport.putImage("tencent/QQ_Images/newest.jpg", day2);
        MainActivity main = TestSupport.startMain();
        RecyclerView grid = layout(main.getCurrentMainFragment().getView().findViewById(R.id.recyclerView));
        // [2024-03-12, newest, 2024-03-10, second, first]: the tapped cell is the third picture.
        assertEquals(5, grid.getChildCount());
        // Child 4 is the last cell, first.jpg, the oldest. The pager must open on it as the third
        // of all three pictures, which gives the title 3/3 and adapter position 2 below.
        grid.getChildAt(4).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PhotoViewActivity.class.getName(), started.intent.getComponent().getClassName());

        // The viewer is built from the captured intent instead of letting the start run on its
        // own, so the test can later feed its result back by hand.
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, started.intent).setup().get();
        assertEquals("3/3", viewer.getTitle().toString());
        RecyclerView pages = layout(viewer.findViewById(R.id.recyclerView));
        // findViewHolderForAdapterPosition only finds bound pages, which is why the pager is laid
        // out first.
        View page = pages.findViewHolderForAdapterPosition(2).itemView;
        page.findViewById(R.id.photoView).performClick();
        Intent big = shadowOf(viewer).getNextStartedActivity();
        assertEquals(PictureViewActivity.class.getName(), big.getComponent().getClassName());
        // The big view gets the file by its absolute path under the "path" extra.
        assertEquals(first.getAbsolutePath(), big.getStringExtra("path"));

        // Deleting the last page shows the one before it; then back to the list.
        shadowOf(viewer).clickMenuItem(R.id.delete);
        // Only the shown file goes, and the count drops from 3 to 2 with the remaining last page
        // shown.
        assertFalse(first.exists());
        assertTrue(second.exists() && newest.exists());
        assertEquals("2/2", viewer.getTitle().toString());
        viewer.onBackPressed();
        // Deleted files come back as a parcelable list of MyFile under "delete", and one delete
        // gives one entry.
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        Intent result = shadowOf(viewer).getResultIntent();
        ArrayList<MyFile> deleted = result.getParcelableArrayListExtra("delete");
        assertEquals(1, deleted.size());
        assertEquals(first.getAbsolutePath(), deleted.get(0).getFilePath());

        // The same started intent is passed back with the result, so MainActivity sees its own
        // request. Laying the grid out again rebinds it: five cells less one gives four.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(4, layout(grid).getChildCount());
    }

    /**
     * Lays the list out and returns it, so a lookup and its layout fit in one expression.
     */
    private static RecyclerView layout(RecyclerView list) {
        TestSupport.layOut(list);
        return list;
    }
}
