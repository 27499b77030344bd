/*
 * A full-screen player for radio stations that binds to MyPlayerService through a PlayerClient. It
 * turns string messages posted on EventBus into the state of a loading spinner, a play/pause
 * button and a spinning station image. It also lets the user skip stations, toggle the current
 * station in a local SQLite favourites table, open an equalizer, report a dead stream and pick one
 * of fifteen color themes. State is shared through the "FmRadio2" preferences file: current title
 * and icon, theme position, and counters that pace the review dialog and the interstitial ad.
 * EventBus messages arrive only between onResume and onPause, and station details come from the
 * connect callback set up in onCreate.
 */
package com.dravedex.malayalamfmsongs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import colorpicker.ColorAdapter;
import colorpicker.ColorItem;
import colorpicker.ColorPickerBuilder;
import colorpicker.ColorPickerDialog;
import colorpicker.NegativeClickListener;
import colorpicker.PositiveClickListener;

import database.DatabaseHelper;

import databinding.ActivityFmplayerBinding;

import app.fmradio.DismissDialogListener;
import app.fmradio.EmptyResponseListener;
import app.fmradio.LoggingErrorListener;
import app.fmradio.ReportResponseListener;
import app.fmradio.ReviewClickListener;
import app.fmradio.ServerSettings;
import app.fmradio.StringHolder;
import app.fmradio.VolleyErrorListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import snow.player.Player;
import snow.player.PlayerClient;
import snow.player.audio.MusicItem;
import snow.player.ui.equalizer.EqualizerActivity;

import thememanager.AppTheme;
import thememanager.ThemeActivity;
import thememanager.ThemeManager;

import themes.DarkTheme;
import themes.BlueTheme;
import themes.BrownTheme;
import themes.AppColorTheme;
import themes.DarkRedTheme;
import themes.DeepOrangeTheme;
import themes.DeepPurpleTheme;
import themes.DefaultTheme;
import themes.GreyTheme;
import themes.IndigoTheme;
import themes.LightBlueTheme;
import themes.PinkTheme;
import themes.PurpleTheme;
import themes.RedTheme;
import themes.TealTheme;
import themes.YellowTheme;

import util.DisplayUtils;

/**
 * Theme handling works through the getStartTheme and applyTheme overrides below; both read the
 * same "themeposition" preference that the theme picker writes.
 */
public class FmRadioPlayer_Activity extends ThemeActivity {

    public CoordinatorLayout coordinatorLayout;
    public ActivityFmplayerBinding binding;
    public DatabaseHelper databaseHelper;
    public PlayerClient playerClient;
    public CardView cardView;
    /**
     * Assigned in onCreate, so it points at the most recently created player screen.
     */
    public static FmRadioPlayer_Activity instance;
    public ProgressBar progressBar;
    public ImageView radioImageView;
    public TextView radioTitleView;
    public TextView offlineStatusView;
    public AppCompatButton reportButton;
    public AppCompatButton retryButton;
    public AppCompatImageButton playStopButton;
    public AppCompatImageButton nextButton;
    public AppCompatImageButton previousButton;
    public AppCompatImageButton themeButton;
    public Toolbar toolbar;
    public AppCompatImageButton favoriteButton;
    public AppCompatImageButton equalizerButton;
    public RotateAnimation rotateAnimation;
    /**
     * True means no report has been sent from this screen yet; the report button clears it after
     * its first click, so the name reads the opposite way round.
     */
    public Boolean reportSent = true;
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;
    /**
     * Title and icon of the current station, filled both by the item-change listener and by
     * refreshStationInfo reading them back from preferences.
     */
    public String title = "";
    public String iconUri = "";
    /**
     * Counts automatic replays after "404" messages on this screen; next/previous recreate the
     * activity, so each station screen starts again from zero.
     */
    public int retryCount = 0;

