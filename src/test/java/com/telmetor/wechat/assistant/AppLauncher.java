package com.telmetor.wechat.assistant;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * The start of the app here, where Robolectric is its host: does the host's part and no more.
 * Copies the folder given as -Dfolder into the emulated external storage, grants the storage
 * permission as a user would, starts the launcher activity (or -Dactivity), prints the texts shown
 * on the screen and writes a PNG of it (-Dpng, default target/screen.png).
 * Run it with the README's start command; surefire leaves it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowGifViewUtils.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        String folder = System.getProperty("folder", "");
        if (!folder.isEmpty()) {
            copyTree(new File(folder).toPath(), Environment.getExternalStorageDirectory().toPath());
        }
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.grantStorage();
        Class<?> activityClass = Class.forName(System.getProperty("activity", MainActivity.class.getName()));
        Activity activity = Robolectric.buildActivity(activityClass.asSubclass(Activity.class),
                new Intent(app, activityClass)).setup().get();
        TestSupport.settle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen of " + activityClass.getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "target/screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture of the screen: " + png);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void copyTree(Path from, Path to) throws Exception {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path dest = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(dest);
                } else {
                    Files.copy(path, dest, StandardCopyOption.REPLACE_EXISTING,
                            StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
    }
}
