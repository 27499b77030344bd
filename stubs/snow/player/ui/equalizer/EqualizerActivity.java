/*
 * Stand-in for the snow-ui library's EqualizerActivity (not served). It shows its screen through
 * the project's ActivityEqualizerBinding and connects to the player service named by the
 * "PLAYER_SERVICE" extra, whose audio-effect switch the screen toggles.
 */
package snow.player.ui.equalizer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.dravedex.malayalamfmsongs.R;

import snow.player.PlayerClient;
import snow.player.PlayerService;
import snow.player.ui.databinding.ActivityEqualizerBinding;

public class EqualizerActivity extends AppCompatActivity {
    private PlayerClient playerClient;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActivityEqualizerBinding binding = DataBindingUtil.setContentView(this, R.layout.snow_ui_activity_equalizer);
        binding.btnBack.setOnClickListener(v -> finish());
        Class<? extends PlayerService> service = (Class<? extends PlayerService>) getIntent().getSerializableExtra("PLAYER_SERVICE");
        final EqualizerViewModel viewModel = new EqualizerViewModel();
        playerClient = PlayerClient.newInstance(this, service);
        playerClient.connect(connected -> {
            viewModel.init(playerClient);
            binding.setEqualizerViewModel(viewModel);
        });
    }

    @Override
    protected void onDestroy() {
        playerClient.disconnect();
        super.onDestroy();
    }
}
