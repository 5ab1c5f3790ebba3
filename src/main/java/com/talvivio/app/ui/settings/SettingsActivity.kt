/*
 * Shows and edits stored app settings: a sensitivity percentage, three level thresholds, a default
 * timer length, a timer alarm toggle and an alarm sound choice. onCreate initializes the
 * PreferencesManager, wires every control's listener in setupUI, then fills the controls from
 * stored values in loadCurrentSettings. Each control writes back through the manager as soon as
 * the user changes it. The sound picker dialog holds its own selection and saves only on OK, while
 * previews go through one shared MediaPlayer field that playPreviewSound and stopPreviewSound
 * manage and onDestroy releases. Timer changes also set the activity result to RESULT_OK for the
 * caller.
 */
package com.talvivio.app.ui.settings

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.Button
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Toast
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.talvivio.app.R
import com.talvivio.app.data.PreferencesManager
import com.talvivio.app.databinding.ActivitySettingsBinding

class SettingsActivity : AppCompatActivity() {
    
    private lateinit var binding: ActivitySettingsBinding
    /**
     * Created with no context when the activity is constructed; onCreate calls initialize(this)
     * before setupUI and loadCurrentSettings, so every get and save call in this class runs after
     * that, and new reads must stay behind the same call.
     */
    private val preferencesManager = PreferencesManager()
    /**
     * The single preview player shared by all of the dialog's play buttons; stopPreviewSound is
     * the only place that releases it and sets it back to null.
     */
    private var currentPreviewPlayer: MediaPlayer? = null
    
