/*
 * Static file helpers: a recursive listing with optional filters for dot-named entries and
 * .nomedia folders, deletion of files and folder trees, a copy through NIO FileChannels, and a
 * merge of part files into one target. The copy and merge report failure as false instead of
 * throwing, and the merge deletes its parts only after every part has been written.
 */
package com.telmetor.wechat.assistant.core;

import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class FileUtils {

    /**
     * 遍历文件和子文件夹中的文件
     *
     * @param fileDir                  要遍历的目录
     * @param ignorePointFoldersOrFile 是否屏蔽以点开头的文件或者文件夹
     * @param ignoreNoMediaFolder      是否屏蔽noMedia文件夹
     * @return 找到的文件列表
     */
    public static ArrayList<File> listFilesRecursive(File fileDir,
                                                     boolean ignorePointFoldersOrFile,
                                                     boolean ignoreNoMediaFolder) {
        // Never returns null: a null or non-directory input gives an empty list, and recursion
        // depth matches the folder depth.
        ArrayList<File> files = new ArrayList<>();
        if (fileDir != null && fileDir.isDirectory()) {
            File[] list = fileDir.listFiles();
            // listFiles returns null on an I/O or permission error, and that folder is then
            // treated as empty.
            if (list != null) for (File file : list) {
                if (file.isDirectory()) {
                    if (ignorePointFoldersOrFile && (file.getName().startsWith("."))) {
                        continue;
                    }
                    // A folder with a .nomedia file is skipped with everything beneath it.
                    if (ignoreNoMediaFolder && (new File(file.getAbsolutePath(), ".nomedia").exists())) {
                        continue;
                    }
                    ArrayList<File> listFiles = listFilesRecursive(file, ignorePointFoldersOrFile, ignoreNoMediaFolder);
                    if (listFiles != null && listFiles.size() > 0) {
                        files.addAll(listFiles);
                    }
                } else {
                    //file
                    if (ignorePointFoldersOrFile && (file.getName().startsWith("."))) {
                        continue;
                    }
                    // .nomedia files are always dropped, whatever the flags say.
                    if (file.getName().equalsIgnoreCase(".nomedia")) {
                        continue;
                    }
                    files.add(file);
                }
            }
        }
        return files;
    }

    //------------------------------------------------------------------------
    private static void closeQuietly(Closeable closeable) {
        // A null is logged rather than thrown, so copyFile's finally block can pass channels that
        // never opened.
        if (closeable == null) {
            Log.d("FileUtils", "safelyClose error: is null");
        } else {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            Log.e("FileUtils", "delete file path is empty.");
            return false;
        }

        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        } else {
            // A path that does not exist counts as deleted and returns true; only an empty path or
            // a failed delete returns false.
            return true;
        }
    }

    /**
     * Deletes the folder with everything beneath it; a plain file is deleted too. Returns whether
     * it is gone.
     */
    public static boolean deleteDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete removes only empty directories; their
                // results are ignored and only the final delete decides the return value.
                deleteDirectory(child);
            }
        }
        return dir.delete();
    }

    /**
     * 复制文件的方式之一：使用java NIO中的类FileChannel实现
     *
     * @param inPath 输入文件路径
     */
    public static boolean copyFile(String inPath, String outPath) {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(new File(inPath)).getChannel();
            // FileOutputStream creates the target or truncates an existing one before the copy
            // starts.
            outputChannel = new FileOutputStream(new File(outPath)).getChannel();
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } catch (Exception e) {
            Log.w("FileUtilscopyNio", "error occur while copy", e);
            return false;
        } finally {
            // Both channels are closed whether the copy worked or threw, including when only the
            // input had opened.
            closeQuietly(inputChannel);
            closeQuietly(outputChannel);
        }
        return true;
    }

    /**
     * 将多个内部文件合并成最终使用的文件
     *
     * @param partFiles !=null 部分文件，至少有一个文件
     * @param toFilePath 合并文件的路径，文件合并以后原先的文件删除
     * @return 合并是否成功 true 合并成功  false 合并失败
     */
    public static boolean mergeFiles(String[] partFiles, String toFilePath) {
        if (partFiles == null || partFiles.length < 1 || TextUtils.isEmpty(toFilePath)) {
            return false;
        }
        if (partFiles.length == 1) {
            // A single part is renamed rather than copied, so nothing is deleted afterwards and
            // the return value is the rename result.
            return new File(partFiles[0]).renameTo(new File(toFilePath));
        }
        File[] from = new File[partFiles.length];
        for (int i = 0; i < partFiles.length; i++) {
            from[i] = new File(partFiles[i]);
            // Every part is checked before the output is opened, so one missing or non-file part
            // leaves the target untouched.
            if (TextUtils.isEmpty(partFiles[i]) || !from[i].exists() || !from[i].isFile()) {
                return false;
            }
        }
        File fileOut = new File(toFilePath);
        // Any earlier content of toFilePath is replaced; each part is written at the channel's
        // current end, and the channels are closed on failure too.
        try (FileChannel outChannel = new FileOutputStream(fileOut).getChannel()) {
            for (int i = 0; i < partFiles.length; i++) {
                try (FileChannel inChannel = new FileInputStream(from[i]).getChannel()) {
                    // With parts of 100 and 50 bytes, the first is written at position 0 and the
                    // second at 100, giving a 150-byte file.
                    outChannel.transferFrom(inChannel, outChannel.size(), inChannel.size());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        //合并完毕，删除部分文件
        for (int i = 0; i < partFiles.length; i++) {
            from[i].delete();
        }
        return true;
    }
}
