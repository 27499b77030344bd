/*
 * Stand-in for the snow-ui library's EqualizerViewModel (not served): whether audio effects are
 * on, kept in step with the player it was initialised with.
 */
package snow.player.ui.equalizer;

import androidx.lifecycle.MutableLiveData;

import snow.player.PlayerClient;

public class EqualizerViewModel {
    public final MutableLiveData<Boolean> enabled = new MutableLiveData<>(false);
    public boolean initialized;
    public PlayerClient playerClient;
    public int audioSessionId;

    public void init(PlayerClient playerClient) {
        this.playerClient = playerClient;
        enabled.setValue(playerClient.isAudioEffectEnabled());
        initialized = true;
    }

    /** The audio session the effects act on; 0 detaches them. */
    public void applyAudioSessionId(int audioSessionId) {
        this.audioSessionId = audioSessionId;
    }
}
