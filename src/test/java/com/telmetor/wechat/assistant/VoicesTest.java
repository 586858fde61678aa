/*
 * Runs the voice tab against real files: a WeChat voice, a QQ voice three days older, and a text
 * file that must not be listed. It checks the grouped rows, playback through the AudioTrack
 * shadow, and the remark dialog. It also checks that a remark survives a reload from its saved
 * file. The static helpers select the tab and lay the list out before each lookup so that rows are
 * bound, and they find a row by the start of its name text.
 */
package com.telmetor.wechat.assistant;

import android.graphics.drawable.AnimationDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telmetor.wechat.assistant.core.AppHolder;
import com.telmetor.wechat.assistant.main.AudiosFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import inno.weixin.wechat.qq.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The voice tab lists, plays and remarks voices. */
@RunWith(RobolectricTestRunner.class)
public class VoicesTest {
    // 26 characters between "msg_" and ".amr"; the key is characters 12 to 17 of them.
    static final String WX_VOICE = TestSupport.WX_USER + "voice2/3f/a1/msg_0a1b2c3d4e5fKEY12301234567.amr";

    /** Switches to the voice tab and lays its list out. */
    static RecyclerView voiceList(MainActivity activity) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting the tab lets the fragment load its files. settle runs the looper for about a
        // second before the list is read.
        TestSupport.settle();
        RecyclerView list = ((AudiosFragment) activity.getCurrentMainFragment()).recyclerView;
        layout(list);
        return list;
    }

    static void layout(View view) {
        TestSupport.layOut(view);
    }

    /** The texts of the rows, headers first in their groups. */
    static List<String> rowTexts(RecyclerView list) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Voice rows have a name view. A row without one is taken as a date header, and its
            // text is read from the title view instead.
            TextView name = row.findViewById(R.id.name);
            texts.add(name != null ? name.getText().toString()
                    : ((TextView) row.findViewById(android.support.v4.R.id.title)).getText().toString());
        }
        return texts;
    }

    static View row(RecyclerView list, String textStart) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name != null && name.getText().toString().startsWith(textStart)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists every row text, so a mismatch shows what was there.
        throw new AssertionError("no row " + textStart + " in " + rowTexts(list));
    }

    static boolean playing(View row) {
        // The audio icon's background is an animation that runs while the voice plays, so
        // isRunning stands for playing.
        return ((AnimationDrawable) row.findViewById(R.id.ivAudio).getBackground()).isRunning();
    }

    private static void remark(RecyclerView list, String text) throws Exception {
        // Tapping the sender icon of the WeChat row opens the remark dialog.
        row(list, "KEY123").findViewById(R.id.icon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The EditText is searched for through the dialog's views. Its first sibling is the label
        // that names the key.
        EditText edit = findEdit((ViewGroup) dialog.getWindow().getDecorView());
        // the dialog names the sender key
        assertEquals("当前用户：KEY123", ((TextView) ((ViewGroup) edit.getParent()).getChildAt(0)).getText().toString());
        edit.setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // settle lets whatever the positive button starts finish before the rows are read.
        TestSupport.settle();
    }

    private static EditText findEdit(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            EditText inner = child instanceof ViewGroup ? findEdit((ViewGroup) child) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void listsPlaysAndRemarksVoices() throws Exception {
        long now = System.currentTimeMillis();
        TestSupport.putVoice(WX_VOICE, now);
        TestSupport.putVoice("tencent/MobileQQ/12345678/ptt/201901/01/stream0815.slk", now - 3 * TestSupport.DAY);
        // A text file under ptt must not show up as a voice: the rows below hold only the two
        // voices.
        TestSupport.putFile("tencent/MobileQQ/12345678/ptt/note.txt", new byte[10], now);
        MainActivity activity = TestSupport.startMain();
        RecyclerView list = voiceList(activity);
        String today = DateFormat.format("yyyy-MM-dd", now).toString();
        String before = DateFormat.format("yyyy-MM-dd", now - 3 * TestSupport.DAY).toString();
        // newest group first; the QQ voice has no key, only its size
        assertEquals(List.of(today, "KEY123 3kb", before, " 3kb"), rowTexts(list));

        // The listener adds up the bytes written to every AudioTrack. It is removed in finally so
        // that it never outlives this test.
        AtomicInteger played = new AtomicInteger();
        ShadowAudioTrack.OnAudioDataWrittenListener sink = (track, data, format) -> played.addAndGet(data.length);
        ShadowAudioTrack.addAudioDataListener(sink);
        try {
            row(list, "KEY123").findViewById(R.id.layout_audio).performClick();
            layout(list);
            assertTrue(playing(row(list, "KEY123")));
            assertFalse(playing(row(list, " 3kb")));
            // one second of 24 kHz 16-bit mono reaches the speaker, then the row rests
            TestSupport.waitFor(() -> !playing(row(list, "KEY123")));
        } finally {
            ShadowAudioTrack.removeAudioDataListener(sink);
        }
        // One second at 24000 samples of 2 bytes each is 48000 bytes, and a tenth either way,
        // 4800, is allowed.
        assertTrue("played " + played, Math.abs(played.get() - 48000) <= 4800);

        // a blank remark only toasts
        remark(list, "   ");
        assertEquals("备注失败，备注内容为空.", ShadowToast.getTextOfLatestToast());
        assertEquals("KEY123 3kb", row(list, "KEY").<TextView>findViewById(R.id.name).getText().toString());

        remark(list, " 老王 ");
        // The spaces around the remark are trimmed, and the row shows the remark followed by the
        // size.
        assertEquals("老王 3kb", row(list, "老王").<TextView>findViewById(R.id.name).getText().toString());

        // the QQ voice offers no remark
        int dialogs = ShadowDialog.getShownDialogs().size();
        row(list, " 3kb").findViewById(R.id.icon).performClick();
        // An unchanged count of shown dialogs means no dialog opened.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // a restart loads the map from WeConfig/ as WeApplication does
        TestSupport.waitFor(() -> TestSupport.external("WeConfig/audio_user.key").length() > 0);
        // Waiting until the key file has content makes sure the save is done before
        // loadAudioUserMap reads it. A new main activity must then show 老王 again.
        AppHolder.getInstance().loadAudioUserMap();
        activity.finish();
        RecyclerView again = voiceList(TestSupport.startMain());
        assertEquals(List.of(today, "老王 3kb", before, " 3kb"), rowTexts(again));
    }
}
