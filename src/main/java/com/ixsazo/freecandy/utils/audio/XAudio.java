package com.ixsazo.freecandy.utils.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * An helper class to play music and sounds. Holds the current music loaded in
 * memory so it can perform some action like enabling/disabling and so on.
 * <br><br>
 * Use {@link #storeMusic(Music)} to store the music instance in memory and then
 * use {@link #enableMusic(boolean)}/{@link #disableMusic(boolean)} for various
 * music state controlling.
 * <br><br>
 * To play sounds use {@link #playSound(Sound)}
 */
public abstract class XAudio {
    /**
     * Only one music reference is held. Storing another replaces it without stopping or disposing
     * the previous one.
     */
    private static Music musicInstance = null;
    private static boolean soundsEnabled = true;
    private static boolean musicEnabled = true;
    private static boolean vibrationEnabled = true;
    /**
     * This volume is read only in playSound, so changing it affects sounds started afterwards, not
     * ones already playing.
     */
    private static float soundVolume = 1.0f;

    /**
     * Sets the sound volume, default to: 1.0
     */
    public static final void setSoundVolume(float volume) {
        // The value is stored as given and passed to Sound.setVolume on the next playSound.
        soundVolume = volume;
    }

    /**
     * Gets the sound volume, default to: 1.0
     */
    public static final float getSoundVolume() {
        return soundVolume;
    }

    /**
     * Storing a reference of your music instance in memory allow to issue some
     * action on it like enabling/disabling and so on.
     * <br><br>
     * Storing a music instance in memory itself doesn't affect its state,
     * use {@link #enableMusic(boolean)}/{@link #disableMusic(boolean)} to
     * control its state.
     * @param music The music instance to store in memory
     */
    public static final void storeMusic(Music music) {
        // Null is accepted and acts like clearMusic, since every method that uses the stored
        // instance checks it for null first.
        musicInstance = music;
    }

    /**
     * Removes the current stored music instance from memory.
     */
    public static final void clearMusic() {
        musicInstance = null;
    }

    /**
     * Determines if the sounds can be played or not. This is just a flag tracked
     * by {@link #playSound(Sound)}.
     */
    public static final void setSoundsEnabled(boolean enabled) {
        soundsEnabled = enabled;
    }

    /**
     * Indicates if the sounds can be played or not. This is just a flag tracked
     * by {@link #playSound(Sound)}.
     */
    public static final boolean isSoundsEnabled() {
        return soundsEnabled;
    }

    /**
     * Equivalent of setSoundsEnabled(true)
     */
    public static final void enableSounds() {
        soundsEnabled = true;
    }

    /**
     * Equivalent of setSoundsEnabled(false)
     */
    public static final void disableSounds() {
        soundsEnabled = false;
    }

    /**
     * Inverts the current state of soundsEnabled flag
     */
    public static final void toggleSounds() {
        soundsEnabled = !soundsEnabled;
    }

    /**
     * Sets the musicEnabled flag and, if controlInstance is set, plays or
     * pauses the stored music instance accordingly.
     */
    public static final void setMusicEnabled(boolean enabled, boolean controlInstance) {
        // The flag is updated even when no music is stored, so later play() or playMusic calls
        // follow it.
        musicEnabled = enabled;
        if (controlInstance && musicInstance != null) {
            if (enabled) {
                musicInstance.play();
            } else {
                musicInstance.pause();
            }
        }
    }

    /**
     * Plays the current stored music instance if music is enabled
     */
    public static final void play() {
        // With music disabled this does nothing, even if an instance is stored.
        if (musicInstance != null && musicEnabled) {
            musicInstance.play();
        }
    }

    /**
     * Pauses the current stored music instance, without checking if music
     * is enabled or not
     */
    public static final void pause() {
        // This ignores musicEnabled, so stored music can always be silenced.
        if (musicInstance != null) {
            musicInstance.pause();
        }
    }

    /**
     * Indicates if music instance(s) are enabled or disabled. This is usually
     * related to a particular (settings) flag that is tracked by this class.
     * <br><br>
     * This has no relationship with clearing music from memory or with music
     * states like playing/stop.
     */
    public static final boolean isMusicEnabled() {
        return musicEnabled;
    }

    /**
     * Equivalent of setMusicEnabled(true, playInstance)
     */
    public static final void enableMusic(boolean playInstance) {
        musicEnabled = true;
        // enableMusic(false) changes only the flag and leaves the stored music playing or paused
        // as it was.
        if (musicInstance != null && playInstance) {
            musicInstance.play();
        }
    }

    /**
     * Equivalent of setMusicEnabled(false, pauseInstance)
     */
    public static final void disableMusic(boolean pauseInstance) {
        musicEnabled = false;
        if (musicInstance != null && pauseInstance) {
            musicInstance.pause();
        }
    }

    /**
     * Inverts the current state of musicEnabled flag
     */
    public static final void toggleMusic(boolean controlInstance) {
        // With controlInstance, the flip goes through enable/disableMusic so the stored music is
        // played or paused to match. Otherwise only the flag changes.
        if (controlInstance) {
            if (musicEnabled) {
                disableMusic(true);
            } else {
                enableMusic(true);
            }
        } else {
            musicEnabled = !musicEnabled;
        }
    }

    /**
     * Sets the vibrationEnabled flag to enable or disable vibration status
     * so whenever next call to vibrate() met this status will be
     * used to do the vibration
     */
    public static final void setVibrationEnabled(boolean enabled) {
        vibrationEnabled = enabled;
    }
    
    /**
     * return Position of VibrationEnabled flag 
     */
    public static final boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    /**
     * Sets the vibrationEnabled to true
     */
    public static final void enableVibration() {
        vibrationEnabled = true;
    }

    /**
     * Sets the vibrationEnabled to false
     */
    public static void disableVibration() {
        vibrationEnabled = false;
    }
    
    /**
     * Toggles current status of vibration flag
     */
    public static final void toggleVibration() {
        vibrationEnabled = !vibrationEnabled;
    }

    /**
     * Plays the specified music instance.
     * This is just a shortcut of music.play() that respects the
     * musicEnabled flag.
     *
     * @param music The music instance to play.
     * @param store Stores the music instance in memory
     */
    public static final void playMusic(Music music, boolean store) {
        // music must be non-null whenever music is enabled, because it is dereferenced here. It is
        // stored even when disabled, so a later enableMusic(true) can start it.
        if (musicEnabled) {
            music.play();
        }
        if (store) {
            musicInstance = music;
        }
    }

    /**
     * Plays the specified sound instance and return its playId. This is just
     * a shortcut of sound.play() and it automatically check for soundEnabled.
     *
     * @param sound The sound instance to play
     * @return The play id, -1 if no sound has been played.
     */
    public static final long playSound(Sound sound) {
        long playId;
        if (soundsEnabled) {
            playId = sound.play();
            // The volume is applied to this play id only, so each instance keeps the volume that
            // was current when it started.
            sound.setVolume(playId, soundVolume);
        } else {
            // sound is not touched on this path, so callers can test for -1 to detect a skipped
            // play.
            playId = -1;
        }
        return playId;
    }

    /**
     * Requests the device vibrator if vibration flag is enabled to vibrate
     * for a certain period of time
     */
    public static final void vibrate(int milliseconds) {
        if (vibrationEnabled) {
            // The duration is in milliseconds and is passed on unchanged.
            Gdx.input.vibrate(milliseconds);
        }
    }

    /**
     * Clears the music reference held in memory.
     * <br><br>
     * Doesn't dispose the sounds assets.
     */
    public static final void dispose() {
        // This is the same as clearMusic. The Music object is neither stopped nor disposed here,
        // so its owner must do that.
        musicInstance = null;
    }
}
