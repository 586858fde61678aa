/*
 * Drives voice export from the main screen's voice tab through the merge screen. Voices are
 * written to the user's voice folder and chosen by a long press and taps, and the export button
 * must start the merge screen, which the test then builds from that intent. The export helper
 * opens the merge dialog, picks a format, a mode and a name, and confirms. The results are read
 * back from the 微Q助手 folder and checked by their headers. A second test covers the trial limit of
 * ten voices, an empty choice and the locked mode for a single voice.
 */
package com.telmetor.wechat.assistant;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telmetor.wechat.assistant.adapter.AudioMergeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import inno.weixin.wechat.qq.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voices chosen in the voice tab are exported as MP3 or WAV, merged or one by one. */
@RunWith(RobolectricTestRunner.class)
public class ExportVoicesTest {
    /**
     * The file name carries KEY456, which is the text VoicesTest.row matches to find this voice's
     * row.
     */
    private static final String VOICE2 = TestSupport.WX_USER + "voice2/3f/a1/msg_0a1b2c3d4e5fKEY45601234567.amr";

    /**
     * Names are sorted so the checks do not depend on the order in which the file system lists
     * them.
     */
    private static String[] exported() {
        String[] names = TestSupport.external("微Q助手").list();
        Arrays.sort(names);
        return names;
    }

