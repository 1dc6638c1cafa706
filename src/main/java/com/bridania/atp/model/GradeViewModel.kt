/*
 * Loads the grade list and submits the user's grade choice over the network. loadData posts
 * GradeListRequest, convertData flattens the returned groups into GradeSection rows, and the rows
 * and title are published through mData and mTitle. updateGrade posts UpdateGradeInfo.Input and,
 * on success, asks UserSession to refresh user info.
 */
package com.bridania.atp.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.config.NetConfigManager
import app.session.UserSession
import toast.ToastHelper
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.bridania.atp.activity.GradeActivity.GradeSection
import com.bridania.atp.activity.GradeActivity.GradeSection.GradeItem
import com.bridania.atp.core.user.userinfo.UserinfoBean
import com.bridania.atp.di.ServiceLocator
import java.io.Serializable

class GradeViewModel : ViewModel() {

    private val _data = MutableLiveData<List<GradeSection>>()
    val mData: LiveData<List<GradeSection>> = _data
    val mTitle = MutableLiveData<String>()

    /**
     * Each group yields exactly two sections, a title then its children, so two groups give four
     * entries in that alternating order. A group whose list is null gets a children section with
     * null children.
     */
    private fun convertData(list: List<GradeListRequest.ListBean>): List<GradeSection> {
        val convertedList = mutableListOf<GradeSection>()
        list.forEach { listBean ->
            val title = GradeSection(true)
            // A null title becomes the text "null", because Kotlin's toString on a null reference
            // returns that string.
            title.setTitle(listBean.title.toString())
            val children = GradeSection(false)
            val childItems = listBean.list?.map { bean ->
                GradeItem().apply {
                    setName(bean.label)
                    setGradeId(bean.value)
                }
            }?.toMutableList()
            children.setChildren(childItems)
            convertedList.add(title)
            convertedList.add(children)
        }
        return convertedList
    }

    fun loadData() {
        Net.post(
            ServiceLocator.getAppContext(),
            GradeListRequest(),
            object : Net.SuccessListener<GradeListRequest>() {
                override fun onResponse(result: GradeListRequest?) {
                    // When the result or its list is null, mData keeps its previous value, yet
                    // mTitle is still posted, possibly with null.
                    result?.list?.let { list ->
                        val convertedData = convertData(list).toMutableList()
                        _data.postValue(convertedData)
                    }
                    mTitle.postValue(result?.title)
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(result: NetError?) {
                    // Load failures are ignored.
                }
            }
        )
    }


    /**
     * The response's userInfo is not read here; the refresh call is what updates the session after
     * a successful change.
     */
    fun updateGrade(grade: Int) {
        Net.post(
            ServiceLocator.getAppContext(),
            UpdateGradeInfo.Input.buildInput(grade),
            object : Net.SuccessListener<UpdateGradeInfo>() {
                override fun onResponse(result: UpdateGradeInfo?) {
                    UserSession.refreshUserInfo(null)
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(result: NetError?) {
                    // A missing error or code counts as 0, so the toast shows only for a positive
                    // errorNo; for example, errorNo 0 or -1 stays silent.
                    val errorNo = result?.errorCode?.errorNo?:0
                    if (errorNo > 0) {
                        ToastHelper.show("设置失败")
                    }
                }
            }
        )
    }

    /**
     * Acts as both request and reply type: __aClass names this class, so the reply is parsed into
     * its title and list, which have private setters.
     */
    class GradeListRequest : InputBase() {

        var title: String? = null
            private set
        var list: List<ListBean>? = null
            private set

        private val url = "/quickai/tools/gradeList"

        init {
            this.__aClass = GradeListRequest::class.java
            this.__url = url
            this.__pid = ""
            this.__method = 0
            this.__forceMethod = true
        }

        /**
         * No parameters are sent; the map is returned empty.
         */
        override fun getParams(): Map<String, Any?> {
            val params = HashMap<String, Any>()


            return params
        }

        override fun toString(): String {
            return NetConfigManager.encryptString(__pid) + url + "?"
        }

        class ListBean {
            var title: String? = null
                private set
            var list: List<ListContentBean>? = null
                private set
        }

        /**
         * In convertData, label becomes a GradeItem's name and value becomes its grade id.
         */
        class ListContentBean {
            var label: String? = null
                private set
            var value: Int? = null
                private set
        }
    }


    class UpdateGradeInfo : Serializable {
        var userInfo: UserinfoBean = UserinfoBean()

        class Input private constructor(grade: Int) : InputBase() {

            private var grade: Int? = null

            init {

                this.__aClass = UpdateGradeInfo::class.java
                this.__url = "/quickai/app/userinfo/update"
                this.__pid = ""
                this.__method = 1
                this.grade = grade
            }

            companion object {
                fun buildInput(grade: Int): Input {
                    return Input(grade)
                }
            }


            // grade is assigned in init, so this single entry carries the value passed to
            // buildInput.
            override fun getParams(): Map<String, Any?> {
                val params = LinkedHashMap<String, Any?>()
                params.put("grade", grade)
                return params
            }

            // Mirrors getParams in query form; for example, grade 3 gives the path followed by
            // "?&grade=3".
            override fun toString(): String {
                return NetConfigManager.encryptString(__pid) +
                        "/quickai/app/userinfo/update" + "?" +
                        "&grade=" + grade
            }



        }
    }


}
