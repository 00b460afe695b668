/*
 * Lets a user manage backup copies of the app's "sky.db" database, either as files in a
 * Galsatia/Data folder on external storage or as copies kept by a remote servlet under the user's
 * stored mobile number. One list view shows whichever source is active. Two tabs switch between
 * the sources, and the bLocal/bCloud flags decide which of the five actions (backup, restore,
 * delete, upload, download) a checked row enables. Local actions run synchronously through
 * BackupDB and java.io.File. Each cloud action is an AsyncHttpClient request to one servlet URL,
 * told apart by a "ProcessingType" parameter and answered mostly through response headers. The
 * current selection is held in mDatabaseFile, mPosFile and mSelectItemIdTemp; the actions read it
 * and each mode switch resets it.
 */
package com.galsatia.acs.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galsatia.acs.R;
import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.db.BackupDB;
import com.galsatia.db.DataHelper;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;
import com.galsatia.utils.SharePreferenceFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

public class DatabaseFileActivity extends Activity {

    private static final String TAG = "DatabaseFileActivity";

    /**
     * Appended to the external storage root, with a slash at both ends so a file name can be
     * concatenated directly; for example, root "/storage/emulated/0" and name "Sky_a.db" give
     * "/storage/emulated/0/Galsatia/Data/Sky_a.db".
     */
    private final String FILE_PATH = "/Galsatia/Data/";//数据库备份路径

    /**
     * Static and reassigned in every onCreate; the progress dialogs for backup, upload and
     * download are built on this themed context rather than on the activity itself.
     */
    public static ContextThemeWrapper themedContext;

    private Context mContext;
    /**
     * Return codes of getNetworkType; onCreate maps 1, 2 and 3 to the labels WIFI, WAP and NET,
     * and 0 stands for no usable network.
     */
    private static int NETTYPE_WIFI = 0x01;
    private static int NETTYPE_CMWAP = 0x02;
    private static int NETTYPE_CMNET = 0x03;
    private ListView mListView;
    /**
     * Created on the first showList call and reused afterwards, so the list listeners are attached
     * only once.
     */
    private CommonAdapter<DatabaseFile> mDatabaseFileAdapter;
    /**
     * Kept in the order it was read from storage or from the server, not in display order; the
     * list view shows a reversed copy, so display positions must be converted before they index
     * into this list.
     */
    private List<DatabaseFile> mDatabaseFileData;
    /**
     * Display positions (in the reversed list, not indexes into mDatabaseFileData) of checked
     * rows; cbOnCheck clears it before adding, so it holds at most one entry.
     */
    private List<Integer> mPosFile = new ArrayList<Integer>();
    private TopBar topBar;
    private TextView tvNumber;
    private TextView tvMessage;

    private TextView tvBackup;
    private TextView tvRestore;
    private TextView tvDelete;
    private TextView tvUpload;
    private TextView tvDownload;

    private Button btnBackup;
    private Button btnRestore;
    private Button btnDelete;
    private Button btnUpload;
    private Button btnDownload;

    private LinearLayout layoutBackup;
    private LinearLayout layoutRestore;
    private LinearLayout layoutDelete;
    private LinearLayout layoutUpload;
    private LinearLayout layoutDownload;

    private ProgressBar pbNumber;
    /**
     * Shared by backup, upload and download; each of them replaces it with a new dialog, and the
     * asynchronous callbacks dismiss whichever dialog the field holds when they run.
     */
    private ProgressDialog pg;// 圆形进度条初始化

    /**
     * The currently selected file. An empty name and size 0 mean nothing is selected. Restore,
     * delete, upload and download all take their target file name from here.
     */
    private DatabaseFile mDatabaseFile = new DatabaseFile();
    public static final int DATABASE = 110;
    private DataHelper mDataHelper;
    /**
     * Mode flags: initLocalFileDatas sets local and selectCloudDatabase sets cloud, each clearing
     * the other, so cbOnCheck and deleteData branch on exactly one of them.
     */
    private boolean bLocal;
    private boolean bCloud;
    /**
     * The user's mobile number from preferences. It is sent as the "number" parameter that tells
     * the server whose files to query, store, delete or return.
     */
    private String getUser;
    /**
     * The last checked box and its id, which is its display position. cbOnCheck unchecks the box
     * to keep a single selection, and deleteFile uses the id to find the entry to drop after a
     * cloud delete; the id is -1 until a box is checked.
     */
    private CheckBox mSelectTemp = null;
    private int mSelectItemIdTemp = -1;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowThemed.setTranslucentStatus(this);
        // The layout must be set before initView, because every findViewById call there depends on
        // it.
        setContentView(R.layout.activity_database_file);
        mContext = this;
        themedContext = WindowThemed.getContextThemeWrapper();

        /** 初始化控件 */

