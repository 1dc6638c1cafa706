/*
 * Holds debug settings for replacing the cuid with a random one: a persisted on/off flag, a
 * persisted fake value, and a generator that MD5-hashes the current time joined to a random int.
 */
package debug

import com.baidu.android.common.security.MD5Util
import com.baidu.homework.common.utils.PreferenceUtils
import com.bridania.atp.core.perference.DebugSharePreference
import kotlin.random.Random

object RandomCuidConfig {

	private val TAG = javaClass.simpleName

	/**
	 * MD5 of the current time and a random number.
	 */
	fun generateRandomCuid(): String {
		val input = (System.currentTimeMillis().toString() + "_" + Random.nextInt()).toByteArray()
		// The !! turns a null result from toMd5 into a NullPointerException instead of returning
		// null.
		return MD5Util.toMd5(input, false)!!
	}

	var fakeRandomCuid: String
		get() {
			// Throws NullPointerException whenever getString returns null for this key.
			return PreferenceUtils.getString(DebugSharePreference.KEY_FAKE_RANDOM_CUID)!!
		}
		set(fakeCuid) {
			PreferenceUtils.setString(DebugSharePreference.KEY_FAKE_RANDOM_CUID, fakeCuid)
		}

	var randomCuid: Boolean
		get() = PreferenceUtils.getBoolean(DebugSharePreference.KEY_RANDOM_CUID)
		set(value) {
			PreferenceUtils.setBoolean(DebugSharePreference.KEY_RANDOM_CUID, value)
		}

}
