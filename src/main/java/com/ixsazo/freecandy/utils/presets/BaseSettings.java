package com.ixsazo.freecandy.utils.presets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.ixsazo.freecandy.utils.audio.XAudio;

/**
 * A preset of user defined settings
 * including audio sliders.
 * <p>
 * Set {@link BaseSettings#controlAudio} to true
 * and use one of the set methods to automatically
 * change audio settings in {@link XAudio}
 * <p>
 * Easily extend it and override {@link BaseSettings#onSave(Preferences)}
 * and {@link BaseSettings#onLoad(Preferences)} to set custom game settings.
 */
@SuppressWarnings({"WeakerAccess", "CanBeFinal", "unused"})
public class BaseSettings {

    public static final String usePlayGamesName = "usePlayGamesName";
    public static final String playGamesOfferedName = "playGamesOffered";
    public static final String musicName = "music";
    public static final String sfxName = "sfx";
    public static final String vibrationName = "vibration";

    /**
     * Linking this Setting class to {@link XAudio} means
     * changing it will directly affect audio.
     */
    private boolean controlAudio = false;

    private boolean playGamesOffered = false;
    private boolean usePlayGames = false;
    private boolean vibration = true;
    private boolean music = true;
    private boolean sfx = true;

    private final Preferences prefs;

    /**
     * Create a default instance of BaseSettings
     *
     * @param preferencesName name of the preferences.
     */
    public BaseSettings(String preferencesName) {

        prefs = Gdx.app.getPreferences(preferencesName);
    }

    public BaseSettings() {

        this("prefs");
    }

    /**
     * Deletes all data
     */
    public void resetData() {

        // This also removes subclass keys. Fields keep their in-memory values until load() runs.
        prefs.clear();
        prefs.flush();
    }

    /**
     * If you assign your own variables or XAudio is not the actual audio controlling class.
     * this link won't be available.
     * If the audio is controlled by this class, set it to true by using this method instead of changing the boolean variable!
     */
    public void setControlAudio(boolean controlAudio) {

        // This only switches the link; current values are not pushed to XAudio until a setter or
        // load() runs.
        this.controlAudio = controlAudio;
    }

    /**
     * @return true if the audio is controlled by this class via {@link XAudio}.
     */
    public boolean isControllingAudio() {

        return controlAudio;
    }

    public void setUsePlayGames(boolean usePlayGames) {

        // Choosing either way marks the offer as made, so offerPlayGames() turns false.
        playGamesOffered = true;
        this.usePlayGames = usePlayGames;
    }

    /**
     * Use PlayGames and sign in when app starts.
     */
    public boolean autoSignInPlayGames() {

        // Both flags are needed: usePlayGames stored true without the offer flag does not sign in.
        return usePlayGames && playGamesOffered;
    }

    /**
     * Are you meant to show an offer to the user?
     */
    public boolean offerPlayGames() {

        return !playGamesOffered;
    }

    /**
     * Turn ON or OFF Vibration.
     */
    public void setVibration(boolean vibration) {

        this.vibration = vibration;
        // XAudio is only touched when controlAudio is set; otherwise only the field changes.
        if (controlAudio)
            XAudio.setVibrationEnabled(vibration);
    }

    /**
     * Turn ON or OFF Music.
     */
    public void setMusic(boolean music) {

        this.music = music;
        if (controlAudio)
            XAudio.setMusicEnabled(music, true);
    }

    /**
     * Turn ON or OFF Sound Fx.
     */
    public void setSfx(boolean sfx) {

        this.sfx = sfx;
        if (controlAudio)
            XAudio.setSoundsEnabled(sfx);
    }

    public boolean isVibrationOn() {

        return vibration;
    }

    public boolean isMusicOn() {

        return music;
    }

    public boolean isSfxOn() {

        return sfx;
    }

    /**
     * Toggle vibration, music and sound fx each.
     */
    public void toggleAudio() {

        // Each flag flips on its own, so a mixed state stays mixed: music on and sfx off becomes
        // music off and sfx on.
        setVibration(!vibration);
        setMusic(!music);
        setSfx(!sfx);
    }

    /**
     * Turn all audio off.
     */
    public void turnAudioOff() {

        setVibration(false);
        setMusic(false);
        setSfx(false);
    }

    /**
     * Turn all audio on.
     */
    public void turnAudioOn() {

        setVibration(true);
        setMusic(true);
        setSfx(true);
    }

    /**
     * Set everything ON or OFF.
     */
    public void setAudio(boolean flag) {

        setVibration(flag);
        setMusic(flag);
        setSfx(flag);
    }

    /**
     * Currently an app is considered in audio ON mode if music, sfx and vibration are all on.
     */
    public boolean isAudioOn() {

        return music && sfx && vibration;
    }

    public void onLoad(Preferences prefs) {
    }

    public void onSave(Preferences prefs) {
    }

    public final void load() {

        // Missing keys give Play Games off and audio on.
        usePlayGames = prefs.getBoolean(usePlayGamesName, false);
        playGamesOffered = prefs.getBoolean(playGamesOfferedName, false);
        music = prefs.getBoolean(musicName, true);
        sfx = prefs.getBoolean(sfxName, true);
        vibration = prefs.getBoolean(vibrationName, true);

        // Runs after the base keys are read and before audio is applied, so setter calls here
        // affect the final audio state.
        onLoad(prefs);
        // Each flag keeps its loaded value. If controlAudio is set, this also pushes them to
        // XAudio.
        setVibration(vibration);
        setMusic(music);
        setSfx(sfx);
    }

    public final void save() {

        prefs.putBoolean(usePlayGamesName, usePlayGames);
        prefs.putBoolean(musicName, music);
        prefs.putBoolean(playGamesOfferedName, playGamesOffered);
        prefs.putBoolean(sfxName, sfx);
        prefs.putBoolean(vibrationName, vibration);

        onSave(prefs);
        // Flushed after onSave so subclass keys are written in the same commit.
        prefs.flush();
    }

}