    /** Opens the export dialog, picks the options, names the file and confirms. */
    private static void export(AudioMergeActivity screen, int format, int mode, String name) {
        // The dialog is taken as the latest one shown, so this lookup must follow the click that
        // opens it; format and mode are ids of radio buttons inside it.
        screen.findViewById(R.id.merge).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(format).performClick();
        dialog.findViewById(mode).performClick();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void exportsChosenVoicesMergedAndOneByOne() throws Exception {
        long now = System.currentTimeMillis();
        TestSupport.putVoice(VoicesTest.WX_VOICE, now);
        // The second voice is a minute older, so it is listed after the first.
        TestSupport.putVoice(VOICE2, now - 60000);
        MainActivity activity = TestSupport.startMain();
        RecyclerView list = VoicesTest.voiceList(activity);
        // A long press on the audio area starts selection with that voice, and a plain tap then
        // adds the second.
        VoicesTest.row(list, "KEY123").findViewById(R.id.layout_audio).performLongClick();
        VoicesTest.row(list, "KEY456").performClick();
        activity.findViewById(R.id.export).performClick();

        // Robolectric does not launch the started screen, so the merge screen is built from the
        // recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioMergeActivity.class.getName(), intent.getComponent().getClassName());
        AudioMergeActivity screen = Robolectric.buildActivity(AudioMergeActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        assertEquals(List.of("KEY123 3kb", "KEY456 3kb"), VoicesTest.rowTexts(rows));

        // as the player starts the second voice, the first one's row rests
        // (rows rebind in place: a row added anew here has a hidden window, which stops its frames)
        rows.setItemAnimator(null);
        // selectItemByPath marks as playing the row whose voice has that absolute path; the layout
        // after each call lets the rows rebind before their state is read.
        AudioMergeAdapter adapter = (AudioMergeAdapter) rows.getAdapter();
        adapter.selectItemByPath(TestSupport.external(VoicesTest.WX_VOICE).getAbsolutePath());
        VoicesTest.layout(rows);
        assertTrue(VoicesTest.playing(rows.findViewHolderForAdapterPosition(0).itemView));
        adapter.selectItemByPath(TestSupport.external(VOICE2).getAbsolutePath());
        VoicesTest.layout(rows);
        assertFalse(VoicesTest.playing(rows.findViewHolderForAdapterPosition(0).itemView));
        assertTrue(VoicesTest.playing(rows.findViewHolderForAdapterPosition(1).itemView));

        // merged WAV, blank name: one file named by the time stamp, both seconds of audio
        export(screen, R.id.rb_wav, R.id.rb_merge, "  ");
        // A name made only of spaces counts as blank. waitFor polls until the success toast shows,
        // so the folder is listed only after the export reports that it is done.
        TestSupport.waitFor(() -> "成功导出".equals(ShadowToast.getTextOfLatestToast()));
        String[] names = exported();
        assertEquals(1, names.length);
        assertTrue(names[0], names[0].matches("merge_\\d{8}_\\d{2}-\\d{2}-\\d{2}\\.wav"));
        byte[] wav = Files.readAllBytes(TestSupport.external("微Q助手/" + names[0]).toPath());
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals("WAVE", new String(wav, 8, 4));
        // Offset 22 holds the channel count, 24 the sample rate and 34 the bits per sample, so the
        // merge is mono 16-bit at 24000 Hz.
        assertEquals(1, header.getShort(22));
        assertEquals(24000, header.getInt(24));
        assertEquals(16, header.getShort(34));
        // At 24000 two-byte samples, a second is 48000 bytes, so after the 44-byte header the data
        // must be two seconds long, give or take 4800 bytes, a tenth of a second.
        assertTrue("wav of " + wav.length, Math.abs(wav.length - 44 - 2 * 48000) <= 4800);
        assertFalse(((Dialog) ShadowDialog.getLatestDialog()).isShowing());

        // one by one MP3 named abc: numbered from 1 in list order
        int toasts = ShadowToast.shownToastCount();
        export(screen, R.id.rb_mp3, R.id.rb_one_by_one, "abc");
        // The count was taken first because the new toast has the same text as the last one; only
        // a rise in the count shows that it arrived.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("成功导出", ShadowToast.getTextOfLatestToast());
        // The earlier WAV stays beside the two new files.
        assertArrayEquals(new String[]{names[0], "merge_abc_1.mp3", "merge_abc_2.mp3"}, exported());
        for (String mp3 : new String[]{"merge_abc_1.mp3", "merge_abc_2.mp3"}) {
            byte[] data = Files.readAllBytes(TestSupport.external("微Q助手/" + mp3).toPath());
            boolean id3 = new String(data, 0, 3).equals("ID3");
            // A file passes if it opens with an ID3 tag or an MPEG frame sync (top eleven bits
            // set) and holds more than 2000 bytes.
            boolean sync = (data[0] & 0xFF) == 0xFF && (data[1] & 0xE0) == 0xE0;
            assertTrue(mp3 + " of " + data.length, (id3 || sync) && data.length > 2000);
        }
    }

    @Test
    public void trialLimitEmptyChoiceAndSingleVoice() throws Exception {
        long now = System.currentTimeMillis();
        // Eleven voices, KEY100 to KEY110, one second apart: one more than the trial allows.
        for (int i = 0; i < 11; i++) {
            TestSupport.putVoice(TestSupport.WX_USER + "voice2/3f/a1/msg_0a1b2c3d4e5fKEY" + (100 + i) + "01234567.amr", now - i * 1000);
        }
        MainActivity activity = TestSupport.startMain();
        RecyclerView list = VoicesTest.voiceList(activity);
        VoicesTest.row(list, "KEY100").findViewById(R.id.layout_audio).performLongClick();
        activity.findViewById(R.id.select_all).performClick();
        activity.findViewById(R.id.export).performClick();
        // more than 10 voices: the trial limit dialog, and no export screen
        AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertEquals("当前为测试版本，语音一次性导出不得超过 10 条。",
                ((android.widget.TextView) limit.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The limit dialog is confirmed so that the next steps start again from the list.
        limit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // nothing chosen after 重选: a toast, no export screen
        activity.findViewById(R.id.clear).performClick();
        activity.findViewById(R.id.export).performClick();
        assertEquals("Audio data is empty", ShadowToast.getTextOfLatestToast());
        // The intent queue is still empty, so no export attempt has started a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a single voice can only go one by one: that choice is made and locked
        VoicesTest.row(list, "KEY105").performClick();
        // After clearing, this tap chooses one voice alone.
        activity.findViewById(R.id.export).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AudioMergeActivity screen = Robolectric.buildActivity(AudioMergeActivity.class, intent).setup().get();
        screen.findViewById(R.id.merge).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RadioGroup modes = dialog.findViewById(R.id.rg_merge);
        // The group's first two children are the two mode buttons, and neither may be enabled.
        assertEquals(R.id.rb_one_by_one, modes.getCheckedRadioButtonId());
        assertFalse(modes.getChildAt(0).isEnabled() || modes.getChildAt(1).isEnabled());
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_mp3)).isChecked());
    }
}
