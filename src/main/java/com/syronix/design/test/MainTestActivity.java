package com.syronix.design.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syronix.page.activity.CompatTitleActivity;

/**
 * The design library's component test page. Its demo code was removed, so the page is empty.
 */
public class MainTestActivity extends CompatTitleActivity {

    public static Intent createMainTestIntent(Context context) {
        return new Intent(context, MainTestActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("UXC组件测试页面");
    }
}
