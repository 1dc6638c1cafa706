package app.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * @describe: a adapter item click listener base interface
 */
public interface ItemClickListener {
    /**
     * 列表项点击事件
     * @param adapter 适配器
     * @param view 当前点击的对象
     * @param position 位置
     */
    void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
