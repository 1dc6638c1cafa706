/*
 * Router-registered implementation of IAntispamService that delegates key, sign and init-state
 * queries to static BaseUtil methods; init does nothing.
 */
package com.syronix.baseutil;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.common.utils.NumberParseUtils;
import com.syronix.baseutil.api.IAntispamService;

import java.util.List;
import java.util.Map;

@Route(path = "/baseutil/baseutilService")
public class AntispamServiceImpl implements IAntispamService {
    @Override
    public void init(Context context) {

    }

    @Override
    public String getRandomKeyFromBaseUtil() {
        return BaseUtil.getRandomKey();
    }

    @Override
    public String getSignFromBaseUtil(List<String> data) {
        return BaseUtil.getSign(data);
    }

    @Override
    public boolean isBaseUtilInitSuccess() {
        return BaseUtil.isInitSuccess();
    }

    @Override
    public void resetAntispam(@Nullable Map<String, String> extra) {
        // Defaults to milliseconds since boot; only a non-null map containing kakorrhaphiophobia
        // overrides it, with that entry parsed by NumberParseUtils.parseLong, before the value
        // goes to BaseUtil.syncTime.
        long currentTime = SystemClock.elapsedRealtime();
        if (extra != null && extra.containsKey("kakorrhaphiophobia")) {
            currentTime = NumberParseUtils.parseLong(extra.get("kakorrhaphiophobia"));
        }
        BaseUtil.syncTime(currentTime);
    }
}
