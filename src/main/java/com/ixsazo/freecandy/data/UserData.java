/*
 * Holds the player's highest level and section, a level-unlock flag, a UI color and a saved
 * game-state JSON string, in a preference store named "prefs". onLoad fills the fields from
 * Preferences, using defaults for missing keys, and onSave writes them back under the same keys;
 * the getters and setters only change the in-memory copy between those calls.
 */
package com.ixsazo.freecandy.data;

import com.badlogic.gdx.Preferences;
import com.ixsazo.freecandy.utils.presets.BaseSettings;

public final class UserData extends BaseSettings {

	private int maxLevel = 0;
	private int maxSection = 0;

	private String uiColor = null;
	private String gameStateJson = null;

	private boolean levelsUnlocked = false;

	public UserData() {
		super("prefs");

		setControlAudio(true);
	}

	public String getUiColor() {
		return uiColor;
	}

	public void setUiColor(String uiColor) {
		this.uiColor = uiColor;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public void setMaxSection(int maxSection) {
		this.maxSection = maxSection;
	}

	public int getMaxSection() {
		return maxSection;
	}

	public void setGameStateJson(String gameStateJson) {
		this.gameStateJson = gameStateJson;
	}

	public String getGameStateJson() {
		return gameStateJson;
	}

	public void setLevelsUnlocked(boolean levelsUnlocked) {
		this.levelsUnlocked = levelsUnlocked;
	}

	public boolean isLevelsUnlocked() {
		return levelsUnlocked;
	}

	@Override
	public void onLoad(Preferences prefs) {
		uiColor = prefs.getString("uiColor", "51FF00");

		// Stays null when no game state was ever stored.
		gameStateJson = prefs.getString("gameStateJson", null);

		maxSection = prefs.getInteger("maxSection", 0);
		maxLevel = prefs.getInteger("maxLevel", 0);

		levelsUnlocked = prefs.getBoolean("levelsUnlocked", false);
	}

	@Override
	public void onSave(Preferences prefs) {
		prefs.putString("uiColor", uiColor);

		// Skipping null means a field cleared to null leaves the previously stored string in
		// prefs.
		if (gameStateJson != null) {
			prefs.putString("gameStateJson", gameStateJson);
		}

		prefs.putInteger("maxSection", maxSection);
		prefs.putInteger("maxLevel", maxLevel);

		prefs.putBoolean("levelsUnlocked", levelsUnlocked);
	}
}
