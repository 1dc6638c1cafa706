/*
 * Builds list data for an AI image feature from network results. It converts model items into
 * stored items, fills icon lists, builds the mode list headed by the uploaded original image, and
 * marks selected modes as default. Each fill function clears its target list first, so the list is
 * replaced rather than appended to.
 */
package se

import android.graphics.Bitmap
import com.bridania.atp.common.net.model.v1.ExistListItem
import com.bridania.atp.common.net.model.v1.GetAIModelList
import com.bridania.atp.common.net.model.v1.GetAIModelList.ListItem
import com.bridania.atp.common.net.model.v1.UploadUserHead
import avatar.ApiResult
import avatar.IconItem
import avatar.ModeListItem

/**
 * AI生图-功能列表 数据填充工具
 * 使用方法见函数注释
 */
object AiModeHelper {
    /**
     * 转换为存储模式
     */
    fun ListItem?.toExistListItem():ExistListItem{
        val ret = ExistListItem()
        // A null receiver still yields an item, with null avatar fields.
        ret.avatar = this?.iconOid
        ret.avatarUrl = this?.iconUrl
        ret.type = 2
        return ret
    }
    /**
     * 转换为图标列表数据
     * @param iconList 填充目标list
     * @param existList 源数据
     * @param hasOpenPreview 首位是否有吊起过privew
     */
    fun fillIconList(
            iconList: MutableList<IconItem>,
            existList: List<ExistListItem>?,
            hasOpenPreview:Boolean= false
    ) {
        iconList.clear()
        // The mapIndexed result is discarded; it only iterates. Statuses [0, 1] with
        // hasOpenPreview true give flags (true, true) then (false, false), since only index 0 can
        // get the first flag.
        existList?.mapIndexed { index, existListItem ->
            iconList.add(
                    IconItem(
                            hasOpenPreview && index == 0 && existList[0].status == 0,
                            existList[index].status == 0,
                            existListItem
                    )
            )
        }
    }

    /**
     * 填充ModeListItem
     * @param modeList  填充目标list
     * @param result 源数据1
     * @param uploadUserIconResult 源数据2
     * @param bit 源数据3
     */
    fun buildModeList(
            result: ApiResult<GetAIModelList>,
            uploadUserIconResult: ApiResult<UploadUserHead>,
            modeList: MutableList<ModeListItem>,
            bit: Bitmap?
    ) {
        modeList.clear()
        // The first entry is always the uploaded original image, carrying the bitmap and the
        // upload's oid and url.
        modeList.add(
                ModeListItem(
                        true, uploadUserIconResult.data?.oid, true, bit, false, true,
                        ListItem().apply {
                            iconOid = uploadUserIconResult.data?.oid
                            iconUrl = uploadUserIconResult.data?.url
                            name = "原图"
                        }, arrayListOf()
                )
        )
        // True once uses reach the limit, for example 3 uses of a limit of 3. It is null without
        // data, and the test below treats null like false, so missing data counts as under the
        // limit.
        val time = result.data?.let { (it.useTimes >= it.generateLimit) }
        result.data?.list?.forEachIndexed { _, iconListData ->
            modeList.add(
                    ModeListItem(
                            false, uploadUserIconResult.data?.oid, false, null, false, time != true,
                            iconListData, arrayListOf()
                    )
            )
        }
    }

    /**
     * 已处理过页面时，按选中状态二次填充
     * @param modeList 待处理list
     * @param isProcessed 是否已处理过页面
     */
    fun updateModeSelection(modeList: List<ModeListItem>, isProcessed: Boolean) {
        if (isProcessed) {
            modeList.forEach {
                // Selection only adds to the default flag and never clears it. Nothing changes
                // when isProcessed is false.
                it.isDefault = it.selected == true || it.isDefault
            }
        }
    }
}
