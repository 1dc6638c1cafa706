/*
 * Keeps a fixed catalog of bracketed emoji names paired with drawables and a most-recent-first
 * list of at most eight used emojis, stored as JSON in shared preferences. It also builds the flat
 * item list that an emoji picker shows. Two lists hold the recent state: addRecentEmoji edits only
 * the cache, saveRecentEmojis writes the cache out, and loadRecentEmojis reads the stored JSON
 * back into both the cache and the list that buildPickerItems displays. A newly added emoji
 * therefore reaches the picker only after a save followed by a load. Stored entries are matched
 * back to the catalog by name alone.
 */
package com.bridania.atp.common.emoji

import com.baidu.homework.common.utils.PreferenceUtils
import com.google.gson.reflect.TypeToken
import com.bridania.atp.core.perference.CommonPreference
import com.dradenor.gson.GsonUtils
import app.emoji.EmojiData

/**
 * Being an object, it holds the catalog and both recent lists as one process-wide state that every
 * caller reads and changes in place, with no per-screen copies.
 */
object EmojiUtils {

    /**
     * Recent emojis as the picker shows them, newest first. Only loadRecentEmojis fills it and
     * only buildPickerItems reads it. addRecentEmoji never touches it, so it lags behind the cache
     * until the next load.
     */
    private val recentEmojis = mutableListOf<EmojiData>()
    /**
     * Working copy of the recent list, newest first, that addRecentEmoji edits and
     * saveRecentEmojis serializes. loadRecentEmojis resets it to the stored contents, so it must
     * be saved before the next load or its new additions are lost. Each insert through
     * addRecentEmoji first removes entries with the same emojiName, so adding never creates a
     * duplicate name.
     */
    private val recentEmojisCache: MutableList<EmojiData> = mutableListOf()

    /**
     * Upper bound that addRecentEmoji keeps on the cache length. Loading does not trim, so a list
     * read back from preferences is limited only by how many entries were stored.
     */
    private val MAX_RECENT_COUNT = 8

    /**
     * Built by buildDefaultEmojis on the first read of this property or of emojiList, then reused
     * for the life of the process. Kotlin's default lazy is synchronized, so the builder runs once
     * even when two threads read it first at the same time. Its order is the order of the 全部表情
     * section.
     */
    private val allEmojis: List<EmojiData> by lazy { buildDefaultEmojis() }

    /**
     * Exposes the same catalog instance as allEmojis. loadRecentEmojis searches it to resolve
     * stored names, so a load also triggers the lazy build if nothing has read the catalog before.
     */
    val emojiList: List<EmojiData>
        get() = allEmojis

    fun addRecentEmoji(emoji: EmojiData) {
        //如果列表中存在该emoji，则移除
        recentEmojisCache.removeAll { it.emojiName == emoji.emojiName }
        //在列表前添加
        recentEmojisCache.add(0, emoji)
        // 如果列表长度超过8则移除最后一个元素
        while (recentEmojisCache.size > MAX_RECENT_COUNT) {
            // Index 0 is the newest entry, so the last index is the least recently used one. A
            // loop is used rather than a single removal, so a cache that loadRecentEmojis filled
            // with more than eight entries is also brought back down to the limit.
            recentEmojisCache.removeAt(recentEmojisCache.size - 1)
        }
    }

    /**
     * Returns a new flat list of title and emoji items. Callers can find the section boundaries
     * only through the TitleItem entries. When isSend is true, it reloads the recent emojis from
     * preferences first. When isSend is false, it reuses whatever recentEmojis held after the last
     * load, which is empty if no load has happened yet.
     */
    fun buildPickerItems(isSend: Boolean): List<EmojiPickerItem> {
        // Reloading clears both recent lists before it reads. Any additions made through
        // addRecentEmoji since the last saveRecentEmojis are therefore discarded at this point.
        if (isSend) {
            // After this call, the displayed list and the cache hold the same entries in the same
            // order.
            loadRecentEmojis()
        }
        // Example: with three recent emojis, the result is one title, three emoji items, a second
        // title and then every catalog emoji, so its size is the catalog size plus five. With no
        // recent emojis, it is the catalog size plus one.
        val result = mutableListOf<EmojiPickerItem>()
        // The 最近使用 section, including its title, is left out entirely when there is nothing
        // recent, so the list then starts with the 全部表情 title.
        if (recentEmojis.isNotEmpty()) {
            // The title text is passed as a literal, so the label is fixed regardless of locale in
            // the code shown.
            result.add(EmojiPickerItem.TitleItem("最近使用"))
            // The items wrap the catalog instances that loadRecentEmojis resolved. The same emoji
            // can therefore appear twice, once in this section and again in the full catalog
            // below.
            recentEmojis.forEach { result.add(EmojiPickerItem.EmojiItem(it)) }
        }
        // The full-catalog section is always added, whether or not a recent section came before
        // it.
        result.add(EmojiPickerItem.TitleItem("全部表情"))
        // Reading allEmojis builds the catalog on the first call if nothing has read it before.
        allEmojis.forEach { result.add(EmojiPickerItem.EmojiItem(it)) }
        // Each call returns a freshly built list, so callers do not share or change one another's
        // results.
        return result
    }

