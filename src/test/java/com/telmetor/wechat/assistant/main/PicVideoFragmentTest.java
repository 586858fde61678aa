package com.telmetor.wechat.assistant.main;

import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmetor.wechat.assistant.MainActivity;
import com.telmetor.wechat.assistant.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import inno.weixin.wechat.qq.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Pictures of the WeChat and QQ folders in a 4-column grid under date headers, newest first. */
@RunWith(RobolectricTestRunner.class)
public class PicVideoFragmentTest {

    @Test
    public void mediaGroupedByDateNewestFirstAndRefreshReloads() throws Exception {
        long day1 = new GregorianCalendar(2024, 2, 10, 12, 0).getTimeInMillis();
        long day2 = new GregorianCalendar(2024, 2, 12, 12, 0).getTimeInMillis();
        // Sizes tell the cells apart: 1.00 kB older, 2.00 kB newer, 3.00 kB qq, 4.00 kB saved.
        TestSupport.putFile(TestSupport.WX_USER + "image/2a/3f/older.jpg", new byte[1000], day1);
        TestSupport.putFile(TestSupport.WX_USER + "favorite/newer.jpg", new byte[2000], day1 + 3600000);
        TestSupport.putFile("tencent/QQ_Images/qq.png", new byte[3000], day2);
        MainActivity activity = TestSupport.startMain();
        PicVideoFragment tab = (PicVideoFragment) activity.getCurrentMainFragment();

        RecyclerView list = layout(tab);
        assertEquals(Arrays.asList("2024-03-12", "3.00 kB", "2024-03-10", "2.00 kB", "1.00 kB"), rows(list));
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertEquals(4, grid.getSpanCount());
        // A header spans the row; the two pictures of a day sit side by side.
        assertEquals(4, grid.getSpanSizeLookup().getSpanSize(2));
        assertEquals(list.getChildAt(3).getTop(), list.getChildAt(4).getTop());
        assertEquals(R.drawable.ic_qq, iconOf(list.getChildAt(1)));
        assertEquals(R.drawable.ic_wechat, iconOf(list.getChildAt(4)));

        // Pull to refresh: the swipe layout calls the fragment, which reloads.
        TestSupport.putFile("tencent/MicroMsg/WeiXin/saved.jpg", new byte[4000], day2 + 3600000);
        tab.refreshLayout.setRefreshing(true);
        shadowOf(Looper.getMainLooper()).idle();
        int shown = list.getAdapter().getItemCount();
        tab.onRefresh();
        // The worker hands the new list to the main thread, where the grid reads it; until then
        // the grid's items stay as they were.
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        assertEquals(shown, list.getAdapter().getItemCount());
        TestSupport.settle();
        assertEquals(Arrays.asList("2024-03-12", "4.00 kB", "3.00 kB", "2024-03-10", "2.00 kB", "1.00 kB"),
                rows(layout(tab)));
        assertFalse(tab.refreshLayout.isRefreshing());
    }

    private static RecyclerView layout(MainBaseFragment tab) {
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        TestSupport.layOut(list);
        return list;
    }

    /** What each row shows: a header's title, a cell's size. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.title);
            rows.add(title != null ? title.getText().toString()
                    : ((TextView) row.findViewById(R.id.tv_size)).getText().toString());
        }
        return rows;
    }

    private static int iconOf(View cell) {
        return shadowOf(((ImageView) cell.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId();
    }
}
