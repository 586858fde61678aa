/*
 * Shows the voice files from DataManager in a vertical list. Tapping a row plays it through
 * AudioPlayer, and playbackCallback selects the playing row and flashes it when playback ends. The
 * row menu opens a remark dialog for the row's user id, but only for files under a WeChat path.
 * The export tool keeps the selected files whose isEmpty() is false and, if there are ten or
 * fewer, opens AudioMergeActivity with them. The adapter is created in MainBaseFragment.initViews,
 * so initViews here must call super before it uses adapter.
 */
package com.telmetor.wechat.assistant.main;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmetor.wechat.assistant.AudioMergeActivity;
import com.telmetor.wechat.assistant.listener.KeyedValueListener;
import com.telmetor.wechat.assistant.listener.SelectionListener;
import com.telmetor.wechat.assistant.adapter.FileListAdapter;
import com.telmetor.wechat.assistant.adapter.FileSelectAdapter;
import com.telmetor.wechat.assistant.bean.MyFile;
import com.telmetor.wechat.assistant.core.AppHolder;
import com.telmetor.wechat.assistant.core.DataManager;
import com.telmetor.wechat.assistant.main.fileops.FileActionListener;
import com.telmetor.wechat.assistant.open.audio.AudioPlayer;
import com.telmetor.wechat.assistant.open.audio.TranscodeListener;
import com.telmetor.wechat.assistant.ui.BottomToolView;

