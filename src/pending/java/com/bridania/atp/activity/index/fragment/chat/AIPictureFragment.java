/*
 * Inflates the fragment's view binding on the first onCreateView and hands back a view from it,
 * reusing that binding on later calls. An adapter for picture query items is held behind a lazy
 * delegate built by the initializer singleton.
 */
package com.bridania.atp.activity.index.fragment.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bridania.atp.databinding.UiAiPictureBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class AIPictureFragment extends Fragment {
    /**
     * The lazy delegate calls the initializer only on first read, so each fragment gets one
     * adapter with its own new empty list.
     */
    private final Lazy adapter$delegate = LazyKt.lazy(AIPictureFragmentAdapterInitializer.INSTANCE);
    private UiAiPictureBinding binding;

    private final void initView() {
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The binding is kept after the first inflate, so inflation and initView run once per
        // fragment instance, not on each view recreation.
        if (this.binding == null) {
            this.binding = UiAiPictureBinding.a(layoutInflater, viewGroup, false);
            initView();
        }
        UiAiPictureBinding uiAiPictureBinding = this.binding;
        if (uiAiPictureBinding == null) {
            return null;
        }
        return uiAiPictureBinding.a();
    }
}
