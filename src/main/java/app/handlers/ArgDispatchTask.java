/*
 * Packs a call that needs a target and two arguments into a Runnable, so it can be handed to a
 * handler or executor and carried out later. Each constructor stores its own kind code together
 * with the three objects. run() switches on that code, casts the fields back to the types that
 * constructor took, and makes the matching call. The fields are final, so a task is set once and
 * then only read. The casts in run() succeed only because kind and the field types are written
 * together by a single constructor. Kind 10 has no case of its own and takes the default branch.
 */
package app.handlers;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import analytics.EventCollector;
import app.adapters.CountryAdapter;
import app.dialogs.CountryPickerDialog;
import collections.IndexedList;
import decoding.FormatChangeInfo;
import loading.LoadInfo;
import media.PlatformInfo;
import messaging.IntentWorker;
import tasks.CompletionSource;
import video.VideoEventListener;

import com.google.android.exoplayer2.source.ads.AdsMediaSource;

import java.io.IOException;
import java.util.AbstractCollection;
import java.util.List;
import java.util.Objects;

import network.Callback;
import retrofit2.e_2$b_2$a;

public final class ArgDispatchTask implements Runnable {

    /**
     * Chooses the branch in run(); each constructor writes a fixed constant here, and it must
     * agree with the runtime types of target, first and second.
     */
    public final int kind;
    /**
     * Object on which run() makes its call, or whose fields it reads to build the call.
     */
    public final Object target;
    /**
     * First argument of the deferred call, cast back in run() according to kind.
     */
    public final Object first;
    /**
     * Second argument of the deferred call, cast back in run() according to kind.
     */
    public final Object second;

    /**
     * Kind 2: run() passes format to S on the listener's b, then format and decoderCounters to i
     * on the same object.
     */
    public ArgDispatchTask(com.google.android.exoplayer2.audio.b_2.a_2 eventListener, com.google.android.exoplayer2.n_2 format,
            FormatChangeInfo decoderCounters) {
        kind = 2;
        target = eventListener;
        first = format;
        second = decoderCounters;
    }

    /**
     * Kind 3: run() calls drmSession.M with the listener's a and b fields and the exception.
     */
    public ArgDispatchTask(com.google.android.exoplayer2.drm.c_2.a_2 eventListener, com.google.android.exoplayer2.drm.c_2 drmSession,
            Exception exception) {
        kind = 3;
        target = eventListener;
        first = drmSession;
        second = exception;
    }

    /**
     * Kind 1: run() loads the builder's periods into the player's queue tracker and refreshes it.
     */
    public ArgDispatchTask(com.google.android.exoplayer2.s_2 player, com.google.common.collect.p_2.a_2 builder,
            com.google.android.exoplayer2.source.i_2.a_2 adsMediaSource$AdReadyListener) {
        kind = 1;
        target = player;
        first = builder;
        second = adsMediaSource$AdReadyListener;
    }

    /**
     * Kind 4: run() calls e on the source with the listener's a and b fields and the load info.
     */
    public ArgDispatchTask(com.google.android.exoplayer2.source.j_2.a_2 mediaSourceEventListener,
            com.google.android.exoplayer2.source.j_2 mediaSourceFactory, LoadInfo loadEventInfo) {
        kind = 4;
        target = mediaSourceEventListener;
        first = mediaSourceFactory;
        second = loadEventInfo;
    }

    /**
     * Kind 6: run() reports the input format and then the format with its FormatChangeInfo to the
     * dispatcher's listener.
     */
    public ArgDispatchTask(VideoEventListener.Dispatcher eventListener, com.google.android.exoplayer2.n_2 exoMediaCrypto,
            FormatChangeInfo encounter) {
        kind = 6;
        target = eventListener;
        first = exoMediaCrypto;
        second = encounter;
    }

    /**
     * Kind 7: run() processes the intent and always completes the task afterwards.
     */
    public ArgDispatchTask(IntentWorker local, Intent intent, CompletionSource taskCompletionSource) {
        kind = 7;
        target = local;
        first = intent;
        second = taskCompletionSource;
    }

