/*
 * Shows a wallet-style screen with a money label that starts at ¥1000 and can be overwritten with
 * any typed amount through a dialog, for entertainment. initViews wires the views, sizes the pay
 * and get buttons to half the screen width each, and must assign moneyText before setDefaultValue
 * and the dialog use it.
 */
package com.telmetor.wechat.assistant.tools;

import lib.common.ui.util.DisplayUtils;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.statusbar.WindowUtils;
import com.telmetor.wechat.assistant.core.BaseActivity;

import inno.weixin.wechat.qq.R;

import java.util.Locale;

public class FakeWalletActivity extends BaseActivity {
    /**
     * Shared by setDefaultValue and the dialog's confirm handler, which both write the formatted
     * amount into it.
     */
    private TextView moneyText;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fake_wallet;
    }

    @Override
    protected void initViews() {
        // Gives the status bar a white color and light mode so its icons stay readable against the
        // white bar.
        WindowUtils.setStatusBarColor(this, Color.WHITE, Color.TRANSPARENT);
        WindowUtils.setLightMode(this);

        View payView = findViewById(R.id.pay);
        View getView = findViewById(R.id.get);
        moneyText = (TextView) findViewById(R.id.money);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Each button gets half the screen width, so the two together span it, for example 540px
        // each on a 1080px-wide screen.
        matchHalfWidth(payView);
        matchHalfWidth(getView);

        // Only the pay view opens the amount dialog; the get view is sized but gets no click
        // listener here.
        payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAmountDialog();
            }
        });

        setDefaultValue();
    }

    /**
     * Relies on the view already having layout params from the inflated layout, because it edits
     * them in place before setting them back.
     */
    private void matchHalfWidth(View view) {
        int width = DisplayUtils.getScreenSize(this).first / 2;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    private void showAmountDialog() {

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText amountInput = new EditText(this);
        // The number-with-decimal input type lets the user type amounts such as 12.5.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountInput.setHint("输入任意金额，仅供娱乐\uD83D\uDE06");
        int padding = DisplayUtils.dpToPx(this, 24);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(amountInput);


        new AlertDialog.Builder(this)
                .setTitle("请输入充值金额")
                .setView(layout)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Blank or all-space input leaves the label unchanged; otherwise the text
                        // is shown after a yen sign, so 12.5 becomes ¥12.5.
                        String amount = amountInput.getText().toString().trim();
                        if (!TextUtils.isEmpty(amount)) {
                            moneyText.setText(String.format(Locale.CHINA, "%s%s", "¥", amount));
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Formats the starting amount as ¥1000 using the same yen prefix as the dialog.
     */
    private void setDefaultValue() {
        moneyText.setText(String.format(Locale.CHINA, "%s%d", "¥", 1000));
    }
}