        initView();
        // The screen starts in local mode, so the list is filled from storage before any network
        // request is made.
        initLocalFileDatas();
        // Turns getNetworkType's code into a label for the toast; any code outside 1–3 is shown
        // the same way as 0.
        String netType = "null";
        if (getNetworkType() == 0) {
            netType = "没有网络";
        } else if (getNetworkType() == 1) {
            netType = "WIFI";
        } else if (getNetworkType() == 2) {
            netType = "WAP";
        } else if (getNetworkType() == 3) {
            netType = "NET";
        } else {
            netType = "没有网络";
        }
        Toast.makeText(mContext, "当前网络类型：" + netType, Toast.LENGTH_SHORT).show();
    }

    /**
     * 初始化控件
     */
    private void initView() {

        // Read once here, so a number changed in preferences while this screen is open is only
        // picked up after the activity is created again.
        getUser = SharePreferenceFactory.getUserMobileNumber(mContext);
        mDataHelper = DataHelper.getInstance(mContext);
        // 控件
        tvNumber = (TextView) findViewById(R.id.tv_database_file_munber);
        mListView = (ListView) findViewById(R.id.list_database_file);
        tvMessage = (TextView) findViewById(R.id.tv_database_file_message);
        pbNumber = (ProgressBar) findViewById(R.id.pb_database_file);

        tvBackup = (TextView) findViewById(R.id.tv_database_file_backup);
        tvRestore = (TextView) findViewById(R.id.tv_database_file_restore);
        tvDelete = (TextView) findViewById(R.id.tv_database_file_delete);
        tvUpload = (TextView) findViewById(R.id.tv_database_file_upload);
        tvDownload = (TextView) findViewById(R.id.tv_database_file_download);

        btnBackup = (Button) findViewById(R.id.btn_database_file_backup);
        btnRestore = (Button) findViewById(R.id.btn_database_file_restore);
        btnDelete = (Button) findViewById(R.id.btn_database_file_delete);
        btnUpload = (Button) findViewById(R.id.btn_database_file_upload);
        btnDownload = (Button) findViewById(R.id.btn_database_file_download);

        layoutBackup = (LinearLayout) findViewById(R.id.lyout_database_file_backup);
        layoutRestore = (LinearLayout) findViewById(R.id.lyout_database_file_restore);
        layoutDelete = (LinearLayout) findViewById(R.id.lyout_database_file_delete);
        layoutUpload = (LinearLayout) findViewById(R.id.lyout_database_file_upload);
        layoutDownload = (LinearLayout) findViewById(R.id.lyout_database_file_download);

        topBar = (TopBar) findViewById(R.id.database_file_topBar);
        // 设置不显示进度条
        pbNumber.setVisibility(View.GONE);

        // Only the left button acts: it closes the screen with the same slide animation that the
        // back key uses in onKeyDown.
        topBar.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void rightBtnClick() {
            }

            @Override
            public void leftBtnClick() {

                DatabaseFileActivity.this.finish();
                DatabaseFileActivity.this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        });
    }

    /**
     * Resets to local mode with only Backup enabled, because nothing is selected yet, then clears
     * the selection and rereads the folder. Blue text marks enabled actions and gray marks
     * disabled ones, the convention every state change in this class follows.
     */
    private void initLocalFileDatas() {
        bLocal = true;
        bCloud = false;
        btnBackup.setEnabled(true);
        btnRestore.setEnabled(false);
        btnDelete.setEnabled(false);
        btnUpload.setEnabled(false);
        btnDownload.setEnabled(false);
        layoutBackup.setEnabled(true);
        layoutRestore.setEnabled(false);
        layoutDelete.setEnabled(false);
        layoutUpload.setEnabled(false);
        layoutDownload.setEnabled(false);
        // 字体颜色
        tvBackup.setTextColor(getResources().getColor(R.color.file_blue));
        tvRestore.setTextColor(getResources().getColor(R.color.file_gray));
        tvDelete.setTextColor(getResources().getColor(R.color.file_gray));
        tvUpload.setTextColor(getResources().getColor(R.color.file_gray));
        tvDownload.setTextColor(getResources().getColor(R.color.file_gray));
        // 初始化可变变量
        mPosFile.clear();
        mDatabaseFile.setFileName("");
        mDatabaseFile.setFileSize(0);
        // The message view is shown by default and only swapped for the list once data is found.
        // If queryLocal returns null, the "no backup files" text it set stays visible.
        tvMessage.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        // 查询数据库文件，返回数据
        mDatabaseFileData = queryLocal();
        if (mDatabaseFileData != null) {
            tvMessage.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            showList(mDatabaseFileData);
            // 控件赋值
            tvNumber.setText("本地文件：" + mDatabaseFileData.size());
            // 没有数据库文件
            if (mDatabaseFileData.size() <= 0) {
                tvMessage.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                tvMessage.setText("您没有备份数据库文件");
            }
        }

    }

    /**
     * listview显示
     */
    private void showList(List<DatabaseFile> databaseFiles) {
        // Copies the data and reverses the copy so the last entry appears at the top; data [A, B,
        // C] shows as C, B, A, and row position 0 maps to data index 2. The first call builds the
        // adapter and the listeners. Later calls only swap in the new data and scroll to the top.
        if (databaseFiles != null) {
            List<DatabaseFile> datas = new ArrayList<DatabaseFile>();
            datas.addAll(databaseFiles);
            Collections.reverse(datas);
            if (mDatabaseFileAdapter == null) {
                mListView.setVisibility(View.VISIBLE);
                tvMessage.setVisibility(View.GONE);
                mDatabaseFileAdapter = new CommonAdapter<DatabaseFile>(mContext, datas, R.layout.item_database_file)
                {
                    @Override
                    public void convert(ViewHolder holder, final DatabaseFile data) {
                        DatabaseFile file = data;
                        holder.setText(R.id.tv_item_database_file_name, file.getFileName());
                        holder.setText(R.id.tv_item_database_file_size, Formatter.formatFileSize(mContext, file.getFileSize()));
                        CheckBox cb = (CheckBox) holder.getView(R.id.cb_item_database_file_check);
                        // Rows are recycled, so the box is reset before being rechecked from
                        // mPosFile; otherwise a reused row would keep the previous row's checked
                        // state.
                        cb.setChecked(false);
                        if (mPosFile.contains(holder.getPosition())) {
                            cb.setChecked(true);
                        }
                        // The id is set to the row position so onItemClick can find the box with
                        // findViewById(position). The holder goes into the tag so cbOnCheck can
                        // read that position back.
                        cb.setId(holder.getPosition());
                        cb.setTag(holder);
                        cb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cbOnCheck(data, v);
                            }
                        });
                    }
                };
                mListView.setAdapter(mDatabaseFileAdapter);
                // A long press only logs the file. Returning true consumes the event, so no click
                // follows it.
                mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        DatabaseFile file = (DatabaseFile) arg0.getItemAtPosition(arg2);
                        Log.i(TAG, file.getFileName() + ":" + file.getFileSize());

                        return true;
                    }
                });
                // 添加监听
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // A tap elsewhere on the row finds the box through the id assigned in
                        // convert, flips it by hand and runs the same handler. A tap on the box
                        // itself has already toggled it before its own listener runs.
                        CheckBox cb = (CheckBox) view.findViewById(position);
                        if (cb != null) {
                            DatabaseFile data = (DatabaseFile) parent.getItemAtPosition(position);
                            cb.setChecked(!cb.isChecked());
                            cbOnCheck(data, cb);
                        }
                    }
                });
            } else {
                // On later calls the adapter and listeners are kept; updateListView receives the
                // reversed copy, and the list scrolls back to the first row.
                mDatabaseFileAdapter.updateListView(datas);
                mListView.smoothScrollToPosition(0);
            }

        }

    }

    /**
     * cb事件
     *
     * @param datas
     * @param v
     */
    private void cbOnCheck(DatabaseFile datas, View v) {

        // Keeps a single selection. A box that is now checked unchecks the previously checked one,
        // records its display position in mPosFile and mSelectItemIdTemp, and copies the file's
        // name and size into mDatabaseFile. A box that is now unchecked clears all of these. The
        // actions are then set for the mode: with a selection, local offers Restore, Delete and
        // Upload, and cloud offers Delete and Download. Without one, local offers only Backup and
        // cloud offers nothing.
        ViewHolder holder = (ViewHolder) v.getTag();
        CheckBox check = (CheckBox) v;
        if (check != null && holder != null) {
            // 判断checkBox的状态
            if (check.isChecked()) {
                if (mSelectTemp != null) {
                    mSelectTemp.setChecked(false);
                }
                mPosFile.clear();
                mPosFile.add(holder.getPosition());
                mDatabaseFile.setFileName(datas.getFileName());
                mDatabaseFile.setFileSize(datas.getFileSize());
                mSelectItemIdTemp = check.getId();
                check.setChecked(true);
                mSelectTemp = check;

                // Backup is disabled while a file is selected; in local mode only unchecking or
                // switching tabs enables it again.
                if (bLocal) {
                    btnBackup.setEnabled(false);
                    btnRestore.setEnabled(true);
                    btnDelete.setEnabled(true);
                    btnUpload.setEnabled(true);
                    btnDownload.setEnabled(false);

                    layoutBackup.setEnabled(false);
                    layoutRestore.setEnabled(true);
                    layoutDelete.setEnabled(true);
                    layoutUpload.setEnabled(true);
                    layoutDownload.setEnabled(false);

                    // 字体颜色
                    tvBackup.setTextColor(getResources().getColor(R.color.file_gray));
                    tvRestore.setTextColor(getResources().getColor(R.color.file_blue));
                    tvDelete.setTextColor(getResources().getColor(R.color.file_blue));
                    tvUpload.setTextColor(getResources().getColor(R.color.file_blue));
                    tvDownload.setTextColor(getResources().getColor(R.color.file_gray));
                } else if (bCloud) {
                    btnBackup.setEnabled(false);
                    btnRestore.setEnabled(false);
                    btnDelete.setEnabled(true);
                    btnUpload.setEnabled(false);
                    btnDownload.setEnabled(true);

                    layoutBackup.setEnabled(false);
                    layoutRestore.setEnabled(false);
                    layoutDelete.setEnabled(true);
                    layoutUpload.setEnabled(false);
                    layoutDownload.setEnabled(true);

                    // 字体颜色
                    tvBackup.setTextColor(getResources().getColor(R.color.file_gray));
                    tvRestore.setTextColor(getResources().getColor(R.color.file_gray));
                    tvDelete.setTextColor(getResources().getColor(R.color.file_blue));
                    tvUpload.setTextColor(getResources().getColor(R.color.file_gray));
                    tvDownload.setTextColor(getResources().getColor(R.color.file_blue));
                }

            } else {
                // Unchecking the selected row empties the selection, so restore, delete, upload
                // and download have no target until another row is checked.
                mPosFile.clear();
                mDatabaseFile.setFileName("");
                mDatabaseFile.setFileSize(0);
                check.setChecked(false);

                if (bLocal) {
                    btnBackup.setEnabled(true);
                    btnRestore.setEnabled(false);
                    btnDelete.setEnabled(false);
                    btnUpload.setEnabled(false);
                    btnDownload.setEnabled(false);

                    layoutBackup.setEnabled(true);
                    layoutRestore.setEnabled(false);
                    layoutDelete.setEnabled(false);
                    layoutUpload.setEnabled(false);
                    layoutDownload.setEnabled(false);
                    // 字体颜色
                    tvBackup.setTextColor(getResources().getColor(R.color.file_blue));
                    tvRestore.setTextColor(getResources().getColor(R.color.file_gray));
                    tvDelete.setTextColor(getResources().getColor(R.color.file_gray));
                    tvUpload.setTextColor(getResources().getColor(R.color.file_gray));
                    tvDownload.setTextColor(getResources().getColor(R.color.file_gray));
                } else if (bCloud) {
                    btnBackup.setEnabled(false);
                    btnRestore.setEnabled(false);
                    btnDelete.setEnabled(false);
                    btnUpload.setEnabled(false);
                    btnDownload.setEnabled(false);

                    layoutBackup.setEnabled(false);
                    layoutRestore.setEnabled(false);
                    layoutDelete.setEnabled(false);
                    layoutUpload.setEnabled(false);
                    layoutDownload.setEnabled(false);
                    // 字体颜色
                    tvBackup.setTextColor(getResources().getColor(R.color.file_gray));
                    tvRestore.setTextColor(getResources().getColor(R.color.file_gray));
                    tvDelete.setTextColor(getResources().getColor(R.color.file_gray));
                    tvUpload.setTextColor(getResources().getColor(R.color.file_gray));
                    tvDownload.setTextColor(getResources().getColor(R.color.file_gray));
                }

            }
            Log.i("Galsatia", ":选中" + mPosFile.size() + "项,【" + "name=" + datas.getFileName() + "," + "大小=" + datas.getFileSize() + "】" + ",第" + (holder.getPosition() + 1) + "个");
        }
    }

    /**
     * 按钮事件
     */
    public void doClick(View v) {
        String ipsetString = SharePreferenceFactory.getServiceServer(mContext);
        String portString = Integer.toString(SharePreferenceFactory.getServicePort(mContext));
        String strUrl = "http://" + ipsetString + ":" + portString + "/GuardProService/servlet/uploadFileServlet";
        LinearLayout lLocal = (LinearLayout) findViewById(R.id.llyout_database_file_local);
        LinearLayout lCloud = (LinearLayout) findViewById(R.id.llyout_database_file_cloud);
        ImageView ivLocal = (ImageView) findViewById(R.id.iv_database_file_local);
        ImageView ivCloud = (ImageView) findViewById(R.id.iv_database_file_cloud);
        TextView tvLocal = (TextView) findViewById(R.id.tv_database_file_cloud);
        TextView tvCloud = (TextView) findViewById(R.id.tv_database_file_local);
        switch (v.getId()) {
            case R.id.llyout_database_file_local: // 本地选择
                selectLocalDatabase(lLocal, lCloud, ivLocal, ivCloud, tvLocal, tvCloud);
                break;
            case R.id.llyout_database_file_cloud: // 云端选择
                selectCloudDatabase(strUrl, lLocal, lCloud, ivLocal, ivCloud, tvLocal, tvCloud);
                break;
            case R.id.lyout_database_file_backup: // 备份数据库
            // Each action can be reached from its button and from its surrounding layout.
            // Everywhere in this class both are enabled or disabled together, so disabling an
            // action blocks both entry points.
            case R.id.btn_database_file_backup:
                backupDatabase();
                break;
            case R.id.lyout_database_file_restore: // 恢复数据库
            case R.id.btn_database_file_restore:
                restoreDatabase();
                break;
            case R.id.lyout_database_file_delete: // 删除数据库
            case R.id.btn_database_file_delete:
                deleteData(strUrl);
                break;
            case R.id.lyout_database_file_upload: // 上传数据库
            case R.id.btn_database_file_upload:
                uploadDatabase(strUrl);
                break;
            case R.id.lyout_database_file_download: // 下载数据库
            case R.id.btn_database_file_download:
                downloadDatabase(strUrl);
                break;

        }
    }

    /**
     * 云端数据库
     *
     * @param strUrl
     * @param lLocal
     * @param lCloud
     * @param ivLocal
     * @param ivCloud
     * @param tvLocal
     * @param tvCloud
     */
    private void selectCloudDatabase(String strUrl, LinearLayout lLocal, LinearLayout lCloud, ImageView ivLocal,
                                     ImageView ivCloud, TextView tvLocal, TextView tvCloud) {
        // Switches to cloud mode with every action disabled until a row is chosen, clears the
        // selection and hides the list, then asks the server for the file list. The list and the
        // count are only filled when the response arrives, in queryCloud's callback.
        bCloud = true;
        bLocal = false;
        // 按钮，布局，是否可以点击
        btnBackup.setEnabled(false);
        btnRestore.setEnabled(false);
        btnDelete.setEnabled(false);
        btnUpload.setEnabled(false);
        btnDownload.setEnabled(false);

        layoutBackup.setEnabled(false);
        layoutRestore.setEnabled(false);
        layoutDelete.setEnabled(false);
        layoutUpload.setEnabled(false);
        layoutDownload.setEnabled(false);

        // 字体颜色
        tvBackup.setTextColor(getResources().getColor(R.color.file_gray));
        tvRestore.setTextColor(getResources().getColor(R.color.file_gray));
        tvDelete.setTextColor(getResources().getColor(R.color.file_gray));
        tvUpload.setTextColor(getResources().getColor(R.color.file_gray));
        tvDownload.setTextColor(getResources().getColor(R.color.file_gray));
        // 初始化可变变量
        mPosFile.clear();
        mDatabaseFile.setFileName("");
        mDatabaseFile.setFileSize(0);
        tvMessage.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        // Swaps the tab colors and icons; the active tab gets the white background.
        lCloud.setBackgroundColor(getResources().getColor(R.color.white));
        lLocal.setBackgroundColor(getResources().getColor(R.color.title_ll));
        ivLocal.setBackgroundResource(R.drawable.local_file_pressed);
        ivCloud.setBackgroundResource(R.drawable.cloud_file);
        tvLocal.setTextColor(getResources().getColor(R.color.title_ll));
        tvCloud.setTextColor(getResources().getColor(R.color.white));
        // 查询数据库文件，返回数据
        queryCloud(strUrl, getUser);
    }

    /**
     * 本地数据库
     */
    private void selectLocalDatabase(LinearLayout lLocal, LinearLayout lCloud, ImageView ivLocal, ImageView ivCloud,
                                     TextView tvLocal, TextView tvCloud) {
        // Gives the local tab the active look; initLocalFileDatas then resets the mode, selection
        // and buttons and rereads the folder.
        lLocal.setBackgroundColor(getResources().getColor(R.color.white));
        lCloud.setBackgroundColor(getResources().getColor(R.color.title_ll));
        ivLocal.setBackgroundResource(R.drawable.local_file);
        ivCloud.setBackgroundResource(R.drawable.cloud_file_pressed);
        tvLocal.setTextColor(getResources().getColor(R.color.white));
        tvCloud.setTextColor(getResources().getColor(R.color.title_ll));
        // 重新初始化界面
        initLocalFileDatas();
    }

    /**
     * 下载数据库文件
     */
    private void downloadDatabase(String strUrl) {
        // Shown before the request and dismissed from downloadFile's callbacks. Its title is the
        // selected name, which is also the name requested from the server.
        pg = new ProgressDialog(themedContext);
        pg.setTitle(mDatabaseFile.getFileName());
        pg.setMessage("正在下载...");
        //允许圆形进度条框被取消
        pg.setCancelable(true);
        //显示圆形进度条框
        pg.show();
        downloadFile(strUrl, getUser, mDatabaseFile.fileName);
    }

    /**
     * 上传数据库文件
     */
    private void uploadDatabase(String strUrl) {
        // The upload is preceded by a query so the server's per-user file limit can be checked
        // before the file is sent. The dialog is dismissed by uploadFile's callbacks, or just
        // before the limit dialog in queryAndUploadFile.
        pg = new ProgressDialog(themedContext);
        pg.setTitle(mDatabaseFile.getFileName());
        pg.setMessage("正在上传...");
        //允许圆形进度条框被取消
        pg.setCancelable(true);
        //显示圆形进度条框
        pg.show();
        queryAndUploadFile(strUrl, getUser, mDatabaseFile.fileName);

    }

    /**
     * 删除数据库文件
     */
    private void deleteData(String strUrl) {
        // Needs a selection, that is, a non-null and non-empty name. In local mode the file in the
        // backup folder is deleted at once and the whole local view is rebuilt. In cloud mode the
        // request is sent, and the list only changes when the server reports "end".
        if (mDatabaseFile.fileName != null && mDatabaseFile.fileName != "") {
            if (bLocal) {
                String sdPath = getInnerSDCardPath();
                if (sdPath != null) {
                    String sdcardPath = getInnerSDCardPath() + FILE_PATH;
                    File file = new File(sdcardPath + mDatabaseFile.fileName);
                    if (file.exists()) {
                        if (file.isFile()) {
                            // The name is saved before the rebuild because initLocalFileDatas
                            // blanks mDatabaseFile's name, and the toast still needs it.
                            String deletedName = mDatabaseFile.getFileName();
                            file.delete();
                            // 重新查询数据
                            initLocalFileDatas();
                            mDatabaseFile.setFileName("");
                            Toast.makeText(mContext, "已删除" + deletedName, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, mDatabaseFile.fileName + "不是数据文件", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "文件" + mDatabaseFile.getFileName() + "不存在",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "获取路径失败", Toast.LENGTH_SHORT).show();
                }
            } else if (bCloud) {
                deleteFile(strUrl, getUser, mDatabaseFile.fileName);
            }
        } else {
            Toast.makeText(mContext, "请先选择要删除的文件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 恢复数据库文件
     */
    private void restoreDatabase() {

        // getDataHelper ensures an open helper exists, which is then closed so the restore does
        // not run while the helper holds the database open.
        mDataHelper = getDataHelper(mContext);
        if (mDataHelper.isOpen()) {
            mDataHelper.Close();
        }

        // Uses the same database name as backupDatabase; both backup and restore work on "sky.db".
        BackupDB backupDB = new BackupDB(mContext, "sky.db");

        // A return of 0 is treated as success and any other value as failure; the backup to
        // restore is the file name selected in the list.
        if (backupDB.restore(mDatabaseFile.getFileName()) == 0) {
            SweetAlertDialog sDialog = new SweetAlertDialog(mContext, 0);
            sDialog.setTitle(R.string.SETTINGS_Restore_Database_success);
            sDialog.setContentText(
                    "数据文件 “" + getResources().getString(R.string.app_name_en) + "”已被恢复!\n点击确定后进入主界面配置");
            sDialog.setConfirmText("确定").showCancelButton(false);
            sDialog.setCancelClickListener(null);
            sDialog.changeAlertType(2);
            // The confirm and dismiss handlers both save the restore flag in preferences and
            // return result code 1010 with the launching intent before finishing. The caller
            // therefore gets the result however the dialog is closed.
            sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                @Override
                public void onClick(SweetAlertDialog sDialog) {// 恢复成功标志
                    SharePreferenceFactory.write(mContext, "SystemRestoreDatabase", "true");
                    setResult(1010, getIntent());
                    finish();
                }
            });
            sDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 恢复成功标志
                    SharePreferenceFactory.write(mContext, "SystemRestoreDatabase", "true");
                    setResult(1010, getIntent());
                    finish();
                }
            });
            sDialog.show();
        } else {
            Toast.makeText(mContext, R.string.SETTINGS_Restore_Database_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 备份数据库
     */
    private void backupDatabase() {
        // 检查写入权限，如果没有权限，提示用户申请
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 22);
        }
        // Builds a name like "Sky_yyyyMMdd-HHmmss.db" with the current time filled in, so backups
        // taken a second or more apart get distinct names.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA);
        BackupDB backupDB = new BackupDB(mContext, "sky.db");
        String saveName = "Sky_" + simpleDateFormat.format(new Date()).toString() + ".db";
        //圆形进度条初始化
        pg = new ProgressDialog(themedContext);
        pg.setTitle(mDatabaseFile.getFileName());
        pg.setMessage("正在备份数据库：" + saveName);
        //允许圆形进度条框被取消
        pg.setCancelable(true);
        //显示圆形进度条框
        pg.show();
        // 0 means success. The folder is then read again so the new file appears, at the top of
        // the list because showList reverses.
        if (backupDB.backup(saveName) == 0) {
            Toast.makeText(mContext, R.string.SETTINGS_Backup_Database_success, Toast.LENGTH_SHORT).show();
            // 重新查询数据库文件，返回结果
            mDatabaseFileData = queryLocal();
            showList(mDatabaseFileData);
            tvMessage.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            tvNumber.setText("本地文件：" + mDatabaseFileData.size());
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.SETTINGS_Backup_Database_fail) + saveName,
                    Toast.LENGTH_SHORT).show();
        }
        pg.dismiss();
    }

    /**
     * 查询本地数据库文件
     *
     * @return
     */
    private List<DatabaseFile> queryLocal() {
        // 默认
        tvNumber.setText("本地文件：" + 0);
        // 获取SD卡路径
        String path = getInnerSDCardPath() + FILE_PATH;
        // Lists the backup folder: each plain file becomes an entry with its name and byte length,
        // subfolders are skipped, and the order is whatever listFiles returns. If the path is not
        // a directory, including when it doesn't exist, it sets the message and returns null. It
        // returns an empty list when the folder holds no files or cannot be listed.
        File dataFile = new File(path);
        List<DatabaseFile> dataFileStrings = new ArrayList<DatabaseFile>();
        Log.i(TAG, "开始查询文件。。。");
        if (dataFile.isDirectory()) {
            File[] files = dataFile.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    files[i].compareTo(dataFile);
                    if (!files[i].isDirectory()) { // 文件
                        DatabaseFile dataFile2 = new DatabaseFile();
                        dataFile2.setFileName(files[i].getName());
                        dataFile2.setFileSize(files[i].length());
                        Log.i(TAG, files[i].getName() + ":" + Formatter.formatFileSize(mContext, files[i].length()));
                        dataFileStrings.add(dataFile2);
                    }
                }
            }
        } else {
            Log.i(TAG, "您没有备份数据库文件");
            tvMessage.setText("您没有备份数据库文件");
            dataFileStrings = null;
        }

        return dataFileStrings;
    }

    /**
     * 查询云端，返回查询结果
     * <h3>查询数据库文件<h3/>
     *
     * @param url    服务器
     * @param number 手机号码，身份标识
     */
    private void queryCloud(String url, String number) {
        // Sends a GET with number and ProcessingType "query"; the answer comes back in response
        // headers. "State" equal to "no" means nothing is stored, "file" gives the count, and
        // pairs named "fileNameN"/"fileSizeN" are numbered from 0. The try only covers building
        // and sending the request; the callbacks run later.
        tvMessage.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        tvNumber.setText("云端文件：" + 0);
        // 异步请求
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // Created here and captured by the success callback, which fills it and installs it as the
        // new mDatabaseFileData.
        List<DatabaseFile> dataFileStrings = new ArrayList<DatabaseFile>();
        // 请求参数
        try {
            params.put("number", number);// 参数号码
            params.put("ProcessingType", "query");
            client.get(url, params, new AsyncHttpResponseHandler()
            {
                @Override
                public void onStart() {
                    super.onStart();
                    tvMessage.setText("正在查询文件...");
                }

                @Override
                public void onSuccess(int arg0, Header[] headers, byte[] arg2) {
                    for (int i = 0; i < headers.length; i++) {
                        System.out.print(headers[i].getName() + ":");
                        Log.i(TAG, headers[i].getValue());
                        if (headers[i].getName().equals("State")) {
                            // "start" and "end" are ignored here; only "no" means the user has
                            // nothing stored on the server.
                            if (!headers[i].getValue().equals("start") && !headers[i].getValue().equals("end")) {
                                if (headers[i].getValue().equals("no")) {
                                    Log.i(TAG, "您没有备份数据库文件");
                                    tvMessage.setText("您没有备份数据库文件");
                                    Toast.makeText(mContext, "您没有备份数据库文件", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        // A count above 0 rebuilds the list from the numbered headers; 0 shows the
                        // "no uploaded files" message instead.
                        if (headers[i].getName().equals("file")) {
                            int n = Integer.parseInt(headers[i].getValue());
                            if (n > 0) {
                                int j = 0;
                                // Walks the headers once, comparing each name with "fileName" + j
                                // and increasing j only after a match. Entries are therefore
                                // collected while the numbered name headers arrive in ascending
                                // order; fileName0, fileSize0, fileName1, fileSize1 yield two
                                // entries. For each match, all headers are searched for the size
                                // with the same number.
                                for (int name = 0; name < headers.length; name++) {
                                    String string = "fileName" + j;
                                    String string2 = "fileSize" + j;
                                    if (headers[name].getName().equals(string)) {
                                        DatabaseFile dataFile2 = new DatabaseFile();
                                        dataFile2.setFileName(headers[name].getValue());
                                        for (int size = 0; size < headers.length; size++) {
                                            if (headers[size].getName().equals(string2)) {
                                                dataFile2.setFileSize(Long.parseLong(headers[size].getValue()));
                                                break;
                                            }
                                        }
                                        dataFileStrings.add(dataFile2);
                                        j++;
                                    }
                                }
                                tvMessage.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                // The cloud list replaces whatever was shown; mPosFile was cleared
                                // in selectCloudDatabase, so no stale selection points into it.
                                mDatabaseFileData = dataFileStrings;
                                // 填充数据
                                showList(mDatabaseFileData);
                                // 文件数目
                                tvNumber.setText("云端文件：" + mDatabaseFileData.size());
                            } else {
                                tvMessage.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                                tvMessage.setText("您没有上传数据库文件");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Throwable arg0, String arg1) {
                    tvMessage.setText("服务器连接失败\n请检查网络或重新尝试");
                    Toast.makeText(mContext, "查询失败！检查服务器或网络！", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "查询错误！", Toast.LENGTH_SHORT).show();
            tvMessage.setText("请检查网络或重新尝试");
        }
    }

    /**
     * 上传文件
     *
     * @param url
     * @param number     手机号码
     * @param fileString 文件名称
     */
    private void uploadFile(String url, String number, String fileString) {
        // Sends a multipart POST with the file from the backup folder as field "data", plus
        // number, ProcessingType "upload" and uploadType "database". The server answers with a
        // "State" header: "end" reports success and "failure" reports a refusal. Both hide the bar
        // and close the dialog opened in uploadDatabase.
        String path = null;
        // 获取SD卡路径
        String sdPath = getInnerSDCardPath();
        if (sdPath != null) {
            path = getInnerSDCardPath() + FILE_PATH + fileString;
        }
        // 异步请求
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        try {
            //业务数据,content
            params.put("data", new File(path));// 异步发送文件，这里是POST请求
            params.put("number", number);// 参数号码
            params.put("ProcessingType", "upload");// 参数上传类型
            params.put("uploadType", "database");
            client.post(url, params, new AsyncHttpResponseHandler()
            {

                @Override
                public void onStart() {
                    super.onStart();
                    tvMessage.setText("正在上传...");
                    // The horizontal bar that initView hid is shown only for the duration of a
                    // transfer.
                    pbNumber.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(int arg0, Header[] headers, byte[] arg2) {
                    for (Header header : headers) {
                        System.out.print(header.getName() + ":");
                        Log.i(TAG, header.getValue());
                        if (header.getName().equals("State")) {
                            if (header.getValue().equals("start")) {
                                // 开始上传
                            }
                            if (header.getValue().equals("end")) {
                                // 上传结束
                                Toast.makeText(mContext, mDatabaseFile.fileName + "上传成功！", Toast.LENGTH_SHORT).show();
                                pbNumber.setVisibility(View.GONE);
                                pg.dismiss();
                            }
                            if (header.getValue().equals("failure")) {
                                Toast.makeText(mContext, mDatabaseFile.fileName + "上传失败！", Toast.LENGTH_SHORT).show();
                                pbNumber.setVisibility(View.GONE);
                                pg.dismiss();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Throwable arg0, String arg1) {
                    Toast.makeText(mContext, mDatabaseFile.fileName + "上传失败！检查网络！", Toast.LENGTH_SHORT).show();
                    pbNumber.setVisibility(View.GONE);
                    pg.dismiss();
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    // Percentage for the log only; 512 of 2048 bytes gives 25. The bar itself uses
                    // raw byte counts, with its maximum set to the total.
                    int count = (int) (bytesWritten * 100.0F / totalSize);
                    pbNumber.setMax(totalSize);
                    // 上传进度
                    pbNumber.setProgress(bytesWritten);
                    Log.i(TAG, "已完成：" + count + "%");
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show();
            pg.dismiss();
        }
    }

    /**
     * 查询并上传备份文件
     *
     * @param url
     * @param number
     * @param fileString
     */

    private void queryAndUploadFile(String url, String number, String fileString) {
        // Runs the same query as queryCloud, but only to decide whether to upload. The "maximum"
        // header is the server's per-user limit, 1 when absent, and "file" is how many files are
        // already stored; with maximum 3, a count of 2 uploads and a count of 3 stops and explains
        // the limit. A "State" of "no", meaning nothing is stored yet, also starts the upload.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // 请求参数
        try {
            params.put("number", number);// 参数号码
            params.put("ProcessingType", "query");
            client.get(url, params, new AsyncHttpResponseHandler()
            {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(int arg0, Header[] headers, byte[] arg2) {
                    // 获得上限
                    int maximum = 1;
                    // The limit is read in a separate first pass so it is known before the "file"
                    // header is compared, whatever order the server sends the headers in.
                    for (int i = 0; i < headers.length; i++) {
                        if (headers[i].getName().equals("maximum")) {
                            maximum = Integer.parseInt(headers[i].getValue());
                            break;
                        }
                    }
                    for (int i = 0; i < headers.length; i++) {
                        System.out.print(headers[i].getName() + ":");
                        Log.i(TAG, headers[i].getValue());
                        if (headers[i].getName().equals("file")) {
                            int n = Integer.parseInt(headers[i].getValue());
                            if (n >= maximum) {
                                // 选择文件已经超出上限,停止上传
                                pg.dismiss();

                                SweetAlertDialog dialog = new SweetAlertDialog(mContext, 0);
                                dialog.setTitle("上传数据库");
                                dialog.setContentText("服务器只能为您保存" + Integer.toString(maximum) + "个数据库文件\n需要保存更多文件，请于服务商联系");
                                dialog.show();

                            } else {
                                // 选择文件还没有超出上限,继续上传
                                uploadFile(url, number, fileString);
                            }
                        } else if (headers[i].getName().equals("State")) {
                            if (headers[i].getValue().equals("no")) {
                                // 开始上传
                                uploadFile(url, number, fileString);
                            }

                        }
                    }
                }

                @Override
                public void onFailure(Throwable arg0, String arg1) {
                    Toast.makeText(mContext, mDatabaseFile.fileName + "查询失败！检查网络！", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "查询错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 删除文件
     *
     * @param url
     * @param name
     * @param fileString
     */
    private void deleteFile(String url, String name, String fileString) {
        // 异步请求
        AsyncHttpClient client = new AsyncHttpClient();
        // Sends a GET with number, fileName and ProcessingType "delete". On "end" the entry is
        // removed from the local copy of the cloud list without a new query, and every action is
        // disabled because nothing is selected any more. On "failure" only a toast is shown.
        RequestParams params = new RequestParams();
        // 请求参数
        try {
            params.put("number", name);// 名字
            params.put("fileName", fileString);// 文件名称
            params.put("ProcessingType", "delete");
            client.get(url, params, new AsyncHttpResponseHandler()
            {

                @Override
                public void onStart() {
                    super.onStart();
                    tvMessage.setText("正在删除文件...");
                }

                @Override
                public void onSuccess(int arg0, Header[] headers, byte[] arg2) {
                    for (int i = 0; i < headers.length; i++) {
                        System.out.print(headers[i].getName() + ":");
                        Log.i(TAG, headers[i].getValue());
                        if (headers[i].getName().equals("State")) {
                            if (headers[i].getValue().equals("start")) {
                                // 开始删除
                            }
                            if (headers[i].getValue().equals("end")) {
                                // 删除完成
                                Toast.makeText(mContext, "已删除" + mDatabaseFile.getFileName(), Toast.LENGTH_SHORT).show();
                                // 列表倒序显示，选中位置需换算成数据下标
                                mDatabaseFileData.remove(mDatabaseFileData.size() - 1 - mSelectItemIdTemp);// 删除
                                // With five entries and display position 0 selected, the index
                                // removed above is 5 - 1 - 0 = 4, the last data entry, which is
                                // the top row after reversal.
                                mPosFile.clear();
                                showList(mDatabaseFileData);

                                btnBackup.setEnabled(false);
                                btnRestore.setEnabled(false);
                                btnDelete.setEnabled(false);
                                btnUpload.setEnabled(false);
                                btnDownload.setEnabled(false);

                                layoutBackup.setEnabled(false);
                                layoutRestore.setEnabled(false);
                                layoutDelete.setEnabled(false);
                                layoutUpload.setEnabled(false);
                                layoutDownload.setEnabled(false);
                                mPosFile.clear();
                                mDatabaseFile.setFileName("");
                                mDatabaseFile.setFileSize(0);

                                tvBackup.setTextColor(getResources().getColor(R.color.file_gray));
                                tvRestore.setTextColor(getResources().getColor(R.color.file_gray));
                                tvDelete.setTextColor(getResources().getColor(R.color.file_gray));
                                tvUpload.setTextColor(getResources().getColor(R.color.file_gray));
                                tvDownload.setTextColor(getResources().getColor(R.color.file_gray));

                                // 文件数目
                                tvNumber.setText("云端文件：" + mDatabaseFileData.size());
                                // Deleting the last remaining cloud file swaps the list back to
                                // the "no uploaded files" message.
                                if (mDatabaseFileData.size() <= 0) {
                                    tvMessage.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                    tvMessage.setText("您没有上传数据库文件");
                                }
                            }
                            if (headers[i].getValue().equals("failure")) {// 删除失败
                                Toast.makeText(mContext, "删除失败！", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }

                @Override
                public void onFailure(Throwable arg0, String arg1) {
                    Toast.makeText(mContext, mDatabaseFile.fileName + "删除失败！检查网络！", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "删除错误!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 下载文件
     *
     * @param url        服务器地址
     * @param number     手机号码
     * @param fileString 文件名
     */

    private void downloadFile(String url, String number, String fileString) {

        // 异步请求
        AsyncHttpClient client = new AsyncHttpClient();
        // Sends a GET with fileName, number and ProcessingType "download". The body holds the
        // file's bytes, and the "fileName" response header gives the name it is saved under in the
        // backup folder, replacing any file with that name. Three timestamps (request sent,
        // response received, file saved) feed the logged durations.
        RequestParams params = new RequestParams();
        // 请求参数
        try {
            params.put("fileName", fileString);// 文件名称
            params.put("number", number);// 名字
            params.put("ProcessingType", "download");

            // Taken when the request is issued, so the logged download time also includes
            // connecting and waiting for the server.
            final Date zeroDate = new Date();
            client.get(url, params, new AsyncHttpResponseHandler()
            {
                @Override
                public void onStart() {
                    super.onStart();
                    tvMessage.setText("正在下载...");
                    pbNumber.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(int arg0, Header[] headers, byte[] arg2) {

                    String name = null;
                    // 文件下载，返回文件数据流
                    int length = arg2.length;
                    // An empty body is reported as file not found, and nothing is written.
                    if (length > 0) {
                        for (int i = 0; i < headers.length; i++) {
                            if (headers[i].getName().equals("fileName")) {
                                name = headers[i].getValue();
                                Log.i(TAG, "文件名：" + name);
                            }
                            if (headers[i].getName().equals("fileExtName")) {
                                Log.i(TAG, "文件扩展名：" + "." + headers[i].getValue());
                            }
                        }
                        String path = null;
                        // 获取SD卡路径
                        String sdPath = getInnerSDCardPath();
                        if (sdPath != null) {
                            path = getInnerSDCardPath() + FILE_PATH;
                        }
                        final Date twoDate = new Date();
                        Log.i(TAG, "下载成功!正在保存。。。");
                        pbNumber.setVisibility(View.GONE);
                        pg.setMessage("保存中...");
                        // 将流保存为文件
                        if (path != null && inputStream2File(arg2, path, name)) {
                            Log.i("ck", "success>" + arg0);
                            Toast.makeText(mContext, mDatabaseFile.fileName + "下载成功！", Toast.LENGTH_SHORT).show();
                            tvMessage.setText("下载结束!文件大小：" + Formatter.formatFileSize(mContext, arg2.length));

                            // A response arriving 2500 ms after zeroDate is logged as "2秒500毫秒" by
                            // long2StrTime.
                            Log.i(TAG, tvMessage.getText().toString() + "下载用时：" + long2StrTime(twoDate.getTime() - zeroDate.getTime()) + "\n");

                            Date threeDate = new Date();
                            Log.i(TAG, tvMessage.getText().toString() + "保存用时：" + long2StrTime(threeDate.getTime() - twoDate.getTime()) + "\n");
                            Log.i(TAG, tvMessage.getText().toString() + "共计用时：" + long2StrTime(threeDate.getTime() - zeroDate.getTime()) + "\n");
                        } else {
                            Log.i(TAG, "保存时错误！");
                            pbNumber.setVisibility(View.GONE);
                            return;
                        }
                        pg.dismiss();
                    } else {
                        // 文件为空
                        Toast.makeText(mContext, "没有找到" + mDatabaseFile.fileName + "文件", Toast.LENGTH_SHORT).show();
                        pbNumber.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Throwable arg0, String arg1) {
                    Toast.makeText(mContext, mDatabaseFile.fileName + "下载失败！检查网络！", Toast.LENGTH_SHORT).show();
                    pbNumber.setVisibility(View.GONE);
                    pg.dismiss();
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    pbNumber.setMax(totalSize);
                    // The bar's maximum is first set from the total the library reports and then
                    // overwritten with the size recorded for the selected file in the cloud list.
                    // Progress is therefore measured against that recorded size.
                    long byteLong = mDatabaseFile.fileSize;// 文件大小
                    int count = (int) (bytesWritten * 100.0F / mDatabaseFile.fileSize);// 百分比%
                    pbNumber.setMax((int) byteLong);
                    pbNumber.setProgress(bytesWritten);// 进度
                    Log.i(TAG, "已完成：[" + bytesWritten + "/" + mDatabaseFile.fileSize + "]=" + count + "%");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "下载失败!", Toast.LENGTH_SHORT).show();
            pbNumber.setVisibility(View.GONE);
            pg.dismiss();
        }
    }

    /**
     * 获取内置SD卡路径
     *
     * @return SD卡路径，未挂载时为null
     */
    public String getInnerSDCardPath() {
        // Returns the primary external storage root only when its state is MEDIA_MOUNTED, and null
        // otherwise; callers append FILE_PATH to it.
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
        }
        return sdDir == null ? null : sdDir.toString();
    }

    /**
     * 将下载的数据字节流，保存为本地文件
     *
     * @param byte1    下载数据字节流
     * @param filePath 保存目录
     * @param fileName 保存文件名称
     */
    public boolean inputStream2File(byte[] byte1, String filePath, String fileName) {
        // Writes the whole byte array to filePath/fileName, creating the folder first and
        // replacing any existing file. Both paths are resolved canonically first, and the target
        // must lie strictly inside the folder, so a name such as "../x.db" is refused with false.
        // Adding the separator to the base path stops a sibling such as ".../DataX/f" from passing
        // a plain prefix test on ".../Data". Any IOException also gives false.
        boolean isSuccess = true; // 保存成功标志
        Log.i(TAG, "文件保存路径为:" + filePath);
        try {

            // 如果不存在改目录，创建文件夹
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File target = new File(filePath + "/" + fileName);
            String basePath = file.getCanonicalPath();
            if (!target.getCanonicalPath().startsWith(basePath + File.separator)) {
                Log.i(TAG, "文件名无效:" + fileName);
                return false;
            }
            FileOutputStream fos = new FileOutputStream(target);// 写入路径,覆盖形式
            fos.write(byte1);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 获取数据库实例
     *
     * @param context
     * @return 数据库实例
     */
    public DataHelper getDataHelper(Context context) {
        // Returns the cached helper. If none is cached or the cached one is closed, it fetches the
        // shared instance and opens it, so callers always receive an opened helper.
        if (mDataHelper == null || mDataHelper.isOpen() == false) {
            mDataHelper = DataHelper.getInstance(context);
            mDataHelper.Open();
        }
        return mDataHelper;
    }

    /**
     * 毫秒时长转为时间字符串
     *
     * @param time 毫秒
     */
    private String long2StrTime(long time) {
        // Formats a span of milliseconds by size: under a second it shows only milliseconds, under
        // a minute seconds plus milliseconds, and larger spans add minutes, hours and days.
        // Milliseconds are always padded or cut to three characters by long2StrTwo. 45 gives
        // "045毫秒" and 2500 gives "2秒500毫秒".
        int hour = 0;
        int minute = 0;
        int second = 0;
        int mSecond = 0;
        String day = null;
        String strTime = null;

        if ((time / 1000) > 0) {// 长度＞=1秒。
            if (time / 60 / 1000 > 0) {// 长度＞=1分钟。
                if (time / 60 / 60 / 1000 > 0) {// 长度＞=1小时。
                    if (time / 24 / 60 / 60 / 1000 > 0) {// 长度＞=1天。
                        int d = (int) (time / 24 / 60 / 60 / 1000);
                        if (d > 24) {
                            day = String.valueOf(d);
                            day = "+++时间计算。。。。";
                        } else {
                            hour = (int) (time % 24 / 60 / 60 / 1000);
                            if (hour > 60) {
                                minute = (int) (time % 24 % 60 / 60 / 1000);
                                if (minute > 60) {
                                    second = (int) (time % 24 % 60 % 60 / 1000);
                                    mSecond = (int) (time % 24 % 60 % 60 % 1000);
                                }
                            } else {
                                minute = (int) (time % 24 % 60 / 60 / 1000);// 分钟
                                if (minute > 60) {
                                    second = (int) (time % 24 % 60 % 60 / 1000);
                                    mSecond = (int) (time % 24 % 60 % 60 % 1000);
                                }
                            }
                        }
                        day = String.valueOf(d);
                        //天|时|分|秒
                        strTime = day + "天" + hour + "小时" + minute + "分" + second + "秒" + long2StrTwo(3, mSecond) + "毫秒";
                    } else {
                        hour = (int) (time / 60 / 60 / 1000);
                        if (((time % 60) / 60 / 1000) > 60) {
                            minute = (int) ((time % 60) / 60 / 1000);
                            if ((((time % 60) % 60) / 1000) > 60) {
                                second = (int) (((time % 60) % 60) / 1000);
                                mSecond = ((int) (time / 60 / 60 % 1000));
                            } else {
                                second = (int) ((time % 60) % 60 / 1000);
                                mSecond = (int) ((time % 60) % 60 % 1000);
                            }
                        } else {
                            minute = (int) ((time % 60) / 60 / 1000);// 分钟
                            second = (int) ((time % 60) % 60 / 1000);
                            mSecond = (int) ((time % 60) % 60 % 1000);
                        }
                        strTime = hour + "小时" + minute + "分" + second + "秒" + long2StrTwo(3, mSecond) + "毫秒";
                    }
                } else {
                    minute = (int) ((time / 60) / 1000);// 分钟
                    if ((time % 60) / 1000 > 60) {
                        second = (int) ((time % 60) / 1000);
                        mSecond = (int) ((time % 60) % 1000);
                    } else {
                        mSecond = (int) ((time % 60) % 1000);
                    }
                    strTime = minute + "分" + second + "秒" + long2StrTwo(3, mSecond) + "毫秒";
                }
            } else {
                second = (int) (time / 1000);
                mSecond = (int) (time % 1000);
                strTime = second + "秒" + long2StrTwo(3, mSecond) + "毫秒";
            }
        } else {
            mSecond = (int) (time);
            strTime = long2StrTwo(3, mSecond) + "毫秒";
        }

        return strTime;
    }

    /**
     * 转String
     *
     * @param num  转字符的位数
     * @param time
     * @return
     */
    private String long2StrTwo(int num, long time) {
        // Forces the text to num characters. Shorter values are left-padded with zeros, so 7 with
        // num 3 gives "007", and longer ones keep only their first num characters, so 1234 gives
        // "123". The padding comes from "%3s" right-aligning the text and every space then being
        // replaced with "0".
        String strLong = Long.toString(time);
        if (strLong.length() < num) {
            // 补0
            strLong = String.format("%" + num + "s", strLong).replaceAll("\\s", "0");
        } else {
            strLong = strLong.substring(0, num);
        }
        return strLong;
    }

    /**
     * 获取网络类型
     *
     * @return 0：没有网络 1：WIFI网络 2：WAP网络 3：NET网络
     */
    public int getNetworkType() {
        // Returns 0 when there is no active network and 1 for Wi-Fi. For a mobile network it
        // returns 3 when the extra info equals "cmnet", ignoring case, and 2 for any other
        // non-blank extra info. A mobile network with blank extra info, and any other network
        // type, also gives 0.
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);// 获取系统的连接服务
        NetworkInfo networkINfo = connectivityManager.getActiveNetworkInfo();
        if (networkINfo == null) {
            return netType;
        }
        int nType = networkINfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkINfo.getExtraInfo();
            if (!isEmpty(extraInfo)) {
                if (extraInfo.toLowerCase().equals("cmnet")) {
                    netType = NETTYPE_CMNET;
                } else {
                    netType = NETTYPE_CMWAP;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NETTYPE_WIFI;
        }
        return netType;
    }

    /**
     * 判断字符串为空
     *
     * @param str
     * @return
     */
    public boolean isEmpty(String str) {
        // True for null, for "" and for text made only of spaces, tabs, carriage returns or line
        // feeds; any other character, as in " a ", makes it false.
        if (str == null || str.equalsIgnoreCase("")) {
            return true;
        }

        for (int i = 0; i < str.length(); ++i) {
            char c = str.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * Back finishes the screen with the same exit animation as the top bar's left button; the key
     * event is still passed on to the superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
