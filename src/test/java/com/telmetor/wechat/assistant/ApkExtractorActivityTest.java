/*
 * Runs the extractor activity under Robolectric. Fake packages are registered in the shadow
 * package manager, each pointing at an APK file the test writes. The helpers find the list, read
 * the labels of rows that are laid out, pick an action from a row's dialog and wait for the result
 * dialog. pick stores the dialog it opened in the shared choice field. awaitResult relies on that
 * field, so it must follow a pick.
 */
package com.telmetor.wechat.assistant;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylelix.tools.apkextractor.ApkExtractorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import inno.weixin.wechat.qq.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Installed packages listed and searched; the picked one's APK copied or its icon saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApkExtractorActivityTest {

    /**
     * Writes the APK bytes to a file and registers a package whose sourceDir points at that file.
     * Every package gets version name 2.1, and its label comes from nonLocalizedLabel.
     */
    private static File install(String packageName, String label, byte[] apk) throws Exception {
        File source = TestSupport.putFile("apps/" + packageName + ".apk", apk, System.currentTimeMillis());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = source.getAbsolutePath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return source;
    }

    private static RecyclerView list(ApkExtractorActivity activity) {
        // Assumes the RecyclerView is the second child of the first view under the content root,
        // so a change to the layout's structure breaks this lookup.
        return (RecyclerView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    private static List<String> labels(RecyclerView list) {
        // Laying out first creates the row views. Only rows that are laid out are read.
        TestSupport.layOut(list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.label)).getText().toString());
        }
        return labels;
    }

    /**
     * The dialog opened by the last pick, so awaitResult can tell when a newer dialog has
     * appeared.
     */
    private static AlertDialog choice;

    private static void pick(RecyclerView list, int item) {
        // Clicks the first row shown. In the test, item 0 of its dialog extracts the APK and item
        // 1 saves the icon.
        list.getChildAt(0).performClick();
        choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(item);
    }

    /** Waits for the result dialog the Rx chain shows on the main thread after its io() work. */
    private static void awaitResult() throws Exception {
        // The result dialog appears after the background work, so the test polls until the latest
        // dialog is no longer the choice dialog. It then checks the title 提取成功 ("extraction
        // succeeded").
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != choice);
        assertEquals("提取成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void searchPickAndExtractApkAndIcon() throws Exception {
        // The bytes begin with the zip signature PK\3\4 so the file looks like an archive, and the
        // copy is later compared byte for byte.
        byte[] apk = "PK\3\4 a demo package".getBytes("UTF-8");
        install("com.example.demo", "Demo Tool", apk);
        install("org.sample.notes", "Notes", new byte[]{1});
        ApkExtractorActivity activity = Robolectric.buildActivity(ApkExtractorActivity.class).setup().get();
        RecyclerView list = list(activity);
        // Loading is asynchronous, so the test waits until the adapter holds at least three items.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 3);
        assertTrue(labels(list).containsAll(Arrays.asList("Demo Tool", "Notes")));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // An uppercase query still finds "Demo Tool", so the search ignores case.
        search.setQuery("DEMO", false);
        assertEquals(Arrays.asList("Demo Tool"), labels(list));

        // Without the storage permission the APK is not copied; the permission is asked for.
        File saved = TestSupport.external("微Q助手/com.example.demo_V2.1.apk");
        pick(list, 0);
        // Runs the pending work, so the assertions below see the state after the pick.
        TestSupport.settle();
        assertFalse(saved.exists());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // With the permission granted, the same pick now copies the APK.
        TestSupport.grantStorage();
        pick(list, 0);
        awaitResult();
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        // The result message names the path of the saved APK.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(saved.getAbsolutePath()));

        // Each app's icon has its own file, named by its label, though both are version 2.1.
        File demoIcon = TestSupport.external("微Q助手/图标_Demo Tool_V2.1.png");
        pick(list, 1);
        awaitResult();
        assertEquals("图标保存在：" + demoIcon, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        byte[] png = Files.readAllBytes(demoIcon.toPath());
        // The first four bytes are the PNG signature, showing the icon was written as a PNG.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        // After filtering, the first row is Notes, so the next pick acts on Notes.
        search.setQuery("notes", false);
        assertEquals(Arrays.asList("Notes"), labels(list));
        pick(list, 1);
        awaitResult();
        assertTrue(TestSupport.external("微Q助手/图标_Notes_V2.1.png").exists());
        // The Demo icon is unchanged, so the Notes icon went to a separate file rather than
        // overwriting it.
        assertArrayEquals(png, Files.readAllBytes(demoIcon.toPath()));
    }

    @Test
    public void rotationWhileLoadingClosesTheOldDialogAndLoadsAgain() throws Exception {
        install("com.example.demo", "Demo Tool", new byte[]{1});
        // The loading tasks wait until the test runs them, so the rotation comes mid-load.
        List<Runnable> queued = new ArrayList<>();
        // AsyncTasks are queued instead of run, so loading is still in progress during the
        // rotation.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        ActivityController<ApkExtractorActivity> controller = Robolectric.buildActivity(ApkExtractorActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The configuration change recreates the activity, and the old activity's loading dialog
        // must be dismissed.
        controller.configurationChange(landscape);
        assertFalse(loading.isShowing());

        // The queued tasks include those started by the old and the new activity instance.
        for (Runnable task : queued) {
            task.run();
        }
        TestSupport.settle();
        assertTrue(labels(list(controller.get())).contains("Demo Tool"));
        // The latest dialog is the new activity's loading dialog, which closes once its load
        // finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
