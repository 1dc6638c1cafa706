/*
 * Orders invitation records by ascending time; a null record counts as Long.MIN_VALUE, so it sorts
 * first.
 */
package model.sort

class ByTimeoutComparator : Comparator<InvitationRecord> {
    override fun compare(o1: InvitationRecord?, o2: InvitationRecord?): Int {
        return (o1?.time ?: Long.MIN_VALUE).compareTo(o2?.time ?: Long.MIN_VALUE)
    }
}
