/*
 * Parses a level-definition XML string into an ordered list of sections, each holding an ordered
 * list of levels, and each level holding a list of board setup actions. The constructor reads the
 * root version and throws when VERSION.isCompatible rejects it. It then turns every root child
 * into a SectionData, whose loadLevelData turns each child into a LevelData, whose loadActions
 * checks and builds the actions. Callers walk the result by index or with the next-section and
 * next-level lookups. performActions replays a level's setup onto a GameBoard.
 */
package com.ixsazo.freecandy.data;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.ixsazo.freecandy.engine.GameBoard;
import com.ixsazo.freecandy.utils.utils.VersionChecker;

public final class GameData {
    public static final VersionChecker VERSION = new VersionChecker().setCurrentVersion(1);
    private final Array<SectionData> sections = new Array<>(0);
    private final int version;

    public GameData(final String xml) {
        final XmlReader.Element rootElement = new XmlReader().parse(xml);
        // A root without a version attribute is treated as the current version, which VERSION sets
        // to 1.
        version = rootElement.getIntAttribute("version", VERSION.getCurrentVersion());
        if (!VERSION.isCompatible(version)) {
            throw new RuntimeException("version "+version+" is not compatible.");
        }
        XmlReader.Element sectionElement;
        // Every root child counts as a section whatever its element name, and this order is the
        // one all the section index lookups use.
        for (int i = 0, n = rootElement.getChildCount(); i < n; i++) {
            sectionElement = rootElement.getChild(i);
            // Missing name, icon or uiColor attributes are passed on as null; dev defaults to
            // false.
            final SectionData section = new SectionData(
                sectionElement.getAttribute("name", null),
                sectionElement.getAttribute("icon", null),
                sectionElement.getAttribute("uiColor", null),
                sectionElement.getBooleanAttribute("dev", false)
            );
            section.loadLevelData(sectionElement);
            sections.add(section);
        }
    }

    public int getSectionCount() {
        return sections.size;
    }

    public int getVersion() {
        return version;
    }

    public SectionData getSectionData(final int index) {
        return sections.get(index);
    }

    /**
     * Compares by identity, so an equal but different SectionData object gives -1.
     */
    public int getSectionDataIndex(final SectionData sectionData) {
        return sections.indexOf(sectionData, true);
    }

    /**
     * Returns the section after the given one, recursing past dev sections. It returns null when
     * the given section is not in the list, is last, or is followed only by dev sections. Example
     * with [A, B(dev), C]: for A, index 0 gives B, which is dev, so the call recurses on B; index
     * 1 then gives C, which is returned.
     */
    public SectionData getNextSectionData(final SectionData sectionData) {
        final int index = sections.indexOf(sectionData, true);
        SectionData section = null;
        if (index != -1 && index < sections.size - 1) {
            final SectionData next = sections.get(index+1);
            section = next.dev?getNextSectionData(next):sections.get(index+1);
        }
        return section;
    }

    //FINAL CLASSES
    public static final class SectionData {
        private final Array<LevelData> levels = new Array<>(0);
        public final String name, icon;
        public final Color uiColor;
        public final boolean dev;

        /**
         * uiColor is a hex color string that Color.valueOf parses.
         */
        public SectionData(final String name, final String icon, final String uiColor, final boolean dev) {
            this.name = name;
            this.icon = icon;
            this.uiColor = Color.valueOf(uiColor);
            this.dev = dev;
        }

        public int getLevelCount() {
            return levels.size;
        }

        public LevelData getLevelData(final int index) {
            return levels.get(index);
        }

        public int getLevelDataIndex(final LevelData levelData) {
            return levels.indexOf(levelData, true);
        }

        /**
         * Returns the level after the given one, or null when it is last or not found by identity.
         * With 3 levels, index 2 fails 2 < 2 and yields null.
         */
        public LevelData getNextLevelData(final LevelData levelData) {
            final int index = levels.indexOf(levelData, true);
            return index < levels.size - 1 && index != -1?levels.get(index+1):null;
        }