    /**
     * 将emojis保存到sharedPreferences
     */
    fun saveRecentEmojis() {
        // An empty cache skips the write, so the JSON stored earlier stays in preferences. Through
        // this method alone, the stored recent list can be replaced but never emptied.
        if (recentEmojisCache.size > 0) {
            // Serializes the full EmojiData objects in cache order, newest first. loadRecentEmojis
            // later reads only each entry's emojiName from this JSON and takes every other field
            // from the catalog.
            val emojisJson = GsonUtils.toJson(recentEmojisCache)
            // Overwrites the single string stored under KEY_RECENT_USE_EMOJIS, the same key that
            // loadRecentEmojis reads.
            PreferenceUtils.setString(CommonPreference.KEY_RECENT_USE_EMOJIS, emojisJson)
        }
    }

    /**
     * 从sharePreferences将最近使用的emojis取出来保存到recentEmojis中
     */
    fun loadRecentEmojis() {
        // Both lists are cleared first. Any early return below, whether for a missing value, a
        // null parse result or an exception raised before the loop, then leaves them empty rather
        // than holding stale entries.
        recentEmojis.clear()
        // Clearing the cache here is what drops unsaved additions. A caller that wants to keep
        // them must call saveRecentEmojis first.
        recentEmojisCache.clear()
        // A null or empty string means nothing has been saved under this key yet.
        val emojisJson = PreferenceUtils.getString(CommonPreference.KEY_RECENT_USE_EMOJIS)
        // In that case the method ends with both lists empty, and buildPickerItems will show no
        // recent section.
        if (emojisJson.isNullOrEmpty()) return
        // The anonymous TypeToken subclass keeps the generic List<EmojiData> type that erasure
        // would otherwise lose, so Gson can build EmojiData elements instead of generic maps.
        val type = object : TypeToken<List<EmojiData>>() {}.type
        // The try covers parsing and the lookup loop. Any Exception thrown inside is printed and
        // swallowed, so a bad stored value does not escape to callers from this block.
        try {
            // A null result from fromJsonSafe returns early, and both lists stay empty as the
            // clear above left them.
            val emojis: List<EmojiData> = GsonUtils.fromJsonSafe(emojisJson, type) ?: return
            // The stored order, newest first, is kept in both lists. A stored name that is missing
            // from the catalog is dropped, so the loaded list can be shorter than what was saved.
            // With several catalog entries of one name, the earliest one in catalog order is used.
            for (emoji in emojis) {
                // Each stored entry is swapped for the catalog instance with the same name, so the
                // drawable comes from the current catalog. firstOrNull gives null when no catalog
                // entry has that name, and that entry is skipped while the loop goes on.
                val newEmoji = emojiList.firstOrNull { it.emojiName == emoji.emojiName }
                // Both lists receive the same catalog instance. After a load, the displayed list
                // and the cache start equal and diverge only as addRecentEmoji changes the cache.
                newEmoji?.let {
                    // The displayed list is filled only here.
                    recentEmojis.add(it)
                    // The cache is refilled in the same order, so a save right after a load writes
                    // back the resolved entries unchanged.
                    recentEmojisCache.add(it)
                }
            }
        } catch (e: Exception) {
            // If parsing throws, the lists stay cleared. If an exception were raised partway
            // through the loop, they would keep the entries added up to that point.
            e.printStackTrace()
        }
    }

