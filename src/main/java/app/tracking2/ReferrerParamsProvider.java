/*
 * Supplies an optional pair of referrer strings for a context; null means none.
 */
package app.tracking2;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.Nullable;

/**
 * 归因参数提供者
 *
 */
public interface ReferrerParamsProvider {
    @Nullable
    Pair<String, String> getReferrerParams(Context context);
}
