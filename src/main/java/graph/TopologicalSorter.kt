/*
 * Orders nodes 0 until nodeCount with Kahn's algorithm. addEdge records directed edges.
 * topologicalSort counts in-degrees, repeatedly takes a node that has none left and lowers the
 * counts of its targets. It throws IllegalStateException when some node is never taken, which
 * means a cycle exists.
 */
package graph

import java.util.LinkedList
import java.util.Vector

class TopologicalSorter(private val nodeCount: Int) {

    private var adjacencyLists = Array(nodeCount) { ArrayList<Int>() }

    fun addEdge(from: Int, to: Int) {
        // An edge whose from is nodeCount or larger is dropped without notice.
        if (from >= adjacencyLists.size) return

        adjacencyLists[from].add(to)
    }

    fun topologicalSort(): Vector<Int> {
        val inDegree = IntArray(nodeCount)
        for (i in 0 until nodeCount) {
            val temp = adjacencyLists[i]
            for (node in temp) {
                inDegree[node]++
            }
        }

        val stack = LinkedList<Int>()
        for (i in 0 until nodeCount) {
            if (inDegree[i] == 0) {
                stack.add(i)
            }
        }

        var count = 0
        val topOrder = Vector<Int>()
        while (!stack.isEmpty()) {
            // poll takes the head, so nodes leave in the order they were added. For example, edges
            // 0→2 and 1→2 give 0, 1, 2.
            val u = stack.poll()
            topOrder.add(u)
            for (node in adjacencyLists[u]) {
                if (--inDegree[node] == 0) {
                    stack.add(node)
                }
            }
            count++
        }

        if (count != nodeCount) throw IllegalStateException("Exists a cycle in the graph")

        return topOrder
    }

}
