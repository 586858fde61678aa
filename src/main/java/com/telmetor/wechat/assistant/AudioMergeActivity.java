/*
 * Shows a list of audio files passed in through start, plays one when it is tapped, and exports
 * the set as MP3 or WAV, either merged into one file or converted one by one. initViews reads the
 * list from the intent, binds it to the adapter and wires the button to showExportDialog. The
 * dialog's confirm button collects the non-empty paths and hands them to exportInBackground. That
 * method converts them off the main thread, then dismisses the progress dialog on the UI thread.
 * Playback callbacks select the playing item when it starts and flash it when it ends.
 */
package com.telmetor.wechat.assistant;

import lib.common.ui.drag.ItemTouchCallback;
import lib.common.ui.drag.OnStartDragListener;
import lib.common.ui.util.DisplayUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.telmetor.wechat.assistant.listener.FileActionListener;
import com.telmetor.wechat.assistant.adapter.AudioMergeAdapter;
import com.telmetor.wechat.assistant.merge.AudioMergeUtil;
import com.telmetor.wechat.assistant.bean.MyFile;
import com.telmetor.wechat.assistant.core.AppHolder;
import com.telmetor.wechat.assistant.core.AudioCodecUtils;
import com.telmetor.wechat.assistant.core.BaseActivity;
import com.telmetor.wechat.assistant.core.MergeAudiosEngine;
import com.telmetor.wechat.assistant.open.audio.AudioPlayer;
import com.telmetor.wechat.assistant.open.audio.TranscodeListener;
import com.telmetor.wechat.assistant.ui.BackgroundDrawables;

import inno.weixin.wechat.qq.R;

import java.io.File;
import java.util.ArrayList;

public class AudioMergeActivity extends BaseActivity implements OnStartDragListener, FileActionListener {

    private RecyclerView recyclerView;
    /**
     * Read from the intent extra "data" in initViews, in the order it was sent, and read again by
     * the export dialog when it is confirmed.
     */
    private ArrayList<MyFile> files;
    private AudioMergeAdapter adapter;
    private Button mergeButton;
    /**
     * Created in initViews around an ItemTouchCallback with drag and swipe switched off;
     * onStartDrag forwards drag requests from the adapter to it.
     */
    private ItemTouchHelper touchHelper;


    /**
     * Playback listener given to AudioPlayer in onFileClick. Progress is ignored, start selects
     * the adapter item with the matching path, and completion flashes it.
     */
    private TranscodeListener playerCallback = new TranscodeListener() {
        @Override
        public void onProgress(String filePath, int progressPercentage) {
        }

        @Override
        public void onStart(String filePath) {
            adapter.selectItemByPath(filePath);
        }

        @Override
        public void onComplete(String filePath) {
            adapter.flashItemByPath(filePath);
        }

    };

