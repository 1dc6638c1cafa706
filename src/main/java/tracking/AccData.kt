/*
 * Immutable x, y, z reading whose timestamp defaults to construction time, plus options for
 * optimized reporting.
 */
package tracking

data class AccData(
	val x: Float = 0f,
	val y: Float = 0f,
	val z: Float = 0f,
	val accTimeStamp: Long = System.currentTimeMillis(),
	val isOptimize: Boolean = false,
	val optimizeReportDelayTime: List<Int>? = null,
	val enableCtrMutex: Boolean = false
)
