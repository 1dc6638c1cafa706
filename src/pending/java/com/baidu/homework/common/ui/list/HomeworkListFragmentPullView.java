/*
 * Pull view tied to an owning HomeworkListFragment: each refresh first runs the inherited refresh,
 * then passes this view and the first flag to the owner's a method.
 */
package com.baidu.homework.common.ui.list;

import android.content.Context;

class HomeworkListFragmentPullView extends HomeworkListPullView {
    final HomeworkListFragment owner;

    HomeworkListFragmentPullView(HomeworkListFragment fragment, Context context) {
        super(context);
        this.owner = fragment;
    }

    @Override
    public void refresh(boolean z, boolean z2, boolean z3) {
        super.refresh(z, z2, z3);
        this.owner.a(this, z);
    }
}
