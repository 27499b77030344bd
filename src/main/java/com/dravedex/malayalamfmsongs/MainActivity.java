/*
 * Main screen of the radio app. onCreate builds the sleep-timer sheet, toolbar, drawer and mini
 * player, connects a client to the playback service, starts the ad SDK and then calls loadData.
 * loadData fetches one JSON document whose settings, post, religion and cat arrays fill
 * ServerSettings, the static station lists and the category arrays the pager adapter uses; on
 * failure it rebuilds dataUrl from string4() and calls itself again. The preferences file FmRadio2
 * is the state shared with other screens: onCreate resets session flags, the playing-item listener
 * stores the current station, and the drawer switches write an option and relaunch the app.
 * isRestarting tells onDestroy that such a relaunch is under way, so playback and the sleep timer
 * are left running.
 */
package com.dravedex.malayalamfmsongs;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.dhims.timerview.TimerTextView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import snow.player.Player;
import snow.player.PlayerClient;

import adapters.FmViewPagerAdapter;

import com.google.android.gms.ads.AdRequest;

import adsclient.BackgroundInitRunnable;
import adsclient.ClientFlags;
import adsclient.InitStatusCallback;
import adsclient.MobileAdsSettingManager;
import adsclient.SecondaryInitRunnable;

import adsinternal.AdExecutors;
import adsinternal.AdFlags;
import adsinternal.AdapterStatusCallback;
import adsinternal.AdsLog;
import adsinternal.InitFlags;

import snow.player.audio.MusicItem;

import databinding.ActivityMainBinding;

import androidx.appcompat.app.ActionBarDrawerToggle;

import org.greenrobot.eventbus.EventBus;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import thememanager.AppTheme;
import thememanager.ThemeActivity;
import thememanager.ThemeManager;

import themes.AppColorTheme;
import themes.DarkTheme;
import themes.DefaultTheme;
import themes.PurpleTheme;
import themes.DeepOrangeTheme;
import themes.TealTheme;
import themes.DarkRedTheme;
import themes.BrownTheme;
import themes.LightBlueTheme;
import themes.DeepPurpleTheme;
import themes.BlueTheme;
import themes.PinkTheme;
import themes.RedTheme;
import themes.YellowTheme;
import themes.IndigoTheme;
import themes.GreyTheme;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import app.fmradio.DismissClickListener;
import app.fmradio.MediaCallback;
import app.fmradio.ServerSettings;
import app.fmradio.SleepTimerChangeListener;
import app.fmradio.SleepTimerToggleListener;
import app.fmradio.StringHolder;

import androidx.viewbinding.ViewBindings;

/**
 * ThemeActivity subclass; getStartTheme and applyTheme below override its theme hooks.
 */
public class MainActivity extends ThemeActivity {
    /**
     * These four methods come from the native library loaded in the static block. string3() and
     * string4() are the first and the fallback base of dataUrl, and string() is the key appended
     * after apiPath and also stored under "key".
     */
    public static native String string();
    public static native String string3();
    public static native String string4();
    /**
     * Instance native method; its result is stored in preferences under "agent" on every create.
     */
    public native String string2();
    @SuppressLint("StaticFieldLeak")
    public static MainActivity instance;
    /**
     * Static so that a relaunched activity can still reach the previous client and disconnect it
     * after connecting its own.
     */
    public static PlayerClient playerClient;
    /**
     * Filled in parallel from the cat array, so index i of this list and of categoryIdList
     * describe the same category.
     */
    public ArrayList<String> categoryNameList = new ArrayList<>();
    public ArrayList<String> categoryIdList = new ArrayList<>();
    /**
     * Array copies of the two category lists. The tab titles read categoryNames, and the length of
     * categoryIds sets how many pages the pager adapter has.
     */
    public static String[] categoryNames;
    public static String[] categoryIds;
    /**
     * Middle part of the request URL: dataUrl = base + apiPath + string().
     */
    public String apiPath = "fmapi.php?key=";
    public String dataUrl;
    /**
     * Static station lists. loadData clears both first and then refills them from the post and
     * religion arrays, so they only ever hold the latest answer.
     */
    public static ArrayList<MusicItem> postItems = new ArrayList<>();
    public static ArrayList<MusicItem> religionItems = new ArrayList<>();

    /**
     * Overwritten by each settings element's version field; any difference from the installed
     * versionCode, higher or lower, shows the update dialog.
     */
    public int serverVersion = 10;

    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public TextView loadingText;
    public CoordinatorLayout coordinatorLayout;
    public RelativeLayout playerView;
    public SlidingUpPanelLayout slidingLayout;

    public Toolbar toolbar;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    /**
     * Title and icon URL of the item now playing; the playing-item listener sets them and
     * updateArtwork displays them.
     */
    public String currentTitle = "";
    public String currentIconUrl = "";
    public static String playbackStateName;

    public TextView fmRadioNameText, stationOfflineText;
    public ImageView fmRadioImage;
    public AppCompatImageButton playStopButton;
    public AppCompatButton retryButton;
    public ProgressBar progressBar;

