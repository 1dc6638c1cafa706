/*
 * Finds a material JSON string inside an object graph with a bounded breadth-first walk over JSON
 * values, maps, iterables, arrays and reflected instance fields, then caches the winning field
 * path for the root's class. find wraps the whole search so that any exception yields null.
 * findInner first tries the cached path and drops it if it no longer gives non-blank content. Each
 * JSON-like value the walk reaches is normalized and scored by the keys it holds: a definitive
 * candidate ends the search at once, and otherwise the highest score wins. Reflected fields and
 * field paths are cached per class across calls.
 */
package com.alrato.ylh.util

import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.ArrayDeque
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * 用广告对象的字段结构做限深、限节点扫描，找出素材 JSON，并按类缓存命中的字段路径。
 */
internal object YlhMaterialStructureExplorer {
    /**
     * Depth counts hops from the root; a node at this depth is still scored but is not expanded.
     */
    private const val MAX_SEARCH_DEPTH = 7
    /**
     * Caps the distinct objects scored in one search, not the size of the queue.
     */
    private const val MAX_SEARCH_NODES = 256
    private const val MAX_CONTAINER_ITEMS = 24
    /**
     * Candidates scoring below 8 are dropped; those reaching 16 can be definitive if they also
     * carry ad_info.
     */
    private const val MIN_MATERIAL_SCORE = 8
    private const val DEFINITIVE_MATERIAL_SCORE = 16

    /**
     * Maps a root class to the field chain that last led to a winning candidate; only non-empty
     * paths are stored.
     */
    private val materialPaths = ConcurrentHashMap<Class<*>, List<Field>>()
    /**
     * Holds each class's accessible non-static fields, inherited ones included.
     */
    private val instanceFields = ConcurrentHashMap<Class<*>, Array<Field>>()

    fun find(root: Any?): String? = runCatching { findInner(root) }.getOrNull()

    private fun findInner(root: Any?): String? {
        root ?: return null
        materialPaths[root.javaClass]?.let { typedPath ->
            val cached = YlhMaterialContentNormalizer.INSTANCE.normalize(readPath(root, typedPath))
            if (!cached.isNullOrBlank()) return cached
            // The two-argument remove only deletes while the entry still equals this path, so a
            // path stored meanwhile by another thread is kept.
            materialPaths.remove(root.javaClass, typedPath)
        }

        // Identity comparison stops cycles while still visiting distinct objects that happen to be
        // equal.
        val seen = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
        val queue = ArrayDeque<SearchNode>()
        queue.add(SearchNode(root, 0, emptyList()))
        var bestCandidate: MaterialCandidate? = null
        var visited = 0
        while (queue.isNotEmpty() && visited < MAX_SEARCH_NODES) {
            val current = queue.removeFirst()
            // The same object may be queued more than once; repeats are skipped here and do not
            // count toward the node cap.
            if (!seen.add(current.value)) continue
            visited += 1

            evaluateMaterialCandidate(current.value, current.path)?.let { candidate ->
                if (candidate.definitive) {
                    rememberMaterialPath(root.javaClass, candidate.path)
                    return candidate.content
                }
                // Strict comparison keeps the earliest-dequeued candidate among equal scores.
                if (bestCandidate == null || candidate.score > bestCandidate.score) {
                    bestCandidate = candidate
                }
            }

            if (current.depth >= MAX_SEARCH_DEPTH) continue
            // JSON objects are scored but never descended into, so material nested inside a
            // JSONObject is not searched.
            when (val levelValue = current.value) {
                is JSONObject -> Unit
                is JSONArray -> {
                    for (index in 0 until minOf(levelValue.length(), MAX_CONTAINER_ITEMS)) {
                        enqueueContainerValue(queue, levelValue.opt(index), current.depth + 1)
                    }
                }
                is Map<*, *> -> {
                    levelValue.values.take(MAX_CONTAINER_ITEMS).forEach { child ->
                        enqueueContainerValue(queue, child, current.depth + 1)
                    }
                }
                is Iterable<*> -> {
                    levelValue.take(MAX_CONTAINER_ITEMS).forEach { child ->
                        enqueueContainerValue(queue, child, current.depth + 1)
                    }
                }
                else -> {
                    if (levelValue.javaClass.isArray) {
                        val size = runCatching { java.lang.reflect.Array.getLength(levelValue) }.getOrDefault(0)
                        for (index in 0 until minOf(size, MAX_CONTAINER_ITEMS)) {
                            val child = runCatching { java.lang.reflect.Array.get(levelValue, index) }.getOrNull()
                            enqueueContainerValue(queue, child, current.depth + 1)
                        }
                    } else if (current.depth == 0 || isPluginObject(levelValue)) {
                        enqueueFields(queue, current)
                    }
                }
            }
        }
        // A best candidate found below a container has a null path, which rememberMaterialPath
        // ignores, so nothing is cached in that case.
        bestCandidate?.let { candidate ->
            rememberMaterialPath(root.javaClass, candidate.path)
            return candidate.content
        }
        return null
    }

