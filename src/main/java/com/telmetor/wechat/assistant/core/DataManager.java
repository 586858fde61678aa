/*
 * Finds WeChat and QQ folders under external storage and lists media, attachment and voice files
 * from them on its own three-thread pool. Each list call scans its folders recursively, merges the
 * results, then sorts the files and groups them by local modification date. The result is one flat
 * list: each group starts with a date header item (null path), followed by that day's files.
 * Callbacks run on the pool thread, not the caller's. The WeChat folders come from
 * getWeChatUserDir, which picks the first folder under MicroMsg with a 32-character name; without
 * one, only the QQ and shared folders are scanned.
 */
package com.telmetor.wechat.assistant.core;

import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import com.telmetor.wechat.assistant.bean.MyFile;
import com.telmetor.wechat.assistant.listener.KeyedValueListener;
import com.telmetor.wechat.assistant.utils.QQUtils;

import lib.file.sort.comparator.FileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataManager {
    /**
     * Created once in the constructor and shared by all three list methods, so at most three scans
     * run at the same time.
     */
    private ExecutorService executor;


    private DataManager() {
        executor = Executors.newFixedThreadPool(3);
    }

    private static class SingletonHolder {
        private static DataManager instance = new DataManager();
    }

    public static DataManager getInstance() {
        return SingletonHolder.instance;
    }

    private void logStatus(String msg) {
    }
    //--------------------------

    public interface FileListCallback {
        /**
         * Called on a pool thread with the grouped list and "success".
         */
        void onResult(ArrayList<MyFile> list, String msg);
    }

    //--------------------------

    /**
     * 查询所有媒体文件
     *
     * @param listener 结果回调
     */
    public void listMediaFiles(KeyedValueListener<ArrayList<MyFile>> listener) {
        // The scan runs on a pool thread and the listener is called there too, so callers that
        // touch views must switch threads themselves.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<File> mediaDirs = getMediaDirs();
                ArrayList<File> sumFiles = new ArrayList<>();
                for (File mediaDir : mediaDirs) {
                    long t1 = System.nanoTime();
                    // Folders whose names start with a dot and folders holding a .nomedia file are
                    // skipped; a folder that does not exist just yields an empty list.
                    ArrayList<File> files = FileUtils.listFilesRecursive(mediaDir, true, true);
                    long t2 = System.nanoTime();
                    // Logs the scan time for each folder in milliseconds (nanoseconds divided by
                    // 1,000,000).
                    Log.d("DataManager", mediaDir.getAbsolutePath() + ": " + (t2 - t1) / 1000000L);
                    if (files != null && files.size() > 0) {
                        sumFiles.addAll(files);
                    }
                }
                ArrayList<MyFile> myFiles = groupByDate(sumFiles);
                if (listener != null) {
                    listener.onResult(myFiles, "success");
                }
            }
        });
    }

    /**
     * 将文件排序后按照修改日期进行分组
     *
     * @param files 文件列表
     * @return 返回按照日期分组的数据列表，每组前面是一个日期标题项
     */
    private ArrayList<MyFile> groupByDate(ArrayList<File> files) {
        ArrayList<MyFile> myFiles = new ArrayList<>();
        LinkedHashMap<String, ArrayList<MyFile>> dateGroup = new LinkedHashMap<>();
        // Sorts the caller's list in place; the LinkedHashMap below keeps dates in the order they
        // first appear in this sorted list.
        Collections.sort(files, new FileComparator(1));
        for (File file : files) {
            if (file.getName().equalsIgnoreCase(".nomedia")) {
                continue;
            }
            addFileToDateGroup(dateGroup, file);
        }
        //遍历添加进去，保持分组顺序
        for (String keyDate : dateGroup.keySet()) {
            // Header items use a null path with the date as label, so a day D1 with files A and B
            // and a day D2 with file C gives [D1 header, A, B, D2 header, C].
            myFiles.add(new MyFile(null, keyDate));
            myFiles.addAll(dateGroup.get(keyDate));
        }
        return myFiles;
    }

    private void addFileToDateGroup(HashMap<String, ArrayList<MyFile>> dateGroup, File file) {
        // Date key in local time; two files modified on the same calendar day share one group
        // whatever their time of day.
        String dateKey = DateFormat.format("yyyy-MM-dd", file.lastModified()).toString();
        if (dateGroup.containsKey(dateKey)) {
            dateGroup.get(dateKey).add(new MyFile(file.getAbsolutePath(), dateKey));
        } else {
            ArrayList<MyFile> myFiles = new ArrayList<>();
            // Inserting at index 0 of a new empty list is the same as appending, so later files
            // keep their sort order.
            myFiles.add(0, new MyFile(file.getAbsolutePath(), dateKey));
            dateGroup.put(dateKey, myFiles);
        }
    }

    /**
     * 显示媒体文件存放的几个目录
     *
     * @return 媒体文件存放的路径
     */
    public ArrayList<File> getMediaDirs() {
        String sdRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        File weiXinDir = new File(sdRoot + "/tencent/MicroMsg/WeiXin/");
        File wxRoot = getWeChatUserDir();
        ArrayList<File> pathList = new ArrayList<>();
        // The WeiXin folder and the user's avatar, favorite and image folders are added only when
        // a WeChat user folder is found.
        if (wxRoot != null) {
            String dir = wxRoot.getAbsolutePath();
            pathList.add(weiXinDir);
            pathList.add(new File(dir + "/avatar/"));
            pathList.add(new File(dir + "/favorite/"));
            pathList.add(new File(dir + "/image/"));
        }
        // The QQ folders are always listed even if absent; listFilesRecursive returns an empty
        // list for them.
        pathList.add(new File(sdRoot + "/tencent/QQ_Collection/"));
        pathList.add(new File(sdRoot + "/tencent/QQ_Favorite/"));
        pathList.add(new File(sdRoot + "/tencent/QQ_Images/"));
        return pathList;
    }

    public void listAttachmentFiles(FileListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<File> attachmentDirs = getAttachmentDirs();
                ArrayList<File> sumFiles = new ArrayList<>();
                for (File attachmentDir : attachmentDirs) {
                    // Missing folders are skipped before scanning; listFilesRecursive would return
                    // an empty list for them anyway.
                    if (attachmentDir.exists()) {
                        ArrayList<File> files = FileUtils.listFilesRecursive(attachmentDir, true, true);
                        if (files != null && files.size() > 0) {
                            sumFiles.addAll(files);
                        }
                    }
                }
                ArrayList<MyFile> myFiles = groupByDate(sumFiles);
                if (callback != null) {
                    callback.onResult(myFiles, "success");
                }
            }
        });
    }

    /**
     * 获取附件文件
     *
     * @return 附件路径列表
     */
    public ArrayList<File> getAttachmentDirs() {
        File wxDir = getWeChatUserDir();
        ArrayList<File> pathList = new ArrayList<>();
        File sdRoot = Environment.getExternalStorageDirectory();
        if (wxDir != null) {
            String dir = wxDir.getAbsolutePath();
            pathList.add(new File(dir + "/attachment/"));
        }
        pathList.add(new File(sdRoot.getAbsolutePath() + "/tencent/MicroMsg/Download/"));
        pathList.add(new File(sdRoot.getAbsolutePath() + "/tencent/QQfile_recv/"));
        return pathList;
    }

    /**
     * 查询语音文件
     *
     * @param callback 结果回调
     */
    public void listVoiceFiles(KeyedValueListener<ArrayList<MyFile>> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<File> files = getVoiceDirs();
                if (files == null) {
                    String msg = "文件读取失败";
                    logStatus(msg);
                    if (callback != null) {
                        callback.onResult(new ArrayList<>(), msg);
                    }
                } else {
                    ArrayList<File> voiceFiles = new ArrayList<>();
                    for (File audioDir : files) {
                        // Both flags are false, so hidden entries and .nomedia folders are scanned
                        // here; only .nomedia files are dropped inside listFilesRecursive.
                        ArrayList<File> audios = FileUtils.listFilesRecursive(audioDir, false, false);
                        if (audios != null) {
                            for (File audio : audios) {
                                String name = audio.getName();
                                // Case-sensitive suffix test: "a.AMR" is left out.
                                if (name.endsWith(".amr") || name.endsWith(".slk")) {
                                    voiceFiles.add(audio);
                                }
                            }
                        }
                    }
                    logStatus("音频文件数量： " + voiceFiles.size());
                    ArrayList<MyFile> myFiles = groupByDate(voiceFiles);
                    if (callback != null) {
                        callback.onResult(myFiles, "success");
                    }
                }
            }
        });
    }

    /**
     * 获取MobileQQ所有用户目录
     *
     * @return QQ用户目录列表
     */
    public ArrayList<File> getMobileQQUserDirs() {
        String sdRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        String qqDir = sdRoot + "/tencent/MobileQQ/";
        File file = new File(qqDir);
        // Returns null when the MobileQQ folder is missing or empty, but an empty list when it has
        // entries and none pass QQUtils.isUserDirName.
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            ArrayList<File> qqUsers = new ArrayList<>();
            if (files != null && files.length > 0) {
                for (File userDir : files) {
                    if (QQUtils.isUserDirName(userDir.getName())) {
                        qqUsers.add(userDir);
                    }
                }
                return qqUsers;
            }
        }
        return null;
    }

    public File getWeChatUserDir() {
        String sdRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        String wxDir = sdRoot + "/tencent/MicroMsg/";
        File file = new File(wxDir);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File userFolder : files) {
                    // Returns the first directory with a 32-character name in listFiles order,
                    // which is not defined, so with several such folders the choice is not fixed.
                    if (userFolder.isDirectory() && (userFolder.getName().length() == 32)) {
                        //UserFolderName length=32
                        Log.d("DataManager", "user folder: " + userFolder.getName());
                        return userFolder;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Never returns null; with no WeChat user and no QQ user folders the list is empty.
     */
    public ArrayList<File> getVoiceDirs() {
        File wxUser = getWeChatUserDir(); //获取所有语音文件夹
        ArrayList<File> mediaPaths = new ArrayList<>();
        if (wxUser != null) {
            String wxDir = wxUser.getAbsolutePath();
            // Only the voice2 folder of the WeChat user is searched, not the whole user folder.
            File audio = new File(wxDir + "/voice2/");
            mediaPaths.add(audio);
        }

        ArrayList<File> qqUsers = getMobileQQUserDirs();
        if (qqUsers != null && qqUsers.size() > 0) {
            File sdRoot = Environment.getExternalStorageDirectory();
            for (File qqUser : qqUsers) {
                // Rebuilds the same path as qqUser, so the whole QQ user folder is scanned and
                // only the suffix filter limits the results.
                File userDir = new File(sdRoot.getAbsolutePath() + "/tencent/MobileQQ/" + qqUser.getName() + "/");
                mediaPaths.add(userDir);
            }
        }
        return mediaPaths;
    }


}
