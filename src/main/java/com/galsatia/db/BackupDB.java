/*
 * Backs up and restores an app database by copying its file between the app's database directory
 * and a folder on external storage. The constructor finds both locations and creates the folder
 * only when storage is mounted. backup and restore check that folder, copy through fileCopy, and
 * return an int code rather than throwing. Helper methods read the storage state, scan the mount
 * table for card mount points, and measure free space and file size.
 */
package com.galsatia.db;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * 备份数据库操作处理
 *
 */
public class BackupDB {
    /**
     * 备份路径
     */
    public final String BACKUPPATH = "Galsatia/Data/";
    Context mContext;
    /**
     * 数据库名
     */
    String dbName;
    /**
     * Where the live database named dbName sits: the source for backup and the file that restore
     * overwrites.
     */
    File dbFile = null;
    /**
     * Null when external storage was not mounted at construction; backup and restore then return
     * BACKUP_SD_NOFOUND.
     */
    File exportDir = null;
    private String path = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/ucrobotics";

    /**
     * 备份成功
     */
    public static final int BACKUP_SUCCESS = 0;
    /**
     * 备份错误
     */
    public static final int BACKUP_ERROR = -1;
    /**
     * 备份路径错误
     */
    public static final int BACKUP_SD_NOFOUND = -2;
    /**
     * 备份路径空间不足
     */
    public static final int BACKUP_SD_SPACEERROR = -3;

    /**
     * 恢复成功
     */
    public static final int RESTORE_SUCCESS = 0;
    /**
     * 恢复错误
     */
    public static final int RESTORE_NOFILEERROR = -1;

    /**
     * 初述化数据库和存放路径，此路径要与系统数据库路径匹配
     *
     * @param context
     * @param dbName  数据库名字，即dbName.db，此名字需要与系统数据库一致
     */
    public BackupDB(Context context, String dbName) {
        mContext = context;
        this.dbName = dbName;
        dbFile = mContext.getDatabasePath(this.dbName);
        String sSDPath = getInnerSDCardPath();
        if (sSDPath != null) {
            String dataPath = sSDPath + "/" + BACKUPPATH;
            exportDir = new File(dataPath);
            // If the folder can't be created, exportDir is still set, and later copies into it
            // fail and come back as error codes.
            if (!exportDir.exists()) {
                exportDir.mkdirs();
            }
        }
    }

    /**
     * 得到内置存储卡路径，未挂载时返回null
     *
     * @return String
     */
    public String getInnerSDCardPath() {
        File sdDir = null;
        // Only MEDIA_MOUNTED counts, so a read-only mount also yields null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir == null ? null : sdDir.toString();
    }

    /**
     * 得到TF卡路径
     *
     * @return List<String>
     */
    public List<String> getExtSDCardPath() {
        List<String> lResult = new ArrayList<String>();
        try {
            // Reads the output of the mount command line by line. Lines naming extSdCard hold the
            // mount point as the second space-separated field, so "dev /storage/extSdCard vfat rw"
            // yields "/storage/extSdCard".
            Process proc = Runtime.getRuntime().exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            String line;
            BufferedReader br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                if (line.contains("extSdCard")) {
                    String[] arr = line.split(" ");
                    String path = arr[1];
                    File file = new File(path);
                    // Keeps only existing directories. On any error it logs and returns what it
                    // has collected so far, so the list may be empty but is never null.
                    if (file.isDirectory()) {
                        lResult.add(path);
                    }
                }
            }
            isr.close();
        } catch (Exception e) {
            Log.e("Galsatia.db", "getExtSDCardPath," + e.getMessage());
            e.printStackTrace();
        }
        return lResult;
    }

    /**
     * 获取存储卡的剩余空间
     *
     * @return long
     */
    public long getAvailableSize() {
        long lSize = 0;
        long lByteSize = 0;
        if (exportDir != null) {
            try {
                android.os.StatFs stat = new StatFs(exportDir.getPath());
                lByteSize = stat.getBlockSizeLong();
                // Free bytes are available blocks times block size, so 1000 blocks of 4096 bytes
                // give 4,096,000. The result is 0 when exportDir is null or StatFs fails.
                lSize = stat.getAvailableBlocksLong() * lByteSize;
            } catch (Exception e) {
                Log.e("Galsatia.db", "getAvailableSize," + e.getMessage());
                e.printStackTrace();
            }
        }
        return lSize;
    }

    /**
     * 获取文件大小
     *
     * @return long
     */
    @SuppressWarnings("resource")
    public long getFileSize(File file) {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // Returns 0 for a missing file or one that can't be opened.
                size = fis.available();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * 执行备份数据库操作
     *
     * @param saveName 备份文件名
     * @return int
     */
    public int backup(String saveName) {
        if (exportDir == null) {
            return BACKUP_SD_NOFOUND;
        }
        File backup = new File(exportDir, saveName);
        try {
            // createNewFile returns false if the file already exists. The FileOutputStream in
            // fileCopy then truncates it, so an older backup with the same name is overwritten.
            backup.createNewFile();
            fileCopy(dbFile, backup);
        } catch (Exception ex) {
            Log.e("Galsatia.db", "backup," + ex.getMessage());
            ex.printStackTrace();
            return BACKUP_ERROR;
        }
        return BACKUP_SUCCESS;
    }

    /**
     * 执行恢复数据库操作
     *
     * @param restName 恢复的文件名
     * @return int
     */
    public int restore(String restName) {
        // Missing storage gives BACKUP_SD_NOFOUND (-2). A missing backup and a failed copy both
        // give -1, so callers can't tell those two apart.
        if (exportDir == null) {
            return BACKUP_SD_NOFOUND;
        }
        File backup = new File(exportDir, restName);
        int nRet = RESTORE_NOFILEERROR;
        if (backup.exists()) {
            try {
                // Writes directly over the live database file, truncating it first.
                fileCopy(backup, dbFile);
                nRet = RESTORE_SUCCESS;
            } catch (Exception ex) {
                Log.e("Galsatia.db", "restore," + ex.getMessage());
                ex.printStackTrace();
            }
        }
        return nRet;
    }

    /**
     * 文件复制
     *
     * @param dbFile 要复制的文件
     * @param backup 复制到的文件
     */
    @SuppressWarnings("resource")
    private void fileCopy(File dbFile, File backup) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(dbFile).getChannel();
            outChannel = new FileOutputStream(backup).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException e) {
            // IOExceptions from opening or copying are logged and passed on to the caller, so
            // backup and restore report an error.
            e.printStackTrace();
            throw e;
        } finally {
            // Both channels are closed even when the copy fails, and closing a channel also closes
            // its stream.
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }

        }
    }

}