        /**
         * Every child of the section element becomes a level, in document order. size, moves and
         * the three toggle attributes are read with getters that have no default, which libGDX
         * makes throw when the attribute is absent; time defaults to -1.
         */
        public void loadLevelData(final XmlReader.Element section) {
            final Array<LevelData> levels = this.levels;
            XmlReader.Element levelElement;
            for (int i = 0, n = section.getChildCount(); i < n; i++) {
                levelElement = section.getChild(i);
                final LevelData levelData = new LevelData(
                    levelElement.getIntAttribute("size"),
                    levelElement.getIntAttribute("moves"),
                    levelElement.getAttribute("toggle1"),
                    levelElement.getAttribute("toggle2"),
                    levelElement.getAttribute("toggle3"),
                    levelElement.getFloatAttribute("time", -1)
                );
                // The position i is passed only so that coordinate errors can name the level
                // within its section.
                levelData.loadActions(levelElement, levelData.size, i);
                levels.add(levelData);
            }
        }
    }

    public static final class LevelData {
        private final Array<LevelAction> actions = new Array<>(0);
        public final int size, moves;
        public final String toggle1, toggle2, toggle3;
        public final float time;

        public LevelData(final int size, final int moves, final String toggle1, final String toggle2, final String toggle3, final float time) {
            this.size = size;
            this.moves = moves;
            this.toggle1 = toggle1;
            this.toggle2 = toggle2;
            this.toggle3 = toggle3;
            this.time = time;
        }

        /**
         * Applies this level's actions to the board in the order they appeared in the XML.
         */
        public void performActions(final GameBoard board) {
            for (LevelAction action : actions) {
                action.perform(board);
            }
        }

        /**
         * Clears first, so loading again replaces the actions rather than appending to them. Each
         * child's x and y default to 0 and must lie in 0..size-1, or it throws; for size 5, x = 4
         * passes and x = 5 throws. The bounds check runs before the element name is looked at, and
         * names other than explode, wall and toggle add no action.
         */
        public void loadActions(final XmlReader.Element level, final int size, final int index) {
            actions.clear();
            final Array<LevelAction> actions = this.actions;
            XmlReader.Element actionElement;
            String actionType;
            for (int iAction = 0, actionCount = level.getChildCount(); iAction < actionCount; iAction++) {
                actionElement = level.getChild(iAction);
                actionType = actionElement.getName();
                final int actionX = actionElement.getIntAttribute("x", 0);
                final int actionY = actionElement.getIntAttribute("y", 0);

                if (actionX < 0) {
                    throw new RuntimeException("ActionX cannot be less than zero "+index);
                }
                if (actionX > size-1) {
                    throw new RuntimeException("ActionX cannot be more than the size of the board "+index);
                }
                if (actionY < 0) {
                    throw new RuntimeException("ActionY cannot be less than zero "+index);
                }
                if (actionY > size-1) {
                    throw new RuntimeException("ActionY cannot be more than the size of the board "+index);
                }

                if (actionType.contentEquals("explode")) {
                    actions.add(new LevelExplodeAction(actionX, actionY));
                }else if (actionType.contentEquals("wall")) {
                    actions.add(new LevelWallAction(actionX, actionY));
                }else if (actionType.contentEquals("toggle")) {
                    actions.add(new LevelToggleAction(actionX, actionY));
                }
            }
        }
    }

    /**
     * Base for one setup step tied to a board cell whose coordinates loadActions has already
     * range-checked.
     */
    public static abstract class LevelAction {
        public final int x, y;

        public LevelAction(final int x, final int y) {
            this.x = x;
            this.y = y;
        }

        public abstract void perform(final GameBoard gameBoard);
    }


    /**
     * Built from a toggle element; calls silentToggle on its cell.
     */
    public static final class LevelToggleAction extends LevelAction {
        public LevelToggleAction(int x, int y) {
            super(x, y);
        }

        @Override
        public void perform(GameBoard gameBoard) {
            gameBoard.silentToggle(x, y);
        }
    }

    /**
     * Built from a wall element; makes its cell non-interactive.
     */
    public static final class LevelWallAction extends LevelAction {
        public LevelWallAction(int x, int y) {
            super(x, y);
        }

        @Override
        public void perform(GameBoard gameBoard) {
            gameBoard.setInteractive(x, y, false);
        }
    }

    /**
     * Built from an explode element; calls silentExplode on its cell.
     */
    public static final class LevelExplodeAction extends LevelAction {
        public LevelExplodeAction(int x, int y) {
            super(x, y);
        }

        @Override
        public void perform(GameBoard gameBoard) {
            gameBoard.silentExplode(x, y);
        }
    }
}
