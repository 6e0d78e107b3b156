/*
 * Defers a call that needs a target and one payload. Each constructor records a kind code, and
 * run() switches on it to cast both fields back and make the call. Most kinds forward the payload
 * to a listener, which may be reached through a dispatcher's listener field. Kind 4 updates a
 * source's timeline fields, and kind 7 adds to a DeferredSet under its lock.
 */
package app.handlers;

import android.content.Intent;

import com.google.android.exoplayer2.ExoPlaybackException;

import components.ComponentRegistry;
import components.DeferredSet;
import decoding.DecoderStats;
import extraction.SeekTable;
import inject.ValueProvider;
import media.PlatformInfo;
import messaging.IntentHandler;
import video.VideoDimensions;
import video.VideoEventListener;

import java.util.ArrayList;

public final class DispatchTask implements Runnable {

    /**
     * Chooses the branch in run(); each constructor sets its own constant, matching the type it
     * stores in payload.
     */
    public final int kind;
    public final Object target;
    /**
     * Single argument of the deferred call, cast in run() according to kind.
     */
    public final Object payload;

    public DispatchTask(com.google.android.exoplayer2.audio.b_2.a_2 audioRendererEventListener, Exception ex) {
        kind = 2;
        target = audioRendererEventListener;
        payload = ex;
    }

    public DispatchTask(com.google.android.exoplayer2.drm.c_2.a_2 audioFocusListener,
            com.google.android.exoplayer2.drm.c_2 drmSession) {
        kind = 3;
        target = audioFocusListener;
        payload = drmSession;
    }

    public DispatchTask(com.google.android.exoplayer2.m_2 player, com.google.android.exoplayer2.x_2 pendingMessage) {
        kind = 1;
        target = player;
        payload = pendingMessage;
    }

    public DispatchTask(com.google.android.exoplayer2.source.m_2 eventListener, SeekTable timeline) {
        kind = 4;
        target = eventListener;
        payload = timeline;
    }

    public DispatchTask(VideoEventListener.Dispatcher eventListener, DecoderStats format) {
        kind = 6;
        target = eventListener;
        payload = format;
    }

    public DispatchTask(VideoEventListener.Dispatcher eventListener, VideoDimensions newFormat) {
        kind = 5;
        target = eventListener;
        payload = newFormat;
    }

    public DispatchTask(DeferredSet future, ValueProvider networkListener) {
        kind = 7;
        target = future;
        payload = networkListener;
    }

    public DispatchTask(IntentHandler local, Intent task) {
        kind = 8;
        target = local;
        payload = task;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                androidx.room.d_2 roomDatabase = (androidx.room.d_2) target;
                String sql = (String) payload;
                roomDatabase.u.a(sql, new ArrayList<>(0));
                break;
            case 1: {
                com.google.android.exoplayer2.m_2 player = (com.google.android.exoplayer2.m_2) target;
                com.google.android.exoplayer2.x_2 message = (com.google.android.exoplayer2.x_2) payload;

                // run() cannot throw checked exceptions, so an ExoPlaybackException from b is
                // logged with the tag ExoPlayerImplInternal and rethrown wrapped in a
                // RuntimeException.
                try {
                    player.b(message);
                } catch (ExoPlaybackException e) {
                    com.google.android.exoplayer2.util.b_2.b("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
                break;
            }
            case 2: {
                com.google.android.exoplayer2.audio.b_2.a_2 eventListener = (com.google.android.exoplayer2.audio.b_2.a_2) target;
                Exception exception = (Exception) payload;
                com.google.android.exoplayer2.audio.b_2 listener = eventListener.b;
                int i = PlatformInfo.sdkInt;
                listener.n(exception);
                break;
            }
            case 3: {
                com.google.android.exoplayer2.drm.c_2.a_2 eventListener = (com.google.android.exoplayer2.drm.c_2.a_2) target;
                com.google.android.exoplayer2.drm.c_2 manager = (com.google.android.exoplayer2.drm.c_2) payload;

                manager.j(eventListener.a, eventListener.b);
                break;
            }
            case 4: {
                com.google.android.exoplayer2.source.m_2 source = (com.google.android.exoplayer2.source.m_2) target;
                SeekTable timeline = (SeekTable) payload;

                // S takes the given timeline only while L is null; otherwise it gets a new
                // NonSeekable built from fixed values.
                source.S = source.L == null ? timeline : new SeekTable.NonSeekable(-9223372036854775807L, 0L);
                // T takes the given timeline's duration even when S was replaced just above.
                source.T = timeline.getDurationUs();
                // U is true only when Z is -1 and the duration equals the same constant passed to
                // NonSeekable above; V is then chosen from U.
                source.U = source.Z == -1 && timeline.getDurationUs() == -9223372036854775807L;
                source.V = source.U ? 7 : 1;
                ((com.google.android.exoplayer2.source.n_2) source.A).v(source.T, timeline.isSeekable(), source.U);

                // w() is called only while P is false, after all of the fields above are set.
                if (!source.P) {
                    source.w();
                }
                break;
            }
            case 5: {
                VideoEventListener.Dispatcher eventListener = (VideoEventListener.Dispatcher) target;
                VideoDimensions newFormat = (VideoDimensions) payload;
                VideoEventListener source = eventListener.listener;

                int i = PlatformInfo.sdkInt;
                // The listener gets the VideoDimensions object unchanged.
                source.onSizeChanged(newFormat);
                break;
            }
            case 6: {
                VideoEventListener.Dispatcher eventListener = (VideoEventListener.Dispatcher) target;
                DecoderStats encounter = (DecoderStats) payload;
                VideoEventListener source = eventListener.listener;

                int i = PlatformInfo.sdkInt;
                source.onDecoderStats(encounter);
                break;
            }
            case 7: {
                DeferredSet listener = (DeferredSet) target;
                ValueProvider future = (ValueProvider) payload;
                int i = ComponentRegistry.initFlag;

                // The DeferredSet's lock makes the null check and the add one step for any code
                // locking the same object. While values is null, the provider is parked in pending
                // without calling get(); once values exists, get() is called at once and its
                // result stored.
                synchronized (listener) {
                    if (listener.values == null) {
                        listener.pending.add(future);
                    } else {
                        listener.values.add(future.get());
                    }
                }
                break;
            }
            // Kind 8 lands here, and the intent is passed to handle.
            default:
                IntentHandler callbackReceiver = (IntentHandler) target;
                Intent intent = (Intent) payload;
                callbackReceiver.handle(intent);
        }
    }
}
