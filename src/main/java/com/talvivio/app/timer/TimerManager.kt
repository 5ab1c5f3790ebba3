/*
 * Counts down a time given in minutes, one second per step, on the main thread. It publishes the
 * remaining time as "MM:SS" text, a running flag and a finished flag through LiveData. setTime
 * loads the count, and startTimer launches a coroutine that decrements it each second. The
 * coroutine stops at zero, or when pauseTimer or resetTimer clears isRunning and cancels the job.
 * Callers must also be on the main thread, because these methods set LiveData values directly.
 */
package com.talvivio.app.timer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TimerManager {
    
    private val _timeRemaining = MutableLiveData("00:00")
    val timeRemaining: LiveData<String> = _timeRemaining
    
    private val _isRunning = MutableLiveData(false)
    val isRunningLiveData: LiveData<Boolean> = _isRunning
    
    private val _timerFinished = MutableLiveData(false)
    val timerFinished: LiveData<Boolean> = _timerFinished
    
    /**
     * Remaining seconds; this field is the source of truth, and the display text is derived from
     * it.
     */
    private var timeRemainingSeconds = 0
    /**
     * Plain flag read by the countdown loop, kept in step with _isRunning by every method that
     * changes it.
     */
    private var isRunning = false
    private var timerJob: Job? = null
    /**
     * The Main dispatcher lets the loop assign LiveData values directly.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    
    fun setTime(minutes: Int) {
        // For example, 10 minutes becomes 600 seconds and shows "10:00". A running countdown is
        // not stopped and simply continues from the new count.
        timeRemainingSeconds = minutes * 60
        updateTimeDisplay()
        _timerFinished.value = false
    }
    
    fun setDefaultTime() {
        setTime(10) // 10 minutes default
    }
    
    fun startTimer() {
        // Blocks a second concurrent coroutine and refuses to start at zero.
        if (!isRunning && timeRemainingSeconds > 0) {
            isRunning = true
            _isRunning.value = true
            
            timerJob = coroutineScope.launch {
                while (timeRemainingSeconds > 0 && isRunning) {
                    // The decrement comes after the delay, so pausing mid-second discards that
                    // partial second and resuming waits a full second again.
                    delay(1000) // Wait 1 second
                    timeRemainingSeconds--
                    updateTimeDisplay()
                    
                    if (timeRemainingSeconds <= 0) {
                        _timerFinished.value = true
                        isRunning = false
                        _isRunning.value = false
                        break
                    }
                }
            }
        }
    }
    
    fun pauseTimer() {
        isRunning = false
        _isRunning.value = false
        // Cancellation lands at the delay; the count is kept, so startTimer resumes from it.
        timerJob?.cancel()
    }
    
    fun resetTimer() {
        isRunning = false
        _isRunning.value = false
        timerJob?.cancel()
        
        // With zero seconds startTimer does nothing until setTime is called again.
        timeRemainingSeconds = 0
        updateTimeDisplay()
        _timerFinished.value = false
    }
    
    private fun updateTimeDisplay() {
        // For example, 605 seconds gives 10 and 5, shown as "10:05"; counts of 100 minutes or more
        // show three minute digits.
        val minutes = timeRemainingSeconds / 60
        val seconds = timeRemainingSeconds % 60
        val timeString = String.format("%02d:%02d", minutes, seconds)
        _timeRemaining.value = timeString
    }
    
    fun getCurrentTime(): Int {
        return timeRemainingSeconds
    }
    
    fun isTimerRunning(): Boolean {
        return isRunning
    }
}
