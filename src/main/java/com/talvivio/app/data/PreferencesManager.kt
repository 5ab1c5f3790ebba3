/*
 * Keeps the app's settings in a private SharedPreferences file and returns built-in defaults for
 * any key never written. The settings are sensitivity, three noise levels, default timer minutes,
 * the timer alarm switch, and the alarm sound URI and type. initialize must run before any getter
 * or setter; until then getPrefs throws IllegalStateException. Each save uses apply(), so the new
 * value is readable at once from the same preferences object while the disk write happens later.
 */
package com.talvivio.app.data

import android.content.Context
import android.content.SharedPreferences

class PreferencesManager {
    
    companion object {
        /**
         * Keys in the preferences file; the alarm sound type key and its default are written
         * inline in saveAlarmSoundType and getAlarmSoundType instead of here.
         */
        private const val KEY_SENSITIVITY = "sensitivity"
        private const val KEY_QUIET_LEVEL = "quiet_level"
        private const val KEY_MODERATE_LEVEL = "moderate_level"
        private const val KEY_LOUD_LEVEL = "loud_level"
        private const val KEY_DEFAULT_TIMER = "default_timer"
        private const val KEY_TIMER_ALARM = "timer_alarm"
        private const val KEY_ALARM_SOUND_URI = "alarm_sound_uri"
        
        /**
         * Returned whenever a key is absent, including after clearAllPreferences; MainViewModel's
         * fallback branch repeats 50, 30, 60 and 80, so a change here must be mirrored there.
         */
        private const val DEFAULT_SENSITIVITY = 50
        private const val DEFAULT_QUIET_LEVEL = 30
        private const val DEFAULT_MODERATE_LEVEL = 60
        private const val DEFAULT_LOUD_LEVEL = 80
        private const val DEFAULT_TIMER = 10
        private const val DEFAULT_TIMER_ALARM = true
        private const val DEFAULT_ALARM_SOUND_URI = ""
    }
    
    /**
     * Stays null until initialize; once set it is never replaced, so later initialize calls with
     * another Context are ignored.
     */
    private var sharedPreferences: SharedPreferences? = null
    
    fun initialize(context: Context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("TalviVioPrefs", Context.MODE_PRIVATE)
        }
    }
    
    private fun getPrefs(): SharedPreferences {
        // Every getter and setter goes through here, so all of them throw before initialize has
        // run.
        return sharedPreferences ?: throw IllegalStateException("PreferencesManager not initialized. Call initialize() first.")
    }
    
    fun saveSensitivity(sensitivity: Int) {
        // No range check is made; whatever Int the caller passes is stored as is.
        getPrefs().edit().putInt(KEY_SENSITIVITY, sensitivity).apply()
    }
    
    fun getSensitivity(): Int {
        return getPrefs().getInt(KEY_SENSITIVITY, DEFAULT_SENSITIVITY)
    }
    
    fun saveQuietLevel(level: Int) {
        getPrefs().edit().putInt(KEY_QUIET_LEVEL, level).apply()
    }
    
    fun getQuietLevel(): Int {
        return getPrefs().getInt(KEY_QUIET_LEVEL, DEFAULT_QUIET_LEVEL)
    }
    
    fun saveModerateLevel(level: Int) {
        getPrefs().edit().putInt(KEY_MODERATE_LEVEL, level).apply()
    }
    
    fun getModerateLevel(): Int {
        return getPrefs().getInt(KEY_MODERATE_LEVEL, DEFAULT_MODERATE_LEVEL)
    }
    
    fun saveLoudLevel(level: Int) {
        getPrefs().edit().putInt(KEY_LOUD_LEVEL, level).apply()
    }
    
    fun getLoudLevel(): Int {
        return getPrefs().getInt(KEY_LOUD_LEVEL, DEFAULT_LOUD_LEVEL)
    }
    
    fun saveDefaultTimer(minutes: Int) {
        getPrefs().edit().putInt(KEY_DEFAULT_TIMER, minutes).apply()
    }
    
    fun getDefaultTimer(): Int {
        return getPrefs().getInt(KEY_DEFAULT_TIMER, DEFAULT_TIMER)
    }
    
    fun saveTimerAlarm(enabled: Boolean) {
        getPrefs().edit().putBoolean(KEY_TIMER_ALARM, enabled).apply()
    }
    
    fun getTimerAlarm(): Boolean {
        return getPrefs().getBoolean(KEY_TIMER_ALARM, DEFAULT_TIMER_ALARM)
    }
    
    fun saveAlarmSoundUri(uri: String) {
        getPrefs().edit().putString(KEY_ALARM_SOUND_URI, uri).apply()
    }
    
    fun getAlarmSoundUri(): String {
        // getString is typed as nullable in Kotlin, so the elvis keeps this getter non-null.
        return getPrefs().getString(KEY_ALARM_SOUND_URI, DEFAULT_ALARM_SOUND_URI) ?: DEFAULT_ALARM_SOUND_URI
    }
    
    // Save the type of alarm sound
    fun saveAlarmSoundType(soundType: String) {
        getPrefs().edit().putString("alarm_sound_type", soundType).apply()
    }
    
    // Get the type of alarm sound, "system_default" if none is saved
    fun getAlarmSoundType(): String {
        return getPrefs().getString("alarm_sound_type", "system_default") ?: "system_default"
    }
    
    fun clearAllPreferences() {
        // Removes every key in this file, including the alarm sound type, so all getters fall back
        // to their defaults afterwards.
        getPrefs().edit().clear().apply()
    }
}
