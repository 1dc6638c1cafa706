/*
 * A singleton, no-argument Kotlin function object whose invoke builds a new AIPicQueryItemAdapter
 * on the layou_item_ai_pic_query layout with an empty mutable list. Each call returns a separate
 * adapter with its own reported-content map.
 */
package com.bridania.atp.activity.index.fragment.chat;

import com.bridania.atp.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Lambda;

final class AIPictureFragmentAdapterInitializer extends Lambda<AIPicQueryItemAdapter> implements kotlin.jvm.functions.Function0<AIPicQueryItemAdapter> {
    public static final AIPictureFragmentAdapterInitializer INSTANCE = new AIPictureFragmentAdapterInitializer();

    AIPictureFragmentAdapterInitializer() {
        // The argument is the Kotlin lambda arity, zero to match Function0.
        super(0);
    }

    @Override
    public final AIPicQueryItemAdapter invoke() {
        return new AIPicQueryItemAdapter(R.layout.layou_item_ai_pic_query, new ArrayList());
    }
}