import inno.weixin.wechat.qq.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudiosFragment extends MainBaseFragment {

    //微信音频列表
    private ArrayList<MyFile> audioFiles = new ArrayList<>();

    //点击事件回调
    private com.telmetor.wechat.assistant.listener.FileActionListener audioListener = new com.telmetor.wechat.assistant.listener.FileActionListener() {
        // Only files whose absolute path AppHolder reports as a WeChat path get the remark dialog;
        // position is not used.
        @Override
        public void onItemMenu(int position, File realAudioFile, String userId) {
            if (AppHolder.getInstance().isWeChatPath(realAudioFile.getAbsolutePath())) {
                showRemarkDialog(userId);
            }
        }

        @Override
        public void onFileClick(File audioFile) {
            // Passing playbackCallback lets the list follow playback by path rather than by
            // position.
            AudioPlayer.getInstance().play(audioFile.getAbsolutePath(), 24000, playbackCallback);
        }
    };


    /**
     * Both handlers go through getAudioAdapter, so they throw if the adapter is missing or of
     * another type; progress updates are ignored.
     */
    private TranscodeListener playbackCallback = new TranscodeListener() {
        @Override
        public void onStart(String audioPath) {
            getAudioAdapter().selectItemByPath(audioPath);
        }

        @Override
        public void onProgress(String audioPath, int progress) {
        }

        @Override
        public void onComplete(String audioPath) {
            getAudioAdapter().flashItemByPath(audioPath);
        }
    };

    /**
     * Builds the dialog body in code: a label showing the user id above an empty input field,
     * inside a vertical layout.
     */
    private void showRemarkDialog(final String userId) {
        Context context = getContext();
        LinearLayout dialogParent = new LinearLayout(context);
        final EditText editText;
        // The padding comes from a dimension resource and is applied to all four sides.
        int padding = getResources().getDimensionPixelSize(R.dimen.dialog_padding);
        dialogParent.setOrientation(LinearLayout.VERTICAL);
        dialogParent.setPadding(padding, padding, padding, padding);
        TextView textView = new TextView(context);
        textView.setText(getString(R.string.current_user_id, userId));
        editText = new EditText(context);
        editText.setHint(R.string.input_remark);
        dialogParent.addView(textView);
        dialogParent.addView(editText);


        new AlertDialog.Builder(context)
                .setTitle(R.string.remarks)
                .setView(dialogParent)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The text is trimmed, so input made only of spaces counts as empty and
                        // gets the error toast instead of being stored.
                        String remarks = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(remarks)) {
                            Toast.makeText(getContext(), "备注失败，备注内容为空.", Toast.LENGTH_SHORT).show();
                        } else {
                            // The remark is put in memory first, so the list can show it at once,
                            // while the map is written out on a background thread.
                            AppHolder.getInstance().putAudioUser(userId, remarks);
                            AppHolder.getInstance().runInBackground(new Runnable() {
                                @Override
                                public void run() {
                                    AppHolder.getInstance().saveAudioUserMap();
                                }
                            });
                            // Rebinds every row so the changed remark can appear without reloading
                            // the files.
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }


    /**
     * createAdapter here always returns a FileListAdapter, so the exception is thrown only while
     * adapter is still null, that is before initViews has run.
     */
    private FileListAdapter getAudioAdapter() {
        if (adapter instanceof FileListAdapter) {
            return (FileListAdapter) adapter;
        } else {
            throw new RuntimeException("Audios Fragment adapter is not a audioAdapter.");
        }
    }

    @Override
    protected void initViews() {
        // super.initViews creates adapter, bottomTool and bottomTools, and every line below
        // depends on adapter.
        super.initViews();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // With change animations off, rows rebound after selection or remark changes are redrawn
        // in place rather than cross-faded.
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        if (adapter instanceof FileListAdapter) {
            ((FileListAdapter) adapter).setActionListener(audioListener);
        }
        // The first load runs as soon as the list is wired up; later loads come from the swipe
        // refresh.
        loadData();
    }

    @Override
    protected FileSelectAdapter createAdapter(SelectionListener listener) {
        // Called from MainBaseFragment.initViews with the listener that reports selection counts
        // and edit mode to the activity.
        return new FileListAdapter(listener);
    }

    @Override
    public BottomToolView.ToolItem[] getToolItems() {
        Context context = getContext();
        bottomTools = new BottomToolView.ToolItem[]{
                BottomToolView.createReelectItem(context),
                BottomToolView.createDeleteItem(context),
                BottomToolView.createShareItem(context),
                BottomToolView.createDetailItem(context),
                BottomToolView.createExportItem(context)
        };
        return bottomTools;
    }

    @Override
    protected BottomToolView.OnItemClickListener createBottomToolView() {
        return new FileActionListener(getMainActivity()) {
            @Override
            public void onItemClick(View view) {
                // Only export is handled here; every other tool falls through to
                // FileActionListener's own handling.
                switch (view.getId()) {
                    case R.id.export:
                        List<MyFile> selectedItems = AudiosFragment.this.adapter.getSelectedItems();
                        ArrayList<MyFile> realFiles = new ArrayList<>();
                        for (MyFile file : selectedItems) {
                            // Entries whose isEmpty() is true are dropped, so the limit below
                            // counts only real files.
                            if (!file.isEmpty()) {
                                realFiles.add(file);
                            }
                        }
                        // 测试版本测试，最多转换10个语音
                        if (realFiles.size() > 10) {
                            Context context = AudiosFragment.this.getContext();
                            new AlertDialog.Builder(context)
                                    .setTitle("选择语音超过限制")
                                    .setMessage("当前为测试版本，语音一次性导出不得超过 10 条。")
                                    .setPositiveButton(R.string.confirm, null)
                                    .show();

                        } else {
                            // If every selected entry was empty, the merge screen still opens with
                            // an empty list.
                            AudioMergeActivity.start(AudiosFragment.this.getMainActivity(), realFiles);
                        }
                        break;
                    default:
                        super.onItemClick(view);
                        break;
                }
            }
        };
    }

    @Override
    protected void loadData() {
        // The list arrives through onResult, and its String argument is not used. audioFiles
        // is refilled and the adapter updated on the UI thread, where the list reads them.
        DataManager.getInstance().listVoiceFiles(new KeyedValueListener<ArrayList<MyFile>>() {
            @Override
            public void onResult(final ArrayList<MyFile> myFiles, String msg) {
                FragmentActivity activity = getActivity();
                // When the activity is gone or finishing, audioFiles and the adapter are not
                // refreshed and the spinner is not stopped.
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            audioFiles.clear();
                            audioFiles.addAll(myFiles);
                            // adapter is null only if initViews has not run yet; audioFiles is
                            // refilled even then.
                            if (adapter != null) {
                                adapter.setItems(audioFiles);
                                adapter.notifyDataSetChanged();
                            }
                            stopRefreshing();
                        }
                    });
                }
            }
        });
    }
}
