// Stand-in for the ad service: the ad placements it knows.
package com.mivorio.dev637672.app707940;

public final class AdSizes {
    private AdSizes() {
    }

    public enum Placement {
        CONTENT
    }
}