    /**
     * Builds a new dialog on each call; the five radio buttons hold a local choice that is saved
     * only when OK is pressed, and cancel discards it. Both buttons stop any preview before
     * dismissing, since setCancelable(false) stops back presses and outside taps from closing the
     * dialog.
     */
    private fun showSoundSelectionDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_sound_selection, null)
        
        // Create a custom dialog with proper sizing
        val dialog = Dialog(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar)
        dialog.setContentView(dialogView)
        dialog.setCancelable(false)
        
        // Set dialog size to 90% of screen width and 80% of screen height
        val window = dialog.window
        if (window != null) {
            val displayMetrics = resources.displayMetrics
            // Example: on a 1080 by 2400 pixel screen this gives a 972 by 1920 dialog.
            val width = (displayMetrics.widthPixels * 0.9).toInt()
            val height = (displayMetrics.heightPixels * 0.8).toInt()
            window.setLayout(width, height)
            // Replaces the theme's window background, so only the inflated layout draws behind the
            // content.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        
        val systemDefaultRadio: RadioButton = dialogView.findViewById(R.id.systemDefaultRadio)
        val thailandRadio: RadioButton = dialogView.findViewById(R.id.thailandRadio)
        val ringtoneRadio: RadioButton = dialogView.findViewById(R.id.ringtoneRadio)
        val chimeRadio: RadioButton = dialogView.findViewById(R.id.chimeRadio)
        val clockRadio: RadioButton = dialogView.findViewById(R.id.clockRadio)
        val cancelButton: Button = dialogView.findViewById(R.id.cancelButton)
        val okButton: Button = dialogView.findViewById(R.id.okButton)
        
        // Get preview buttons
        val playSystemDefault = dialogView.findViewById<Button>(R.id.playSystemDefault)
        val stopSystemDefault = dialogView.findViewById<Button>(R.id.stopSystemDefault)
        val playThailand = dialogView.findViewById<Button>(R.id.playThailand)
        val stopThailand = dialogView.findViewById<Button>(R.id.stopThailand)
        val playRingtone = dialogView.findViewById<Button>(R.id.playRingtone)
        val stopRingtone = dialogView.findViewById<Button>(R.id.stopRingtone)
        val playChime = dialogView.findViewById<Button>(R.id.playChime)
        val stopChime = dialogView.findViewById<Button>(R.id.stopChime)
        val playClock = dialogView.findViewById<Button>(R.id.playClock)
        val stopClock = dialogView.findViewById<Button>(R.id.stopClock)
        
        // Black text for all options
        systemDefaultRadio.setTextColor(Color.BLACK)
        thailandRadio.setTextColor(Color.BLACK)
        ringtoneRadio.setTextColor(Color.BLACK)
        chimeRadio.setTextColor(Color.BLACK)
        clockRadio.setTextColor(Color.BLACK)
        
        // Get current selection
        val currentSoundType = preferencesManager.getAlarmSoundType()
        // Only these five stored keys pre-check a button; any other stored value leaves all five
        // unchecked, and OK would then save system_default through its else branch.
        when (currentSoundType) {
            "system_default" -> systemDefaultRadio.isChecked = true
            "ringtone" -> ringtoneRadio.isChecked = true
            "chime" -> chimeRadio.isChecked = true
            "clock" -> clockRadio.isChecked = true
            "thailand" -> thailandRadio.isChecked = true
        }
        
        // Simple radio button listeners
        systemDefaultRadio.setOnClickListener {
            // Each of the five click listeners checks its own button and clears the other four, so
            // after any click exactly one option is checked; adding a sixth option means adding
            // its own listener and a clearing line in every existing one.
            systemDefaultRadio.isChecked = true
            thailandRadio.isChecked = false
            ringtoneRadio.isChecked = false
            chimeRadio.isChecked = false
            clockRadio.isChecked = false
        }
        
        thailandRadio.setOnClickListener {
            systemDefaultRadio.isChecked = false
            thailandRadio.isChecked = true
            ringtoneRadio.isChecked = false
            chimeRadio.isChecked = false
            clockRadio.isChecked = false
        }
        
        ringtoneRadio.setOnClickListener {
            systemDefaultRadio.isChecked = false
            thailandRadio.isChecked = false
            ringtoneRadio.isChecked = true
            chimeRadio.isChecked = false
            clockRadio.isChecked = false
        }
        
        chimeRadio.setOnClickListener {
            systemDefaultRadio.isChecked = false
            thailandRadio.isChecked = false
            ringtoneRadio.isChecked = false
            chimeRadio.isChecked = true
            clockRadio.isChecked = false
        }
        
        clockRadio.setOnClickListener {
            systemDefaultRadio.isChecked = false
            thailandRadio.isChecked = false
            ringtoneRadio.isChecked = false
            chimeRadio.isChecked = false
            clockRadio.isChecked = true
        }
        
        // Button listeners
        cancelButton.setOnClickListener {
            stopPreviewSound()
            dialog.dismiss()
        }
        
        // Preview button listeners
        playSystemDefault.setOnClickListener {
            // Each play button passes the same key string its radio button maps to, and every stop
            // button calls the shared stopPreviewSound, so any row's stop button halts whichever
            // preview is playing.
            playPreviewSound("system_default")
        }
        stopSystemDefault.setOnClickListener {
            stopPreviewSound()
        }
        
        playThailand.setOnClickListener {
            playPreviewSound("thailand")
        }
        stopThailand.setOnClickListener {
            stopPreviewSound()
        }
        
        playRingtone.setOnClickListener {
            playPreviewSound("ringtone")
        }
        stopRingtone.setOnClickListener {
            stopPreviewSound()
        }
        
        playChime.setOnClickListener {
            playPreviewSound("chime")
        }
        stopChime.setOnClickListener {
            stopPreviewSound()
        }
        
        playClock.setOnClickListener {
            playPreviewSound("clock")
        }
        stopClock.setOnClickListener {
            stopPreviewSound()
        }
        
        okButton.setOnClickListener {
            stopPreviewSound()
            // The listeners keep only one box checked, so the first true branch is the user's
            // choice; the else covers the case where no box was ever checked.
            val selectedSoundType = when {
                systemDefaultRadio.isChecked -> "system_default"
                thailandRadio.isChecked -> "thailand"
                ringtoneRadio.isChecked -> "ringtone"
                chimeRadio.isChecked -> "chime"
                clockRadio.isChecked -> "clock"
                else -> "system_default"
            }
            
            preferencesManager.saveAlarmSoundType(selectedSoundType)
            // Refreshes the label on the settings screen from the stored value, so it shows what
            // was just saved.
            updateAlarmSoundDisplay()
            Toast.makeText(this, "Alarm sound updated!", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }
        
        dialog.show()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // Enable back button in action bar
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.settings)
        }
        
        // Initialize preferences manager
        preferencesManager.initialize(this)
        
        // setupUI registers listeners before loadCurrentSettings sets values. The seek bar
        // listeners ignore those programmatic changes through fromUser, but the switch listener
        // fires whenever isChecked actually changes and writes the loaded value back unchanged.
        setupUI()
        loadCurrentSettings()
    }
    
    private fun setupUI() {
        // Sensitivity SeekBar
        binding.sensitivitySeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // fromUser filters out the progress set by loadCurrentSettings, so loading does
                // not trigger saves; the label is updated here only for user drags, and
                // loadCurrentSettings sets it itself.
                if (fromUser) {
                    binding.sensitivityValue.text = "$progress%"
                    preferencesManager.saveSensitivity(progress)
                }
            }
            
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        
        // Quiet Level SeekBar
        binding.quietLevelSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Same fromUser rule as the sensitivity bar; the label shows the raw progress with
                // no percent sign.
                if (fromUser) {
                    binding.quietLevelValue.text = progress.toString()
                    preferencesManager.saveQuietLevel(progress)
                }
            }
            
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        
        // Moderate Level SeekBar
        binding.moderateLevelSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    binding.moderateLevelValue.text = progress.toString()
                    preferencesManager.saveModerateLevel(progress)
                }
            }
            
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        
        // Loud Level SeekBar
        binding.loudLevelSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    binding.loudLevelValue.text = progress.toString()
                    preferencesManager.saveLoudLevel(progress)
                }
            }
            
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        
        // Timer preset buttons
        binding.preset5Button.setOnClickListener {
            // Each preset saves, shows a toast, moves the highlight and sets RESULT_OK; setResult
            // only records the result, which the caller receives when this activity finishes.
            preferencesManager.saveDefaultTimer(5)
            showTimerSetMessage("5 minutes")
            updateTimerButtonSelection(5)
            // Tell the caller that the timer setting changed
            setResult(RESULT_OK)
        }
        
        binding.preset10Button.setOnClickListener {
            preferencesManager.saveDefaultTimer(10)
            showTimerSetMessage("10 minutes")
            updateTimerButtonSelection(10)
            // Tell the caller that the timer setting changed
            setResult(RESULT_OK)
        }
        
        binding.preset15Button.setOnClickListener {
            preferencesManager.saveDefaultTimer(15)
            showTimerSetMessage("15 minutes")
            updateTimerButtonSelection(15)
            // Tell the caller that the timer setting changed
            setResult(RESULT_OK)
        }
        
        binding.preset30Button.setOnClickListener {
            preferencesManager.saveDefaultTimer(30)
            showTimerSetMessage("30 minutes")
            updateTimerButtonSelection(30)
            // Tell the caller that the timer setting changed
            setResult(RESULT_OK)
        }
        
        // Custom timer button
        binding.setCustomTimerButton.setOnClickListener {
            // toIntOrNull yields null for empty text, non-digits or values beyond Int range, and
            // the > 0 check rejects zero and negatives. For example, 45 is saved, the field is
            // cleared and no preset stays highlighted, while 0 or abc only shows the error toast.
            val customMinutes = binding.customTimerEditText.text.toString().toIntOrNull()
            if (customMinutes != null && customMinutes > 0) {
                preferencesManager.saveDefaultTimer(customMinutes)
                showTimerSetMessage("$customMinutes minutes")
                binding.customTimerEditText.text.clear()
                updateTimerButtonSelection(customMinutes)
                // Tell the caller that the timer setting changed
                setResult(RESULT_OK)
            } else {
                Toast.makeText(this, "Please enter a valid number of minutes", Toast.LENGTH_SHORT).show()
            }
        }
        
        // Timer alarm switch
        binding.timerAlarmSwitch.setOnCheckedChangeListener { _, isChecked ->
            preferencesManager.saveTimerAlarm(isChecked)
        }
        
        // Alarm sound selection
        binding.chooseAlarmSoundButton.setOnClickListener {
            showSoundSelectionDialog()
        }
        
        // Privacy Policy link
        binding.privacyPolicyButton.setOnClickListener {
            val privacyPolicyUrl = "https://app.example/privacy.html"
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(privacyPolicyUrl)
            }
            // ACTION_VIEW with a web URI hands the page to whatever app the system resolves for
            // it; the same pattern opens the second link below.
            startActivity(intent)
        }
        binding.red5labsLink.setOnClickListener {
            val websiteUrl = "https://vendor.example"
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(websiteUrl)
            }
            startActivity(intent)
        }
    }
    
    private fun loadCurrentSettings() {
        // Load sensitivity level
        val sensitivity = preferencesManager.getSensitivity()
        // Setting progress here does not save, because the listeners save only when fromUser is
        // true, so each value label is set directly next to its bar.
        binding.sensitivitySeekBar.progress = sensitivity
        binding.sensitivityValue.text = "$sensitivity%"
        
        // Load audio level thresholds
        val quietLevel = preferencesManager.getQuietLevel()
        binding.quietLevelSeekBar.progress = quietLevel
        binding.quietLevelValue.text = quietLevel.toString()
        
        val moderateLevel = preferencesManager.getModerateLevel()
        binding.moderateLevelSeekBar.progress = moderateLevel
        binding.moderateLevelValue.text = moderateLevel.toString()
        
        val loudLevel = preferencesManager.getLoudLevel()
        binding.loudLevelSeekBar.progress = loudLevel
        binding.loudLevelValue.text = loudLevel.toString()
        
        // Load timer alarm settings
        val timerAlarm = preferencesManager.getTimerAlarm()
        binding.timerAlarmSwitch.isChecked = timerAlarm
        
        // Load current alarm sound setting
        updateAlarmSoundDisplay()
        
        // Load and highlight current default timer
        val currentDefaultTimer = preferencesManager.getDefaultTimer()
        // A stored default other than 5, 10, 15 or 30 leaves every preset in the default tint.
        updateTimerButtonSelection(currentDefaultTimer)
    }
    
    /**
     * Resets all four presets to the default tint before tinting the match, so an earlier
     * highlight never lingers; for 10, only preset10Button gets the highlight tint, and for 45
     * none do.
     */
    private fun updateTimerButtonSelection(selectedMinutes: Int) {
        // Reset all buttons to default color
        binding.preset5Button.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#4CAF50"))
        binding.preset10Button.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#4CAF50"))
        binding.preset15Button.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#4CAF50"))
        binding.preset30Button.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#4CAF50"))
        
        // Highlight the selected button
        when (selectedMinutes) {
            5 -> binding.preset5Button.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFD54F"))
            10 -> binding.preset10Button.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFD54F"))
            15 -> binding.preset15Button.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFD54F"))
            30 -> binding.preset30Button.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFD54F"))
        }
    }
    
    private fun updateAlarmSoundDisplay() {
        val soundType = preferencesManager.getAlarmSoundType()
        // Maps stored keys to the labels shown on the settings screen; unknown or missing values
        // display as System Default, the same fallback the dialog's OK button saves.
        val displayName = when (soundType) {
            "thailand" -> "Alarm 1"
            "ringtone" -> "Alarm 2"
            "chime" -> "Alarm 3"
            "clock" -> "Alarm 4"
            "system_default" -> "System Default"
            else -> "System Default"
        }
        binding.currentAlarmSoundText.text = displayName
    }
    
    private fun getFileNameFromUri(uri: Uri): String? {
        return try {
            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                    if (nameIndex != -1) cursor.getString(nameIndex) else null
                } else null
            }
        } catch (e: Exception) {
            null
        }
    }
    
    private fun showTimerSetMessage(time: String) {
        Toast.makeText(this, "Default timer set to $time", Toast.LENGTH_SHORT).show()
    }
    
    private fun playPreviewSound(soundType: String) {
        // Stopping first releases any earlier preview before the field is overwritten, so at most
        // one player exists at a time.
        stopPreviewSound()
        
        try {
            // A key matching no branch leaves the player null, so nothing plays.
            when (soundType) {
                "system_default" -> {
                    // This option previews the device's notification sound setting, not a bundled
                    // raw resource like the other four.
                    val defaultUri = Settings.System.DEFAULT_NOTIFICATION_URI
                    // MediaPlayer.create returns null when the source cannot be prepared; the ?.
                    // call then skips start and the field stays null.
                    currentPreviewPlayer = MediaPlayer.create(this, defaultUri)
                    currentPreviewPlayer?.start()
                }
                "ringtone" -> {
                    currentPreviewPlayer = MediaPlayer.create(this, R.raw.alarm_ringtone)
                    currentPreviewPlayer?.start()
                }
                "chime" -> {
                    currentPreviewPlayer = MediaPlayer.create(this, R.raw.alarm_chime)
                    currentPreviewPlayer?.start()
                }
                "clock" -> {
                    currentPreviewPlayer = MediaPlayer.create(this, R.raw.alarm_clock)
                    currentPreviewPlayer?.start()
                }
                "thailand" -> {
                    currentPreviewPlayer = MediaPlayer.create(this, R.raw.alarm_thailand)
                    currentPreviewPlayer?.start()
                }
            }
        } catch (e: Exception) {
            // Failures are only logged; no message reaches the user.
            Log.e("SettingsActivity", "Error playing preview sound: ${e.message}")
        }
    }
    
    private fun stopPreviewSound() {
        try {
            // stop runs only while playing, but release runs for any held player, including one
            // that has finished on its own; nulling the field afterwards lets repeated calls
            // return without touching a released player.
            currentPreviewPlayer?.let { player ->
                if (player.isPlaying) {
                    player.stop()
                }
                player.release()
            }
            currentPreviewPlayer = null
        } catch (e: Exception) {
            Log.e("SettingsActivity", "Error stopping preview sound: ${e.message}")
        }
    }
    
    override fun onSupportNavigateUp(): Boolean {
        // Sends the action bar up arrow through normal back handling, which finishes this activity
        // and delivers any result set by the timer buttons; returning true marks the event as
        // handled.
        onBackPressed()
        return true
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Releases a preview that is still playing when the activity goes away, for example if the
        // screen closes while the dialog is open.
        stopPreviewSound()
    }
}
