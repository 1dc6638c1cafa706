/*
 * Shows two grids from one inflated layout: the first for common ShareItem entries and the second
 * for custom entries of type T. Each grid has its own ShareGridAdapter and its own click listener
 * field. Clicks pass the view and position to the listener set by setCommonCallBack or
 * setCallBack. The listener is read at click time, so it can be set after construction. The add
 * methods copy a list into a field and then push that field to the matching adapter. The dialog
 * helper is only stored and returned.
 */
package com.baidu.homework.share.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.baidu.homework.share.R;
import com.baidu.homework.share.ShareItem;
import com.baidu.homework.share.ShareItemClickListener;
import com.baidu.homework.share.ShareItemInfo;

import dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹窗中的列表布局，可以自定义设计对外布局（此布局内部由2个GridView构建，提供对外接口）
 */

public class ShareListView<T extends ShareItemInfo> extends LinearLayout {
    /**
     * Both grids are looked up by id in iniview, which the constructors call, so they are in place
     * before any public method runs.
     */
    FixedGridView recyclerView1;
    FixedGridView recyclerView2;
    private DialogHelper dialogUtil;
    private ShareItemClickListener shareCallBack;
    /**
     * The adapter copies this list in setItems, so changes made through getCommonList reach the
     * grid only on the next addCommonItems call.
     */
    private List<ShareItem> mCommonList = new ArrayList<>();
    private List<T> mCustomList = new ArrayList<>();
    private ShareGridAdapter mCommonAdapter;
    private ShareGridAdapter mCustomAdapter;
    private ShareItemClickListener shareCommonCallBack;

    public ShareListView(Context context) {
        this(context, null);
    }

    public ShareListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        iniview();
    }

    private void iniview() {
        View.inflate(getContext(), R.layout.common_dialog_new_share_recycleview, this);
        recyclerView1 = findViewById(R.id.share_list01);
        recyclerView2 = findViewById(R.id.share_list02);
        // A transparent selector draws no highlight on pressed or selected cells.
        recyclerView1.setSelector(new ColorDrawable(Color.TRANSPARENT));
        recyclerView2.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mCommonAdapter = new ShareGridAdapter(getContext());
        recyclerView1.setAdapter(mCommonAdapter);

        mCustomAdapter = new ShareGridAdapter(getContext());
        recyclerView2.setAdapter(mCustomAdapter);

        recyclerView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a click on the common grid does nothing.
                if (shareCommonCallBack != null) {
                    shareCommonCallBack.onItemClick(view, position);
                }
            }
        });

        recyclerView2.setAdapter(mCustomAdapter);
        recyclerView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (shareCallBack != null) {
                    shareCallBack.onItemClick(view, position);
                }
            }
        });
    }

    public void addCommonItems(List<ShareItem> items) {
        // A null list keeps the previous common items and refreshes the adapter with them. An
        // empty list clears the grid.
        if (items != null) {
            mCommonList.clear();
            for (ShareItem shareItemInfo : items) {
                mCommonList.add(shareItemInfo);
            }
        }
        if (mCommonAdapter != null) {
            mCommonAdapter.setItems(mCommonList);
        }

    }

    public void addCustomItems(List<T> items) {
        // A null or empty list hides the second grid and keeps the old custom items. This class
        // never makes the grid visible again, so a later non-empty call only fills the adapter.
        if (items != null && !items.isEmpty()) {
            mCustomList.clear();
            for (T shareItemInfo : items) {
                mCustomList.add(shareItemInfo);
            }
            if (mCustomAdapter != null) {
                mCustomAdapter.setItems(mCustomList);
            }
        }else{
            recyclerView2.setVisibility(GONE);
        }
    }

    public List<ShareItem> getCommonList() {
        // Returns the live list, not a copy.
        return mCommonList;
    }

    public void setCallBack(ShareItemClickListener shareCallBack) {
        this.shareCallBack = shareCallBack;
    }

    public DialogHelper getDialogUtil() {
        return dialogUtil;
    }

    public void setDialog(DialogHelper dialogUtil) {
        this.dialogUtil = dialogUtil;
    }

    public void setCommonCallBack(ShareItemClickListener shareCommonCallBack) {
        this.shareCommonCallBack = shareCommonCallBack;
    }

    /**
     * These getters give callers the grids themselves, for layout or styling beyond what this
     * class sets.
     */
    public FixedGridView getShareCommonGridView() {
        return recyclerView1;
    }
    public FixedGridView getShareCustomGridView() {
        return recyclerView2;
    }
}