    private fun evaluateMaterialCandidate(value: Any, path: List<Field>?): MaterialCandidate? {
        // Strings are parsed first, and text that does not parse ends evaluation with null.
        val normalizationInput = when (value) {
            is JSONObject, is JSONArray, is Map<*, *> -> value
            is CharSequence -> parseJson(value.toString()) ?: return null
            else -> return null
        }
        val normalized = YlhMaterialContentNormalizer.INSTANCE.normalize(normalizationInput) ?: return null
        // The normalized output must itself parse as a JSON object; a normalized array string is
        // rejected here.
        val item = runCatching { JSONObject(normalized) }.getOrNull() ?: return null
        // Example: a raw object with ext (4), img2 (4) and ad_info (2), normalizing to one with
        // title (2) and imgUrlList (8), scores 20 and is definitive.
        val score = materialScore(item, normalizationInput)
        if (score < MIN_MATERIAL_SCORE) return null
        return MaterialCandidate(
            content = normalized,
            score = score,
            path = path,
            definitive = isDefinitiveMaterial(normalizationInput, score),
        )
    }

    /**
     * Only JSONObject inputs can be definitive, including strings parsed into objects; maps and
     * arrays never are.
     */
    private fun isDefinitiveMaterial(value: Any?, score: Int): Boolean {
        val item = value as? JSONObject ?: return false
        return score >= DEFINITIVE_MATERIAL_SCORE && (
            item.has("ad_info") ||
                item.optJSONObject("ext2")?.has("ad_info") == true
        )
    }

    /**
     * The first group checks keys of the normalized item, and the second checks keys of the raw
     * input.
     */
    private fun materialScore(item: JSONObject, normalizationInput: Any?): Int {
        var score = 0
        if (hasValue(item, "title")) score += 2
        if (hasValue(item, "desc")) score += 2
        if (hasValue(item, "imgUrlList")) score += 8
        if (hasValue(item, "videoUrlList")) score += 8
        if (hasValue(item, "targetUrlList")) score += 7
        if (hasValue(item, "deeplinkList")) score += 7
        if (hasValue(item, "adOwner")) score += 2
        if (hasValue(item, "appName")) score += 2
        if (hasValue(item, "packageName")) score += 3
        if (hasValue(item, "downLoadUrl")) score += 7
        if (normalizationInput is JSONObject) {
            if (normalizationInput.has("request_id")) score += 2
            if (normalizationInput.has("ad_info") || normalizationInput.optJSONObject("ext2")?.has("ad_info") == true) score += 2
            if (normalizationInput.has("ext")) score += 4
            if (normalizationInput.has("img2")) score += 4
            if (normalizationInput.has("rl")) score += 3
            if (normalizationInput.has("tpl_info_native")) score += 4
            if (normalizationInput.has("customized_invoke_url")) score += 4
            if (normalizationInput.has("pkgurl")) score += 4
        }
        return score
    }

    /**
     * Missing keys, JSONObject.NULL, blank strings and empty arrays count as absent; any other
     * value, such as 0 or false, counts as present.
     */
    private fun hasValue(item: JSONObject, key: String): Boolean {
        val value = item.opt(key) ?: return false
        if (value == JSONObject.NULL) return false
        return when (value) {
            is String -> value.isNotBlank()
            is JSONArray -> value.length() > 0
            else -> true
        }
    }

