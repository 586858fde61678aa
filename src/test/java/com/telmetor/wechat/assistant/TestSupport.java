package com.telmetor.wechat.assistant;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Puts files where the app looks for them and lets its worker threads finish, as a device would. */
public final class TestSupport {
    public static final String WX_USER = "tencent/MicroMsg/0123456789abcdef0123456789abcdef/";
    public static final long DAY = 24L * 3600 * 1000;

    private TestSupport() {
    }

    public static File external(String relPath) {
        return new File(Environment.getExternalStorageDirectory(), relPath);
    }

    /** Writes a small JPEG under external storage with the given modification time. */
    public static File putImage(String relPath, long modified) throws Exception {
        File file = external(relPath);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(modified);
        return file;
    }

    public static File putFile(String relPath, byte[] data, long modified) throws Exception {
        File file = external(relPath);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        file.setLastModified(modified);
        return file;
    }

    /** Copies the one-second SILK voice (WeChat form, made with silk-wasm's encoder). */
    public static File putVoice(String relPath, long modified) throws Exception {
        File file = external(relPath);
        file.getParentFile().mkdirs();
        try (InputStream in = TestSupport.class.getResourceAsStream("/voice.amr")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        file.setLastModified(modified);
        return file;
    }

    /**
     * Also makes FileProvider forget the storage roots of an earlier test: a device starts the app
     * afresh, and here each test has its own storage folder.
     */
    public static void grantStorage() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the launcher activity with storage granted, and waits for its lists to load. */
    public static MainActivity startMain() throws Exception {
        grantStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Measures and lays out a view on a 1080 x 1920 screen, so that a list binds its rows. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Runs the main looper while the app's worker threads go on, about a second in all. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, failing after 20 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
