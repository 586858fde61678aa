/*
 * Shows a three-column grid of actions and a row of help, feedback, share and version views. Each
 * IconItem carries one of the ID constants, and onItemClick maps that id to the activity to start.
 * onClick handles the help, share and feedback views. The version view shows the app's version
 * name, read when the view is created.
 */
package com.telmetor.wechat.assistant.main;

import base.common.utils.app.AppUtils;
import base.common.utils.ui.DrawableUtils;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telmetor.wechat.assistant.FeedbackWebActivity;
import com.telmetor.wechat.assistant.listener.ItemClickListener;
import com.telmetor.wechat.assistant.activitys.WebViewActivity;
import com.telmetor.wechat.assistant.adapter.MoreAdapter;
import com.telmetor.wechat.assistant.bean.IconItem;
import com.telmetor.wechat.assistant.utils.AnUtils;
import com.telmetor.wechat.assistant.utils.RegionUtil;
import com.telmetor.wechat.assistant.frags.BaseFragment;
import com.telmetor.wechat.assistant.myfiles.MyFilesActivity;
import com.telmetor.wechat.assistant.tools.FakeWalletActivity;
import com.sylelix.tools.apkextractor.ApkExtractorActivity;

import inno.weixin.wechat.qq.R;

import java.util.ArrayList;

public class MoreActionsFragment extends BaseFragment implements
        View.OnClickListener, ItemClickListener<IconItem> {


    @Override
    protected int getLayoutId() {
        return R.layout.frag_main_more;
    }

    /**
     * These ids are passed as IconItem's first argument and compared with item.iconRes in
     * onItemClick, so both must stay in step. ID_WEB_EXPORT has no entry in createActions and no
     * branch in onItemClick.
     */
    private static final int ID_EXPORT_FILES = 0;
    private static final int ID_APK_EXTRACTOR = 1;
    private static final int ID_WEB_EXPORT = 2;
    private static final int ID_FAKE_WALLET = 3;

    /**
     * mutate() gives this drawable its own state, so tinting it does not change other drawables
     * loaded from the same resource.
     */
    private Drawable getTintedIcon(int drawableId, int color) {
        Drawable drawable = AppCompatResources.getDrawable(getContext(), drawableId);
        drawable = drawable.mutate();
        return DrawableUtils.tint(drawable, ColorStateList.valueOf(color));
    }

    private ArrayList<IconItem> createActions() {
        // The gray is resolved once and used for all three icons.
        final int color = ContextCompat.getColor(getContext(), R.color.icon_gray);
        ArrayList<IconItem> iconItems = new ArrayList<>();
        iconItems.add(new IconItem(ID_EXPORT_FILES, getTintedIcon(R.drawable.v_export, color), "查看导出文件"));
        iconItems.add(new IconItem(ID_APK_EXTRACTOR, getTintedIcon(R.drawable.v_android, color), "应用提取"));
        iconItems.add(new IconItem(ID_FAKE_WALLET, getTintedIcon(R.drawable.wc_rmb, color), "假零钱"));
        return iconItems;
    }

    @Override
    public void onItemClick(IconItem item) {
        Intent intent;
        // iconRes holds the ID constant given when the item was built, not a drawable resource.
        final int id = item.iconRes;
        if (id == ID_EXPORT_FILES) {
            intent = new Intent(getContext(), MyFilesActivity.class);
        } else if (id == ID_APK_EXTRACTOR) {
            intent = new Intent(getContext(), ApkExtractorActivity.class);
        } else if (id == ID_FAKE_WALLET) {
            intent = new Intent(getContext(), FakeWalletActivity.class);
        } else {
            // Ids without a branch start nothing.
            return;
        }
        startActivity(intent);
    }

    private TextView versionView;

    @Override
    protected void initViews() {
        RecyclerView actionList = rootView.findViewById(R.id.recyclerView);
        // Three columns, so the three actions from createActions fill one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        actionList.setLayoutManager(gridLayoutManager);
        MoreAdapter adapter = new MoreAdapter(createActions(), this);
        actionList.setAdapter(adapter);

        rootView.findViewById(R.id.help).setOnClickListener(this);
        rootView.findViewById(R.id.feedback).setOnClickListener(this);
        rootView.findViewById(R.id.share).setOnClickListener(this);
        rootView.findViewById(R.id.layout_version).setOnClickListener(this);

        versionView = (TextView) rootView.findViewById(R.id.tv_version);
        // The version name is read from the installed package each time the view is built.
        versionView.setText("版本 " + AppUtils.getVersionName(getContext()) + " ");
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.help) {
            // The help page is a bundled asset shown in WebViewActivity, titled with the help
            // string.
            WebViewActivity.start(getActivity(), "file:///android_asset/doc/help_doc.html", getString(R.string.help));
        } else if (id == R.id.share) {
            // The download link depends on region: overseas users get the Google Play listing for
            // this package name, others the other store's page for the same name.
            boolean overseas = RegionUtil.isOverseas();
            String packageName = getActivity().getPackageName();
            String url = overseas ? "https://play.google.com/store/apps/details?id=" + packageName : "https://www.coolapk.com/apk/" + packageName;
            // The shared text is the app name, a fixed description, a line break and the chosen
            // link.
            String text = getString(R.string.app_name) + ": 快速查看导出微信QQ聊天照片、视频和语音。\n下载地址：" + url;
            AnUtils.shareText(getActivity(), "分享", text);
        } else if (id == R.id.feedback) {
            startActivity(new Intent(getContext(), FeedbackWebActivity.class));
        }

    }


}
