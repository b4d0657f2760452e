/*
 * Only a holder for the State enum; AdsTest broadcasts the name of Paused as a string extra.
 */
package com.mivorio.dev908196.app1056432;

public final class AudioService {

    public enum State {
        Paused
    }

    private AudioService() {
    }
}
