/*
 * Abstract list fragment that adds nothing to SimpleListFragment beyond binding its holder type to
 * i.a_2.
 */
package com.baidu.homework.common.ui.list;

import com.baidu.homework.base.i;

public abstract class HomeworkListFragment<ItemType, HolderType extends i.a_2> extends SimpleListFragment<ItemType, HolderType> {
}
