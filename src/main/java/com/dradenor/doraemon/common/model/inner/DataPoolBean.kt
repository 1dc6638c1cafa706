/*
 * Gson data model for a JSON payload with a list of "dp" records and one "gl" object. Each
 * @SerializedName ties a JSON key to a Kotlin property, so renaming a property is safe but
 * changing the string breaks parsing. Gson fills fields by reflection and does not enforce Kotlin
 * nullability, so a key absent from the JSON leaves its field null at runtime.
 */
package com.dradenor.doraemon.common.model.inner

import com.google.gson.annotations.SerializedName

data class DataPoolBean(
    @SerializedName("dp") val dp: List<Dp>,
    @SerializedName("gl") val gl: Gl
) {
    /**
     * The "st" and "et" timestamps are read as Long, so a fractional JSON number in those keys
     * fails to parse.
     */
    data class Dp(
        @SerializedName("contexts") val contexts: Contexts,
        @SerializedName("et") val et: Long,
        @SerializedName("events") val events: Events,
        @SerializedName("networks") val networks: Networks,
        @SerializedName("pid") val pid: String,
        @SerializedName("st") val st: Long
    ) {

        /**
         * Gson accepts a JSON object here but drops every member, because the class declares no
         * fields to bind; the empty Ext and Networks classes behave the same way.
         */
        class Contexts {}

        data class Events(
            @SerializedName("click") val click: Click,
            @SerializedName("pageIn") val pageIn: PageIn,
            @SerializedName("pageOut") val pageOut: PageOut
        ) {

            /**
             * The JSON keys contain hyphens, which Kotlin identifiers cannot, so the annotations
             * map them to btn2 and btn3. Btn2 and Btn3 have identical fields but stay separate
             * types.
             */
            data class Click(
                @SerializedName("btn-2") val btn2: List<Btn2>,
                @SerializedName("btn-3") val btn3: List<Btn3>
            ) {

                data class Btn2(
                    @SerializedName("ext") val ext: Ext,
                    @SerializedName("id") val id: String,
                    @SerializedName("pid") val pid: String,
                    @SerializedName("t") val t: Long,
                    @SerializedName("ty") val ty: String
                ) {

                    class Ext {}
                }

                data class Btn3(
                    @SerializedName("ext") val ext: Ext,
                    @SerializedName("id") val id: String,
                    @SerializedName("pid") val pid: String,
                    @SerializedName("t") val t: Long,
                    @SerializedName("ty") val ty: String
                ) {

                    class Ext {}
                }
            }

            /**
             * Only the single listed page key is read; any other key inside "pageIn" is skipped
             * silently, and PageOut below behaves the same way.
             */
            data class PageIn(
                @SerializedName("zyb://native/bbb") val zybNativebbb: List<ZybNativebbb>
            ) {

                data class ZybNativebbb(
                    @SerializedName("ext") val ext: Ext,
                    @SerializedName("id") val id: String,
                    @SerializedName("pid") val pid: String,
                    @SerializedName("t") val t: Long,
                    @SerializedName("ty") val ty: String
                ) {

                    class Ext {}
                }
            }

            data class PageOut(
                @SerializedName("zyb://native/bbb") val zybNativebbb: List<ZybNativebbb>
            ) {

                data class ZybNativebbb(
                    @SerializedName("ext") val ext: Ext,
                    @SerializedName("id") val id: String,
                    @SerializedName("pid") val pid: String,
                    @SerializedName("t") val t: Long,
                    @SerializedName("ty") val ty: String
                ) {

                    class Ext {}
                }
            }
        }

        class Networks {

        }
    }

    /**
     * Every value here is typed as String, one per key.
     */
    data class Gl(
        @SerializedName("aid") val aid: String,
        @SerializedName("av") val av: String,
        @SerializedName("channel") val channel: String,
        @SerializedName("fr") val fr: String,
        @SerializedName("i") val i: String,
        @SerializedName("ip") val ip: String,
        @SerializedName("l") val l: String,
        @SerializedName("mc") val mc: String,
        @SerializedName("op") val op: String,
        @SerializedName("paid") val paid: String,
        @SerializedName("plat") val plat: String,
        @SerializedName("s") val s: String,
        @SerializedName("sdkVersion") val sdkVersion: String,
        @SerializedName("sv") val sv: String,
        @SerializedName("un") val un: String
    )
}
