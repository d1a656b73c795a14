/*
 * Checks a server for newer content, then downloads and applies it: either a data package zip that
 * is unpacked into the database and image directories, or an APK that is handed to the system
 * installer. updateType picks the path (1 data pack, 2 app version), and the shared fields
 * progressBar, mtxtdata, serverinfo and cacheFileName are set before each run so that the listener
 * callbacks act on the right widgets and file. Control goes DataUpdateTask, dataupdateListener,
 * showUpdataDialog, apkSetup, then DownloadFileTask and apkListener, and ends in UnZipToDb (worker
 * thread reporting to mUnZipHandler) or installApk.
 */
package cm.hetao.peixunlianmeng.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.api.Version;
import cm.hetao.peixunlianmeng.entity.VersionInfo;

import com.lanravex.task.DownloadFileTask;
import com.lanravex.task.GetVersionTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;
import com.lanravex.util.Common;
import com.lanravex.util.Tools;
import com.lanravex.util.ZIP1;

import java.io.File;

public class VersionUpdateActivity extends BaseActivity {
    /**
     * Static values resolved from MyApplication when the class loads; they are the target
     * directories handed to the unzip step.
     */
    public static final String DB_DIR = MyApplication.getInstance().getDataBasePath();
    public static final String DATA_DIR = MyApplication.IMAGE_LOCAL;
    private DownloadFileTask downTask;
    private TextView mtxtolm_date = null;
    private TextView mbtnolm_btnupdate = null;
    private TextView mtxtdata_date = null;
    private TextView mbtndate_btnupdate = null;
    private TextView mtxtversion_no = null;
    private TextView mbtnversion_btnupdate = null;
    private String ZipFileName = "ginseng.zip";
    /**
     * Default download target for the data pack; apkSetup overwrites it for type 2, and UnZipToDb
     * and installApk read the same field, so the download and the follow-up step always use one
     * path.
     */
    private String cacheFileName = MyApplication.getInstance().getCachePath() + "/" + ZipFileName;

    /**
     * Filled from the version task result, or from intent extras in auto mode; after a successful
     * unzip it is stamped with the current time and stored as the local detail.
     */
    VersionInfo serverinfo = new VersionInfo();
    VersionInfo Localinfo = new VersionInfo();
    ProgressBar progressBar1 = null;
    ProgressBar progressBar2 = null;
    ProgressBar progressBar = null;
    private TextView mtxtdata = null;

    /**
     * onCreate overwrites this with the intent extra, which defaults to 0, so auto mode with no
     * type does nothing.
     */
    private int updateType = 1;
    private int returnid = 1;
    private boolean autoupdate = false;