    /**
     * Kind 8: run() scrolls the list so the dialog's selected country is centred.
     */
    public ArgDispatchTask(CountryPickerDialog dialog, CountryAdapter adapter, ListView listView) {
        kind = 8;
        target = dialog;
        first = adapter;
        second = listView;
    }

    /**
     * Kind 9: run() reports the throwable to the callback through onFailure.
     */
    public ArgDispatchTask(e_2$b_2$a callbackEnqueue, Callback callback, Throwable throwable) {
        kind = 9;
        target = callbackEnqueue;
        first = callback;
        second = throwable;
    }

    /**
     * Kind 10: handled by the default branch of run(), which sends either the response or a
     * cancellation failure.
     */
    public ArgDispatchTask(e_2$b_2$a callbackOnResponse, Callback callback, retrofit2.o_2 response) {
        kind = 10;
        target = callbackOnResponse;
        first = callback;
        second = response;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                androidx.room.d_2 roomDatabase = (androidx.room.d_2) target;
                String sql = (String) first;
                List<Object> bindArgs = (List) second;
                roomDatabase.u.a(sql, bindArgs);
                break;
            // Copies the builder's periods into the tracker, marks the first and the given period,
            // fills currentPeriod if it is unset, and then refreshes with the value from the
            // player's M().
            case 1: {
                com.google.android.exoplayer2.s_2 player = (com.google.android.exoplayer2.s_2) target;
                com.google.common.collect.p_2.a_2 builder = (com.google.common.collect.p_2.a_2) first;
                com.google.android.exoplayer2.source.i_2.a_2 adLoadState = (com.google.android.exoplayer2.source.i_2.a_2) second;
                EventCollector adPlaybackStateUpdater = player.c;
                AbstractCollection availablePeriods = builder.c();
                EventCollector.QueueTracker adPlaybackListener = adPlaybackStateUpdater.queueTracker;
                com.google.android.exoplayer2.w_2 adsLoader = adPlaybackStateUpdater.player;
                // Both null checks run before any tracker field is written, so a null here fails
                // without leaving the tracker half updated.
                Objects.requireNonNull(adsLoader);
                Objects.requireNonNull(adPlaybackListener);
                adPlaybackListener.periods = com.google.common.collect.p_2.q(availablePeriods);

                // With an empty list, firstPeriod and selectedPeriod keep their earlier values,
                // while periods is still replaced.
                if (!availablePeriods.isEmpty()) {
                    adPlaybackListener.firstPeriod = (com.google.android.exoplayer2.source.i_2.a_2) ((IndexedList) availablePeriods).get(0);
                    Objects.requireNonNull(adLoadState);
                    adPlaybackListener.selectedPeriod = adLoadState;
                }
                // An existing currentPeriod is kept; only a null one is recomputed from the new
                // periods list, firstPeriod and periodHolder.
                if (adPlaybackListener.currentPeriod == null) {
                    adPlaybackListener.currentPeriod = EventCollector.QueueTracker.findCurrentPeriod(adsLoader, adPlaybackListener.periods, adPlaybackListener.firstPeriod, adPlaybackListener.periodHolder);
                }
                adPlaybackListener.refresh(adsLoader.M());
                break;
            }
            // The two calls go to the same listener in a fixed order: S(format) first, then
            // i(format, decoderCounters).
            case 2: {
                com.google.android.exoplayer2.audio.b_2.a_2 eventListener = (com.google.android.exoplayer2.audio.b_2.a_2) target;
                com.google.android.exoplayer2.n_2 format = (com.google.android.exoplayer2.n_2) first;
                FormatChangeInfo decoderCounters = (FormatChangeInfo) second;
                com.google.android.exoplayer2.audio.b_2 listener = eventListener.b;

                int i = PlatformInfo.sdkInt;
                listener.S(format);
                eventListener.b.i(format, decoderCounters);
                break;
            }
            case 3: {
                com.google.android.exoplayer2.drm.c_2.a_2 eventListener = (com.google.android.exoplayer2.drm.c_2.a_2) target;
                com.google.android.exoplayer2.drm.c_2 manager = (com.google.android.exoplayer2.drm.c_2) first;
                Exception exception = (Exception) second;

                // Passes the listener's a and b fields, followed by the exception, to the manager.
                manager.M(eventListener.a, eventListener.b, exception);
                break;
            }
            case 4: {
                com.google.android.exoplayer2.source.j_2.a_2 eventListener = (com.google.android.exoplayer2.source.j_2.a_2) target;
                com.google.android.exoplayer2.source.j_2 source = (com.google.android.exoplayer2.source.j_2) first;
                LoadInfo loadEventInfo = (LoadInfo) second;
                // Passes the listener's a and b fields, followed by the load info, to the source.
                source.e(eventListener.a, eventListener.b, loadEventInfo);
                break;
            }
            case 5: {
                AdsMediaSource.a_2 eventListener = (AdsMediaSource.a_2) target;
                com.google.android.exoplayer2.source.i_2.a_2 adLoadInfo = (com.google.android.exoplayer2.source.i_2.a_2) first;
                IOException exception = (IOException) second;

                Objects.requireNonNull(eventListener);
                throw null;
            }
            // The new input format is reported before the evaluation that carries the decoder
            // counters, in the same order as kind 2.
            case 6: {
                VideoEventListener.Dispatcher eventListener = (VideoEventListener.Dispatcher) target;
                com.google.android.exoplayer2.n_2 format = (com.google.android.exoplayer2.n_2) first;
                FormatChangeInfo decoderCounters = (FormatChangeInfo) second;
                VideoEventListener listener = eventListener.listener;

                int i = PlatformInfo.sdkInt;
                listener.onInputFormatChanged(format);
                eventListener.listener.onInputFormatEvaluated(format, decoderCounters);
                break;
            }
            case 7: {
                IntentWorker callbackReceiver = (IntentWorker) target;
                Intent intent = (Intent) first;
                CompletionSource taskCompletionSource = (CompletionSource) second;

                int i = IntentWorker.instanceFlag;
                Objects.requireNonNull(callbackReceiver);
                // The finally block completes the task with null even when processIntent throws,
                // so whatever waits on the CompletionSource is released; the exception still
                // leaves run().
                try {
                    callbackReceiver.processIntent(intent);
                } finally {
                    taskCompletionSource.task.setResult(null);
                }
                break;
            }
            case 8: {
                CountryPickerDialog countryPickerDialog = (CountryPickerDialog) target;
                ArrayAdapter countryAdapter = (CountryAdapter) first;
                ListView listView = (ListView) second;
                // indexOf returns -1 when the selected country is not in the list, or when it is
                // null and the list has no null entry, and that skips the scroll.
                int position = countryPickerDialog.countries.indexOf(countryPickerDialog.selectedCountry);

                // The scroll needs both a real position and a non-empty adapter; with zero items
                // nothing happens.
                if (position >= 0 && countryAdapter.getCount() != 0) {
                    int height = listView.getHeight();
                    int itemHeight = listView.getChildAt(0).getHeight();
                    // The offset centres the row: in a list 1000 px high with rows 100 px high,
                    // the row lands 1000/2 - 100/2 = 450 px from the top. The duration argument is
                    // 0.
                    listView.smoothScrollToPositionFromTop(position, (height / 2) - (itemHeight / 2), 0);
                }
                break;
            }
            case 9: {
                e_2$b_2$a callbackRelay = (e_2$b_2$a) target;
                Callback callback = (Callback) first;
                Throwable t = (Throwable) second;
                // The outer call this$0 from the relay, not the relay itself, is passed as the
                // call argument.
                callback.onFailure(callbackRelay.this$0, t);
                break;
            }
            default: {
                e_2$b_2$a callbackRelay = (e_2$b_2$a) target;
                Callback callback = (Callback) first;
                retrofit2.o_2 response = (retrofit2.o_2) second;
                // If the outer call's v reports it was canceled by the time this runs, the
                // callback gets onFailure with an IOException "Canceled" and never sees the
                // response.
                if (callbackRelay.this$0.v.isCanceled()) {
                    callback.onFailure(callbackRelay.this$0, new IOException("Canceled"));
                } else {
                    callback.onResponse(callbackRelay.this$0, response);
                }
                break;
            }
        }
    }
}
