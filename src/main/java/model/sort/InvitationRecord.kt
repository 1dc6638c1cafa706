package model.sort

/**
 * One home invitation shown: when it was last shown, its id, and how many times it was shown.
 */
data class InvitationRecord(var time: Long, val id: Long, var count: Int)
