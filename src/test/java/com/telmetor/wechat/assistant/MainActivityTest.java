/*
 * Starts the main screen without storage access and checks its four tab titles and its storage
 * request. It then adds a voice and an attachment, grants storage, and delivers the answer to the
 * request by hand. After that, each of the three file tabs must list one date header and one file.
 */
package com.telmetor.wechat.assistant;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.telmetor.wechat.assistant.main.MainBaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import inno.weixin.wechat.qq.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher shows four tabs, asks for storage, and its lists load once it is granted. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startAsksStorageAndLoadsListsWhenGranted() throws Exception {
        long now = System.currentTimeMillis();
        // Only the picture exists at start; the voice and the attachment are written later, so
        // they can show only if the grant reloads the lists.
        TestSupport.putImage(TestSupport.WX_USER + "image/2a/3f/photo.jpg", now);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        String[] titles = new String[tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = tabs.getTabAt(i).getText().toString();
        }
        assertEquals(Arrays.asList("图片视频", "语音", "文件", "更多"), Arrays.asList(titles));
        // Robolectric records the permission request instead of showing it, and its code and
        // permission names are passed back below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // The other files arrive while the user answers; the grant reloads every list.
        TestSupport.settle();
        TestSupport.putVoice(TestSupport.WX_USER + "voice2/7a/1b/msg_abcdefghij0123456789abcdef.amr", now);
        TestSupport.putFile(TestSupport.WX_USER + "attachment/notes.txt", "notes".getBytes(), now);
        // Robolectric does not answer the request, so the storage grant is set first and the
        // result is then delivered by a direct call.
        TestSupport.grantStorage();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestSupport.settle();

        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Only the first three tabs hold file lists; the fourth, 更多, is not checked here.
        for (int i = 0; i < 3; i++) {
            MainBaseFragment tab = (MainBaseFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
            // Rows exist only after layout, so each tab's list is laid out before its children are
            // counted.
            TestSupport.layOut(list);
            // A date header and the one file of the tab.
            assertEquals(titles[i], 2, list.getChildCount());
        }
    }
}