    /**
     * Runs for each StringHolder posted while registered (onResume to onPause). "playing",
     * "paused", "stopped", "buffering" and "404" have their own branches; any other text puts the
     * screen back into its loading look, with the spinner shown and the button hidden.
     */
    @Subscribe
    public void onMessage(StringHolder event) {
        Log.e("FmRadioPlayer_Activity", "onMessage: " + event.message);
        if (event.message.equals("playing")) {
            // The item-change listener stores the new station's title and icon in preferences, so
            // reading them back here shows the station that has just started.
            refreshStationInfo();
            progressBar.setVisibility(View.INVISIBLE);
            playStopButton.setVisibility(View.VISIBLE);
            playStopButton.setImageResource(R.drawable.pause);
            radioImageView.startAnimation(rotateAnimation);
        } else if (event.message.equals("paused")) {
            progressBar.setVisibility(View.INVISIBLE);
            playStopButton.setVisibility(View.VISIBLE);
            playStopButton.setImageResource(R.drawable.play);
            // cancel() stops the rotation and reset() rewinds it, so the next startAnimation on
            // "playing" begins again from 0 degrees.
            rotateAnimation.cancel();
            rotateAnimation.reset();
        } else if (event.message.equals("stopped")) {
            // Unlike "paused", this branch leaves spinner and button visibility as they are and
            // only swaps the icon and stops the rotation.
            playStopButton.setImageResource(R.drawable.play);
            rotateAnimation.cancel();
            rotateAnimation.reset();
        } else if (event.message.equals("buffering")) {
            // Buffering changes nothing, so the screen keeps whatever state the last message set.
            return;
        } else if (event.message.equals("404")) {
            // RETRY is parsed on every 404; a non-numeric value throws NumberFormatException. With
            // RETRY "3", the first three 404s silently call play() again, and the fourth shows the
            // offline text with the report and retry buttons.
            if (retryCount < Integer.parseInt(ServerSettings.RETRY)) {
                retryCount++;
                playerClient.play();
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                playStopButton.setImageResource(R.drawable.play);
                playStopButton.setVisibility(View.VISIBLE);
                rotateAnimation.cancel();
                rotateAnimation.reset();
                offlineStatusView.setVisibility(View.VISIBLE);
                reportButton.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            playStopButton.setVisibility(View.INVISIBLE);
            rotateAnimation.cancel();
            rotateAnimation.reset();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the register in onResume, so a hidden screen gets no UI updates and is not
        // registered twice on resume.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Retints the equalizer button on every return to the screen, orange while an audio effect
        // is enabled and white otherwise, so it reflects changes made in either equalizer screen.
        if (playerClient != null) {
            equalizerButton.setColorFilter(ContextCompat.getColor(this, playerClient.isAudioEffectEnabled() ?
                    R.color.orange2 : R.color.white));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Lets go of the binding made in onCreate, so a closed or restarted screen is not kept.
        playerClient.disconnect();
    }

    @Override
    public final AppTheme getStartTheme() {
        // The position is written by the theme picker's choose listener. Values 0 to 14 map to the
        // themes in the same order as the picker's swatches; any other value falls back to
        // DefaultTheme. Example: position 11 gives DarkTheme, matching swatch "#000000" at index
        // 11.
        SharedPreferences shared = getSharedPreferences("FmRadio2", MODE_PRIVATE);
        int themePosition = shared.getInt("themeposition", 0);
        if (themePosition == 0) {
            return new DefaultTheme();
        } else if (themePosition == 1) {
            return new BlueTheme();
        } else if (themePosition == 2) {
            return new IndigoTheme();
        } else if (themePosition == 3) {
            return new LightBlueTheme();
        } else if (themePosition == 4) {
            return new DarkRedTheme();
        } else if (themePosition == 5) {
            return new RedTheme();
        } else if (themePosition == 6) {
            return new PinkTheme();
        } else if (themePosition == 7) {
            return new PurpleTheme();
        } else if (themePosition == 8) {
            return new DeepPurpleTheme();
        } else if (themePosition == 9) {
            return new YellowTheme();
        } else if (themePosition == 10) {
            return new DeepOrangeTheme();
        } else if (themePosition == 11) {
            return new DarkTheme();
        } else if (themePosition == 12) {
            return new GreyTheme();
        } else if (themePosition == 13) {
            return new BrownTheme();
        } else if (themePosition == 14) {
            return new TealTheme();
        } else {
            return new DefaultTheme();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFmplayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        SharedPreferences sharedpreferences = getSharedPreferences("FmRadio2", MODE_PRIVATE);
        // When the "landscapswitch" preference is on, the screen is locked to landscape; otherwise
        // it is locked to portrait.
        final boolean isLandscape = sharedpreferences.getBoolean("landscapswitch", false);
        instance = this;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The banner loads at once. The interstitial loads asynchronously and stays null until
        // onAdLoaded runs, which is why onBackPressed checks it before showing it.
        AdView adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        InterstitialAd.load(this, getString(R.string.popup_banner), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.e("FmRadioPlayer_Activity", "Admob error" + adError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
                        Log.e("FmRadioPlayer_Activity", "onAdLoaded");
                    }
                });
        databaseHelper = new DatabaseHelper(this);
        // connect() reports back asynchronously. Everything that needs the current item or the
        // media controller is done inside the callback, guarded by both isConnected and a non-null
        // controller.
        playerClient = PlayerClient.newInstance(this, MyPlayerService.class);
        playerClient.connect(new PlayerClient.OnConnectCallback() {
            @Override
            public void onConnected(boolean isConnected) {
                if (isConnected && playerClient.getMediaController() != null) {
                    refreshStationInfo();
                    MusicItem item = playerClient.getPlayingMusicItem();
                    if (item != null) {
                        // Looks up the playing item's id in the favourites table so the heart icon
                        // starts in the right state; escapeSql keeps quotes in the id from ending
                        // the literal.
                        String selectQuery = "SELECT * FROM FmRadio2 WHERE musicId ='" + escapeSql(item
                                .musicId) + "'";
                        Cursor cursor = databaseHelper.query(selectQuery);
                        if (cursor.getCount() > 0) {
                            // already a favourite
                            favoriteButton.setImageDrawable(ContextCompat.getDrawable(FmRadioPlayer_Activity.this,
                                    R.drawable.favourite_on));
                        } else {
                            favoriteButton.setImageDrawable(ContextCompat.getDrawable(FmRadioPlayer_Activity.this
                                    , R.drawable.favourite_off));
                        }
                        cursor.close();
                    }
                    SharedPreferences prefs = getSharedPreferences("FmRadio2", MODE_PRIVATE);
                    // When this flag is set, the UI takes its state from
                    // MainActivity.playbackStateName instead of waiting for an EventBus message.
                    // The flag is then cleared, so this happens once per setting. Only
                    // STATE_PLAYING and STATE_STOPPED change the UI; other names leave the loading
                    // look in place.
                    if (prefs.getBoolean("slideuppanelclicked", false)) {
                        if (MainActivity.playbackStateName != null) {
                            Log.e("FmRadioPlayer_Activity", "setanimation: " + MainActivity
                                    .playbackStateName);
                            if (MainActivity.playbackStateName.equals("STATE_PLAYING")) {
                                progressBar.setVisibility(View.INVISIBLE);
                                playStopButton.setVisibility(View.VISIBLE);
                                playStopButton.setImageResource(R.drawable.pause);
                                radioImageView.startAnimation(rotateAnimation);
                            } else if (MainActivity.playbackStateName.equals("STATE_STOPPED")) {
                                progressBar.setVisibility(View.INVISIBLE);
                                playStopButton.setVisibility(View.VISIBLE);
                                playStopButton.setImageResource(R.drawable.play);
                                rotateAnimation.cancel();
                                rotateAnimation.reset();
                            }
                        }
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("slideuppanelclicked", false);
                        editor.apply();
                    }
                    // DIALOG_SHOW carries a number after its last "/". The counter is compared
                    // before it is incremented. Example: with "yes/5", connections that read 0 to
                    // 4 only increment it; the one that reads 5 writes 6, then resets it to 0 (the
                    // later apply wins) and shows the review dialog, so the dialog appears on
                    // every sixth connection.
                    if (ServerSettings.DIALOG_SHOW.contains("yes")) {
                        String setting = ServerSettings.DIALOG_SHOW;
                        String announcements_final = setting.substring(setting.lastIndexOf("/") + 1);
                        int announcements = prefs.getInt("announcements", 0);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("announcements", announcements + 1);
                        editor.apply();
                        Log.e("FmRadioPlayer_Activity", "robin announcementsfinal " + announcements_final);
                        Log.e("FmRadioPlayer_Activity", "robin announcements " + announcements);
                        if (announcements == Integer.parseInt(announcements_final)) {
                            SharedPreferences.Editor resetEditor = prefs.edit();
                            resetEditor.putInt("announcements", 0);
                            resetEditor.apply();
                            Log.e("FmRadioPlayer_Activity", "robin announcements: equal");
                            // Skips the dialog when the activity is already finishing, since
                            // showing a dialog on a closing window fails.
                            if (!isFinishing()) {
                                AlertDialog.Builder reviewDialog = new AlertDialog
                                        .Builder(FmRadioPlayer_Activity.this);
                                reviewDialog.setTitle(ServerSettings.DIALOG_TITLE);
                                reviewDialog.setMessage(ServerSettings.DIALOG_DESC);
                                reviewDialog.setPositiveButton(ServerSettings.DIALOG_REVIEW_TITLE,
                                        new ReviewClickListener(FmRadioPlayer_Activity.this));
                                reviewDialog.setNegativeButton("Close", new DismissDialogListener());
                                reviewDialog.create().show();
                            }
                        }
                    }
                    // Reports a hit for the "musicId" stored in preferences, or "0" if none. The
                    // retry policy has a zero timeout, which the URL connection treats as no
                    // limit, and a negative retry count, so the request is sent exactly once. A
                    // new request queue is built for each call.
                    if (ServerSettings.HITS.equals("yes")) {
                        String musicId = prefs.getString("musicId", "0");
                        RequestQueue queue = Volley.newRequestQueue(FmRadioPlayer_Activity.this);
                        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                        StringRequest request = new StringRequest(MainActivity.string3() + "post_hits.php?postid=" + musicId, new EmptyResponseListener(), new LoggingErrorListener());
                        request.setRetryPolicy(retryPolicy);
                        queue.add(request);
                    }
                }
            }
        });
        // Keeps the fields and the "title"/"iconUri" preferences in step with the player's current
        // item. refreshStationInfo reads those preferences, so this is how a new station's name
        // and image reach the screen. A null item leaves the old values in place.
        playerClient.addOnPlayingMusicItemChangeListener(this, new Player.OnPlayingMusicItemChangeListener() {
            @Override
            public void onPlayingMusicItemChanged(MusicItem musicItem, int causeReason, int index) {
                if (musicItem != null) {
                    title = musicItem.title;
                    iconUri = musicItem.iconUri;
                    SharedPreferences.Editor editor = getSharedPreferences("FmRadio2", MODE_PRIVATE).edit();
                    editor.putString("title", musicItem.title);
                    editor.putString("iconUri", musicItem.iconUri);
                    editor.putBoolean("isfirsttime", false);
                    editor.apply();
                }
            }
        });
        cardView = findViewById(R.id.cardView);
        progressBar = findViewById(R.id.progressbar);
        radioTitleView = findViewById(R.id.radio_title);
        offlineStatusView = findViewById(R.id.statiooffline);
        reportButton = findViewById(R.id.reportnow);
        retryButton = findViewById(R.id.retry);
        radioImageView = findViewById(R.id.radio_img);
        playStopButton = findViewById(R.id.playstop);
        nextButton = findViewById(R.id.playnextbutton);
        previousButton = findViewById(R.id.playpriviesbutton);
        favoriteButton = findViewById(R.id.favarite);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        themeButton = findViewById(R.id.theme);
        equalizerButton = findViewById(R.id.equaliser_button);
        // Spins the station image around its own center, one full turn every 4.8 seconds,
        // repeating forever. It is cancelled and reset at once, so it stays idle until a "playing"
        // message starts it.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(4800);
        rotateAnimation.cancel();
        rotateAnimation.reset();
        // The screen opens in its loading look; the first EventBus message or the connect callback
        // decides what to show next.
        progressBar.setVisibility(View.VISIBLE);
        playStopButton.setVisibility(View.INVISIBLE);
        // After skipping, the screen finishes and starts a fresh copy of itself, so the new
        // station is shown with a new PlayerClient, retry counter and report flag. It slides in
        // from the left.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerClient.skipToNext();
                finish();
                startActivity(new Intent(FmRadioPlayer_Activity.this, FmRadioPlayer_Activity.class));
                overridePendingTransition(R.anim.animate_slide_left_enter, R.anim
                        .animate_slide_left_exit);
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same restart as the next button, with the reverse slide transition.
                playerClient.skipToPrevious();
                finish();
                startActivity(new Intent(FmRadioPlayer_Activity.this, FmRadioPlayer_Activity.class));
                overridePendingTransition(R.anim.animate_slide_in_left, R.anim
                        .animate_slide_out_right);
            }
        });
        playStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping relies on the later "stopped" message to swap the icon. Starting shows
                // the spinner at once and hides the button until "playing" or an error message
                // arrives.
                if (playerClient.isPlaying()) {
                    playerClient.stop();
                } else {
                    playerClient.play();
                    progressBar.setVisibility(View.VISIBLE);
                    playStopButton.setVisibility(View.INVISIBLE);
                    rotateAnimation.cancel();
                    rotateAnimation.reset();
                }
            }
        });
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the playing item in the favourites table. If a row with its id exists,
                // it is deleted and "cat_id" is reset to "0"; otherwise a row is inserted. Nothing
                // happens when no item is playing.
                MusicItem playingItem = playerClient.getPlayingMusicItem();
                if (playingItem != null) {
                    String selectQuery = "SELECT * FROM FmRadio2 WHERE musicId ='" + escapeSql(playingItem
                            .musicId) + "'";
                    Cursor cursor = databaseHelper.query(selectQuery);
                    if (cursor.getCount() > 0) {
                        Snackbar.make(coordinatorLayout, getString(R.string
                                .remove_favr), Snackbar.LENGTH_SHORT).show();
                        String deleteQuery = "DELETE FROM FmRadio2 WHERE musicId ='" + escapeSql(playingItem
                                .musicId) + "' ";
                        databaseHelper.execute(deleteQuery);
                        favoriteButton.setImageDrawable(ContextCompat.getDrawable(FmRadioPlayer_Activity.this,
                                R.drawable.favourite_off));
                        SharedPreferences prefs = getSharedPreferences("FmRadio2", MODE_PRIVATE);
                        prefs.edit().putString("cat_id", "0").apply();
                    } else {
                        // Every row inserted here stores the fixed value '20000' in the artist
                        // column instead of the item's artist, and each value is quote-escaped.
                        String insertQuery = "INSERT INTO FmRadio2(musicId,title,artist,album,uri," +
                                "iconUri)" + " " + "values" + " ('" + escapeSql(playingItem.musicId) + "'," +
                                "'" + escapeSql(playingItem.title) + "'," + "'20000'," + "'" +
                                escapeSql(playingItem.album) + "'," + "'" + escapeSql(playingItem.uri) + "'," + "'" + escapeSql(playingItem
                                .iconUri) + "')";
                        Snackbar.make(coordinatorLayout, getString(R.string
                                .add_favr), Snackbar.LENGTH_SHORT).show();
                        databaseHelper.execute(insertQuery);
                        favoriteButton.setImageDrawable(ContextCompat.getDrawable(FmRadioPlayer_Activity.this,
                                R.drawable.favourite_on));
                    }
                    cursor.close();
                    SharedPreferences shared = getSharedPreferences("FmRadio2", MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    // Set after every add or remove.
                    editor.putBoolean("addtoFavorites", true);
                    editor.apply();
                }
            }
        });
        equalizerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the system audio-effect panel when some activity can handle it, launched
                // with request code 1. The button tint is refreshed in onResume after either panel
                // closes.
                Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, 1);
                } else {
                    // no system equalizer available, fall back to the built-in one
                    Context context = FmRadioPlayer_Activity.this;
                    Intent equalizerIntent = new Intent(context, EqualizerActivity.class);
                    // The built-in equalizer receives the player service class as an extra.
                    equalizerIntent.putExtra("PLAYER_SERVICE", MyPlayerService.class);
                    context.startActivity(equalizerIntent);
                }
            }
        });
        themeButton.setOnClickListener(new ThemeButtonClickListener());
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click on this screen may send a report; later clicks only show the
                // toast. Every click clears the flag, including one that sent nothing because the
                // stored id was "20000".
                if (reportSent) {
                    Log.e("FmRadioPlayer_Activity", "eror404: ");
                    SharedPreferences pref = getSharedPreferences("FmRadio2", MODE_PRIVATE);
                    String title = pref.getString("title", "false");
                    String uri = pref.getString("uri", "false");
                    // With no stored "artist" the id defaults to "0", which is not "20000", so the
                    // report is sent. The request uses the same send-once retry policy as the hit
                    // counter.
                    String radioId = pref.getString("artist", "0");
                    if (!radioId.equals("20000")) {
                        RequestQueue queue = Volley.newRequestQueue(FmRadioPlayer_Activity.this);
                        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                        // Title and URL are encoded into the query string, so spaces and "&"
                        // in them survive.
                        StringRequest request = new StringRequest(MainActivity.string3() + "errorreport.php?name=" + Uri.encode(title) + "&url=" + Uri.encode(uri), new ReportResponseListener(FmRadioPlayer_Activity.this), new VolleyErrorListener());
                        request.setRetryPolicy(retryPolicy);
                        queue.add(request);
                        Log.e("FmRadioPlayer_Activity", "Robin eror404: ");
                    }
                } else {
                    Toast.makeText(FmRadioPlayer_Activity.this, "Report has already " +
                            "been sent", Toast.LENGTH_LONG).show();
                }
                reportSent = false;
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the offline controls and shows the loading look again. retryCount is left
                // as it is, so once it has reached the limit the next 404 brings back the offline
                // controls without silent replays.
                playerClient.play();
                progressBar.setVisibility(View.VISIBLE);
                playStopButton.setVisibility(View.INVISIBLE);
                offlineStatusView.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.INVISIBLE);
                reportButton.setVisibility(View.INVISIBLE);
            }
        });
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal.
    private static String escapeSql(Object value) {
        // String.valueOf turns a null into the text "null". Example: O'Neil becomes O''Neil, which
        // reads back as O'Neil inside '...'.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Reads the title and icon from preferences rather than from the player, so it shows whatever
     * the item-change listener last stored. Glide loads the image into the station view using the
     * application context.
     */
    public final void refreshStationInfo() {
        SharedPreferences prefs = getSharedPreferences("FmRadio2", MODE_PRIVATE);
        title = prefs.getString("title", "");
        iconUri = prefs.getString("iconUri", "");
        radioTitleView.setText(title);
        Glide.with(getApplicationContext()).load(Uri.parse(iconUri)).into(radioImageView);
    }

    /**
     * super.onBackPressed() already finishes the activity. The POPUP setting then paces the
     * interstitial the same way DIALOG_SHOW paces the review dialog. Example: with "yes/3", back
     * presses that read 0 to 2 only increment the count; the one that reads 3 resets it and shows
     * the ad if loaded, so it shows on every fourth press. The toolbar's home arrow also comes
     * here.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        if (ServerSettings.POPUP.contains("yes")) {
            String setting = ServerSettings.POPUP;
            String popcount_final = setting.substring(setting.lastIndexOf("/") + 1);
            SharedPreferences prefs = getSharedPreferences("FmRadio2", MODE_PRIVATE);
            int popcount = prefs.getInt("popcount", 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("popcount", popcount + 1);
            editor.apply();
            Log.e("FmRadioPlayer_Activity", "robin " + popcount);
            // parseInt throws if the text after the last "/" is not a number.
            if (popcount == Integer.parseInt(popcount_final)) {
                SharedPreferences.Editor resetEditor = prefs.edit();
                resetEditor.putInt("popcount", 0);
                resetEditor.apply();
                Log.e("FmRadioPlayer_Activity", "robin equal: equal");
                if (interstitialAd != null) interstitialAd.show(FmRadioPlayer_Activity.this);
                else Log.e("TAG", "The interstitial ad wasn't ready yet.");
            }
        }
        finish();
        // Leaves the screen by sliding it down while the screen below stays still.
        overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);
    }

    @Override
    public final void applyTheme(AppTheme appTheme) {
        // Themes from getStartTheme are all cast to AppColorTheme here; a theme of any other type would
        // throw.
        AppColorTheme colorTheme = (AppColorTheme) appTheme;
        // Paints the root, its status-bar area, the toolbar and the card with the theme's primary
        // color. It relies on the toolbar and cardView fields, which are assigned only in
        // onCreate.
        binding.getRoot().setBackgroundColor(colorTheme.getPrimaryColor(this));
        binding.getRoot().setStatusBarBackgroundColor(colorTheme.getPrimaryColor(this));
        toolbar.setBackgroundColor(colorTheme.getPrimaryColor(this));
        cardView.setBackgroundColor(colorTheme.getPrimaryColor(this));
        Window window = getWindow();
        // The window has to draw the system bar backgrounds for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(colorTheme.getPrimaryColor(this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Sends the toolbar's up arrow through onBackPressed, so it counts toward the interstitial
        // pacing just as the back key does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the theme color picker. It fills a ColorPickerBuilder with fifteen swatches, the
     * current color and a choose listener, calls prepare(), then wires the dialog, grid, adapter,
     * margins, selected swatch and buttons itself before showing the dialog at its content size.
     */
    private class ThemeButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            SharedPreferences pref = getSharedPreferences("FmRadio2", MODE_PRIVATE);
            // The default 0xFF689F38 is what Color.parseColor returns for "#689f38", the first
            // swatch, so a first-time user sees the default theme's swatch selected.
            int accentColor = pref.getInt("themecolorid", 0xFF689F38);
                ColorPickerBuilder builder = new ColorPickerBuilder(FmRadioPlayer_Activity.this);
            // The order matches the getStartTheme indices from 0 to 14.
            List<String> colorList = new ArrayList<String>();
            colorList.add("#689f38");
            colorList.add("#2570ba");
            colorList.add("#3f51b5");
            colorList.add("#0288D1");
            colorList.add("#8B0000");
            colorList.add("#d50000");
            colorList.add("#e91e63");
            colorList.add("#9c27b0");
            colorList.add("#673ab7");
            colorList.add("#F9CD05");
            colorList.add("#ff5722");
            colorList.add("#000000");
            colorList.add("#424242");
            colorList.add("#795548");
            colorList.add("#009688");
            builder.selectedColor = accentColor;
            builder.colors = new ArrayList<>();
            for (int i = 0; i < colorList.size(); i++) {
                builder.colors.add(new ColorItem(Color.parseColor(colorList.get(i))));
            }
            builder.columns = 5;
            builder.roundButtons = true;
            ColorPickerBuilder.OnChooseColorListener colorListener = new ColorPickerBuilder.OnChooseColorListener() {
                @Override
                public void onChooseColor(int position, int color) {
                    // The swatch index is the theme position; both screens apply it when they start.
                    pref.edit().putInt("themeposition", position).putInt("themecolorid", color).apply();
                    // apply() updates the in-memory preferences at once, so getStartTheme here
                    // already sees the newly chosen position.
                    ThemeManager.instance.changeTheme(getStartTheme(), binding.getRoot());
                }
            };
            builder.hasChooseListener = true;
            // The OK/Cancel row is hidden because choosing a swatch applies the theme straight
            // away through the listener.
            builder.buttonsLayout.setVisibility(View.GONE);
            builder.chooseColorListener = colorListener;
            builder.prepare();
            // The picker is built only while the builder's activity is still reachable through its
            // weak reference.
            if (builder.contextRef == null) return;
            Activity activity = builder.contextRef.get();
            if (activity == null) return;
            // The bundled default palette is used only when no colors were given; this listener
            // always supplies fifteen, so here it applies only if prepare() left the list empty.
            if (builder.colors == null || builder.colors.isEmpty()) {
                // fall back to the bundled default palette
                if (builder.contextRef != null) {
                    Context context = builder.contextRef.get();
                    if (context != null) {
                        builder.colorsArray = context.getResources().obtainTypedArray(R.array.default_colors);
                        builder.colors = new ArrayList<>();
                        for (int i = 0; i < builder.colorsArray.length(); i++) {
                            builder.colors.add(new ColorItem(builder.colorsArray.getColor(i, 0)));
                        }
                    }
                }
            }
            AppCompatTextView titleView = builder.dialogView.findViewById(R.id.title);
            if (builder.title != null) {
                titleView.setText(builder.title);
                // A title gets zero padding on every side; converting 0 dp still gives 0 px.
                float padding = 0;
                titleView.setPadding(DisplayUtils.dpToPx(padding, activity), DisplayUtils.dpToPx
                        (padding, activity), DisplayUtils.dpToPx(padding, activity), DisplayUtils.dpToPx
                        (padding, activity));
            }
            // The dialog is held only weakly, and the same reference goes to the adapter when a
            // choose listener is set.
            builder.dialogRef = new WeakReference<Dialog>(new ColorPickerDialog(activity, builder.dialogView));
            // Five columns for fifteen swatches give three full rows.
            GridLayoutManager lm = new GridLayoutManager(activity, builder.columns);
            builder.recyclerView.setLayoutManager(lm);
            builder.adapter = builder.hasChooseListener ? new ColorAdapter(builder.colors, builder.chooseColorListener, builder.dialogRef) : new ColorAdapter(builder.colors);
            builder.recyclerView.setAdapter(builder.adapter);
            // Margins are converted from dp to pixels and passed to the adapter only if at least
            // one of them is nonzero.
            if (builder.marginEnd != 0 || builder.marginTop != 0 || builder.marginStart != 0 || builder.marginBottom != 0) {
                ColorAdapter colorAdapter = builder.adapter;
                int top = DisplayUtils.dpToPx(builder.marginTop, activity);
                int bottom = DisplayUtils.dpToPx(builder.marginBottom, activity);
                int start = DisplayUtils.dpToPx(builder.marginStart, activity);
                int end = DisplayUtils.dpToPx(builder.marginEnd, activity);
                colorAdapter.marginTop = top;
                colorAdapter.marginStart = start;
                colorAdapter.marginBottom = bottom;
                colorAdapter.marginEnd = end;
            }
            // Round buttons replace any other button drawable with round_button; a nonzero
            // drawable is then handed to the adapter.
            if (builder.roundButtons) builder.buttonDrawable = R.drawable.round_button;
            if (builder.buttonDrawable != 0) builder.adapter.buttonDrawable = builder.buttonDrawable;
            // Marks each swatch whose color equals the stored one. With duplicate colors, the last
            // match becomes selectedPosition. Example: a stored 0xFF2570BA marks index 1. A stored
            // value of 0 skips the search entirely.
            if (builder.selectedColor != 0) {
                int i, index;
                ColorAdapter colorAdapter = builder.adapter;
                for (i = 0; i < colorAdapter.colors.size(); i++) {
                    ColorItem color = colorAdapter.colors.get(i);
                    if (color.color == builder.selectedColor) {
                        color.selected = true;
                        colorAdapter.selectedPosition = i;
                        index = colorAdapter.selectedPosition;
                        colorAdapter.notifyItemChanged(index);
                    }
                }
            }
            builder.positiveButton.setText(builder.positiveText);
            builder.negativeButton.setText(builder.negativeText);
            builder.positiveButton.setOnClickListener(new PositiveClickListener(builder));
            builder.negativeButton.setOnClickListener(new NegativeClickListener(builder));
            if (builder.dialogRef != null) {
                Dialog dialog = builder.dialogRef.get();
                // Shows the dialog only if it is still referenced and the activity is not
                // finishing. It then copies the window's current attributes and changes only width
                // and height to wrap content.
                if (dialog != null && !activity.isFinishing()) {
                    dialog.show();
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setAttributes(lp);
                }
            }
        }
    }
}
