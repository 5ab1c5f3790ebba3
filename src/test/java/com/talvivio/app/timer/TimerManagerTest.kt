/*
 * Runs TimerManager on AppTest's paused looper clock and checks an empty start, a doubled start,
 * pause and the finish.
 */
package com.talvivio.app.timer

import com.talvivio.app.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TimerManagerTest : AppTest() {
    private val timer = TimerManager()

    @Test
    fun startWithNoTimeLeftDoesNothing() {
        timer.startTimer()
        advance(2000)
        assertFalse(timer.isTimerRunning())
        assertEquals("00:00", timer.timeRemaining.value)
        assertFalse(timer.timerFinished.value!!)
    }

    @Test
    fun countdownRunsOnceSurvivesPauseAndFinishesAtZero() {
        timer.setTime(1)
        timer.startTimer()
        // A second start must not add a second countdown: 30 s later exactly 30 s have gone.
        timer.startTimer()
        advance(30_000)
        assertEquals("00:30", timer.timeRemaining.value)
        timer.pauseTimer()
        advance(5000)
        assertEquals("00:30", timer.timeRemaining.value)
        assertFalse(timer.isTimerRunning())
        timer.startTimer()
        // At 29 s one second still remains, so the finished flag only turns true on the last
        // second.
        advance(29_000)
        assertFalse(timer.timerFinished.value!!)
        advance(1000)
        assertEquals("00:00", timer.timeRemaining.value)
        assertTrue(timer.timerFinished.value!!)
        assertFalse(timer.isTimerRunning())
        // Setting a new time shows it at once and clears the finished flag.
        timer.setTime(2)
        assertEquals("02:00", timer.timeRemaining.value)
        assertFalse(timer.timerFinished.value!!)
    }
}
