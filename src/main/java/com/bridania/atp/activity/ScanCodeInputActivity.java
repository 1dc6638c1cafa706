/*
 * Lets the user type a book barcode by hand and open the matching book list page. The submit
 * control (hintText) is enabled only while the field holds exactly 13 characters. A click
 * validates the code with IsbnChecker. It then builds a page URL carrying the code, a seconds
 * timestamp, an optional skip flag and the encoded "data" extra, and opens it in WebActivity.
 * Finally it posts EventFinish and closes this screen.
 */
package com.bridania.atp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.app.AppCompatActivity;

import app.scan.IsbnChecker;
import app.ui.blur.ParamBuilder;
import app.util.AndroidKt;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.StatusBarUtils;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.bridania.atp.activity.camera.EventFinish;
import com.bridania.atp.activity.web.WebActivity;
import com.bridania.atp.databinding.ActivityScanCodeInputBinding;
import com.bridania.atp.utils.FeatureFlags;

import events.EventDispatcher;

public class ScanCodeInputActivity extends AppCompatActivity {

    public ActivityScanCodeInputBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityScanCodeInputBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        StatusBarUtils.applyDarkMode(this);

        // 获取传递的data数据
        Intent intent = getIntent();
        // Read once and captured by the click lambda. It is null when there is no intent or no
        // "data" extra.
        final String currentData = intent != null ? intent.getStringExtra("data") : null;

        // 设置提交按钮点击事件
        if (binding != null && binding.hintText != null) {
            binding.hintText.setOnClickListener(view -> {
                StatisticsBase.logEvent("IOF_002" , 100);
                // Becomes null when the field or its text is missing, so IsbnChecker alone decides
                // whether an empty or absent value is rejected.
                String code = binding != null && binding.inputField != null && binding.inputField.getText() != null ? binding.inputField.getText().toString() : null;
                if (!IsbnChecker.isBookCode(code)){
                    AndroidKt.showToastForObject(ScanCodeInputActivity.this, "请输入正确的图书条码");
                    return;
                }
                // An empty string when the flag is off, so the URL then has no skip parameter at
                // all.
                String skipParam = FeatureFlags.INSTANCE.isEnabled() ? "&skip=rdqa" : "";
                AndroidKt.hideKeyboard(this);
                String paramStr = ParamBuilder.build("gtParams" , currentData);

                // The code is appended as typed, while gtParams is encoded. actionId is whole
                // seconds, so 1700000000123 ms becomes 1700000000.
                startActivity(WebActivity.createIntent(ScanCodeInputActivity.this , "zyb://h5-chat-atp/page/pages/study-book-list/index.html?ZybHideTitle=1&ZybScreenFull=1&SupportKeyBoard=1&enableZoom=1&page_source=scan_code&type=22&from=code&code=" + code + "&actionId=" + System.currentTimeMillis() / 1000 + skipParam + "&gtParams=" + ImageUrlUtil.encode(paramStr)));
                // Posted before finish() so the event goes out while this screen is still live.
                EventDispatcher.getDefault().post(new EventFinish());
                finish();
            });
        }

        // 设置关闭按钮点击事件
        if (binding != null && binding.closeIcon != null) {
            binding.closeIcon.setOnClickListener(view -> {
                finish();
            });
        }

        if (binding != null && binding.inputField != null) {
            binding.inputField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // No-op
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // No-op
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This only toggles how the button looks and whether it is enabled. A
                    // 13-character entry can still fail the IsbnChecker test on click. At 12 or 14
                    // characters the button is disabled and dimmed to alpha 0.3. The state changes
                    // only after an edit, never before the first keystroke.
                    if (String.valueOf(s).length() == 13) {
                        if (binding != null && binding.hintText != null) {
                            binding.hintText.setEnabled(true);
                        }
                        if (binding != null && binding.hintText != null) {
                            binding.hintText.setAlpha(1f);
                        }
                    }else {
                        if (binding != null && binding.hintText != null) {
                            binding.hintText.setEnabled(false);
                        }
                        if (binding != null && binding.hintText != null) {
                            binding.hintText.setAlpha(0.3f);
                        }
                    }
                }
            });
        }

        if (binding != null && binding.inputField != null) {
            binding.inputField.requestFocus();
        }
        if (binding != null && binding.inputField != null) {
            // Focus is requested at once, but the keyboard is shown only 500 ms later on the
            // field's handler.
            binding.inputField.postDelayed(() -> {
                AndroidKt.showKeyboard(this);
            }, 500);
        }

        // Logged after all listeners are attached, so IOF_001 marks the screen being opened and
        // IOF_002 marks a submit tap.
        StatisticsBase.logEvent("IOF_001" , 100);

    }
}
