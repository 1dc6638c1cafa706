/*
 * Abstract network list fragment that adds nothing to SimpleNetListFragment beyond binding its
 * holder type to i.a_2.
 */
package com.baidu.homework.common.ui.list;

import com.baidu.homework.base.i;

public abstract class HomeworkNetListFragment<ResponseType, ItemType, HolderType extends i.a_2> extends SimpleNetListFragment<ResponseType, ItemType, HolderType> {
}
