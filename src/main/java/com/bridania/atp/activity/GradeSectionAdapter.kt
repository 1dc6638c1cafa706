/*
 * Draws the grade picker's outer list: header rows show a section title, and item rows host a
 * three-column grid of that section's grades. The grid's inner adapter is built once per view
 * holder and reused when the holder is bound to another section, with the new children swapped in.
 * Taps in the grid write the choice into the activity's selectedGrades, tell the view model, and
 * call selectGrade, which closes the screen.
 */
package com.bridania.atp.activity

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.common.statistics.StatisticsBase
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bridania.atp.R

class GradeSectionAdapter(
    private val activity: GradeActivity,
    data: MutableList<GradeActivity.GradeSection>?
) : BaseSectionQuickAdapter<GradeActivity.GradeSection, BaseViewHolder>(
    R.layout.expandable_list_item,R.layout.expandable_list_group_item, data
) {
    override fun convertHeader(helper: BaseViewHolder, item: GradeActivity.GradeSection) {
        helper.setText(R.id.tv_title,item.getTitle())
    }

    override fun convert(
        holder: BaseViewHolder,
        item: GradeActivity.GradeSection
    ) {
        // Rows whose layout lacks the grid view are left untouched.
        val gridView:RecyclerView? = holder.getViewOrNull(R.id.grid_item)
        if (gridView != null) {
                gridView.setHasFixedSize(true)
                // First bind of this holder creates the layout manager and inner adapter; later
                // binds take the else branch and reuse them.
                if (gridView.getAdapter() == null) {

                    gridView.setLayoutManager(GridLayoutManager(this.context, 3, RecyclerView.VERTICAL, false))
                    val adapter: BaseQuickAdapter<GradeActivity.GradeSection.GradeItem, BaseViewHolder> =
                        object : BaseQuickAdapter<GradeActivity.GradeSection.GradeItem, BaseViewHolder>(
                            R.layout.grade_item,
                            item.getChildren()
                        ) {
                            override fun convert(
                                holder: BaseViewHolder,
                                item: GradeActivity.GradeSection.GradeItem,
                            ) {
                                holder.setText(R.id.gradeView,item.getName())
                                // A grade counts as selected only when the map holds true for its
                                // gradeId; a null id or a missing key counts as unselected.
                                if (activity.selectedGrades.get(item.getGradeId())== true){
                                    // Each branch sets both the background and the check icon, so
                                    // a recycled cell never keeps the previous grade's look.
                                    holder.setBackgroundResource(R.id.gradeView,0)
                                    holder.setVisible(R.id.iv_check_select,true)
                                }else{
                                    holder.setBackgroundResource(R.id.gradeView,R.drawable.grade_bg_selector)
                                    holder.setVisible(R.id.iv_check_select,false)
                                }
                                // Clearing first keeps only the tapped grade selected; with a null
                                // gradeId the tap just empties the selection and redraws.
                                holder.itemView.setOnClickListener{ v->

                                    activity.selectedGrades.clear()
                                    val value = item.getGradeId()
                                    if (value != null) {
                                        val i = value.toInt()
                                        activity.selectedGrades.put(i,true)
                                        activity.viewModel.updateGrade(i)
                                        StatisticsBase.logEvent("GP6_100","grade_name",item.getName().toString(),"Grade_scene",activity.getScene())
                                        activity.selectGrade(i)
                                    }
                                    // Notifies the outer adapter, whose rebind reaches the else
                                    // branch below and refreshes every grid.
                                    activity.refreshAdapter()
                                }
                            }
                        }
                    gridView.setAdapter(adapter)
                }
            else{
                    // Reused holder: point the existing inner adapter at this section's children
                    // so it stops showing the previous section's grades.
                    val adapter = gridView.getAdapter()
                    if (adapter != null) {
                        val isQuickAdapter = adapter is BaseQuickAdapter<*, *>
                        if (isQuickAdapter) {
                            (if (isQuickAdapter) adapter as BaseQuickAdapter<GradeActivity.GradeSection.GradeItem, BaseViewHolder> else null)?.setList(item.getChildren())
                            (adapter as BaseQuickAdapter<*, *>).notifyDataSetChanged()
                        }
                    }
                }

        }
    }

}
