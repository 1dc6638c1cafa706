package com.syronix.page.activity.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.bridania.atp.core.perference.DebugSharePreference;
import com.syronix.page.activity.CompatTitleActivity;

/**
 * The hybrid debug page: the hybrid router key, which the debug screen's row shows; what is typed
 * is kept when the page is left.
 */
public class DebugHybridActivity extends CompatTitleActivity {

    private EditText routerKey;

    public static Intent createIntent(Context context) {
        return new Intent(context, DebugHybridActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("hybrid调试页");
        routerKey = new EditText(this);
        routerKey.setHint("router key");
        routerKey.setText(PreferenceUtils.getString(DebugSharePreference.KEY_ROUTER));
        setContentView(routerKey);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreferenceUtils.setString(DebugSharePreference.KEY_ROUTER, routerKey.getText().toString());
    }
}
