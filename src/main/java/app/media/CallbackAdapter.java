/*
 * Packs several unrelated callbacks into one class: the int kind picks the branch in accept,
 * onSuccess and onFailure, and target holds the object that branch casts and uses. accept forwards
 * an event, config set, ad error or banner payload; the future callbacks either drop a
 * subscription from the shared Registry.listeners, run a task or report a banner failure.
 * updateDisplay, parseSettings and the loader methods ignore kind and read target directly; the
 * loader methods treat it as an array of child loaders and combine them by taking minimum
 * positions.
 */
package app.media;

import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.common.util.concurrent.FutureCallback;
import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider;
import com.google.firebase.crashlytics.internal.settings.DefaultSettingsJsonTransform;
import com.google.firebase.crashlytics.internal.settings.Settings;
import com.google.firebase.crashlytics.internal.settings.SettingsJsonTransform;
import com.google.firebase.crashlytics.internal.settings.SettingsV3JsonTransform;

import org.json.JSONObject;

import client.ConfigSet;
import client.ConfigSink;
import client.AdError;

import ads.AdLoadListener;
import ads.BannerAd;
import ads.BannerHolder;
import ads.BannerListener;
import ads.DisplayHelper;
import ads.DisplayHolder;
import ads.DisplayUpdater;
import ads.Event;
import ads.EventSink;
import ads.Logger;
import ads.Placeholder;
import ads.Provider;
import ads.ReadyListener;
import ads.Registry;
import ads.Subscription;
import ads.Task;
import ads.ValueConsumer;

public final class CallbackAdapter implements SequenceableLoader, ValueConsumer, FutureCallback<Object>, ReadyListener, DisplayUpdater {
    // Selects which of the callback behaviours below this instance performs.
    public final int kind;
    /**
     * Its required type depends on kind and on which method is called; each method casts it, so a
     * mismatch fails with ClassCastException.
     */
    public Object target;

