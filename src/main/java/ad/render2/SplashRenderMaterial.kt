/*
 * Carries file materials, file type, template id, main URL and an icon flag.
 */
package ad.render2

import com.homework.alrato.common.model.AdMaterials

data class SplashRenderMaterial(
    val fileMaterial: AdMaterials.FileMaterials?,
    val fileType: Int,
    val templateId: String,
    val mainUrl: String?,
    val useIcon: Boolean,
)
