/*
 * Models an auction result as a loss carrying the winner's CodePos, or a win carrying the highest
 * losing CodePos; both may be null.
 */
package ad.event

import com.homework.alrato.model.CodePos

sealed class AuctionOutcome {
    data class Loss(
        val winnerCodePos: CodePos?
    ) : AuctionOutcome()

    data class Win(
        val highestLossCodePos: CodePos?
    ) : AuctionOutcome()
}
