/*
 * Tests AppHolder, AudioCodecUtils and FileUtils rules directly, with no screen. The rules are the
 * voice key parsed from WeChat file names, the source icon picked from a path, and the remark map
 * that ignores case. Also tested are recursive listing with its two filters, and the merging and
 * copying of files. Each test writes its own files under external storage through TestSupport and
 * checks them by relative path or by content.
 */
package com.telmetor.wechat.assistant;

import com.telmetor.wechat.assistant.core.AppHolder;
import com.telmetor.wechat.assistant.core.AudioCodecUtils;
import com.telmetor.wechat.assistant.core.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import inno.weixin.wechat.qq.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules under the voice tab and its export: voice keys, source icons, remarks and file handling. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRulesTest {

    @Test
    public void voiceKeyComesOnlyFromWeChatNames() {
        // The key is the six characters after the first 12 of the 26 between "msg_" and ".amr":
        // 0a1b2c3d4e5f, then KEY123, then 01234567. Each failing name below changes one thing: a
        // QQ name, no msg_ prefix, a .slk extension, or 25 characters instead of 26.
        assertEquals("KEY123", AudioCodecUtils.getVoiceFileKey("msg_0a1b2c3d4e5fKEY12301234567.amr"));
        // QQ voices and other names have no key
        assertEquals("", AudioCodecUtils.getVoiceFileKey("stream0815.slk"));
        assertEquals("", AudioCodecUtils.getVoiceFileKey("1a2b3c4d5e6f7a8b9c0d1e2f3a4b5c.amr"));
        assertEquals("", AudioCodecUtils.getVoiceFileKey("msg_0a1b2c3d4e5fKEY12301234567.slk"));
        assertEquals("", AudioCodecUtils.getVoiceFileKey("msg_0a1b2c3d4e5fKEY1230123456.amr"));
        // Empty and null names give an empty string, not null.
        assertEquals("", AudioCodecUtils.getVoiceFileKey(""));
        assertEquals("", AudioCodecUtils.getVoiceFileKey(null));
    }

    @Test
    public void sourceIconTakesWeChatBeforeQqBeforeTim() {
        AppHolder holder = AppHolder.getInstance();
        // The first path holds both MicroMsg and QQ_Images and gets the WeChat icon, so WeChat is
        // checked before QQ. The third holds QQfile_recv and Tim and gets QQ. A path with only a
        // tencent folder under DCIM, or an empty path, falls back to the app icon.
        assertEquals(R.drawable.ic_wechat, holder.getSourceIcon("/sdcard/tencent/MicroMsg/Download/tencent/QQ_Images/a.jpg"));
        assertEquals(R.drawable.ic_qq, holder.getSourceIcon("/sdcard/tencent/MobileQQ/12345678/ptt/a.slk"));
        assertEquals(R.drawable.ic_qq, holder.getSourceIcon("/sdcard/tencent/QQfile_recv/tencent/Tim/a.pdf"));
        assertEquals(R.drawable.ic_tim, holder.getSourceIcon("/sdcard/tencent/TIMfile_recv/a.pdf"));
        assertEquals(R.mipmap.ic_icon, holder.getSourceIcon("/sdcard/DCIM/tencent/a.jpg"));
        assertEquals(R.mipmap.ic_icon, holder.getSourceIcon(""));
    }

    @Test
    public void remarksIgnoreCaseAndEmptyInput() throws Exception {
        // the app loads the saved remarks on a worker at its start: let that end first
        CountDownLatch running = new CountDownLatch(3);
        // Each task counts down, then waits until all three have done so, and the test thread
        // waits on the same latch. The test goes on only once three tasks run at the same time, so
        // this needs at least three worker threads free together.
        for (int i = 0; i < 3; i++) {
            AppHolder.getInstance().runInBackground(() -> {
                running.countDown();
                try {
                    running.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            });
        }
        running.await();
        AppHolder holder = AppHolder.getInstance();
        // Keys match ignoring case, so RuLe01 is found as rule01 or RULE01.
        holder.putAudioUser("RuLe01", "甲");
        assertEquals("甲", holder.getAudioUser("rule01"));
        assertEquals("甲", holder.getAudioUser("RULE01"));
        // An empty remark and an empty key are both ignored: the first keeps 甲, the second stores
        // nothing. An unknown key reads back as an empty string.
        holder.putAudioUser("rule01", "");
        holder.putAudioUser("", "乙");
        assertEquals("甲", holder.getAudioUser("Rule01"));
        assertEquals("", holder.getAudioUser(""));
        assertEquals("", holder.getAudioUser("rule02"));
        // A non-empty remark under any casing of the key replaces the old one.
        holder.putAudioUser("RULE01", "丙");
        assertEquals("丙", holder.getAudioUser("rule01"));
    }

    /**
     * Gathers the listed files as paths relative to root in a sorted set, so listing order does
     * not matter and the checks compare plain names.
     */
    private static Set<String> list(File root, boolean dots, boolean noMedia) {
        Set<String> names = new TreeSet<>();
        for (File file : FileUtils.listFilesRecursive(root, dots, noMedia)) {
            names.add(root.toPath().relativize(file.toPath()).toString());
        }
        return names;
    }

    @Test
    public void listFilesRecursiveFiltersDotsAndNoMediaFolders() throws Exception {
        File root = TestSupport.external("voices");
        for (String path : new String[]{"a.amr", ".nomedia", ".b.amr", ".dot/c.amr", "muted/.nomedia",
                "muted/d.amr", "sub/deep/e.slk"}) {
            TestSupport.putFile("voices/" + path, new byte[1], 0);
        }
        // With both filters on, dot files, dot folders and any folder holding a .nomedia file are
        // all skipped, with their contents. With only the dot filter, muted/d.amr comes back.
        assertEquals(Set.of("a.amr", "sub/deep/e.slk"), list(root, true, true));
        assertEquals(Set.of("a.amr", "muted/d.amr", "sub/deep/e.slk"), list(root, true, false));
        // the .nomedia file itself never shows
        assertEquals(Set.of("a.amr", ".b.amr", ".dot/c.amr", "muted/d.amr", "sub/deep/e.slk"), list(root, false, false));
        // A plain file as root and a null root both give an empty list instead of an error.
        assertTrue(FileUtils.listFilesRecursive(new File(root, "a.amr"), true, true).isEmpty());
        assertTrue(FileUtils.listFilesRecursive(null, true, true).isEmpty());
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void mergeFilesJoinsInOrderAndCopyFileReplaces() throws Exception {
        File one = TestSupport.putFile("parts/1", "one ".getBytes(), 0);
        File two = TestSupport.putFile("parts/2", "two ".getBytes(), 0);
        File three = TestSupport.putFile("parts/3", "three ".getBytes(), 0);
        File out = TestSupport.external("parts/out");
        // a missing part: nothing written, no part lost
        assertFalse(FileUtils.mergeFiles(new String[]{three.getPath(), one.getPath() + "x"}, out.getPath()));
        assertFalse(out.exists() || !three.exists());
        assertFalse(FileUtils.mergeFiles(new String[0], out.getPath()));

        // what an earlier merge left at the target is replaced
        TestSupport.putFile("parts/out", "left over ".getBytes(), 0);

        // Parts join in array order, not name order: 3, 1, 2 give "three one two ". The left-over
        // text is gone, so the target is overwritten, not appended to. A successful merge deletes
        // every part.
        assertTrue(FileUtils.mergeFiles(new String[]{three.getPath(), one.getPath(), two.getPath()}, out.getPath()));
        assertEquals("three one two ", read(out));
        assertFalse(one.exists() || two.exists() || three.exists());

        File single = TestSupport.putFile("parts/single", "solo".getBytes(), 0);
        File alone = TestSupport.external("parts/alone");
        // A single part also merges, and its content arrives unchanged.
        assertTrue(FileUtils.mergeFiles(new String[]{single.getPath()}, alone.getPath()));
        assertEquals("solo", read(alone));

        // a copy replaces a longer file wholly; a missing source fails
        assertTrue(FileUtils.copyFile(alone.getPath(), out.getPath()));
        assertEquals("solo", read(out));
        // single was used up by the merge above, so here it is the missing source, and the target
        // keeps "solo".
        assertFalse(FileUtils.copyFile(single.getPath(), out.getPath()));
        assertEquals("solo", read(out));
    }
}
