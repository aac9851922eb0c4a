/*
 * Holds the player's saved progress as sections of levels, each level keeping a star count, and
 * converts it to and from JSON. The encoding is nested: each level and each section is written to
 * its own JSON string, and the parent stores those strings in an array. Loading therefore parses
 * the outer object first and then each inner string. Section and level objects come from libGDX
 * Pools and go back to them when a list is cleared. GameStateBuilder makes a fresh state from
 * per-section level counts.
 */
package com.ixsazo.freecandy.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public final class LevelsState {
    private int dataVersion;
    private final Array<SectionState> sectionStates = new Array<>(0);
    /**
     * One Json instance serves the whole tree; sections and levels receive it as a parameter.
     */
    private final Json json = new Json();

    public LevelsState() {
        dataVersion = 0;
    }

    /**
     * SectionState is not Poolable, so a freed one keeps its levels; its own reserve or fromJson
     * clears them when it is reused.
     */
    private void clear() {
        final Array<SectionState> sectionStates = this.sectionStates;
        for (SectionState sectionState : sectionStates) {
            Pools.free(sectionState);
        }
        sectionStates.clear();
    }

    /**
     * Replaces all sections with size pooled ones, each left for the caller to fill.
     */
    private void reserve(final int size) {
        clear();
        final Array<SectionState> sectionStates = this.sectionStates;
        for (int i = 0, n = size; i < n; i++) {
            sectionStates.add(Pools.obtain(SectionState.class));
        }
    }

    public void setDataVersion(final int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public int getSectionStateCount() {
        return sectionStates.size;
    }

    public SectionState getSectionState(final int index) {
        return sectionStates.get(index);
    }

    public int getSectionStateIndex(final SectionState sectionState) {
        return sectionStates.indexOf(sectionState, true);
    }

    public String toJson() {
        final GameStateData data = Pools.obtain(GameStateData.class);
        data.dataVersion = dataVersion;
        // Each element is a section's own JSON string, so the result carries JSON text inside
        // string values; two sections give a two-string array.
        data.sectionStateData = new String[sectionStates.size];
        for (int i = 0, n = sectionStates.size; i < n; i++) {
            data.sectionStateData[i] = sectionStates.get(i).toJson(json);
        }
        final String jsonValue = json.toJson(data);
        // The pooled holder is freed right after serialization, and its array is replaced on the
        // next use.
        Pools.free(data);
        return jsonValue;
    }

    public void fromJson(final String jsonValue) {
        // Every level is parsed before clear(), so input that fails to parse throws and the
        // current state is kept.
        final GameStateData data = json.fromJson(GameStateData.class, jsonValue);
        final Array<SectionState> parsed = new Array<>(data.sectionStateData.length);
        for (int i = 0, n = data.sectionStateData.length; i < n; i++) {
            final SectionState sectionState = Pools.obtain(SectionState.class);
            sectionState.fromJson(json, data.sectionStateData[i]);
            parsed.add(sectionState);
        }

        //now populate components
        clear();
        // The version comes from the saved data, not from the current game data.
        dataVersion = data.dataVersion;
        sectionStates.addAll(parsed);
    }

    //FINAL STATIC CLASSES
    private static final class GameStateData {
        /**
         * Outer JSON shape: the data version plus one JSON string per section.
         */
        public int dataVersion;
        public String[] sectionStateData;
    }

    private static final class SectionStateData {
        /**
         * One JSON string per level.
         */
        public String[] levelStateData;
    }

    private static final class LevelStateData {
        /**
         * Stars are the only value saved per level.
         */
        public int stars;
    }

    public static final class SectionState {
        /**
         * Levels of one section, in the order getLevelState indexes them.
         */
        private final Array<LevelState> levelStates = new Array<>(0);

        /**
         * LevelState is Poolable, so freeing it resets its stars to 0.
         */
        private void clear() {
            final Array<LevelState> levels = this.levelStates;
            for (LevelState level : levels) {
                Pools.free(level);
            }
            levels.clear();
        }

        private void reserve(final int size) {
            clear();
            final Array<LevelState> levels = this.levelStates;
            for (int i = 0, n = size; i < n; i++) {
                levels.add(Pools.obtain(LevelState.class));
            }
        }

        public int getLevelStateCount() {
            return levelStates.size;
        }

        public LevelState getLevelState(final int index) {
            return levelStates.get(index);
        }

        public int getLevelStateIndex(final LevelState levelState) {
            return levelStates.indexOf(levelState, true);
        }

        public String toJson(final Json json) {
            final SectionStateData data = Pools.obtain(SectionStateData.class);
            data.levelStateData = new String[levelStates.size];
            for (int i = 0, n = levelStates.size; i < n; i++) {
                data.levelStateData[i] = levelStates.get(i).toJson(json);
            }
            final String jsonValue = json.toJson(data);
            Pools.free(data);
            return jsonValue;
        }

        /**
         * Unlike LevelsState.fromJson, this clears before parsing the level strings, so a level
         * string that fails to parse leaves the section holding only the levels before it.
         */
        public void fromJson(final Json json, final String jsonValue) {
            final SectionStateData data = json.fromJson(SectionStateData.class, jsonValue);

            //now populate components
            clear();
            for (int i = 0, n = data.levelStateData.length; i < n; i++) {
                final LevelState levelState = Pools.obtain(LevelState.class);
                levelState.fromJson(json, data.levelStateData[i]);
                levelStates.add(levelState);
            }
        }
    }

    public static final class LevelState implements Pool.Poolable {
        /**
         * A fresh level starts at 0 stars, and a freed one goes back to 0 through reset.
         */
        private int stars = 0;

        @Override
        public void reset() {
            stars = 0;
        }

        public void setStars(int stars) {
            this.stars = stars;
        }

        public int getStars() {
            return stars;
        }

        public String toJson(final Json json) {
            final LevelStateData data = Pools.obtain(LevelStateData.class);
            data.stars = stars;
            final String jsonValue = json.toJson(data);
            Pools.free(data);
            return jsonValue;
        }

        public void fromJson(final Json json, final String jsonValue) {
            final LevelStateData data = json.fromJson(LevelStateData.class, jsonValue);
            stars = data.stars;
        }
    }

    /**
     * Collects one level count per section in call order; build returns a state with that shape
     * and every level at 0 stars. Example: addSection(5) then addSection(3) builds two sections of
     * 5 and 3 levels.
     */
    public static final class GameStateBuilder {
        public final int dataVersion;
        private final IntArray sectionLevelCount = new IntArray(0);

        public GameStateBuilder(final int dataVersion) {
            this.dataVersion = dataVersion;
        }

        public void addSection(final int levelCount) {
            sectionLevelCount.add(levelCount);
        }

        public LevelsState build() {
            final LevelsState gameState = new LevelsState();
            gameState.setDataVersion(dataVersion);
            // Sections must be reserved before getSectionState(i) can index them in the loop
            // below.
            gameState.reserve(sectionLevelCount.size);
            for (int i = 0, n = sectionLevelCount.size; i < n; i++) {
                final SectionState sectionState = gameState.getSectionState(i);
                sectionState.reserve(sectionLevelCount.get(i));
            }
            return gameState;
        }
    }
}