    /**
     * Container children carry a null path, so every node below them also has a null path.
     */
    private fun enqueueContainerValue(queue: ArrayDeque<SearchNode>, value: Any?, depth: Int) {
        value ?: return
        if (!canEnqueue(value)) return
        queue.addLast(SearchNode(value, depth, null))
    }

    private fun enqueueFields(queue: ArrayDeque<SearchNode>, node: SearchNode) {
        fieldsFor(node.value.javaClass).forEach { field ->
            val child = runCatching { field.get(node.value) }.getOrNull() ?: return@forEach
            if (!canEnqueue(child)) return@forEach
            // plus builds a new list for each child, so sibling paths never share or change a
            // parent's list.
            queue.addLast(SearchNode(child, node.depth + 1, node.path?.plus(field)))
        }
    }

    /**
     * Strings enter the queue only when they are wrapped in matching braces or brackets.
     */
    private fun canEnqueue(value: Any): Boolean = value is JSONObject ||
        value is JSONArray ||
        value is Map<*, *> ||
        value is Iterable<*> ||
        (value is CharSequence && looksLikeJson(value)) ||
        value.javaClass.isArray ||
        isPluginObject(value)

    private fun looksLikeJson(value: CharSequence): Boolean {
        val text = value.trim()
        return text.length >= 2 && (
            (text.first() == '{' && text.last() == '}') ||
                (text.first() == '[' && text.last() == ']')
            )
    }

    private fun isPluginObject(value: Any): Boolean {
        return value.javaClass.name.startsWith(PLUGIN_PACKAGE_PREFIX)
    }

    /**
     * Walks up the superclass chain until a platform or language class is reached, and skips any
     * field that cannot be made accessible.
     */
    private fun fieldsFor(type: Class<*>): Array<Field> {
        instanceFields[type]?.let { return it }
        val fields = mutableListOf<Field>()
        var current: Class<*>? = type
        while (current != null && canInspectClass(current)) {
            val owner: Class<*> = current
            runCatching { owner.declaredFields }.getOrNull()?.forEach { field ->
                if (!Modifier.isStatic(field.modifiers) && !field.isSynthetic &&
                    runCatching { field.isAccessible = true }.isSuccess
                ) fields += field
            }
            current = current.superclass
        }
        val result = fields.toTypedArray()
        // If two threads build the same class at once, putIfAbsent makes both return the first
        // array stored.
        return instanceFields.putIfAbsent(type, result) ?: result
    }

    private fun rememberMaterialPath(owner: Class<*>, path: List<Field>?) {
        if (!path.isNullOrEmpty()) materialPaths[owner] = path
    }

    /**
     * Stops the superclass walk at Any and at android, java and kotlin classes.
     */
    private fun canInspectClass(type: Class<*>): Boolean {
        val name = type.name
        return type != Any::class.java && !name.startsWith("android.") &&
            !name.startsWith("java.") && !name.startsWith("kotlin.")
    }

    /**
     * Returns null for text shorter than two characters, text without matching outer delimiters,
     * or malformed JSON.
     */
    private fun parseJson(value: String): Any? {
        val text = value.trim()
        if (text.length < 2) return null
        return runCatching {
            when {
                text.startsWith("{") && text.endsWith("}") -> JSONObject(text)
                text.startsWith("[") && text.endsWith("]") -> JSONArray(text)
                else -> null
            }
        }.getOrNull()
    }

    /**
     * Follows the cached fields from the root and returns null as soon as a link is null or cannot
     * be read.
     */
    private fun readPath(root: Any, path: List<Field>): Any? {
        var current: Any? = root
        path.forEach { field ->
            val owner = current ?: return null
            current = runCatching { field.get(owner) }.getOrNull() ?: return null
        }
        return current
    }

    /**
     * A path is null once the walk has passed through a container, and it is empty for the root.
     */
    data class SearchNode(
        val value: Any,
        val depth: Int,
        val path: List<Field>?,
    )

    data class MaterialCandidate(
        val content: String,
        val score: Int,
        val path: List<Field>?,
        val definitive: Boolean,
    )

    /**
     * This prefix is matched against full class names to decide which objects may be queued and
     * field-walked.
     */
    private const val PLUGIN_PACKAGE_PREFIX = "com.qq.e.comm" + ".plugin."
}
