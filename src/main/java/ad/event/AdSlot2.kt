/*
 * Plain holder for one ad slot's position, visibility, clickability and nullable timeout.
 */
package ad.event

class AdSlot2(
    val position: Int = 0,
    val visible: Boolean = false,
    val clickable: Boolean = false,
    val timeout: Int? = null
)
