/*
 * Pairs a down and an up MotionEvent with their timestamps; every field may be null.
 */
package tracking

import android.view.MotionEvent

data class ClickMotionData(
	val downMotionEvent: MotionEvent?,
	val downTimeStamp: Long?,
	val upMotionEvent: MotionEvent?,
	val upTimeStamp: Long?
)
