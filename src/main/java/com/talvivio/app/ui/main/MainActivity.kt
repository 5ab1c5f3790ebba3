package com.talvivio.app.ui.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.talvivio.app.R
import com.talvivio.app.databinding.ActivityMainBinding
import com.talvivio.app.ui.settings.SettingsActivity

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    private var viewModel: MainViewModel? = null
    
    // Alarm sound management
    private var currentAlarmPlayer: android.media.MediaPlayer? = null
    
    /**
     * This is registered as a property initializer because the launcher must exist before the
     * activity reaches STARTED. The callback uses viewModel?, which covers the case where onCreate
     * failed before assigning it.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            // Permission granted, start audio monitoring
            viewModel?.startAudioMonitoring()
        } else {
            // Permission denied, show custom dialog and close app
            showPermissionDeniedDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Any failure during setup shows the error and finishes the activity instead of leaving a
        // half-built screen.
        try {
            binding = ActivityMainBinding.inflate(layoutInflater)
            setContentView(binding.root)
            
            // Set up ViewModel
            viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
            // This runs before setupObservers and the permission check, because both use the
            // ViewModel.
            viewModel?.initialize(this)
            
            // Set up UI
            setupUI()
            
            // Set up observers
            setupObservers()
            
            // Check and request microphone permission
            checkMicrophonePermission()
        } catch (e: Exception) {
            Log.e("MainActivity", "onCreate failed", e)
            Toast.makeText(this, "App initialization failed: ${e.message}", Toast.LENGTH_LONG).show()
            finish()
        }
    }
    

    
    private fun setupUI() {
        try {
            // Set up sensitivity SeekBar
            binding.sensitivitySeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Progress set from code by the sensitivity observer or onResume is skipped
                    // here, so those updates are not sent back to the ViewModel.
                    if (fromUser) {
                        viewModel?.setSensitivity(progress)
                    }
                }
                
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    // Not needed
                }
                
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // Not needed
                }
            })
            
            // Set up timer buttons
            binding.startButton.setOnClickListener {
                viewModel?.startTimer()
            }
            
            binding.pauseButton.setOnClickListener {
                viewModel?.pauseTimer()
            }
            
            binding.resetButton.setOnClickListener {
                viewModel?.resetTimer()
            }
            
            // Set up settings FAB
            binding.settingsFab.setOnClickListener {
                val intent = Intent(this, SettingsActivity::class.java)
                startActivityForResult(intent, SETTINGS_REQUEST_CODE)
            }
        } catch (e: Exception) {
            Toast.makeText(this, "UI setup failed: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
    
    private fun setupObservers() {
        // Panda state observer
        viewModel?.pandaState?.observe(this) { pandaState ->
            try {
                when (pandaState) {
                    "scared" -> {
                        binding.pandaImage.setImageResource(R.drawable.scared)
                    }
                    "sad" -> {
                        binding.pandaImage.setImageResource(R.drawable.sad)
                    }
                    "happy" -> {
                        binding.pandaImage.setImageResource(R.drawable.happy)
                    }
                    else -> {
                        // Keep current image
                    }
                }
            } catch (e: Exception) {
            }
        }
        
        // Noise level observer
        viewModel?.noiseLevel?.observe(this) { noiseLevel ->
            try {
                // Convert noise level (0.0 to 1.0) to height percentage (0% to 100%)
                val heightPercent = (noiseLevel * 100).coerceIn(0f, 100f)
                // Calculate height based on container height using the converted percentage
                val containerHeight = 400
                // The height is a raw pixel value out of a fixed 400. For example, a level of 0.35
                // gives 35 percent, which is 140 px.
                val indicatorHeight = (containerHeight * heightPercent / 100).toInt()
                // Set a minimum height to ensure the indicator is always visible
                val minHeight = 20
                // Low levels are raised to 20 px, so a level of 0.02 (8 px) still shows a 20 px
                // bar.
                val finalHeight = indicatorHeight.coerceAtLeast(minHeight)
                val layoutParams = binding.noiseLevelIndicator.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = finalHeight
                layoutParams.verticalBias = 1.0f // Anchor to bottom
                binding.noiseLevelIndicator.layoutParams = layoutParams
                Log.d("MainActivity", "Noise level: $noiseLevel, Height: $indicatorHeight")
            } catch (e: Exception) {
                Log.e("MainActivity", "Error updating noise level indicator", e)
            }
        }
        
        // Noise level color observer
        viewModel?.noiseLevelColor?.observe(this) { color ->
            try {
                binding.noiseLevelIndicator.setBackgroundColor(color)
                // Set more transparent background for subtle indicator
                binding.noiseLevelContainer.alpha = 0.4f // Very subtle container
                binding.noiseLevelIndicator.alpha = 0.6f // More transparent indicator
            } catch (e: Exception) {
                Log.e("MainActivity", "Error updating noise level color", e)
            }
        }
        
        // Timer observers
        viewModel?.timerText?.observe(this) { text ->
            binding.timerText.text = text
        }
        
        viewModel?.timerFinished?.observe(this) { finished: Boolean ->
            if (finished) {
                showTimerFinishedDialog()
            }
        }
        
        // Sensitivity observer
        viewModel?.sensitivity?.observe(this) { sensitivity ->
            binding.sensitivitySeekBar.progress = sensitivity
        }
    }
    
    private fun checkMicrophonePermission() {
        // A granted permission is checked first. The rationale branch is reached only when the
        // system reports that an explanation should be shown, which happens after an earlier
        // denial. Otherwise the system prompt is shown directly.
        when {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED -> {
                // Permission already granted, start audio monitoring
                try {
                    viewModel?.startAudioMonitoring()
                } catch (e: Exception) {
                    Toast.makeText(this, "Audio monitoring could not be started", Toast.LENGTH_SHORT).show()
                }
            }
            shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) -> {
                // Show custom permission rationale dialog
                showPermissionRationaleDialog()
            }
            else -> {
                // Request permission immediately
                requestPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            }
        }
    }
    
    private fun showPermissionRationaleDialog() {
        val builder = AlertDialog.Builder(this, R.style.CustomAlertDialog)
        builder.setTitle("Microphone Permission Required")
        builder.setMessage(getString(R.string.microphone_permission_required))
        builder.setPositiveButton("Grant Permission") { _, _ ->
            // User confirmed, request permission
            requestPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
        builder.setNegativeButton("Cancel") { _, _ ->
            // User cancelled, show denied dialog
            showPermissionDeniedDialog()
        }
        // The dialog must be answered with a button. Cancel leads to the denied dialog, which
        // closes the activity.
        builder.setCancelable(false)
        builder.show()
    }
    
    private fun showPermissionDeniedDialog() {
        val builder = AlertDialog.Builder(this, R.style.CustomAlertDialog)
        builder.setTitle("Permission Denied")
        builder.setMessage(getString(R.string.permission_denied))
        // The screen cannot be used without microphone access, so confirming closes the activity.
        builder.setPositiveButton("OK") { _, _ ->
            finish() // Close the app since permission is denied
        }
        builder.setCancelable(false)
        builder.show()
    }
    
    private fun showTimerFinishedDialog() {
        // Check if timer alarm is enabled
        val alarmEnabled = viewModel?.isTimerAlarmEnabled() ?: true
        Log.d("MainActivity", "Timer finished. Alarm enabled: $alarmEnabled")
        
        // Play timer completion sound ONLY if timer alarm is enabled
        if (alarmEnabled) {
            playAlarmSound()
        }
        
        // Create custom theme-independent dialog
        val dialog = android.app.Dialog(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar)
        // This uses a device default theme rather than the app theme, so text colors are set to
        // black explicitly below.
        dialog.setContentView(R.layout.dialog_timer_complete)
        // The dialog cannot be cancelled, so the OK button is the only way to close it. That
        // button is also what stops the alarm and resets the timer.
        dialog.setCancelable(false)
        
        // Get references to dialog elements
        val dialogTitle = dialog.findViewById<android.widget.TextView>(R.id.dialogTitle)
        val dialogMessage = dialog.findViewById<android.widget.TextView>(R.id.dialogMessage)
        
        // Force black text colors to ensure visibility regardless of theme
        dialogTitle?.setTextColor(android.graphics.Color.BLACK)
        dialogMessage?.setTextColor(android.graphics.Color.BLACK)
        
        // Set up OK button
        val okButton = dialog.findViewById<android.widget.Button>(R.id.okButton)
        okButton.setOnClickListener {
            // The alarm is stopped before the dialog is dismissed, so a playing sound does not
            // outlive the dialog.
            stopAlarmSound() // Stop alarm when user presses OK
            viewModel?.resetTimer()
            dialog.dismiss()
        }
        
        dialog.show()
    }
    
    /**
     * Play alarm sound based on the selected alarm sound type
     */
    private fun playAlarmSound() {
        Log.d("MainActivity", "Playing alarm sound...")
        
        // Get the selected alarm sound type from ViewModel
        val alarmSoundType = viewModel?.getAlarmSoundType() ?: "system_default"
        
        // An unknown type or a missing ViewModel falls back to the system notification sound.
        when (alarmSoundType) {
            "system_default" -> {
                playSystemAlarmSound()
            }
            "ringtone" -> {
                playBuiltInSound(R.raw.alarm_ringtone)
            }
            "chime" -> {
                playBuiltInSound(R.raw.alarm_chime)
            }
            "clock" -> {
                playBuiltInSound(R.raw.alarm_clock)
            }
            "thailand" -> {
                playBuiltInSound(R.raw.alarm_thailand)
            }
            else -> {
                playSystemAlarmSound()
            }
        }
    }
    
    /**
     * Play a built-in sound resource
     */
    private fun playBuiltInSound(soundResourceId: Int) {
        // The fallback order is built-in sound, then system notification sound, then
        // ToneGenerator, then vibration. Both a null from MediaPlayer.create and a thrown
        // exception move to the next step.
        try {
            // Stop any currently playing alarm sound
            stopAlarmSound()
            
            // Try to use built-in sound resource
            val alarmPlayer = android.media.MediaPlayer.create(this, soundResourceId)
            
            // MediaPlayer.create returns null when the resource cannot be prepared.
            if (alarmPlayer != null) {
                // Store reference to the player
                currentAlarmPlayer = alarmPlayer
                
                // Play once
                alarmPlayer.isLooping = false
                alarmPlayer.start()
                Log.d("MainActivity", "Playing built-in alarm sound")
                
                // Set completion listener
                alarmPlayer.setOnCompletionListener { mp ->
                    mp.release()
                    // Clearing the field after release means a later stopAlarmSound finds null and
                    // does not touch a released player.
                    currentAlarmPlayer = null
                }
            } else {
                Log.w("MainActivity", "Built-in MediaPlayer creation failed, trying system sound")
                playSystemAlarmSound()
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "Built-in MediaPlayer failed: ${e.message}")
            playSystemAlarmSound()
        }
    }
    
    /**
     * Play the system default notification sound
     */
    private fun playSystemAlarmSound() {
        try {
            // Stop any currently playing alarm sound
            stopAlarmSound()
            
            // Try to use system default notification sound
            val alarmPlayer = android.media.MediaPlayer.create(this, 
                android.provider.Settings.System.DEFAULT_NOTIFICATION_URI)
            
            if (alarmPlayer != null) {
                // Store reference to the player
                currentAlarmPlayer = alarmPlayer
                
                // Play once
                alarmPlayer.isLooping = false
                alarmPlayer.start()
                Log.d("MainActivity", "Playing system notification sound")
                
                // Set completion listener to clean up
                alarmPlayer.setOnCompletionListener { mp ->
                    mp.release()
                    currentAlarmPlayer = null
                }
            } else {
                // Fallback to ToneGenerator
                Log.w("MainActivity", "System MediaPlayer creation failed, trying tone generator")
                playToneGeneratorAlarm()
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "System MediaPlayer failed: ${e.message}")
            // Fallback to ToneGenerator
            playToneGeneratorAlarm()
        }
    }
    
    /**
     * Play alarm sound using ToneGenerator
     */
    private fun playToneGeneratorAlarm() {
        try {
            val toneGenerator = android.media.ToneGenerator(
                android.media.AudioManager.STREAM_ALARM, 
                android.media.ToneGenerator.MAX_VOLUME // Volume 0-100
            )
            
            // Play a sequence of tones for alarm effect
            toneGenerator.startTone(android.media.ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 1000)
            Log.d("MainActivity", "Playing tone generator alarm")
            
            // Repeat the tone with 1200ms delays
            var playCount = 0
            val maxPlays = 3
            
            // Only the initial tone plays before this runs. Each posted callback plays one more
            // tone while playCount is below maxPlays, so three tones start 1200 ms apart. The
            // generator is released 1200 ms after the last one.
            fun playNextTone() {
                if (playCount < maxPlays) {
                    playCount++
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (playCount < maxPlays) {
                            toneGenerator.startTone(android.media.ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 1000)
                            playNextTone()
                        } else {
                            // Clean up after last tone
                            toneGenerator.release()
                        }
                    }, 1200)
                }
            }
            
            playNextTone()
            
        } catch (e: Exception) {
            Log.e("MainActivity", "ToneGenerator failed: ${e.message}")
            // Last resort: vibration
            playVibrationAlarm()
        }
    }
    
    /**
     * Stop the currently playing alarm sound
     */
    private fun stopAlarmSound() {
        // Only MediaPlayer alarms are held in currentAlarmPlayer. The tone and vibration fallbacks
        // run until they finish on their own.
        try {
            currentAlarmPlayer?.let { player ->
                if (player.isPlaying) {
                    player.stop()
                }
                // Release runs whether or not the player was still playing, so any stored player
                // is always let go.
                player.release()
                Log.d("MainActivity", "Alarm sound stopped")
            }
            currentAlarmPlayer = null
        } catch (e: Exception) {
            Log.e("MainActivity", "Error stopping alarm sound: ${e.message}")
        }
    }
    
    /**
     * Play vibration alarm as last resort
     */
    private fun playVibrationAlarm() {
        try {
            val vibrator = getSystemService(VIBRATOR_SERVICE) as android.os.Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The pattern is no initial delay, then three 500 ms pulses separated by 200 ms
                // gaps. The -1 means the pattern plays once and does not repeat.
                vibrator.vibrate(android.os.VibrationEffect.createWaveform(
                    longArrayOf(0, 500, 200, 500, 200, 500), -1))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(longArrayOf(0, 500, 200, 500, 200, 500), -1)
            }
            Log.d("MainActivity", "Playing vibration alarm")
        } catch (e: Exception) {
            Log.e("MainActivity", "Vibration failed: ${e.message}")
        }
    }
    
    override fun onResume() {
        super.onResume()
        // Update sensitivity when returning from settings
        viewModel?.let { vm ->
            binding.sensitivitySeekBar.progress = vm.getSensitivityValue()
        }
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The timer is only refreshed when SettingsActivity reports RESULT_OK.
        if (requestCode == SETTINGS_REQUEST_CODE && resultCode == RESULT_OK) {
            // Settings were updated, refresh the timer
            viewModel?.updateTimerFromPreferences()
        }
    }
    
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }
    
    companion object {
        private const val SETTINGS_REQUEST_CODE = 1001
    }
    
    /**
     * Any playing MediaPlayer alarm and the audio monitoring are stopped so neither keeps running
     * after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Clean up alarm sound when activity is destroyed
        stopAlarmSound()
        viewModel?.stopAudioMonitoring()
    }
}
