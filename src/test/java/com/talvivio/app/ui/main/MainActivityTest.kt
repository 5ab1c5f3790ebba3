/*
 * Launches MainActivity through AppTest and checks its first screen, the microphone permission
 * paths, the countdown buttons, the teardown and the alarm at the timer's end. Dialogs are taken
 * from ShadowDialog's latest dialog. A MediaPlayer source only plays when media info has been
 * registered for it first.
 */
package com.talvivio.app.ui.main

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.AudioRecord
import android.provider.Settings
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.talvivio.app.AppTest
import com.talvivio.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToneGenerator
import org.robolectric.shadows.util.DataSource

class MainActivityTest : AppTest() {
    private fun MainActivity.timer() = findViewById<TextView>(R.id.timerText).text.toString()

    @Test
    fun launchShowsDefaultScreen() {
        val main = launchMain().get()
        // With nothing stored, the timer shows ten minutes and the bar keeps its silent height of
        // 20.
        assertEquals("10:00", main.timer())
        assertEquals(R.drawable.happy, main.face())
        assertEquals(50, main.findViewById<SeekBar>(R.id.sensitivitySeekBar).progress)
        assertNotNull(main.findViewById<FloatingActionButton>(R.id.settingsFab))
        assertEquals(20, main.findViewById<android.view.View>(R.id.noiseLevelIndicator).layoutParams.height)
    }

    @Test
    fun storedDefaultTimerIsShownAtLaunch() {
        // commit writes before the launch, so the activity reads 15 when it starts.
        prefs.edit().putInt("default_timer", 15).commit()
        assertEquals("15:00", launchMain().get().timer())
    }

    @Test
    fun grantedPermissionStartsMonitoring() {
        launchMain()
        // AppTest's source provider records every AudioRecord made, so single() also proves that
        // only one was opened.
        assertEquals(AudioRecord.RECORDSTATE_RECORDING, recorders.single().recordingState)
    }

    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun AlertDialog.title() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    @Test
    fun refusedPermissionShowsDeniedDialogWhoseOkClosesTheApp() {
        val main = launchMain(grant = false).get()
        // Without the grant, the activity asks for RECORD_AUDIO and opens no recorder.
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        assertTrue(recorders.isEmpty())
        // The denial is delivered by calling the callback directly with the request's own code and
        // permissions.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val denied = latestAlert()
        assertEquals("Permission Denied", denied.title())
        denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun rationaleDialogGrantsAgainOrLeadsToDeniedDialog() {
        // With the rationale flag set, the launch shows an explanation dialog before any request,
        // as the null check below confirms.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true)
        val main = launchMain(grant = false).get()
        val rationale = latestAlert()
        assertEquals("Microphone Permission Required", rationale.title())
        assertEquals(null, shadowOf(main).lastRequestedPermission)
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).lastRequestedPermission.requestedPermissions.single())

        // A second launch gets its own rationale dialog. Its negative button leads to the denied
        // dialog, which by itself does not finish the activity.
        val again = launchMain(grant = false).get()
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()
        assertEquals("Permission Denied", latestAlert().title())
        assertFalse(again.isFinishing)
    }

    @Test
    fun timerCountsDownPausesResumesAndResets() {
        val main = launchMain().get()
        main.click(R.id.startButton)
        // 3000 ms of frames take three whole seconds off 10:00.
        advance(3000)
        assertEquals("09:57", main.timer())
        main.click(R.id.pauseButton)
        advance(2000)
        assertEquals("09:57", main.timer())
        main.click(R.id.startButton)
        advance(1000)
        assertEquals("09:56", main.timer())
        // Reset puts back the stored default. With 5 stored, the timer shows 05:00 and still shows
        // 05:00 two seconds later, so reset also stops the countdown.
        main.click(R.id.resetButton)
        assertEquals("10:00", main.timer())
        prefs.edit().putInt("default_timer", 5).commit()
        main.click(R.id.resetButton)
        advance(2000)
        assertEquals("05:00", main.timer())
    }

    @Test
    fun closingTheScreenStopsItsTimer() {
        val controller = launchMain()
        controller.get().click(R.id.startButton)
        // The view model is fetched before the destroy so its value can still be read afterwards.
        // Two seconds after the destroy it still reads 10:00.
        val model = ViewModelProvider(controller.get())[MainViewModel::class.java]
        controller.pause().stop().destroy()
        advance(2000)
        assertEquals("10:00", model.timerText.value)
    }

    /** Runs a one-minute timer to its end with the alarm sound [type]; returns the players made. */
    private fun finishTimer(type: String, alarm: Boolean = true): Pair<MainActivity, List<MediaPlayer>> {
        // All three settings are committed before launch, and the create listener collects every
        // MediaPlayer made. Then 60 s of frames run the one-minute timer out.
        prefs.edit().putInt("default_timer", 1).putString("alarm_sound_type", type).putBoolean("timer_alarm", alarm).commit()
        val players = mutableListOf<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val main = launchMain().get()
        main.click(R.id.startButton)
        advance(60000)
        return main to players
    }

    private fun timeUpDialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    @Test
    fun timerEndShowsDialogAndPlaysChosenSoundUntilOk() {
        // Registering 2000 ms of media for the chime resource lets the shadow player prepare and
        // start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.alarm_chime}"),
            ShadowMediaPlayer.MediaInfo(2000, 0))
        val (main, players) = finishTimer("chime")
        val dialog = timeUpDialog()
        assertEquals(app.getString(R.string.time_up), dialog.findViewById<TextView>(R.id.dialogTitle).text.toString())
        val player = shadowOf(players.single())
        assertEquals(R.raw.alarm_chime, player.sourceResId)
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        // OK releases the player to END, closes the dialog and puts the timer back to one minute.
        dialog.findViewById<Button>(R.id.okButton).performClick()
        assertEquals(ShadowMediaPlayer.State.END, player.state)
        assertFalse(dialog.isShowing)
        assertEquals("01:00", main.timer())
    }

    @Test
    fun alarmSoundTypesFallBackOrStaySilentWhenOff() {
        // Clears tones played by earlier tests, so the counts below start at zero.
        ShadowToneGenerator.reset()
        val (_, silent) = finishTimer("clock", alarm = false)
        timeUpDialog()
        assertTrue(silent.isEmpty())
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty())

        // Neither the raw sound nor the system sound can be prepared: the tone generator plays.
        val (_, tried) = finishTimer("no_such_type")
        timeUpDialog()
        assertTrue(tried.none { shadowOf(it).state == ShadowMediaPlayer.State.STARTED })
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)
        advance(5000)
        assertEquals(3, ShadowToneGenerator.getPlayedTones().size)

        // The default notification URI is registered so that system_default can start a player on
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
            ShadowMediaPlayer.MediaInfo(2000, 0))
        val (_, system) = finishTimer("system_default")
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(system.single()).state)
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, shadowOf(system.single()).sourceUri)
    }
}
