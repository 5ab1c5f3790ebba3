/*
 * Links the main screen to an AudioManager, a TimerManager and a PreferencesManager, each owned by
 * this ViewModel. It relays their LiveData into its own through observers registered at
 * construction. initialize(context) must come first, because setSensitivity, resetTimer,
 * updateTimerFromPreferences and the alarm getters read preferences and would throw otherwise.
 * Sensitivity changes are applied to the audio manager, saved, and then followed by a reapply of
 * the stored thresholds.
 */
package com.talvivio.app.ui.main

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talvivio.app.audio.AudioManager
import com.talvivio.app.data.PreferencesManager
import com.talvivio.app.timer.TimerManager

class MainViewModel : ViewModel() {
    
    private val audioManager = AudioManager()
    private val timerManager = TimerManager()
    private val preferencesManager = PreferencesManager()
    
    /**
     * These initial values last only until the init observers fire; observeForever delivers a
     * source's current value right away if it has one.
     */
    private val _pandaState = MutableLiveData("happy")
    val pandaState: LiveData<String> = _pandaState
    
    /**
     * Has no initial value, so it reads null until the audio manager supplies a color.
     */
    private val _noiseLevelColor = MutableLiveData<Int>()
    val noiseLevelColor: LiveData<Int> = _noiseLevelColor
    
    private val _noiseLevel = MutableLiveData(0f)
    val noiseLevel: LiveData<Float> = _noiseLevel
    
    private val _timerText = MutableLiveData("00:00")
    val timerText: LiveData<String> = _timerText
    
    private val _timerFinished = MutableLiveData(false)
    val timerFinished: LiveData<Boolean> = _timerFinished

    /**
     * Mirror of the saved sensitivity; 50 matches DEFAULT_SENSITIVITY.
     */
    private val _sensitivity = MutableLiveData(50)
    val sensitivity: LiveData<Int> = _sensitivity
    
    init {
        // Set up audio manager observers
        audioManager.noiseLevel.observeForever { level ->
            _noiseLevel.value = level
        }
        
        audioManager.noiseLevelColor.observeForever { color ->
            _noiseLevelColor.value = color
        }
        
        audioManager.pandaState.observeForever { state ->
            _pandaState.value = state
        }
        
        // Set up timer manager observers
        timerManager.timeRemaining.observeForever { time ->
            _timerText.value = time
        }
        
        timerManager.timerFinished.observeForever { finished ->
            _timerFinished.value = finished
        }
    }
    
    /** The screen is closed for good: the microphone and a running countdown stop with it. */
    override fun onCleared() {
        audioManager.stopMonitoring()
        timerManager.pauseTimer()
    }
    
    fun initialize(context: Context) {
        // Must precede loadPreferences and getDefaultTimer, both of which need the preferences
        // file.
        preferencesManager.initialize(context)
        loadPreferences()
        
        // Set up default timer from preferences
        val defaultMinutes = preferencesManager.getDefaultTimer()
        timerManager.setTime(defaultMinutes)
    }
    
    private fun loadPreferences() {
        try {
            val savedSensitivity = preferencesManager.getSensitivity()
            _sensitivity.value = savedSensitivity
            audioManager.setSensitivity(savedSensitivity)
            
            val quietLevel = preferencesManager.getQuietLevel()
            val moderateLevel = preferencesManager.getModerateLevel()
            val loudLevel = preferencesManager.getLoudLevel()
            audioManager.setThresholds(quietLevel, moderateLevel, loudLevel)
        } catch (e: Exception) {
            _sensitivity.value = 50
            audioManager.setSensitivity(50)
            audioManager.setThresholds(30, 60, 80)
        }
    }
    
    fun setSensitivity(sensitivity: Int) {
        _sensitivity.value = sensitivity
        audioManager.setSensitivity(sensitivity)
        
        preferencesManager.saveSensitivity(sensitivity)

        // Thresholds are unchanged in storage but are handed to the audio manager again after each
        // sensitivity change.
        val quietLevel = preferencesManager.getQuietLevel()
        val moderateLevel = preferencesManager.getModerateLevel()
        val loudLevel = preferencesManager.getLoudLevel()
        audioManager.setThresholds(quietLevel, moderateLevel, loudLevel)
    }
    
    /**
     * Re-reads the sensitivity and thresholds that SettingsActivity stores, hands them to the
     * audio manager and returns the sensitivity.
     */
    fun getSensitivityValue(): Int {
        loadPreferences()
        // Returns the value loadPreferences just set, or 50 if it fell back.
        return getSensitivity()
    }
    
    fun getSensitivity(): Int {
        // Falls back to 50 only if the value is null.
        return _sensitivity.value ?: 50
    }
    
    fun startAudioMonitoring() {
        audioManager.startMonitoring()
    }
    
    fun stopAudioMonitoring() {
        audioManager.stopMonitoring()
    }
    
    fun startTimer() {
        timerManager.startTimer()
    }
    
    fun pauseTimer() {
        timerManager.pauseTimer()
    }
    
    fun resetTimer() {
        // The reset leaves zero seconds, then the stored default is loaded; for example, 10
        // minutes shows "10:00" with the timer stopped.
        timerManager.resetTimer()
        
        // Set the timer back to default time from preferences
        val defaultMinutes = preferencesManager.getDefaultTimer()
        timerManager.setTime(defaultMinutes)

        // Reset timer finished flag
        _timerFinished.value = false
    }
    
    fun setTimer(minutes: Int) {
        // Does not pause a running countdown; it continues from the new count.
        timerManager.setTime(minutes)
    }
    
    fun updateTimerFromPreferences() {
        // Same timer setup as initialize, without reloading sensitivity or thresholds.
        val defaultMinutes = preferencesManager.getDefaultTimer()
        timerManager.setTime(defaultMinutes)
    }
    
    fun isTimerAlarmEnabled(): Boolean {
        // Read fresh from preferences on each call, so changes saved elsewhere take effect without
        // reloading.
        return preferencesManager.getTimerAlarm()
    }
    
    fun getCustomAlarmSoundUri(): String {
        return preferencesManager.getAlarmSoundUri()
    }
    

    
    fun getAlarmSoundType(): String {
        return preferencesManager.getAlarmSoundType()
    }
}
