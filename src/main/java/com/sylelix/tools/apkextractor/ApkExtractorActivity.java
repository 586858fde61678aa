/*
 * Lists installed packages, filters them by search text, and for a chosen package either copies
 * its APK out through ApkSaver or saves its icon as a PNG. onCreate builds the layout in code,
 * creates the adapter and starts LoadPackagesTask, which adds each package to the adapter on the
 * main thread. Tapping an item calls onPackageSelected, whose dialog leads to extractApk or
 * saveAppIcon. Both paths do the file work on the io scheduler, deliver the saved path on the main
 * thread and report with a dialog or toast. Only extractApk first checks PermissionHelper.
 */
package com.sylelix.tools.apkextractor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.nekocode.rxlifecycle.LifecycleEvent;

import com.telmetor.wechat.assistant.core.AppHolder;
import com.telmetor.wechat.assistant.utils.AnUtils;

import inno.weixin.wechat.qq.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class ApkExtractorActivity extends AppCompatActivity implements PackageListAdapter.OnPackageSelectedListener{

    private PackageManager packageManager;
    /**
     * Created in onCreate; addPackage and the search filter both depend on it existing.
     */
    private PackageListAdapter adapter;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private SearchView searchView;
    private PermissionHelper permissionHelper;
    /**
     * Kept so onDestroy can cancel the load and close its dialog.
     */
    private LoadPackagesTask loadPackagesTask;

    /**
     * Loads the label, icon and version on the io thread inside subscribe, then saves the icon
     * under the app root directory.
     */
    private void saveAppIcon(PackageInfo info) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                Drawable appIcon = info.applicationInfo.loadIcon(packageManager);
                //图片文件名
                String appName = info.applicationInfo.loadLabel(packageManager).toString();
                String versionName = info.versionName;
                // The icon drawable is converted to a Bitmap so it can be written out as a PNG.
                Bitmap icon = AnUtils.toBitmap(appIcon);
                // The root directory is joined to the name directly, so it must already end with a
                // separator. Example: name "Foo" and version "1.2" give root + prefix +
                // "Foo_V1.2.png". A null version appears as the text "null".
                String iconSavePath = AppHolder.getInstance().getAppRootDir()
                        + "图标_" + appName + "_V" + versionName + ".png";
                AnUtils.saveBitmap(icon, Bitmap.CompressFormat.PNG, 0, iconSavePath);
                // Success is judged later in onNext by whether the file exists, not here.
                emitter.onNext(iconSavePath);
            }
        }).compose(cn.nekocode.rxlifecycle.a_2.a(ApkExtractorActivity.this)
                .a(LifecycleEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String iconSavePath) {
                        // Nothing is shown once the activity is finishing; the saved file stays on
                        // disk.
                        if (ApkExtractorActivity.this.isFinishing()) return;
                        final ApkExtractorActivity activity = ApkExtractorActivity.this;
                        boolean success = new File(iconSavePath).exists();
                        if (success) {
                            new AlertDialog.Builder(activity)
                                    .setTitle("提取成功")
                                    .setMessage("图标保存在：" + iconSavePath)
                                    .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Uses the path and activity captured above,
                                            // because the click runs later.
                                            AnUtils.openFile(activity, iconSavePath);
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        } else {
                            Toast.makeText(activity, "提取失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Exceptions thrown inside subscribe, such as a failing icon or label load,
                    // arrive here on the main thread.
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(ApkExtractorActivity.this, "提取失败：" + e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the layout in code and assigns the progressBar, toolbar and recyclerView fields, so
     * it must run before onCreate touches any of them.
     */
    private View createContentView() {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        //toolbar
        toolbar = (Toolbar) LayoutInflater.from(this).
                inflate(R.layout.layout_toolbar, null);
        Toolbar.LayoutParams progressParams = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The indeterminate progress bar sits inside the toolbar, pushed to its right, and starts
        // hidden.
        progressParams.gravity = Gravity.RIGHT;
        toolbar.addView(progressBar, progressParams);
        //recyclerview
        recyclerView = new RecyclerView(this);


        container.addView(toolbar,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(recyclerView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        return container;
    }


    /**
     * Offers the two actions in a list dialog. Choosing an item closes the dialog and starts the
     * matching extraction.
     */
    @Override
    public void onPackageSelected(final PackageInfo data) {
        // 提取软件、提取图标

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setItems(new CharSequence[]{"提取软件", "提取图标"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index follows the order of the item array, so 0 means the APK and 1
                        // means the icon.
                        if (which == 0) {
                            extractApk(data);
                        } else if (which == 1) {
                            saveAppIcon(data);
                        }
                    }
                });
        builder.show();
    }

    /**
     * Called by LoadPackagesTask on the main thread once for each package it publishes.
     */
    public void addPackage(PackageInfo packageInfo) {
        adapter.add(packageInfo);
    }

    /**
     * 提取apk
     *
     * @param info PackageInfo
     */
    public void extractApk(final PackageInfo info) {
        // Returns without any message when hasPermission is false. Permission results come back
        // through onRequestPermissionsResult.
        if (!permissionHelper.hasPermission())return;
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // ApkSaver both chooses the destination and copies the file. The path is emitted
                // only if both steps succeed; any exception goes to onError instead.
                ApkSaver saver = new ApkSaver();
                try {
                    String destFile = saver.getSavePath(info);
                    saver.save(info, destFile);
                    emitter.onNext(destFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).compose(cn.nekocode.rxlifecycle.a_2.a(ApkExtractorActivity.this)
                .a(LifecycleEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String apkSavePath) {
                        Toast toast;
                        boolean success = new File(apkSavePath).exists();
                        if (success) {
                            // toast_extracted is a format string that takes the saved path as its
                            // argument.
                            String text = String.format(getString(R.string.toast_extracted), apkSavePath);

                            // While the activity is alive, a dialog replaces the toast and the
                            // method returns early. The toast below is used only once the activity
                            // is finishing.
                            if (!ApkExtractorActivity.this.isFinishing()) {
                                // show dialog
                                new AlertDialog.Builder(ApkExtractorActivity.this)
                                        .setTitle("提取成功")
                                        .setMessage(text)
                                        .setPositiveButton(android.R.string.ok, null)
                                        .show();
                                return;
                            }
                            toast = Toast.makeText(ApkExtractorActivity.this,
                                    String.format(getString(R.string.toast_extracted), apkSavePath),
                                    Toast.LENGTH_SHORT);
                        } else {
                            toast = Toast.makeText(ApkExtractorActivity.this, "提取失败",
                                    Toast.LENGTH_SHORT);
                        }
                        toast.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(ApkExtractorActivity.this, "提取失败: " + e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 隐藏progress
     */
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());

        setSupportActionBar(toolbar);
        ActionBar actionBar=getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("应用提取");

        packageManager = getPackageManager();
        adapter = new PackageListAdapter(this);
        adapter.setOnPackageSelectedListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);


        // Shown until loading ends. The task also shows its own progress dialog.
        progressBar.setVisibility(View.VISIBLE);
        // The task starts in onCreate, so each new activity instance reloads the whole list. Its
        // constructor shows a progress dialog straight away.
        loadPackagesTask = new LoadPackagesTask(this);
        loadPackagesTask.execute();

        // Created after loading starts, since only extractApk uses it.
        permissionHelper = new PermissionHelper(this);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tools_apk_extractor, menu);
        // Associate searchable configuration with the SearchView
        final MenuItem item = menu.findItem(R.id.action_search);
        // The searchable configuration for this component is looked up from the system search
        // service.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) item.getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus with an empty query collapses the search field back to its icon.
                if (!hasFocus) {
                    if (searchView.getQuery().length() < 1) {
                        item.collapseActionView();
                    }
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter is filtered on every keystroke, so results update while the user
                // types.
                adapter.filter(newText);
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Inner AsyncTask that calls loadPackages on a worker thread, publishes packages one by one to
     * onProgressUpdate on the main thread, and then closes both progress indicators in
     * onPostExecute. The named helpers are simply the bodies of these callbacks.
     */
    class LoadPackagesTask extends AsyncTask<Void, PackageInfo, Void> {
        ProgressDialog progressDialog;
        ApkExtractorActivity activity;

        public LoadPackagesTask(ApkExtractorActivity activity) {
            // The dialog appears as soon as the task is constructed, before execute is called.
            progressDialog = ProgressDialog.show(activity, getString(R.string.dlg_loading_title),
                    getString(R.string.dlg_loading_body));
            this.activity = activity;
        }

        protected Void loadPackages(Void... params) {
            // Uses the outer activity's PackageManager. Packages reach the adapter in the order
            // this call returns them.
            List<PackageInfo> packages = getPackageManager()
                    .getInstalledPackages(PackageManager.GET_META_DATA);

            for (PackageInfo packageInfo : packages) {
                // Each package is published on its own, so the list fills in while loading is
                // still running.
                publishProgress(packageInfo);
            }

            return null;
        }

        protected void dismissProgress(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            activity.hideProgress();
        }

        protected void publishPackage(PackageInfo... values) {
            super.onProgressUpdate(values);
            // Only the first value is read; loadPackages always publishes exactly one package per
            // call.
            activity.addPackage(values[0]);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadPackages(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            dismissProgress(aVoid);
        }

        @Override
        protected void onProgressUpdate(PackageInfo... values) {
            publishPackage(values);

        }
    }

    /**
     * A load still running, as after a rotation, is cancelled and its dialog closed with the
     * activity.
     */
    @Override
    protected void onDestroy() {
        loadPackagesTask.cancel(true);
        // The dialog is dismissed here even when onPostExecute has already closed it.
        loadPackagesTask.progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper gets the first look at every result; only results it does not handle
        // reach the superclass.
        if (!permissionHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
