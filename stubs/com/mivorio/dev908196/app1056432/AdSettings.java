// Stand-in of the ad network's settings: the ad network is not part of this project and is not
// rebuilt here (see README.md). Only the placement the screens pass is declared.
package com.mivorio.dev908196.app1056432;

public final class AdSettings {

    public enum Placement {
        CONTENT
    }

    private AdSettings() {
    }
}