    /**
     * Null or empty data shows a toast, only when a context exists, and returns without starting.
     * Otherwise the list travels as parcelable extra "data", which initViews reads back.
     */
    public static void start(Activity context, ArrayList<MyFile> data) {
        if (data == null || data.size() == 0) {
            if (context != null) {
                Toast.makeText(context, "Audio data is empty", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Intent intent = new Intent(context, AudioMergeActivity.class);
        intent.putParcelableArrayListExtra("data", data);
        context.startActivity(intent);
    }

    // Converts every file separately into the export directory and reports the failures.
    private void export(ArrayList<String> paths, MergeAudiosEngine.ExportType type, String outputName) {
        AppHolder holder = AppHolder.getInstance();
        String format = holder.getTimeStampPattern();
        String baseName = null;
        // A blank output name falls back to the current time formatted with the app's timestamp
        // pattern; the one base name is shared by every output file.
        if (TextUtils.isEmpty(outputName)) {
            baseName = DateFormat.format(format, System.currentTimeMillis()).toString();
        } else baseName = outputName;
        int fileCount = paths.size();
        int i;
        int failCount = 0;
        if (type == MergeAudiosEngine.ExportType.WAV) {
            String path = null;
            for (i = 0; i < fileCount; i++) {
                String filePath = paths.get(i);
                // Outputs go to the app root directory and are numbered from 1 in input order,
                // e.g. base "note" with three paths gives merge_note_1.wav, merge_note_2.wav and
                // merge_note_3.wav.
                path = AppHolder.getInstance().getAppRootDir() + "merge_" + baseName + "_" + (i + 1) + ".wav";
                AudioCodecUtils.silkToWav(filePath, path);
                // A conversion counts as failed only when its output file is absent after the
                // call.
                File file = new File(path);
                if (!file.exists()) {
                    failCount++;
                }
            }
        } else if (type == MergeAudiosEngine.ExportType.MP3) {
            String path = null;
            for (i = 0; i < fileCount; i++) {
                String filePath = paths.get(i);
                // Same numbering as the WAV branch, with the .mp3 extension and the MP3 converter.
                path = AppHolder.getInstance().getAppRootDir() + "merge_" + baseName + "_" + (i + 1) + ".mp3";
                AudioCodecUtils.silkToMp3(filePath, path);
                File file = new File(path);
                if (!file.exists()) {
                    failCount++;
                }
            }
        }
        if (failCount == 0) {
            showToast("成功导出");
        } else {
            // A partial result reports both counts, e.g. 5 paths with 2 missing outputs reports 3
            // succeeded and 2 failed.
            showToast("成功导出 " + (fileCount - failCount) + " 条，失败 " + failCount + " 条");
        }
    }

    /**
     * Merge mode hands the whole list to AudioMergeUtil.export; otherwise each file is converted
     * separately by export above. Both run on the app's background runner.
     */
    private void exportInBackground(final ArrayList<String> list, final boolean isMerge, final MergeAudiosEngine.ExportType type, final String outputName) {
        AppHolder.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                if (isMerge) {
                    AudioMergeUtil.export(list, type, outputName);
                } else {
                    export(list, type, outputName);
                }
                // Dismissal is posted to the UI thread, where dialogs must be touched, and is
                // skipped once the activity is finishing.
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Guards against a dialog that was never created or was already
                            // closed, e.g. through its cancel button.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    private void showExportDialog() {
        // With nothing to export, no dialog is shown.
        if (files == null || files.size() <= 0) return;
        for (int i = 0; i < files.size(); i++) {
            Log.d("AudioMergeActivity", "audio: " + files.get(i));
        }
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_audio_export, null);
        RadioGroup formatGroup = (RadioGroup) view.findViewById(R.id.rg_format);
        RadioGroup mergeGroup = (RadioGroup) view.findViewById(R.id.rg_merge);
        final EditText editText = (EditText) view.findViewById(R.id.edit_text);
        if (files.size() == 1) {
            // A single file cannot be merged: select the second option and lock the group
            mergeGroup.getChildAt(1).performClick();
            try {
                int childCount = mergeGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    mergeGroup.getChildAt(i).setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With two or more files the first merge option is preselected; the format group
            // likewise starts on its first option below.
            mergeGroup.getChildAt(0).performClick();
        }
        formatGroup.getChildAt(0).performClick();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.audio_convert)
                .setView(view)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int checkID = formatGroup.getCheckedRadioButtonId();
                        // MP3 stays the result when neither known format id is checked.
                        MergeAudiosEngine.ExportType type = MergeAudiosEngine.ExportType.MP3;
                        if (checkID == R.id.rb_mp3) {
                            type = MergeAudiosEngine.ExportType.MP3;
                        } else if (checkID == R.id.rb_wav) {
                            type = MergeAudiosEngine.ExportType.WAV;
                        }
                        int mergeCheckedID = mergeGroup.getCheckedRadioButtonId();
                        // Merging happens only when the checked id is rb_merge; with a single file
                        // the group is locked on its second option.
                        boolean isMerge = (mergeCheckedID == R.id.rb_merge);
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < files.size(); i++) {
                            MyFile file = files.get(i);
                            // Entries whose isEmpty returns true are skipped, so the exported
                            // count and numbering can be lower than the shown list.
                            if (!file.isEmpty()) {
                                list.add(file.getFilePath());
                            }
                        }
                        // The name is trimmed, and an empty result makes the per-file export use a
                        // timestamp base name.
                        String name = editText.getText().toString().trim();
                        // The progress dialog is shown before the background work starts, so the
                        // dismissal posted afterwards finds it in the field.
                        showProgressDialog();
                        exportInBackground(list, isMerge, type, name);
                    }
                }).setNegativeButton(R.string.cancel, null);

        builder.create().show();
    }

    /**
     * Replaced on every showProgressDialog call; only the most recent dialog is dismissed after an
     * export.
     */
    private AlertDialog progressDialog;

    private void showProgressDialog() {
        LinearLayout v = new LinearLayout(this);
        v.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.dialog_padding);
        v.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // Indeterminate, because neither export path reports progress to this screen.
        progressBar.setIndeterminate(true);

        v.addView(progressBar);

        progressDialog = new AlertDialog.Builder(this)
                .setTitle("Please wait")
                .setView(v)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, null)
                .create();
        progressDialog.show();
    }


    @Override
    public void onItemMenu(int type, File file, String fileName) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_audio_merge;
    }

    @Override
    protected void initViews() {
        setupActionBar();
        setTitle(R.string.audio_export);
        Intent intent = getIntent();
        files = intent.getParcelableArrayListExtra("data");
        // A missing or empty extra finishes the activity before any view is bound, so the adapter,
        // button and helper stay null.
        if (files == null || files.size() == 0) {
            showToast("Audio data is empty");
            finish();
            return;
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mergeButton = (Button) findViewById(R.id.merge);
        adapter = new AudioMergeAdapter();
        // The activity serves as click listener, where onFileClick plays the file, and as drag
        // starter through onStartDrag.
        adapter.setClickListener(this);
        adapter.setFiles(files);
        adapter.setTouchListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        callback.setDragEnabled(false);
        callback.setSwipeEnabled(false);

        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        // Rounded background with 2 dp corners in the accent colour; LTGRAY is the colour passed
        // to the builder.
        mergeButton.setBackground(new BackgroundDrawables.BackgroundBuilder(Color.LTGRAY)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setCornerRadius(DisplayUtils.dpToPx(this, 2.0F))
                .build());
        mergeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioMergeActivity.this.showExportDialog();
            }
        });
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        touchHelper.startDrag(holder);
    }

    @Override
    public void onFileClick(File file) {
        // Plays the tapped file with playerCallback, so the adapter marks the item while it plays
        // and flashes it when done.
        AudioPlayer.getInstance().play(file.getAbsolutePath(), 24000, playerCallback);
    }

}
