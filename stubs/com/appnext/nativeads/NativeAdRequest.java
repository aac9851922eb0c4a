/*
 * Stand-in for Appnext's native ad request: the options a load asks for.
 */
package com.appnext.nativeads;

public class NativeAdRequest {
    /**
     * Each enum here has a single constant, while Appnext's own request enums offer several
     * choices.
     */
    public enum CachingPolicy { STATIC_ONLY }

    public enum VideoLength { SHORT }

    public enum VideoQuality { LOW }

    public enum CreativeType { ALL }

    /**
     * Every setter here ignores its argument and only returns this for chaining, unlike Appnext's
     * request, which keeps the option for the load.
     */
    public NativeAdRequest setCachingPolicy(CachingPolicy cachingPolicy) {
        return this;
    }

    public NativeAdRequest setVideoLength(VideoLength videoLength) {
        return this;
    }

    public NativeAdRequest setVideoQuality(VideoQuality videoQuality) {
        return this;
    }

    public NativeAdRequest setCreativeType(CreativeType creativeType) {
        return this;
    }
}