    /**
     * Kind 12 matches no case, so each switch takes its default branch; target stays null until
     * assigned.
     */
    public CallbackAdapter() {
        this.kind = 12;
    }

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object arg) {
        // Kind 3 hands arg to the target sink, while kinds 6, 7 and 9 hand the target's value to
        // the arg listener. Any other kind only casts arg, so a wrong argument type still throws.
        switch (kind) {
            case 3:
                ((EventSink) target).handle((Event) arg);
                return;
            case 6:
                ConfigSet configSet = (ConfigSet) this.target;
                ((ConfigSink) arg).apply(configSet);
                return;
            case 7:
                AdError adError = (AdError) this.target;
                ((AdLoadListener) arg).onFailure(adError);
                return;
            case 9:
                BannerAd bannerAd = (BannerAd) this.target;
                BannerListener bannerListener = (BannerListener) arg;
                bannerListener.accept(bannerAd.payload);
                return;
            default:
                Placeholder adSequence = (Placeholder) arg;
                return;
        }
    }

    /**
     * Builds Crashlytics settings from JSON, with target as the time provider. Version 3 selects
     * the V3 transform; any other version, such as 2, is logged and parsed with the default
     * transform.
     */
    public final Settings parseSettings(JSONObject object) {
        try {
            int settingsVersion = object.getInt("settings_version");
            SettingsJsonTransform transform;
            if (settingsVersion != 3) {
                Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + settingsVersion + ". Using default settings values.", null);
                transform = new DefaultSettingsJsonTransform();
            } else {
                transform = new SettingsV3JsonTransform();
            }
            return transform.buildFromJson((CurrentTimeProvider) target, object);
        } catch (Throwable error) {
            // A missing or non-integer settings_version raises JSONException, which passes on
            // unchanged even though this method declares no checked exception.
            throw rethrow(error);
        }
    }

    @Override
    public final void onSuccess(Object arg) {
        // Kind 4 removes the subscription from the shared listener list; every other kind treats
        // the result as a Task and runs it.
        switch (kind) {
            case 4:
                Void arg2 = (Void) arg;
                Registry.listeners.remove((Subscription) target);
                return;
            default:
                ((Task) arg).run();
                return;
        }
    }

    @Override
    public final void onFailure(Throwable error) {
        // Kind 4 removes the subscription on failure too, so it leaves the list however the future
        // ends. Other kinds need a BannerHolder target: the error becomes an AdError, goes to the
        // holder's listener, then is logged with that error's code.
        switch (kind) {
            case 4:
                Registry.listeners.remove((Subscription) target);
                return;
            default:
                AdError create = ((BannerHolder) target).adFactory.getErrorFactory().create(error);
                ((BannerHolder) target).listener.onFailure(create);
                Logger.log(create.code, error, "DelayedBannerAd.onFailure");
                return;
        }
    }

    @Override
    public final void onReady() {
    }

    /**
     * Kind 4 ties this instance to the subscription-removal branches of onSuccess and onFailure.
     */
    public CallbackAdapter(Subscription subscription) {
        this.kind = 4;
        target = subscription;
    }

    /**
     * Kind 10 matches no switch case, so those methods take their default branches.
     */
    public CallbackAdapter(Provider provider) {
        this.kind = 10;
        this.target = provider;
    }

    @Override
    public final void updateDisplay(DisplayHolder displayHolder) {
        // Requires target to be a WindowManager and the holder's target to be a DisplayHelper.
        Display defaultDisplay = ((WindowManager) target).getDefaultDisplay();
        DisplayHelper.bind((DisplayHelper) displayHolder.target, defaultDisplay);
    }

    @Override
    public final boolean isLoading() {
        // True as soon as any child is loading; an empty array gives false.
        SequenceableLoader[] sequenceableLoaderArr = (SequenceableLoader[]) this.target;
        for (SequenceableLoader sequenceableLoader : sequenceableLoaderArr) {
            if (sequenceableLoader.isLoading()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final long getNextLoadPositionUs() {
        SequenceableLoader[] sequenceableLoaderArr = (SequenceableLoader[]) this.target;
        // A child returning Long.MIN_VALUE is skipped as having nothing more to load. Children at
        // 5000, MIN_VALUE and 3000 give 3000; if every child returns MIN_VALUE, or there are none,
        // MAX_VALUE survives and MIN_VALUE is returned.
        long minPositionUs = Long.MAX_VALUE;
        for (SequenceableLoader sequenceableLoader : sequenceableLoaderArr) {
            long nextLoadPositionUs = sequenceableLoader.getNextLoadPositionUs();
            if (nextLoadPositionUs != Long.MIN_VALUE) {
                minPositionUs = Math.min(minPositionUs, nextLoadPositionUs);
            }
        }
        if (minPositionUs == Long.MAX_VALUE) {
            return Long.MIN_VALUE;
        }
        return minPositionUs;
    }

    @Override
    public final long getBufferedPositionUs() {
        SequenceableLoader[] sequenceableLoaderArr = (SequenceableLoader[]) this.target;
        // Same rule as getNextLoadPositionUs: the least buffered position among children that
        // report one, else Long.MIN_VALUE.
        long minBufferedUs = Long.MAX_VALUE;
        for (SequenceableLoader sequenceableLoader : sequenceableLoaderArr) {
            long bufferedPositionUs = sequenceableLoader.getBufferedPositionUs();
            if (bufferedPositionUs != Long.MIN_VALUE) {
                minBufferedUs = Math.min(minBufferedUs, bufferedPositionUs);
            }
        }
        if (minBufferedUs == Long.MAX_VALUE) {
            return Long.MIN_VALUE;
        }
        return minBufferedUs;
    }

    @Override
    public final boolean continueLoading(long positionUs) {
        boolean madeProgress;
        boolean madeProgressEver = false;
        // Repeat while any child made progress, since one child's load can change the overall
        // minimum. Each pass advances children at that minimum or at or before positionUs. With
        // positionUs=10000 and children at 4000 and 12000, only the first advances. Returns true
        // if any pass made progress.
        do {
            long nextLoadPositionUs = getNextLoadPositionUs();
            // Stops once no child has anything left to load.
            if (nextLoadPositionUs != Long.MIN_VALUE) {
                SequenceableLoader[] sequenceableLoaderArr = (SequenceableLoader[]) this.target;
                int length = sequenceableLoaderArr.length;
                madeProgress = false;
                for (int i = 0; i < length; i++) {
                    SequenceableLoader sequenceableLoader = sequenceableLoaderArr[i];
                    long childPositionUs = sequenceableLoader.getNextLoadPositionUs();
                    if (childPositionUs == nextLoadPositionUs || (childPositionUs != Long.MIN_VALUE && childPositionUs <= positionUs)) {
                        madeProgress |= sequenceableLoader.continueLoading(positionUs);
                    }
                }
                madeProgressEver |= madeProgress;
            } else {
                break;
            }
        } while (madeProgress);
        return madeProgressEver;
    }

    @Override
    public final void reevaluateBuffer(long positionUs) {
        SequenceableLoader[] sequenceableLoaderArr = (SequenceableLoader[]) this.target;
        for (SequenceableLoader sequenceableLoader : sequenceableLoaderArr) {
            sequenceableLoader.reevaluateBuffer(positionUs);
        }
    }

    /**
     * Throws the given throwable unchanged; the generic T lets a checked exception pass as
     * unchecked, and the return type lets callers write throw rethrow(e) so the compiler sees the
     * path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
