/*
 * Shows the audios layout and, during setup, clicks the view with id time as if the user had
 * tapped it.
 */
package com.telmetor.wechat.assistant;

import com.telmetor.wechat.assistant.core.BaseActivity;

import inno.weixin.wechat.qq.R;

public class AudiosActivity extends BaseActivity {


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_audios;
    }

    @Override
    protected void initViews() {
        findViewById(android.support.v4.R.id.time).performClick();
    }

}