    public RadioGroup radioGroup;

    public View navHeaderView;
    
    /**
     * True while the activity is relaunching itself after a setting change. onDestroy then leaves
     * playback, the sleep timer and its preferences untouched.
     */
    public boolean isRestarting;
    /**
     * 60dp converted to pixels with rounding; see the worked value where it is set.
     */
    public int panelHeightPx;

    /**
     * Copied from the favouriteswitch preference. When the tabs are built it decides whether page
     * 0 or page 1 is shown first.
     */
    public boolean favouriteFirst;

    /**
     * Endless, constant-speed spin of a view about its own centre. It is cancelled and reset
     * whenever a new item starts buffering.
     */
    public RotateAnimation rotateAnimation;
    

    public ActivityMainBinding binding;

    public Button closeSleepButton;
    public Button startTimerButton;
    public TimerTextView timerText;
    public TimerTextView countdownTimerText;
    /**
     * Neither countDownTimer nor the sheet is created by a relaunch. onDestroy cancels both only
     * when the activity is not relaunching.
     */
    public CountDownTimer countDownTimer;

    public int sleepTimeMs;
    public int sleepOptionIndex;
    public BottomSheetDialog sleepDialog;
    public boolean isSleepTimerRunning;

    static {
        // The static block runs before any native method can be called on this class, so string()
        // through string4() are always bound when onCreate uses them.
        System.loadLibrary("malayalamfmsongs");
    }

    @Override
    public final void applyTheme(AppTheme themeConfig) {
        // Unchecked cast: a theme that is not an AppColorTheme throws ClassCastException here.
        AppColorTheme theme = (AppColorTheme) themeConfig;

        // Relies on binding, toolbar, tabs, player view, nav header and both sleep-sheet buttons
        // having been assigned in onCreate; any that is still null throws NullPointerException.
        binding.root.setBackgroundColor(theme.getPrimaryColor(this));
        toolbar.setBackgroundColor(theme.getPrimaryColor(this));
        tabLayout.setBackgroundColor(theme.getPrimaryColor(this));
        playerView.setBackgroundColor(theme.getPrimaryColor(this));
        navHeaderView.setBackgroundColor(theme.getPrimaryColor(this));
        closeSleepButton.setBackgroundColor(theme.getPrimaryColor(this));
        startTimerButton.setBackgroundColor(theme.getPrimaryColor(this));
        
        Window window = this.getWindow();
        // The status bar colour only takes effect when the window draws system bar backgrounds, so
        // this flag is added before the colour is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(theme.getPrimaryColor(this));

    }

