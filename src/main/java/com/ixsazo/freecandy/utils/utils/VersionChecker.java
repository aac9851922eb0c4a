package com.ixsazo.freecandy.utils.utils;

/**
 * Tells whether data of a version can be read by code of the current one: versions 1 up to the
 * current one can.
 */
public final class VersionChecker {
    private int currentVersion = 1;

    public VersionChecker setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
        return this;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public boolean isCompatible(int version) {
        return version >= 1 && version <= currentVersion;
    }
}
