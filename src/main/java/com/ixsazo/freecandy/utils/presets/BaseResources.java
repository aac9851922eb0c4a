package com.ixsazo.freecandy.utils.presets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Disposable;

/**
 * Extend it to create a complete set of game resources.
 * <p>
 * An index of loaded textures is created in this class
 * and accessed for easy and fast retrieval.
 * <p>
 * Disposables can be added to the disposable list
 * and will be disposed of in {@link BaseResources#dispose()}
 * <p>
 * Subclass constructor should load all required assets
 * and create the index list!
 */
public abstract class BaseResources implements Disposable {

    private final Array<Disposable> disposables = new Array<>(0);
    /**
     * An index of all loaded textures, keyed by region name.
     */
    public final ArrayMap<String, TextureRegion> index = new ArrayMap<>(0);

    /**
     * Only the regions are indexed; the atlas itself is not registered for disposal here, so pass
     * it to addDisposable separately.
     */
    public void addToIndex(TextureAtlas atlas) {

        Array<TextureAtlas.AtlasRegion> regions = atlas.getRegions();
        for (TextureAtlas.AtlasRegion region : regions) {
            // Regions share one map, so a repeated name from any atlas replaces the earlier entry
            // and the last one added wins.
            index.put(region.name, region);
        }
    }

    public void addDisposable(Disposable disposable) {

        disposables.add(disposable);
    }

    @Override
    public void dispose() {

        // Disposed in the order they were added.
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
    }

}