    /**
     * Static helper that takes the activity explicitly. It shows currentTitle in the mini player
     * and has Glide load currentIconUrl into the station image, using the application context.
     */
    public static void updateArtwork(MainActivity mainActivity) {
        mainActivity.fmRadioNameText.setText(mainActivity.currentTitle);
        Glide.with(mainActivity.getApplicationContext()).load(Uri.parse(mainActivity.currentIconUrl)).into(mainActivity.fmRadioImage);
    }
    /**
     * Opens the app's store page through a market: URI. Any exception, such as no app handling
     * that scheme, is logged and swallowed, so the caller never sees a failure.
     */
    public static void openStore(MainActivity mainActivity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + "com.dravedex.malayalamfmsongs"));
            mainActivity.startActivity(intent);
        } catch (Exception unused) {
            Log.e("Ringdroid", "Couldn't show privacy dialog");
        }
    }
    /**
     * Exit confirmation. Both buttons first stop and shut down the player client and close the
     * full player screen if it is open.
     */
    public final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.exit_app));
        builder.setMessage("We need your Review for feature update. Review Now");
        // Exit only finishes this activity once playback has been shut down.
        builder.setPositiveButton("Exit", (dialog, which) -> {
            if (MainActivity.playerClient != null) {
                MainActivity.playerClient.stop();
                MainActivity.playerClient.shutdown();
            }
            if (FmRadioPlayer_Activity.instance != null) {
                FmRadioPlayer_Activity.instance.finish();
            }
            finish();
        });
        // Review Now does the same teardown and then opens the store page.
        builder.setNegativeButton("Review Now", (dialog, which) -> {
            if (MainActivity.playerClient != null) {
                MainActivity.playerClient.stop();
                MainActivity.playerClient.shutdown();
            }
            if (FmRadioPlayer_Activity.instance != null) {
                FmRadioPlayer_Activity.instance.finish();
            }
            MainActivity.this.finish();
            // finish() only schedules the destroy, so the activity can still start the store
            // intent afterwards.
            openStore(MainActivity.this);
        });
        builder.create().show();
    }

    /**
     * Shown by loadData when the server version differs from the installed one. Close only
     * dismisses, while Update Now opens the store page and then dismisses.
     */
    public final void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Download New Version");
        builder.setMessage("Update Available. Update Your app now");
        builder.setPositiveButton("Close", new CloseDialogListener());
        builder.setNegativeButton("Update Now", (dialog, which) -> {
            openStore(MainActivity.this);
            dialog.dismiss();
        });
        builder.create().show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // Every view the binding requires must be present in the inflated layout
        int missingId = 0;
        if (ViewBindings.findChildViewById(view, R.id.drawer_layout) == null) {
            missingId = R.id.drawer_layout;
        } else if (ViewBindings.findChildViewById(view, R.id.loadingtext) == null) {
            missingId = R.id.loadingtext;
        } else if (ViewBindings.findChildViewById(view, R.id.nav_view) == null) {
            missingId = R.id.nav_view;
        } else if (ViewBindings.findChildViewById(view, R.id.retrynow) == null) {
            missingId = R.id.retrynow;
        }
        // Only the first missing ID in check order is reported. 0 means all four views were found,
        // because resource IDs are never zero.
        if (missingId != 0) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root of activity_main must be a RelativeLayout, or this cast throws
        // ClassCastException.
        RelativeLayout rootLayout = (RelativeLayout) view;
        binding = new ActivityMainBinding(rootLayout);
        setContentView(rootLayout);

        // Called only for its side effect; the returned instance is not kept.
        FirebaseAnalytics.getInstance(MainActivity.this);

        // The sleep-timer sheet is built once here and shown from the drawer's sleep timer item.
        // Its views are looked up inside the sheet, not in the activity layout.
        sleepDialog = new BottomSheetDialog(MainActivity.this);
        sleepDialog.setContentView(R.layout.sleepdialog_layout);
        sleepDialog.setCancelable(true);

        closeSleepButton = sleepDialog.findViewById(R.id.close);
        startTimerButton = sleepDialog.findViewById(R.id.starttimer);

        timerText = sleepDialog.findViewById(R.id.timerTextView_Text);
        countdownTimerText = sleepDialog.findViewById(R.id.timerTextView_countdowntimer);
        countdownTimerText.setVisibility(View.GONE);
        radioGroup = sleepDialog.findViewById(R.id.radiogroup);
        // Each listener receives this activity rather than capturing it in a lambda.
        radioGroup.setOnCheckedChangeListener(new SleepTimerChangeListener(this));
        startTimerButton.setOnClickListener(new SleepTimerToggleListener(this));
        closeSleepButton.setOnClickListener(new DismissClickListener(this));

        // First request URL: string3() + "fmapi.php?key=" + string(). onErrorResponse replaces it
        // with the string4() form.
        dataUrl = new StringBuilder().append(string3()).append(apiPath).append(string()).toString();
        SharedPreferences themePrefs = getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
        boolean orientationLandScape = themePrefs.getBoolean("landscapswitch", false);
        // Default -9920712 is the same colour id the dark-mode switch writes back when it is
        // turned off.
        int colorId = themePrefs.getInt("themecolorid", -9920712);
        favouriteFirst = themePrefs.getBoolean("favouriteswitch", false);
        // Orientation is locked from the saved preference on every create. Changing it goes
        // through the landscape switch, which relaunches so that this branch runs again.
        if (orientationLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        instance = MainActivity.this;
        // Resets session preferences on every create, relaunches included: key and agent from
        // native code, first-time flag true, category id "0", not searching, sleep timer not
        // running.
        SharedPreferences.Editor editor = getSharedPreferences("FmRadio2", Context.MODE_PRIVATE).edit();
        editor.putString("key", string());
        editor.putString("agent", string2());
        editor.putBoolean("isfirsttime", true);
        // Clearing isthemechanged here stops the delayed check in onResume from relaunching the
        // new activity yet again.
        editor.putBoolean("isthemechanged", false);
        editor.putString("cat_id", "0");
        editor.putBoolean("issearching", false);
        editor.putBoolean("sleeptimer_isrunning", false);
        editor.apply();


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        loadingText = findViewById(R.id.loadingtext);
        coordinatorLayout = findViewById(R.id.coordinator);

        // The loading text stays visible and the tab content hidden until the cat section of
        // loadData succeeds.
        loadingText.setVisibility(View.VISIBLE);
        coordinatorLayout.setVisibility(View.GONE);

        slidingLayout = findViewById(R.id.sliding_layout);

        progressBar = findViewById(R.id.progressbar);
        fmRadioNameText = findViewById(R.id.fmradioname);
        stationOfflineText = findViewById(R.id.statiooffline);
        fmRadioImage = findViewById(R.id.fmradioimage);
        playStopButton = findViewById(R.id.playstop);
        retryButton = findViewById(R.id.retrynow);

        playerView = findViewById(R.id.playerview);

        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, at density
        // 2.75: 60 × 2.75 + 0.5 = 165.5, which becomes 165.
        panelHeightPx = (int) (getResources().getDisplayMetrics().density * 60.0f + 0.5f);
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        stationOfflineText.setVisibility(View.GONE);
        // The pivot is at half the width and half the height of the view itself, so it turns about
        // its centre. LinearInterpolator keeps the speed even over each 4800 ms turn.
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(4800);
        // Cancel and reset leave the animation stopped at angle 0.
        rotateAnimation.cancel();
        rotateAnimation.reset();
        // A fresh activity starts as not restarting. Only the three switches and the onResume
        // theme check set the flag to true.
        isRestarting = false;

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // The arrow position and the content description must match whether the drawer is
        // already open.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navHeaderView = navigationView.getHeaderView(0);
        // Header label becomes app name + " v" + versionName, for example "<app name> v2.0" when
        // versionName is 2.0. On a lookup failure the label keeps its layout text.
        TextView versionText = navigationView.getHeaderView(0).findViewById(R.id.navivationtitle);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionText.setText(getString(R.string.app_name) + " v" + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


            // A self-restart keeps the earlier client; it lets go once the new one is binding.
            PlayerClient earlierClient = playerClient;
            // Every create binds a new client to MyPlayerService and stores it in the static
            // field.
            playerClient = PlayerClient.newInstance(this, MyPlayerService.class);
            // Once connected, a MediaCallback holding this activity is registered on the media
            // controller. A failed connection or a null controller registers nothing.
            playerClient.connect(new PlayerClient.OnConnectCallback() {
                @Override
                public final void onConnected(boolean isConnected) {
                    Log.e("MainActivity", "onConnected: " + isConnected);
                    if (isConnected) {
                        MediaControllerCompat mediaControllerCompat = playerClient.getMediaController();
                        if (mediaControllerCompat != null) {
                            mediaControllerCompat.registerCallback(new MediaCallback(MainActivity.this), null);
                        }
                    }
                }
            });
            // The old client is disconnected only after the new one has started connecting.
            if (earlierClient != null) {
                earlierClient.disconnect();
            }

            // Runs when the service switches to another item; a null item is ignored.
            playerClient.addOnPlayingMusicItemChangeListener(MainActivity.this, new Player.OnPlayingMusicItemChangeListener() {
                @Override
                public final void onPlayingMusicItemChanged(final MusicItem music, int reason, int errorCode) {
                    if (music != null) {
                        Log.e("MainActivity", "onPlayingMusicItemChanged: " + "STATE_BUFFERING");
                        currentTitle = music.title;
                        currentIconUrl = music.iconUri;
                        // Persists the current station to FmRadio2. The artist field is also
                        // written as cat_id.
                        SharedPreferences.Editor editor2 = getSharedPreferences("FmRadio2", Context.MODE_PRIVATE).edit();
                        editor2.putString("cat_id", music.artist);
                        editor2.putString("musicId", music.musicId);
                        editor2.putString("title", music.title);
                        editor2.putString("artist", music.artist);
                        editor2.putString("album", music.album);
                        editor2.putString("uri", music.uri);
                        editor2.putString("iconUri", music.iconUri);
                        editor2.apply();
                        // Shows the buffering state: spinner visible, play button and offline text
                        // hidden, and the spin animation stopped at 0.
                        stationOfflineText.setVisibility(View.GONE);
                        playStopButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        rotateAnimation.cancel();
                        rotateAnimation.reset();
                        updateArtwork(MainActivity.this);
                        // Announces buffering to subscribers on the default EventBus.
                        EventBus.getDefault().post(new StringHolder("buffering"));
                    }
                }

            });
        // Runs the ad SDK's initialize steps by hand under the manager's lock. If start-up is in
        // progress, the listener is queued. If start-up is finished, the listener is called at
        // once. Otherwise the listener is queued and start-up is begun here.
        AdsInitListener listener = new AdsInitListener();
        MobileAdsSettingManager settingManager = MobileAdsSettingManager.getInstance();
        boolean startInitialization = false;
        synchronized (settingManager.lock) {
            if (settingManager.isInitializing) {
                settingManager.initListeners.add(listener);
            } else if (settingManager.isInitialized) {
                // The returned status is not used; the listener is called directly because
                // start-up has already finished.
                settingManager.getInitializationStatus();
                        listener.onInitializationComplete();
            } else {
                settingManager.isInitializing = true;
                settingManager.initListeners.add(listener);
                startInitialization = true;
            }
        }
        // Start-up work runs after the first lock is released, inside settingManagerLock, which is
        // the lock AdsInitListener takes to mute audio.
        if (startInitialization) {
                synchronized (settingManager.settingManagerLock) {
                    try {
                        // Creates the remote manager, then registers an InitStatusCallback built
                        // on the manager and an AdapterStatusCallback. A RemoteException is only
                        // logged, and start-up continues.
                        settingManager.ensureManager(this);
                        settingManager.manager.registerInitListener(new InitStatusCallback(settingManager));
                        settingManager.manager.setAdapterStatusCallback(new AdapterStatusCallback());
                    } catch (RemoteException e) {
                        AdsLog.warn("MobileAdsSettingManager initialization failed", e);
                    }
                    // Flags are loaded here because the checks below read them from the client
                    // flag store.
                    AdFlags.initialize(this);
                    // The ad SDK starts on a background or secondary executor when its flags allow it
                    if (((Boolean) InitFlags.initOnBackground.getValue()).booleanValue() && ((Boolean) ClientFlags.instance.flagStore.get(AdFlags.initOnBackgroundEnabled)).booleanValue()) {
                        AdsLog.info("Initializing on bg thread");
                        AdExecutors.background.execute(new BackgroundInitRunnable(settingManager, this));
                    } else if (((Boolean) InitFlags.initOnSecondary.getValue()).booleanValue() && ((Boolean) ClientFlags.instance.flagStore.get(AdFlags.initOnBackgroundEnabled)).booleanValue()) {
                        AdExecutors.secondary.execute(new SecondaryInitRunnable(settingManager, this));
                    } else {
                        AdsLog.info("Initializing on calling thread");
                        settingManager.initializeOnCallingThread(this);
                    }
                }
        }
        // The banner request is sent straight away, whether or not ad start-up has finished.
        AdView adView = findViewById(R.id.adView);

        AdRequest.Builder builder = new AdRequest.Builder();

        adView.loadAd(builder.build());

        // Volley delivers the answer on the main thread after onCreate returns. By then viewPager
        // and tabLayout below have been assigned.
        loadData();


        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);


        // Toggles playback: stop when playing; otherwise show the spinner in place of the button
        // and start playing.
        playStopButton.setOnClickListener(v -> {
            if (playerClient.isPlaying()) {
                playerClient.stop();
            } else {
                progressBar.setVisibility(View.VISIBLE);
                playStopButton.setVisibility(View.GONE);
                playerClient.play();
            }
        });

        // Tapping the mini player records slideuppanelclicked and opens the full player screen
        // sliding up over this one.
        playerView.setOnClickListener(v -> {
            SharedPreferences.Editor editor2 = getSharedPreferences("FmRadio2", Context.MODE_PRIVATE).edit();
            editor2.putBoolean("slideuppanelclicked", true);
            editor2.apply();
            Intent intent = new Intent(this, FmRadioPlayer_Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);

        });


        // This listener only logs slides and state changes.
        slidingLayout.addPanelSlideListener(new PanelSlideLogger());

        // Tapping the faded area behind an expanded panel collapses it.
        slidingLayout.setFadeOnClickListener(v -> slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED));

        // Retry runs the whole load again with the current dataUrl, which after failed attempts is
        // the string4() form.
        retryButton.setOnClickListener(v -> {
            loadData();
        });

        boolean darkModeEnabled = themePrefs.getBoolean("DarkMode", false);

        Menu menu = navigationView.getMenu();
        SwitchCompat favouriteSwitch =
                menu.findItem(R.id.favouriteswitch).getActionView().
                        findViewById(R.id.layout_switch_favouriteswitch);
        // Each switch starts from the preference read at the top of onCreate.
        favouriteSwitch.setChecked(favouriteFirst);

        // Saves the choice, then relaunches the app so that onCreate reads favouriteswitch again
        // and picks the first tab. isRestarting is set first, so if this activity is destroyed by
        // the relaunch, onDestroy leaves playback running.
        favouriteSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferences.Editor editor2 = getSharedPreferences("FmRadio2", Context.MODE_PRIVATE).edit();
            editor2.putBoolean("favouriteswitch", isChecked);
            editor2.apply();
            if(isChecked) Toast.makeText(this, "Now Favourite is Your First Page", Toast.LENGTH_SHORT).show();
            isRestarting = true;
            Intent restartIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(restartIntent);
        });

        SwitchCompat darkModeSwitch =
                menu.findItem(R.id.darkmode).getActionView().
                        findViewById(R.id.layout_switch_darkmode);
        darkModeSwitch.setChecked(darkModeEnabled);

        // On stores theme position 11 (DarkTheme in getStartTheme) and colour black. Off stores
        // position 0 (DefaultTheme) and -9920712. In both cases the theme is applied to the root
        // at once, and the app is then relaunched.
        darkModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferences.Editor editor2 = getSharedPreferences("FmRadio2", Context.MODE_PRIVATE).edit();
            if (isChecked) {
                editor2.putInt("themeposition", 11);
                editor2.putInt("themecolorid", Color.BLACK);
                editor2.putBoolean("DarkMode", isChecked);
                editor2.apply();
                ThemeManager themeManager = ThemeManager.instance;
                AppTheme theme = new DarkTheme();
                themeManager.changeTheme(theme, binding.root);
            } else {
                editor2.putInt("themeposition", 0);
                editor2.putInt("themecolorid", -9920712);
                editor2.putBoolean("DarkMode", isChecked);
                editor2.apply();
                ThemeManager themeManager = ThemeManager.instance;
                AppTheme theme = new DefaultTheme();
                themeManager.changeTheme(theme, binding.root);
            }
            isRestarting = true;
            Intent restartIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(restartIntent);
        });

        SwitchCompat landscapeSwitch =
                menu.findItem(R.id.landscapswitch).getActionView().
                        findViewById(R.id.layout_switch_landscapswitch);
        landscapeSwitch.setChecked(orientationLandScape);

        // Only the preference changes here; the relaunched onCreate applies the new orientation.
        landscapeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferences.Editor editor2 = getSharedPreferences("FmRadio2", Context.MODE_PRIVATE).edit();
            editor2.putBoolean("landscapswitch", isChecked);
            editor2.apply();
            isRestarting = true;
            Intent restartIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(restartIntent);
        });


        // Most items act after a 200 ms delay on the main looper; terms, privacy and privacya act
        // without closing the drawer first. Returning true marks the item as handled; unknown
        // items return false.
        NavigationView.OnNavigationItemSelectedListener navigationListener = new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public final boolean onNavigationItemSelected(MenuItem item) {
                // The three policy items and the two contact items all open PrivacyPolicy_Activity
                // with request code 87; only the from extra differs.
                if (item.getItemId() == R.id.terms) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(MainActivity.this, PrivacyPolicy_Activity.class);
                            intent.putExtra("from", "terms");
                            startActivityForResult(intent, 87);
                        }
                    }, 200L);
                    return true;
                }
                if (item.getItemId() == R.id.privacy) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(MainActivity.this, PrivacyPolicy_Activity.class);
                            intent.putExtra("from", "privacy");
                            startActivityForResult(intent, 87);
                        }
                    }, 200L);
                    return true;
                }
                if (item.getItemId() == R.id.privacya) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(MainActivity.this, PrivacyPolicy_Activity.class);
                            intent.putExtra("from", "privacya");
                            startActivityForResult(intent, 87);
                        }
                    }, 200L);
                    return true;
                }
                if (item.getItemId() == R.id.contacts) {
                    drawerLayout.closeDrawers();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(MainActivity.this, PrivacyPolicy_Activity.class);
                            intent.putExtra("from", "contacts");
                            startActivityForResult(intent, 87);
                        }
                    }, 200L);
                    return true;
                }
                if (item.getItemId() == R.id.contacta) {
                    drawerLayout.closeDrawers();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(MainActivity.this, PrivacyPolicy_Activity.class);
                            intent.putExtra("from", "contacta");
                            startActivityForResult(intent, 87);
                        }
                    }, 200L);
                    return true;
                }
                if (item.getItemId() == R.id.about) {
                    drawerLayout.closeDrawers();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(MainActivity.this, About_Activity.class);
                            startActivity(intent);
                        }
                    }, 200L);
                    return true;
                }
                if (item.getItemId() == R.id.share) {
                    drawerLayout.closeDrawers();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            // Shared text is the app name, a blank line, the share description, a
                            // newline and the store link.
                            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\n\n" + getString(R.string.share_description) + "\n" + getString(R.string.play_store_link));
                            sendIntent.setType("text/plain");
                            startActivity(sendIntent);
                        }
                    }, 200L);
                    return true;
                }
                if (item.getItemId() == R.id.review) {
                    drawerLayout.closeDrawers();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Uri uri = Uri.parse("market://details?id=com.dravedex.malayalamfmsongs");
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                // These flags open the store as a separate document task that is
                                // kept out of history.
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                try {
                                    startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=com.dravedex.malayalamfmsongs")));
                                }
                            } catch (ActivityNotFoundException e) {
                                // No store app and no browser available
                            }
                        }
                    }, 200L);
                    return true;
                }
                // The sleep timer sheet opens immediately, without the delay.
                if (item.getItemId() == R.id.sleeptimer) {
                    drawerLayout.closeDrawers();
                    sleepDialog.show();
                    return true;
                }
                if (item.getItemId() == R.id.exit) {
                    showExitDialog();
                    return true;
                }
                return false;
            }
        };
        navigationView.setNavigationItemSelectedListener(navigationListener);

    }

    @Override
    public final void onBackPressed() {
        // Back closes an open drawer first. While playing, it sends the whole task to the
        // background so the radio keeps going. Otherwise it asks whether to exit.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else if (playerClient.isPlaying()) {
            moveTaskToBack(true);
        } else {
            showExitDialog();
        }
    }

    /**
     * Clears all four lists, shows the loading text and sends one request for dataUrl on a new
     * queue. Each section of the answer is parsed in its own try, so a bad section does not stop
     * the ones after it.
     */
    public final void loadData() {
        postItems.clear();
        religionItems.clear();
        categoryNameList.clear();
        categoryIdList.clear();

        loadingText.setVisibility(View.VISIBLE);

        // Instantiate the RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(dataUrl,
                new Response.Listener<JSONObject>() {
                    @Override
                    public final void onResponse(JSONObject response) {
                        // The queue serves this one request, so its threads end with the answer.
                        requestQueue.stop();
                        try {
                            // Every element overwrites the same ServerSettings fields, so when
                            // there are several elements the last one wins, and the version is
                            // compared once per element.
                            JSONArray jsonArray = response.getJSONArray("settings");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ServerSettings.DIALOG_SHOW = jsonObject.getString("setting_dialogshow");
                                ServerSettings.HITS = jsonObject.getString("setting_hits");
                                ServerSettings.RETRY = jsonObject.getString("setting_retry");
                                ServerSettings.AGENT = jsonObject.getString("setting_ag");
                                ServerSettings.DIALOG_TITLE = jsonObject.getString("setting_dialogtitle");
                                ServerSettings.DIALOG_DESC = jsonObject.getString("setting_dialogdesc");
                                ServerSettings.DIALOG_LINK = jsonObject.getString("setting_dialoglink");
                                ServerSettings.DIALOG_REVIEW_TITLE = jsonObject.getString("setting_dialogreviewtitle");
                                ServerSettings.DIALOG_REVIEW_TYPE = jsonObject.getString("setting_dialogreviewtype");
                                ServerSettings.POPUP = jsonObject.getString("setting_pop");
                                ServerSettings.FAVOURITE_UPDATE = jsonObject.getInt("favourite_update");
                                // Version arrives as a string. A non-numeric value throws
                                // NumberFormatException, which the outer catch swallows; the rest
                                // of the settings elements are then skipped.
                                serverVersion = Integer.parseInt(jsonObject.getString("version"));
                                try {
                                    PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                    int versionNumber = pinfo.versionCode;
                                    // Any mismatch shows the dialog, for example installed 12
                                    // against server 13, or installed 14 against server 13.
                                    if (versionNumber != serverVersion) {
                                        showUpdateDialog();
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray jsonArray = response.getJSONArray("post");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // A missing key makes getString throw JSONException. That ends
                                // this section and keeps only the items already added.
                                String id = jsonObject.getString("musicId");
                                Objects.requireNonNull(id);
                                String title = jsonObject.getString("title");
                                Objects.requireNonNull(title);
                                String artist = jsonObject.getString("artist");
                                Objects.requireNonNull(artist);
                                String album = jsonObject.getString("album");
                                Objects.requireNonNull(album);
                                String uri = jsonObject.getString("uri");
                                Objects.requireNonNull(uri);
                                String iconUri = jsonObject.getString("iconUri");
                                Objects.requireNonNull(iconUri);
                                MusicItem item = new MusicItem();
                                item.setMusicId(id);
                                item.setTitle(title);
                                item.setArtist(artist);
                                item.setAlbum(album);
                                item.setUri(uri);
                                item.setIconUri(iconUri);
                                // Every item gets the same playback defaults; only the six strings
                                // differ.
                                item.duration = 0;
                                item.autoDuration = true;
                                item.extra = null;
                                item.forbidSeek = false;
                                postItems.add(item);
                            }
                        } catch (
                                JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            // Parsed the same way as post, into religionItems.
                            JSONArray jsonArray = response.getJSONArray("religion");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String id = jsonObject.getString("musicId");
                                Objects.requireNonNull(id);
                                String title = jsonObject.getString("title");
                                Objects.requireNonNull(title);
                                String artist = jsonObject.getString("artist");
                                Objects.requireNonNull(artist);
                                String album = jsonObject.getString("album");
                                Objects.requireNonNull(album);
                                String uri = jsonObject.getString("uri");
                                Objects.requireNonNull(uri);
                                String iconUri = jsonObject.getString("iconUri");
                                Objects.requireNonNull(iconUri);
                                MusicItem item = new MusicItem();
                                item.setMusicId(id);
                                item.setTitle(title);
                                item.setArtist(artist);
                                item.setAlbum(album);
                                item.setUri(uri);
                                item.setIconUri(iconUri);
                                item.duration = 0;
                                item.autoDuration = true;
                                item.extra = null;
                                item.forbidSeek = false;
                                religionItems.add(item);
                            }
                        } catch (
                                JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray jsonArray = response.getJSONArray("cat");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                categoryNameList.add(jsonObject.getString("cat_name"));
                                categoryIdList.add(jsonObject.getString("cat_id"));
                            }
                            // The arrays are rebuilt from the lists, and the pager gets one page
                            // per category id.
                            categoryNames = categoryNameList.toArray(new String[0]);
                            categoryIds = categoryIdList.toArray(new String[0]);
                            FmViewPagerAdapter pagerAdapter = new FmViewPagerAdapter(
                                    MainActivity.this, categoryIds.length);
                            viewPager.setAdapter(pagerAdapter);
                            new TabLayoutMediator(tabLayout, viewPager,
                                    (tab, position) -> {
                                        // Category names are shown with only the first letter capitalised
                                        String first = categoryNames[position].substring(0,1).toUpperCase();
                                        // For example, "NEW songs" becomes "N" + "ew songs" = "New
                                        // songs". An empty name would throw
                                        // StringIndexOutOfBoundsException in substring(0,1).
                                        String afterfirst = categoryNames[position].substring(1).toLowerCase();
                                        tab.setText(first+afterfirst);}

                            ).attach();
                            // Jumps without smooth scrolling, to page 0 when favouriteFirst is set
                            // and to page 1 otherwise.
                            if (favouriteFirst) {
                                viewPager.setCurrentItem(0, false);
                            } else {
                                viewPager.setCurrentItem(1, false);
                            }
                            // Only a successful cat section reveals the tabs and hides the loading
                            // text and retry button.
                            loadingText.setVisibility(View.GONE);
                            coordinatorLayout.setVisibility(View.VISIBLE);
                            retryButton.setVisibility(View.INVISIBLE);

                        } catch (
                                JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public final void onErrorResponse(VolleyError error) {
                        // Stopping the queue ends its threads, because each loadData call builds
                        // its own queue.
                        requestQueue.stop();
                        // Up to two retries against the fallback server before showing an error
                        if (retryCount < 2) {
                            // retryCount is a field, so the count carries across calls. First
                            // failure: 0 becomes 1, and the load retries. Second failure: 1
                            // becomes 2, and the load retries. Third failure: 2 is not below 2, so
                            // the message is shown.
                            retryCount++;
                            dataUrl = new StringBuilder().append(string4()).append(apiPath).append(string()).toString();

                            // Clears the cache of this queue before the fresh loadData call, which
                            // builds a new queue.
                            requestQueue.getCache().clear();

                            loadData();
                        } else {
                            // Error types not listed leave errorMessage null, so setText shows
                            // empty text.
                            String errorMessage = null;
                            if (error instanceof NetworkError) {
                                errorMessage = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof ServerError) {
                                errorMessage = "The server could not be found. Please try again after some time!!";
                            } else if (error instanceof AuthFailureError) {
                                errorMessage = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof ParseError) {
                                errorMessage = "Parsing error! Please try again after some time!!";
                            } else if (error instanceof TimeoutError) {
                                errorMessage = "Connection TimeOut! Please check your internet connection.";
                            }

                            // The loading text stays visible and now carries the error message.
                            retryButton.setVisibility(View.VISIBLE);
                            loadingText.setText(errorMessage);
                        }

                    }
                });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Counts fallback attempts across loadData calls; the shown code only ever increases it.
     */
    public int retryCount = 0;

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clears the bundle after the superclass has filled it, so a recreated activity restores
        // no view or fragment state and builds everything afresh in onCreate.
        outState.clear();
    }

    @Override
    public final void onDestroy() {
        SharedPreferences prefs = getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
        // Read before super.onDestroy, only for the log line.
        boolean landscapeStored = prefs.getBoolean("landscapswitch", false);
        super.onDestroy();
        // Skipped during a self-relaunch. Otherwise it resets the sleep timer preferences to 0 and
        // not running, cancels the countdown and the sheet, and stops and shuts down the player.
        if (!isRestarting) {
            Log.e("MainActivity", "onDestroy onDestroy onDestroy onDestroy onDestroy onDestroy landscapswitch " + landscapeStored);
            SharedPreferences.Editor editor = getSharedPreferences("FmRadio2", Context.MODE_PRIVATE).edit();
            editor.putInt("sleeptimer_currenttime", 0);
            editor.putBoolean("sleeptimer_isrunning", false);
            editor.apply();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if(sleepDialog != null) {
                sleepDialog.cancel();
            }
            if (playerClient != null) {
                playerClient.stop();
                playerClient.shutdown();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Handler handler = new Handler(Looper.getMainLooper());
        // Ten ms after every resume, relaunches the app if another screen set isthemechanged. The
        // new onCreate clears the flag again.
        handler.postDelayed(() -> {
            SharedPreferences prefs = getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
            boolean isThemeChanged = prefs.getBoolean("isthemechanged", false);
            if (isThemeChanged) {
                isRestarting = true;
                Intent restartIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(restartIntent);
            }
        }, 10);
    }

    // Maps the stored theme position to its theme; unknown positions use the default theme
    @Override
    public final AppTheme getStartTheme() {
        // Positions 0 to 14 each map to one theme. The dark-mode switch stores 11 when on and 0
        // when off. For example, 7 gives PurpleTheme, while 15 or -1 fall through to the final
        // return.
        int themePosition = getSharedPreferences("FmRadio2", Context.MODE_PRIVATE).getInt("themeposition", 0);
        if (themePosition == 0) {
            return new DefaultTheme();
        }
        if (themePosition == 1) {
            return new BlueTheme();
        }
        if (themePosition == 2) {
            return new IndigoTheme();
        }
        if (themePosition == 3) {
            return new LightBlueTheme();
        }
        if (themePosition == 4) {
            return new DarkRedTheme();
        }
        if (themePosition == 5) {
            return new RedTheme();
        }
        if (themePosition == 6) {
            return new PinkTheme();
        }
        if (themePosition == 7) {
            return new PurpleTheme();
        }
        if (themePosition == 8) {
            return new DeepPurpleTheme();
        }
        if (themePosition == 9) {
            return new YellowTheme();
        }
        if (themePosition == 10) {
            return new DeepOrangeTheme();
        }
        if (themePosition == 11) {
            return new DarkTheme();
        }
        if (themePosition == 12) {
            return new GreyTheme();
        }
        if (themePosition == 13) {
            return new BrownTheme();
        }
        if (themePosition == 14) {
            return new TealTheme();
        }
        return new DefaultTheme();
    }
}
