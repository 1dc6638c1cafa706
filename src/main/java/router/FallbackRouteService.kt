/*
 * Registers, through @ServiceImpl, a JalsaRenService that opens nothing: every openApplet call
 * reports error -5 with an empty message, and init only stores the context.
 */
package router

import android.content.Context
import app.jalsaren.JalsaRenService
import app.jalsaren.JalsaRenCallback
import app.jalsaren.JalsaRenOpenParameters
import com.dradenor.router.IService
import com.dradenor.router.annotation.ServiceImpl

@ServiceImpl(JalsaRenService::class)
class FallbackRouteService : JalsaRenService, IService {

	private lateinit var context: Context

	override fun openApplet(parameters: JalsaRenOpenParameters, callback: JalsaRenCallback) {
		callback.onError(-5, "")
	}

	override fun init(con: Context) {
		this.context = con
	}
}
