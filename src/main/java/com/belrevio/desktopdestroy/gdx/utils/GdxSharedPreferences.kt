/*
 * One shared instance with no fields of its own: every call looks up the "gdx_preferences" file
 * through the Context given, except nextId, which uses App's context. Scalars are plain keys. Each
 * item list is one JSON string, written by save and read by load through per-type lambdas whose
 * key names must match on both sides. All writes use apply, so a change is visible in memory at
 * once and reaches disk later.
 */
package com.belrevio.desktopdestroy.gdx.utils

import android.content.Context
import android.content.SharedPreferences
import com.belrevio.desktopdestroy.App
import com.belrevio.desktopdestroy.gdx.model.FireColorItem
import com.belrevio.desktopdestroy.gdx.model.HackerItem
import com.belrevio.desktopdestroy.ui.component.main.crack.data.CrackScreenItem
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's stored choices and unlocked items. Item lists are kept as JSON arrays; a list that was
 * never saved loads as a new empty one.
 */
class GdxSharedPreferences private constructor() {

    companion object {
        private val instance = GdxSharedPreferences()

        fun getInstance(): GdxSharedPreferences = instance
    }

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("gdx_preferences", Context.MODE_PRIVATE)

    fun isNeverShowAgain(context: Context): Boolean = prefs(context).getBoolean("never_show_again", false)

    fun setNeverShowAgain(context: Context, neverShowAgain: Boolean) {
        prefs(context).edit().putBoolean("never_show_again", neverShowAgain).apply()
    }

    // 0 red, 1 blue, 2 purple, 3 green.
    fun getFireColor(context: Context?): Int = context?.let { prefs(it).getInt("fire_color", 0) } ?: 0

    fun setFireColor(context: Context, color: Int) {
        prefs(context).edit().putInt("fire_color", color).apply()
    }

    fun isFireContinue(context: Context): Boolean = prefs(context).getBoolean("fire_continue", false)

    /**
     * An unsaved hacker id reads as 1, not 0.
     */
    fun getHackerId(context: Context): Int = prefs(context).getInt("hacker_id", 1)

    fun setHackerId(context: Context, hackerId: Int) {
        prefs(context).edit().putInt("hacker_id", hackerId).apply()
    }

    // A counter bumped by every FireItem, kept across launches.
    fun nextId(): Int {
        // Needs App.onCreate to have run, since App.getContext reads its lateinit instance.
        val prefs = prefs(App.getContext()!!)
        // The first call ever reads 0 and returns 1, the next returns 2. apply updates the
        // in-memory value at once, so back-to-back calls see it.
        val id = prefs.getInt("next_id", 0) + 1
        prefs.edit().putInt("next_id", id).apply()
        return id
    }

    /**
     * getInt and getBoolean throw JSONException when a stored object lacks a key, so these names
     * must stay in step with saveCrackItems.
     */
    fun loadCrackItems(context: Context): ArrayList<CrackScreenItem> = load(context, "crack_items") {
        CrackScreenItem(it.getInt("id"), it.getInt("image"), it.getInt("imageDraw"), it.getBoolean("isLock"))
    }

    fun saveCrackItems(context: Context, items: List<CrackScreenItem>) = save(context, "crack_items", items) {
        JSONObject().put("id", it.id).put("image", it.image).put("imageDraw", it.imageDraw).put("isLock", it.isLock)
    }

    fun loadFireColorItems(context: Context): ArrayList<FireColorItem> = load(context, "fire_color_items") {
        FireColorItem(it.getInt("type"), it.getInt("id"), it.getInt("color"), it.getInt("icon"),
            it.getBoolean("isSelected"), it.getBoolean("isLocked"))
    }

    fun saveFireColorItems(context: Context, items: List<FireColorItem>) = save(context, "fire_color_items", items) {
        JSONObject().put("type", it.type).put("id", it.id).put("color", it.color).put("icon", it.icon)
            .put("isSelected", it.isSelected).put("isLocked", it.isLocked)
    }

    fun loadHackerItems(context: Context): ArrayList<HackerItem> = load(context, "hacker_items") {
        HackerItem(it.getInt("number"), it.getInt("iconResId"), it.getString("title"), it.getBoolean("selected"))
    }

    fun saveHackerItems(context: Context, items: List<HackerItem>) = save(context, "hacker_items", items) {
        JSONObject().put("number", it.number).put("iconResId", it.iconResId).put("title", it.title)
            .put("selected", it.selected)
    }

    /**
     * With nothing stored, "[]" parses to an empty array, so the result is an empty list; objects
     * come back in stored order.
     */
    private fun <T> load(context: Context, key: String, read: (JSONObject) -> T): ArrayList<T> {
        val array = JSONArray(prefs(context).getString(key, "[]"))
        // mapTo fills a new ArrayList, so callers get a list they can change without touching the
        // stored string.
        return (0 until array.length()).mapTo(ArrayList()) { read(array.getJSONObject(it)) }
    }

    /**
     * Replaces the whole list under key. An empty list stores "[]", which load reads back as
     * empty.
     */
    private fun <T> save(context: Context, key: String, items: List<T>, write: (T) -> JSONObject) {
        val array = JSONArray()
        items.forEach { array.put(write(it)) }
        prefs(context).edit().putString(key, array.toString()).apply()
    }
}