    /**
     * On success the local version comes from the stored data-pack detail for type 1, or from the
     * installed app's version code otherwise. With no stored detail it stays 0, so any positive
     * server version prompts. Only a strictly newer server version opens the dialog: local 5
     * against server 6 prompts, while 6 against 6 shows the already-latest toast.
     */
    private TaskListener dataupdateListener = new TaskAdapter() {

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            GetVersionTask myTask = (GetVersionTask) task;
            if (result == TaskResult.OK) {
                int localVersion = 0;
                if (updateType == 1) {
                    VersionInfo localinfo = new Version().getDetailFromLocal();
                    if (localinfo != null) {
                        localVersion = localinfo.getVersion();
                    }
                } else {
                    localVersion = Tools.getVersionCode(mContext);
                }

                serverinfo = myTask.getInfo();
                if (localVersion < serverinfo.getVersion()) {
                    showUpdataDialog(serverinfo);
                    Log.v("版本号", "" + localVersion + "|" + serverinfo.getVersion());
                } else {
                    Toast.makeText(mContext, "已经是最新版本", Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                Toast.makeText(mContext, myTask.getErrorMessage(),
                        Toast.LENGTH_LONG).show();
            }
            // The loading indicator started in onPreExecute is closed on every outcome, success or
            // error.
            if (mLoading != null) {
                mLoading.done();
            }
        }

        @Override
        public void onPreExecute(GenericTask task) {
            if (mLoading != null) {
                mLoading.start("正在检查新版本...");
            }
        }
    };


    /**
     * Drives whichever progressBar and mtxtdata pair was selected last, so both must be assigned
     * before apkSetup starts a download.
     */
    private TaskListener apkListener = new TaskListener() {

        public String getName() {
            return null;
        }

        @Override
        public void onCancelled(GenericTask task) {

            progressBar.setVisibility(View.GONE);
            mtxtdata.setVisibility(View.VISIBLE);

        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            if (result == TaskResult.OK) {
                mtxtdata.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // For a data pack the label first shows the previous local date, and the unzip
                // handler replaces it when extraction finishes; otherwise the downloaded file goes
                // to the installer.
                if (updateType == 1) {
                    if (Localinfo != null) {
                        mtxtdata.setText("更新:" + Localinfo.getDate());
                    }
                    UnZipToDb();
                } else {
                    installApk();
                }

            } else {
                Toast.makeText(mContext, downTask.getErrorMessage(),
                        Toast.LENGTH_LONG).show();
                mtxtdata.setVisibility(View.VISIBLE);
                if (Localinfo != null) {
                    mtxtdata.setText("更新:" + Localinfo.getDate());
                }
            }
        }

        @Override
        public void onPreExecute(GenericTask task) {
            mtxtdata.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressUpdate(GenericTask task, Object... param) {
            // The task first reports the total length, which resets the bar and sets its maximum,
            // then reports absolute byte counts; with a max of 2000000 a progress of 500000 fills
            // a quarter of the bar.
            if (param[0].equals(DownloadFileTask.MSG_FILE_LENGTH)) {
                progressBar.setProgress(0);
                progressBar.setMax(((Number) param[1]).intValue());
            } else if (param[0].equals(DownloadFileTask.MSG_PROGRESS)) {
                progressBar.setProgress(((Number) param[1]).intValue());
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_version_update);
        setCaption("版本更新");
        setStyle(STYLE_VERUPDATE);
        autoupdate = getIntent().getBooleanExtra("autoupdate", false);
        updateType = getIntent().getIntExtra("updateType", 0);
        findViews();
        setTxtValue();
        // Types 1 and 2 download at once, using the version and note from the intent without
        // asking; type 3 is rewritten to type 1 and runs the version check first, so the dialog
        // appears only if the server is newer.
        if (autoupdate) {
            if (updateType == 1) {
                progressBar = progressBar1;
                mtxtdata = mtxtdata_date;
                serverinfo.setcompetitivesalesimportnotes(getIntent().getStringExtra("note"));
                serverinfo.setVersion(getIntent().getIntExtra("version", 0));
                apkSetup();
            }
            if (updateType == 2) {
                progressBar = progressBar2;
                mtxtdata = mtxtversion_no;
                serverinfo.setVersion(getIntent().getIntExtra("version", 0));
                apkSetup();
            }
            if (updateType == 3) {
                returnid = 3;
                updateType = 1;
                progressBar = progressBar1;
                mtxtdata = mtxtdata_date;
                DataUpdateTask();
            }
        }
    }


    /**
     * Only the app-version button gets a click handler, so the manual path on this screen is the
     * app-version check.
     */
    private void findViews() {
        mtxtversion_no = (TextView) findViewById(R.id.txtversion_no);
        mbtnversion_btnupdate = (TextView) findViewById(R.id.btnversion_btnupdate);
        progressBar2 = (ProgressBar) findViewById(R.id.mprogressbar2);
        mtxtdata_date = (TextView) findViewById(R.id.txtdata_date);
        progressBar1 = (ProgressBar) findViewById(R.id.mprogressbar1);

        mbtnversion_btnupdate.setOnClickListener(new OnItemClicked());
    }

    /**
     * Switches the shared state to app-version mode and its widgets before starting the check.
     */
    private class OnItemClicked implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnversion_btnupdate:
                    updateType = 2;
                    progressBar = progressBar2;
                    mtxtdata = mtxtversion_no;
                    DataUpdateTask();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Shows the installed version name and the date of the last stored data pack; Localinfo is
     * null when no local detail exists, and the date label is then left unchanged.
     */
    private void setTxtValue() {
        mtxtversion_no.setText("版本号:" + Tools.getVersionName(mContext));
        Localinfo = new Version().getDetailFromLocal();
        if (Localinfo != null) {
            mtxtdata_date.setText("" + Localinfo.getDate());
        }
    }

    /**
     * Passes the current updateType so the task asks for the matching kind of version; the result
     * arrives in dataupdateListener.
     */
    private void DataUpdateTask() {
        GetVersionTask task = new GetVersionTask(mContext, updateType);
        task.setListener(dataupdateListener);
        task.execute();

    }

    /**
     * A data pack gets a fixed title with the server title in the message, while an app update
     * shows the server title and content. An exception from the getters is printed and the dialog
     * still shows whatever was set. Only the positive button starts the download.
     */
    protected void showUpdataDialog(VersionInfo info) {

        AlertDialog.Builder builer = new AlertDialog.Builder(mContext);

        try {
            if (updateType == 1) {
                builer.setTitle("有新内容可以更新");
                builer.setMessage(info.getTitle() + "发布新数据");
            } else {
                builer.setTitle(info.getTitle());
                builer.setMessage(info.getContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //当点确定按钮时从服务器上下载 新的apk 然后安装


        builer.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                apkSetup();
            }
        });

        builer.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builer.create();
        dialog.show();
    }

    /**
     * A data pack is fetched from the API with the user id and token filled into the %d and %s
     * slots and saved to the cache path. An app update instead saves a fixed APK name at the
     * external storage root and fetches it from the media host.
     */
    private void apkSetup() {

        downTask = new DownloadFileTask(mContext);
        TaskParams param = new TaskParams();
        String url = MyApplication.SERVICE_HOST + "/api/upgrade/datapack/?user=%d&token=%s";
        url = String.format(url, MyApplication.getLoginUserId(), MyApplication.getToken());

        if (updateType == 2) {  //1表示数据包更新 2表示软件版本更新
            String apkFileName = "xmrk.apk";
            cacheFileName = Environment.getExternalStorageDirectory().getPath() + "/" + apkFileName;
            url = MyApplication.IMAGE_HOST + "/media/upgrade/" + apkFileName;
        }

        param.put("URL", url);
        param.put("cacheFilename", cacheFileName);


        downTask.setListener(apkListener);
        downTask.execute(param);
    }

    /**
     * Opens the downloaded file with ACTION_VIEW and the package-archive MIME type so the system
     * installer handles it.
     */
    protected void installApk() {
        // 获取当前isntallApk所在SD卡路径
        File file = new File(cacheFileName);
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * Created with no looper argument, so it binds to the looper of the thread that builds the
     * activity and runs these toasts there. Code 11 means success; any other code, including the 0
     * sent on failure, shows the error toast. Both paths close the loading indicator.
     */
    private Handler mUnZipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11:
                    if (mLoading != null) {
                        mLoading.done();
                    }
                    mtxtdata_date.setText(Common.getCurrentDateTimeString());
                    Toast.makeText(mContext, "数据更新完毕!", Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(mContext, "数据解压失败，请联系技术人员!", Toast.LENGTH_LONG).show();
                    if (mLoading != null) {
                        mLoading.done();
                    }
                    break;
            }

        }
    };

    /**
     * Extraction is file I/O, so it runs on a new thread, and the result is posted back through
     * mUnZipHandler to touch the views.
     */
    protected void UnZipToDb() {


        if (mLoading != null) {
            mLoading.start("解压文件中...");
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    // The zip is unpacked into the database and data directories; the archive is
                    // deleted afterwards only when DEBUG is off, so debug builds keep it.
                    ZIP1.upZipFile(cacheFileName, DB_DIR, DATA_DIR);
                    if (!MyApplication.DEBUG) {
                        File file = new File(cacheFileName);
                        file.delete();
                    }
                    returnid = 1;
                    // Recording the server version with the current time as the local detail makes
                    // the next check compare against the version just applied.
                    serverinfo.setDate(Common.getCurrentDateTimeString());
                    new Version().syncDetail(serverinfo);

                    message.what = 11;
                    mUnZipHandler.sendMessage(message);

                    Log.v("解压文件", "成功");
                } catch (Exception e1) {
                    // Any failure during extraction or the sync is reported with code 0, which the
                    // handler shows as an extraction error.
                    e1.printStackTrace();
                    message.what = 0;
                    mUnZipHandler.sendMessage(message);
                    Log.v("解压文件", "失败");
                }
            }
        });
        thread.start();

    }

}
