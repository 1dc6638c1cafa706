/*
 * Holds one audio-focus request for voice-call audio and reports focus problems to the Flutter
 * side. requestAudioFocus stores the AudioManager and its listener in object-wide fields, and
 * abandonAudioFocus releases and clears them, so the two calls are meant to be paired. A refused
 * request and a lost focus, whether short, permanent or duckable, all end in
 * FlutterMethodSender.sendPhoneCallObserver.
 */
package com.bridania.atp.utils

import android.content.Context
import android.media.AudioManager
import app.flutter.FlutterMethodSender

object AudioFocusHelper {

    private var audioManager: AudioManager? = null
    private var focusListener: AudioManager.OnAudioFocusChangeListener? = null

    fun requestAudioFocus(context: Context){
        try {
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            focusListener = AudioManager.OnAudioFocusChangeListener { handleFocusChange(it) }

            // A result other than GRANTED is reported the same way as a later focus loss.
            val result = audioManager!!.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN)
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                FlutterMethodSender.sendPhoneCallObserver()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Gain does nothing, and the three loss codes send the same observer call, so the receiver
     * cannot tell them apart.
     */
    fun handleFocusChange(i:Int){
        when(i){
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                FlutterMethodSender.sendPhoneCallObserver()
            }
            AudioManager.AUDIOFOCUS_GAIN ->{}
            AudioManager.AUDIOFOCUS_LOSS -> {
                FlutterMethodSender.sendPhoneCallObserver()
            } //焦点被抢占
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                FlutterMethodSender.sendPhoneCallObserver()
            }
        }
    }

    fun abandonAudioFocus(){
        try {
            // Clearing both fields afterwards makes a second call do nothing.
            if (audioManager != null && focusListener != null) {
                audioManager!!.abandonAudioFocus(focusListener)
            }
            audioManager = null
            focusListener = null
        }catch (e:Throwable){
            e.printStackTrace()
        }
    }
}