    /**
     * 全部表情的数据源
     */
    fun buildDefaultEmojis(): List<EmojiData> = listOf(
        EmojiData("[grinning_face]", R.drawable.ua_keyboard_emoji_grinning_face),
        EmojiData("[grinning_face_with_big_eyes]", R.drawable.ua_keyboard_emoji_grinning_face_with_big_eyes),
        EmojiData("[grinning_face_with_smiling_eyes]", R.drawable.ua_keyboard_emoji_grinning_face_with_smiling_eyes),
        EmojiData("[beaming_face_with_smiling_eyes]", R.drawable.ua_keyboard_emoji_beaming_face_with_smiling_eyes),
        EmojiData("[grinning_squinting_face]", R.drawable.ua_keyboard_emoji_grinning_squinting_face),
        EmojiData("[grinning_face_with_sweat]", R.drawable.ua_keyboard_emoji_grinning_face_with_sweat),
        EmojiData("[rolling_on_the_floor_laughing]", R.drawable.ua_keyboard_emoji_rolling_on_the_floor_laughing),
        EmojiData("[face_with_tears_of_joy]", R.drawable.ua_keyboard_emoji_face_with_tears_of_joy),
        EmojiData("[slightly_smiling_face]", R.drawable.ua_keyboard_emoji_slightly_smiling_face),
        EmojiData("[upside-down_face]", R.drawable.ua_keyboard_emoji_upside_down_face),
        EmojiData("[melting_face]", R.drawable.ua_keyboard_emoji_melting_face),
        EmojiData("[winking_face]", R.drawable.ua_keyboard_emoji_winking_face),
        EmojiData("[smiling_face_with_smiling_eyes]", R.drawable.ua_keyboard_emoji_smiling_face_with_smiling_eyes),
        EmojiData("[smiling_face_with_halo]", R.drawable.ua_keyboard_emoji_smiling_face_with_halo),
        EmojiData("[smiling_face_with_hearts]", R.drawable.ua_keyboard_emoji_smiling_face_with_hearts),
        EmojiData("[smiling_face_with_heart-eyes]", R.drawable.ua_keyboard_emoji_smiling_face_with_heart_eyes),
        EmojiData("[star-struck]", R.drawable.ua_keyboard_emoji_star_struck),
        EmojiData("[face_blowing_a_kiss]", R.drawable.ua_keyboard_emoji_face_blowing_a_kiss),
        EmojiData("[kissing_face]", R.drawable.ua_keyboard_emoji_kissing_face),
        EmojiData("[smiling_face]", R.drawable.ua_keyboard_emoji_smiling_face),
        EmojiData("[kissing_face_with_closed_eyes]", R.drawable.ua_keyboard_emoji_kissing_face_with_closed_eyes),
        EmojiData("[kissing_face_with_smiling_eyes]", R.drawable.ua_keyboard_emoji_kissing_face_with_smiling_eyes),
        EmojiData("[smiling_face_with_tear]", R.drawable.ua_keyboard_emoji_smiling_face_with_tear),
        EmojiData("[face_savoring_food]", R.drawable.ua_keyboard_emoji_face_savoring_food),
        EmojiData("[face_with_tongue]", R.drawable.ua_keyboard_emoji_face_with_tongue),
        EmojiData("[winking_face_with_tongue]", R.drawable.ua_keyboard_emoji_winking_face_with_tongue),
        EmojiData("[zany_face]", R.drawable.ua_keyboard_emoji_zany_face),
        EmojiData("[squinting_face_with_tongue]", R.drawable.ua_keyboard_emoji_squinting_face_with_tongue),
        EmojiData("[money-mouth_face]", R.drawable.ua_keyboard_emoji_money_mouth_face),
        EmojiData("[smiling_face_with_open_hands]", R.drawable.ua_keyboard_emoji_smiling_face_with_open_hands),
        EmojiData("[face_with_hand_over_mouth]", R.drawable.ua_keyboard_emoji_face_with_hand_over_mouth),
        EmojiData("[face_with_open_eyes_and_hand_over_mouth]", R.drawable.ua_keyboard_emoji_face_with_open_eyes_and_hand_over_mouth),
        EmojiData("[face_with_peeking_eye]", R.drawable.ua_keyboard_emoji_face_with_peeking_eye),
        EmojiData("[shushing_face]", R.drawable.ua_keyboard_emoji_shushing_face),
        EmojiData("[thinking_face]", R.drawable.ua_keyboard_emoji_thinking_face),
        EmojiData("[saluting_face]", R.drawable.ua_keyboard_emoji_salute),
        EmojiData("[zipper-mouth_face]", R.drawable.ua_keyboard_emoji_zipper_mouth_face),
        EmojiData("[face_with_raised_eyebrow]", R.drawable.ua_keyboard_emoji_face_with_raised_eyebrow),
        EmojiData("[neutral_face]", R.drawable.ua_keyboard_emoji_neutral_face),
        EmojiData("[expressionless_face]", R.drawable.ua_keyboard_emoji_expressionless_face),
        EmojiData("[face_without_mouth]", R.drawable.ua_keyboard_emoji_face_without_mouth),
        EmojiData("[dotted_line_face]", R.drawable.ua_keyboard_emoji_dotted_line_face),
        EmojiData("[face_in_clouds]", R.drawable.ua_keyboard_emoji_face_in_clouds),
        EmojiData("[smirking_face]", R.drawable.ua_keyboard_emoji_smirking_face),
        EmojiData("[unamused_face]", R.drawable.ua_keyboard_emoji_unamused_face),
        EmojiData("[face_with_rolling_eyes]", R.drawable.ua_keyboard_emoji_face_with_rolling_eyes),
        EmojiData("[grimacing_face]", R.drawable.ua_keyboard_emoji_grimacing_face),
        EmojiData("[face_exhaling]", R.drawable.ua_keyboard_emoji_face_exhaling),
        EmojiData("[_shaking_face]", R.drawable.ua_keyboard_emoji__shaking_face),
        EmojiData("[relieved_face]", R.drawable.ua_keyboard_emoji_relieved_face),
        EmojiData("[pensive_face]", R.drawable.ua_keyboard_emoji_pensive_face),
        EmojiData("[sleepy_face]", R.drawable.ua_keyboard_emoji_sleepy_face),
        EmojiData("[drooling_face]", R.drawable.ua_keyboard_emoji_drooling_face),
        EmojiData("[sleeping_face]", R.drawable.ua_keyboard_emoji_sleeping_face),
        EmojiData("[face_with_medical_mask]", R.drawable.ua_keyboard_emoji_face_with_medical_mask),
        EmojiData("[face_with_thermometer]", R.drawable.ua_keyboard_emoji_face_with_thermometer),
        EmojiData("[face_with_head-bandage]", R.drawable.ua_keyboard_emoji_face_with_head_bandage),
        EmojiData("[nauseated_face]", R.drawable.ua_keyboard_emoji_nauseated_face),
        EmojiData("[face_vomiting]", R.drawable.ua_keyboard_emoji_face_vomiting),
        EmojiData("[sneezing_face]", R.drawable.ua_keyboard_emoji_sneezing_face),
        EmojiData("[hot_face]", R.drawable.ua_keyboard_emoji_hot_face),
        EmojiData("[cold_face]", R.drawable.ua_keyboard_emoji_cold_face),
        EmojiData("[woozy_face]", R.drawable.ua_keyboard_emoji_woozy_face),
        EmojiData("[face_with_crossed-out_eyes]", R.drawable.ua_keyboard_emoji_face_with_crossed_out_eyes),
        EmojiData("[face_with_spiral_eyes]", R.drawable.ua_keyboard_emoji_face_with_spiral_eyes),
        EmojiData("[exploding_head]", R.drawable.ua_keyboard_emoji_exploding_head),
        EmojiData("[cowboy_hat_face]", R.drawable.ua_keyboard_emoji_cowboy_hat_face),
        EmojiData("[partying_face]", R.drawable.ua_keyboard_emoji_partying_face),
        EmojiData("[disguised_face]", R.drawable.ua_keyboard_emoji_disguised_face),
        EmojiData("[smiling_face_with_sunglasses]", R.drawable.ua_keyboard_emoji_smiling_face_with_sunglasses),
        EmojiData("[nerd_face]", R.drawable.ua_keyboard_emoji_nerd_face),
        EmojiData("[face_with_monocle]", R.drawable.ua_keyboard_emoji_face_with_monocle),
        EmojiData("[confused_face]", R.drawable.ua_keyboard_emoji_confused_face),
        EmojiData("[face_with_diagonal_mouth]", R.drawable.ua_keyboard_emoji_face_with_diagonal_mouth),
        EmojiData("[worried_face]", R.drawable.ua_keyboard_emoji_worried_face),
        EmojiData("[slightly_frowning_face]", R.drawable.ua_keyboard_emoji_slightly_frowning_face),
        EmojiData("[frowning_face]", R.drawable.ua_keyboard_emoji_frowning_face),
        EmojiData("[face_with_open_mouth]", R.drawable.ua_keyboard_emoji_face_with_open_mouth),
        EmojiData("[hushed_face]", R.drawable.ua_keyboard_emoji_hushed_face),
        EmojiData("[astonished_face]", R.drawable.ua_keyboard_emoji_astonished_face),
        EmojiData("[flushed_face]", R.drawable.ua_keyboard_emoji_flushed_face),
        EmojiData("[pleading_face]", R.drawable.ua_keyboard_emoji_pleading_face),
        EmojiData("[face_holding_back_tears]", R.drawable.ua_keyboard_emoji_face_holding_back_tears),
        EmojiData("[frowning_face_with_open_mouth]", R.drawable.ua_keyboard_emoji_frowning_face_with_open_mouth),
        EmojiData("[anguished_face]", R.drawable.ua_keyboard_emoji_anguished_face),
        EmojiData("[fearful_face]", R.drawable.ua_keyboard_emoji_fearful_face),
        EmojiData("[anxious_face_with_sweat]", R.drawable.ua_keyboard_emoji_anxious_face_with_sweat),
        EmojiData("[sad_but_relieved_face]", R.drawable.ua_keyboard_emoji_sad_but_relieved_face),
        EmojiData("[crying_face]", R.drawable.ua_keyboard_emoji_crying_face),
        EmojiData("[loudly_crying_face]", R.drawable.ua_keyboard_emoji_loudly_crying_face),
        EmojiData("[face_screaming_in_fear]", R.drawable.ua_keyboard_emoji_face_screaming_in_fear),
        EmojiData("[confounded_face]", R.drawable.ua_keyboard_emoji_confounded_face),
        EmojiData("[persevering_face]", R.drawable.ua_keyboard_emoji_persevering_face),
        EmojiData("[disappointed_face]", R.drawable.ua_keyboard_emoji_disappointed_face),
        EmojiData("[downcast_face_with_sweat]", R.drawable.ua_keyboard_emoji_downcast_face_with_sweat),
        EmojiData("[weary_face]", R.drawable.ua_keyboard_emoji_weary_face),
        EmojiData("[tired_face]", R.drawable.ua_keyboard_emoji_tired_face),
        EmojiData("[yawning_face]", R.drawable.ua_keyboard_emoji_yawning_face),
        EmojiData("[face_with_steam_from_nose]", R.drawable.ua_keyboard_emoji_face_with_steam_from_nose),
        EmojiData("[enraged_face]", R.drawable.ua_keyboard_emoji_enraged_face),
        EmojiData("[angry_face]", R.drawable.ua_keyboard_emoji_angry_face),
        EmojiData("[face_with_symbols_on_mouth]", R.drawable.ua_keyboard_emoji_face_with_symbols_on_mouth),
        EmojiData("[smiling_face_with_horns]", R.drawable.ua_keyboard_emoji_smiling_face_with_horns),
        EmojiData("[angry_face_with_horns]", R.drawable.ua_keyboard_emoji_angry_face_with_horns),
        EmojiData("[skull]", R.drawable.ua_keyboard_emoji_skull),
        EmojiData("[skull_and_crossbones]", R.drawable.ua_keyboard_emoji_skull_and_crossbones),
        EmojiData("[pile_of_poo]", R.drawable.ua_keyboard_emoji_pile_of_poo),
        EmojiData("[clown_face]", R.drawable.ua_keyboard_emoji_clown_face),
        EmojiData("[ogre]", R.drawable.ua_keyboard_emoji_ogre),
        EmojiData("[goblin]", R.drawable.ua_keyboard_emoji_goblin),
        EmojiData("[ghost]", R.drawable.ua_keyboard_emoji_ghost),
        EmojiData("[alien]", R.drawable.ua_keyboard_emoji_alien),
        EmojiData("[alien_monster]", R.drawable.ua_keyboard_emoji_alien_monster),
        EmojiData("[robot]", R.drawable.ua_keyboard_emoji_robot),
        EmojiData("[grinning_cat]", R.drawable.ua_keyboard_emoji_grinning_cat),
        EmojiData("[grinning_cat_with_smiling_eyes]", R.drawable.ua_keyboard_emoji_grinning_cat_with_smiling_eyes),
        EmojiData("[cat_with_tears_of_joy]", R.drawable.ua_keyboard_emoji_cat_with_tears_of_joy),
        EmojiData("[smiling_cat_with_heart-eyes]", R.drawable.ua_keyboard_emoji_smiling_cat_with_heart_eyes),
        EmojiData("[cat_with_wry_smile]", R.drawable.ua_keyboard_emoji_cat_with_wry_smile),
        EmojiData("[kissing_cat]", R.drawable.ua_keyboard_emoji_kissing_cat),
        EmojiData("[weary_cat]", R.drawable.ua_keyboard_emoji_weary_cat),
        EmojiData("[crying_cat]", R.drawable.ua_keyboard_emoji_crying_cat),
        EmojiData("[pouting_cat]", R.drawable.ua_keyboard_emoji_pouting_cat),
        EmojiData("[see-no-evil_monkey]", R.drawable.ua_keyboard_emoji_see_no_evil_monkey),
        EmojiData("[hear-no-evil_monkey]", R.drawable.ua_keyboard_emoji_hear_no_evil_monkey),
        EmojiData("[speak-no-evil_monkey]", R.drawable.ua_keyboard_emoji_speak_no_evil_monkey),
        EmojiData("[love_letter]", R.drawable.ua_keyboard_emoji_love_letter),
        EmojiData("[heart_with_arrow]", R.drawable.ua_keyboard_emoji_heart_with_arrow),
        EmojiData("[heart_with_ribbon]", R.drawable.ua_keyboard_emoji_heart_with_ribbon),
        EmojiData("[sparkling_heart]", R.drawable.ua_keyboard_emoji_sparkling_heart),
        EmojiData("[growing_heart]", R.drawable.ua_keyboard_emoji_growing_heart),
        EmojiData("[beating_heart]", R.drawable.ua_keyboard_emoji_beating_heart),
        EmojiData("[revolving_hearts]", R.drawable.ua_keyboard_emoji_revolving_hearts),
        EmojiData("[two_hearts]", R.drawable.ua_keyboard_emoji_two_hearts),
        EmojiData("[heart_decoration]", R.drawable.ua_keyboard_emoji_heart_decoration),
        EmojiData("[heart_exclamation]", R.drawable.ua_keyboard_emoji_heart_exclamation),
        EmojiData("[broken_heart]", R.drawable.ua_keyboard_emoji_broken_heart),
        EmojiData("[heart_on_fire]", R.drawable.ua_keyboard_emoji_heart_on_fire),
        EmojiData("[mending_heart]", R.drawable.ua_keyboard_emoji_mending_heart),
        EmojiData("[_pink_heart]", R.drawable.ua_keyboard_emoji__pink_heart),
        EmojiData("[orange_heart]", R.drawable.ua_keyboard_emoji_orange_heart),
        EmojiData("[yellow_heart]", R.drawable.ua_keyboard_emoji_yellow_heart),
        EmojiData("[green_heart]", R.drawable.ua_keyboard_emoji_green_heart),
        EmojiData("[blue_heart]", R.drawable.ua_keyboard_emoji_blue_heart),
        EmojiData("[purple_heart]", R.drawable.ua_keyboard_emoji_purple_heart),
        EmojiData("[brown_heart]", R.drawable.ua_keyboard_emoji_brown_heart),
        EmojiData("[_grey_heart]", R.drawable.ua_keyboard_emoji__grey_heart),
        EmojiData("[white_heart]", R.drawable.ua_keyboard_emoji_white_heart),
        EmojiData("[kiss_mark]", R.drawable.ua_keyboard_emoji_kiss_mark),
        EmojiData("[hundred_points]", R.drawable.ua_keyboard_emoji_hundred_points),
        EmojiData("[anger_symbol]", R.drawable.ua_keyboard_emoji_anger_symbol),
        EmojiData("[collision]", R.drawable.ua_keyboard_emoji_collision),
        EmojiData("[dizzy]", R.drawable.ua_keyboard_emoji_dizzy),
        EmojiData("[sweat_droplets]", R.drawable.ua_keyboard_emoji_sweat_droplets),
        EmojiData("[dashing_away]", R.drawable.ua_keyboard_emoji_dashing_away),
        EmojiData("[hole]", R.drawable.ua_keyboard_emoji_hole),
        EmojiData("[speech_balloon]", R.drawable.ua_keyboard_emoji_speech_balloon),
        EmojiData("[eye_in_speech_bubble]", R.drawable.ua_keyboard_emoji_eye_in_speech_bubble),
        EmojiData("[left_speech_bubble]", R.drawable.ua_keyboard_emoji_left_speech_bubble),
        EmojiData("[right_anger_bubble]", R.drawable.ua_keyboard_emoji_right_anger_bubble),
        EmojiData("[thought_balloon]", R.drawable.ua_keyboard_emoji_thought_balloon),
        EmojiData("[ZZZ]", R.drawable.ua_keyboard_emoji_zzz),
        EmojiData("[waving_hand]", R.drawable.ua_keyboard_emoji_waving_hand),
        EmojiData("[raised_back_of_hand]", R.drawable.ua_keyboard_emoji_raised_back_of_hand),
        EmojiData("[hand_with_fingers_splayed]", R.drawable.ua_keyboard_emoji_hand_with_fingers_splayed),
        EmojiData("[raised_hand]", R.drawable.ua_keyboard_emoji_raised_hand),
        EmojiData("[vulcan_salute]", R.drawable.ua_keyboard_emoji_vulcan_salute),
        EmojiData("[rightwards_hand]", R.drawable.ua_keyboard_emoji_rightwards_hand),
        EmojiData("[leftwards_hand]", R.drawable.ua_keyboard_emoji_leftwards_hand),
        EmojiData("[palm_down_hand]", R.drawable.ua_keyboard_emoji_palm_down_hand),
        EmojiData("[_rightwards_pushing_hand]", R.drawable.ua_keyboard_emoji__rightwards_pushing_hand),
        EmojiData("[OK_hand]", R.drawable.ua_keyboard_emoji_ok_hand),
        EmojiData("[pinched_fingers]", R.drawable.ua_keyboard_emoji_pinched_fingers),
        EmojiData("[pinching_hand]", R.drawable.ua_keyboard_emoji_pinching_hand),
        EmojiData("[victory_hand]", R.drawable.ua_keyboard_emoji_victory_hand),
        EmojiData("[crossed_fingers]", R.drawable.ua_keyboard_emoji_crossed_fingers),
        EmojiData("[hand_with_index_finger_and_thumb_crossed]", R.drawable.ua_keyboard_emoji_hand_with_index_finger_and_thumb_crossed),
        EmojiData("[love-you_gesture]", R.drawable.ua_keyboard_emoji_love_you_gesture),
        EmojiData("[sign_of_the_horns]", R.drawable.ua_keyboard_emoji_sign_of_the_horns),
        EmojiData("[call_me_hand]", R.drawable.ua_keyboard_emoji_call_me_hand),
        EmojiData("[backhand_index_pointing_left]", R.drawable.ua_keyboard_emoji_backhand_index_pointing_left),
        EmojiData("[backhand_index_pointing_right]", R.drawable.ua_keyboard_emoji_backhand_index_pointing_right),
        EmojiData("[backhand_index_pointing_up]", R.drawable.ua_keyboard_emoji_backhand_index_pointing_up),
        EmojiData("[middle_finger]", R.drawable.ua_keyboard_emoji_middle_finger),
        EmojiData("[backhand_index_pointing_down]", R.drawable.ua_keyboard_emoji_backhand_index_pointing_down),
        EmojiData("[index_pointing_up]", R.drawable.ua_keyboard_emoji_index_pointing_up),
        EmojiData("[index_pointing_at_the_viewer]", R.drawable.ua_keyboard_emoji_index_pointing_at_the_viewer),
        EmojiData("[thumbs_up]", R.drawable.ua_keyboard_emoji_thumbs_up),
        EmojiData("[thumbs_down]", R.drawable.ua_keyboard_emoji_thumbs_down),
        EmojiData("[raised_fist]", R.drawable.ua_keyboard_emoji_raised_fist),
        EmojiData("[oncoming_fist]", R.drawable.ua_keyboard_emoji_oncoming_fist),
        EmojiData("[left-facing_fist]", R.drawable.ua_keyboard_emoji_left_facing_fist),
        EmojiData("[right-facing_fist]", R.drawable.ua_keyboard_emoji_right_facing_fist),
        EmojiData("[clapping_hands]", R.drawable.ua_keyboard_emoji_clapping_hands),
        EmojiData("[raising_hands]", R.drawable.ua_keyboard_emoji_raising_hands),
        EmojiData("[heart_hands]", R.drawable.ua_keyboard_emoji_heart_hands),
        EmojiData("[open_hands]", R.drawable.ua_keyboard_emoji_open_hands),
        EmojiData("[palms_up_together]", R.drawable.ua_keyboard_emoji_palms_up_together),
        EmojiData("[handshake]", R.drawable.ua_keyboard_emoji_handshake),
        EmojiData("[folded_hands]", R.drawable.ua_keyboard_emoji_folded_hands),
        EmojiData("[writing_hand]", R.drawable.ua_keyboard_emoji_writing_hand),
        EmojiData("[nail_polish]", R.drawable.ua_keyboard_emoji_nail_polish),
        EmojiData("[selfie]", R.drawable.ua_keyboard_emoji_selfie),
        EmojiData("[flexed_biceps]", R.drawable.ua_keyboard_emoji_flexed_biceps),
        EmojiData("[mechanical_arm]", R.drawable.ua_keyboard_emoji_mechanical_arm),
        EmojiData("[mechanical_leg]", R.drawable.ua_keyboard_emoji_mechanical_leg),
        EmojiData("[leg]", R.drawable.ua_keyboard_emoji_leg),
        EmojiData("[foot]", R.drawable.ua_keyboard_emoji_foot),
        EmojiData("[ear]", R.drawable.ua_keyboard_emoji_ear),
        EmojiData("[jack-o-lantern]", R.drawable.ua_keyboard_emoji_jack_o_lantern),
        EmojiData("[Christmas_tree]", R.drawable.ua_keyboard_emoji_christmas_tree),
        EmojiData("[fireworks]", R.drawable.ua_keyboard_emoji_fireworks),
        EmojiData("[sparkler]", R.drawable.ua_keyboard_emoji_sparkler),
        EmojiData("[firecracker]", R.drawable.ua_keyboard_emoji_firecracker),
        EmojiData("[sparkles]", R.drawable.ua_keyboard_emoji_sparkles),
        EmojiData("[balloon]", R.drawable.ua_keyboard_emoji_balloon),
        EmojiData("[party_popper]", R.drawable.ua_keyboard_emoji_party_popper),
        EmojiData("[confetti_ball]", R.drawable.ua_keyboard_emoji_confetti_ball),
        EmojiData("[tanabata_tree]", R.drawable.ua_keyboard_emoji_tanabata_tree),
        EmojiData("[pine_decoration]", R.drawable.ua_keyboard_emoji_pine_decoration),
        EmojiData("[Japanese_dolls]", R.drawable.ua_keyboard_emoji_japanese_dolls),
        EmojiData("[carp_streamer]", R.drawable.ua_keyboard_emoji_carp_streamer),
        EmojiData("[wind_chime]", R.drawable.ua_keyboard_emoji_wind_chime),
        EmojiData("[moon_viewing_ceremony]", R.drawable.ua_keyboard_emoji_moon_viewing_ceremony),
        EmojiData("[red_envelope]", R.drawable.ua_keyboard_emoji_red_envelope),
        EmojiData("[ribbon]", R.drawable.ua_keyboard_emoji_ribbon),
        EmojiData("[wrapped_gift]", R.drawable.ua_keyboard_emoji_wrapped_gift),
        EmojiData("[reminder_ribbon]", R.drawable.ua_keyboard_emoji_reminder_ribbon),
        EmojiData("[admission_tickets]", R.drawable.ua_keyboard_emoji_admission_tickets),
        EmojiData("[ticket]", R.drawable.ua_keyboard_emoji_ticket),
        EmojiData("[military_medal]", R.drawable.ua_keyboard_emoji_military_medal),
        EmojiData("[trophy]", R.drawable.ua_keyboard_emoji_trophy),
        EmojiData("[sports_medal]", R.drawable.ua_keyboard_emoji_sports_medal),
        EmojiData("[1st_place_medal]", R.drawable.ua_keyboard_emoji_1st_place_medal),
        EmojiData("[2nd_place_medal]", R.drawable.ua_keyboard_emoji_2nd_place_medal),
        EmojiData("[3rd_place_medal]", R.drawable.ua_keyboard_emoji_3rd_place_medal),
        EmojiData("[soccer_ball]", R.drawable.ua_keyboard_emoji_soccer_ball),
        EmojiData("[baseball]", R.drawable.ua_keyboard_emoji_baseball),
        EmojiData("[softball]", R.drawable.ua_keyboard_emoji_softball),
        EmojiData("[basketball]", R.drawable.ua_keyboard_emoji_basketball),
        EmojiData("[volleyball]", R.drawable.ua_keyboard_emoji_volleyball),
        EmojiData("[american_football]", R.drawable.ua_keyboard_emoji_american_football),
        EmojiData("[rugby_football]", R.drawable.ua_keyboard_emoji_rugby_football),
        EmojiData("[tennis]", R.drawable.ua_keyboard_emoji_tennis),
        EmojiData("[flying_disc]", R.drawable.ua_keyboard_emoji_flying_disc),
        EmojiData("[bowling]", R.drawable.ua_keyboard_emoji_bowling),
        EmojiData("[cricket_game]", R.drawable.ua_keyboard_emoji_cricket_game),
        EmojiData("[field_hockey]", R.drawable.ua_keyboard_emoji_field_hockey),
        EmojiData("[ice_hockey]", R.drawable.ua_keyboard_emoji_ice_hockey),
        EmojiData("[lacrosse]", R.drawable.ua_keyboard_emoji_lacrosse),
        EmojiData("[ping_pong]", R.drawable.ua_keyboard_emoji_ping_pong),
        EmojiData("[badminton]", R.drawable.ua_keyboard_emoji_badminton),
        EmojiData("[boxing_glove]", R.drawable.ua_keyboard_emoji_boxing_glove),
    )

}
