/*
 * Packs one of thirty deferred actions into a single Runnable. Each constructor fixes `kind` and
 * stores its two arguments in the untyped slots `subject` and `target`; run() switches on `kind`,
 * casts the slots back and performs that action. The actions include handing results and errors to
 * listeners, adding a view to a container, binding a service connection, starting mediation
 * adapters from settings and JSON, queuing analytics events, and making measurement service calls.
 * Kinds 22, 25, 26 and 29 go through private helpers that first lock a shared object. All fields
 * are final, so one instance can be handed to another executor again, as kind 19 does.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import b7.af;
import b7.ay1;
import b7.bf1;
import b7.cf;
import b7.cu;
import b7.dc_2;
import b7.e52;
import b7.f52;
import b7.fc0;
import b7.fr1;
import b7.g71;
import b7.gf1;
import b7.gt;
import b7.h20;
import b7.hw1;
import b7.i20;
import b7.k30;
import b7.kj;
import b7.l71;
import b7.mx0;
import b7.om;
import b7.pp0;
import b7.py1;
import b7.q40;
import b7.qf;
import b7.qp0;
import b7.qt;
import b7.qx1;
import b7.qy1;
import b7.r20;
import b7.rp0;
import b7.st;
import b7.tb_2;
import b7.tm0;
import b7.tu;
import b7.u21;
import b7.vr;
import b7.w00;
import b7.w31;
import b7.wt0;
import b7.ww0;
import b7.x00;
import b7.xu;
import b7.y41;
import b7.yb0;
import b7.yc1;
import b7.zb0;
import b7.zo0;

import com.google.android.gms.internal.ads.b1_2;
import com.google.android.gms.internal.ads.g2_2;
import com.google.android.gms.internal.ads.h3_2;
import com.google.android.gms.internal.ads.n8_2;
import com.google.android.gms.internal.ads.r7_2;
import com.google.android.gms.internal.ads.r9_2;
import com.google.android.gms.internal.ads.s0_2;
import com.google.android.gms.internal.ads.s1_2;
import com.google.android.gms.internal.ads.t3_2;
import com.google.android.gms.internal.ads.v6_2;
import com.google.android.gms.internal.ads.x0_2;
import com.google.android.gms.internal.ads.x1_2;
import com.google.android.gms.internal.ads.zzfek;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import j7.t0_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p7.a3_2;
import p7.a5_2;
import p7.g6_2;
import p7.k4_2;
import p7.k6_2;
import p7.m4_2;
import p7.n5_2;
import p7.o5_2;
import p7.q6_2;
import p7.x2_2;

import x5.f2_2;

import x8.c1_2;
import x8.p1_2;

import app.ads.o0_2;
import app.ads.r0_2;

/**
 * Constructors do not agree on which slot gets the first argument: kinds 3, 4, 5, 19, 20, 21, 22,
 * 23, 24, 25, 26 and 29 put it in `target`, all others in `subject`. A new kind must cast in run()
 * exactly as its constructor stored, or the cast throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {
    /** Selects which action {@link #run()} performs. */
    public final int kind;

    /**
     * Both slots are read only through casts chosen by `kind`. Some kinds read just one of them:
     * kinds 8 and 12 read only `target`, and kind 5 reads neither.
     */
    public final Object target;
    public final Object subject;

    /**
     * Kind 0 keeps the client in `subject` and the result to deliver in `target`.
     */
    public TaskRunnable(d_2 client, j_2 result) {
        this.kind = 0;
        this.subject = client;
        this.target = result;
    }

    /**
     * Runs under the AtomicReference's own monitor, so a thread waiting on that reference wakes
     * only after the new value is in place. notify() is called on both paths, so a waiter is woken
     * even when computing the value throws. In that case set() is never reached, the reference
     * keeps its old value, and the Throwable is rethrown after the notify.
     */
    private final void deliverResult() {
        synchronized (((AtomicReference) this.subject)) {
            try {
                ((AtomicReference) this.subject).set(((a5_2) this.target).a.g.q(((a5_2) this.target).a.o().l(), x2_2.L));
                ((AtomicReference) this.subject).notify();
            } catch (Throwable th) {
                ((AtomicReference) this.subject).notify();
                throw th;
            }
        }
    }

    /**
     * Holding the n5_2 lock, clears its flag `a`, then installs the received remote service only
     * if c.m() reports false. When c.m() is true, the flag is still cleared but the service passed
     * in is not stored.
     */
    private final void onServiceConnected() {
        synchronized (((n5_2) this.target)) {
            ((n5_2) this.target).a = false;
            if (!((n5_2) this.target).c.m()) {
                ((n5_2) this.target).c.a.u().m.c("Connected to remote service");
                o5_2 serviceClient = ((n5_2) this.target).c;
                a3_2 remoteService = (a3_2) this.subject;
                // g() runs before anything is changed on the client.
                serviceClient.g();
                // Checked before the assignment, so a null service throws here and `d` keeps its
                // previous value.
                Objects.requireNonNull(remoteService, "null reference");
                serviceClient.d = remoteService;
                // r() and then q() run only after `d` holds the new service.
                serviceClient.r();
                serviceClient.q();
            }
        }
    }

    /**
     * Holding the listener holder's `v` lock, reads listener `w`; with no listener set, nothing
     * happens. Otherwise the task's exception from j() must be non-null, or requireNonNull throws
     * before the listener is called.
     */
    private final void deliverException() {
        synchronized (((com.google.android.gms.tasks.d_2) this.target).v) {
            t7.d_2 listener = ((com.google.android.gms.tasks.d_2) this.target).w;
            if (listener != null) {
                Exception ex = ((t7.g_2) this.subject).j();
                Objects.requireNonNull(ex, "null reference");
                listener.a(ex);
            }
        }
    }

    /**
     * Kind 6 passes the Context in `target` to kj.a.
     */
    public TaskRunnable(kj handler, Context context) {
        this.kind = 6;
        this.subject = handler;
        this.target = context;
    }

    /**
     * Takes the holder's `c` lock and then, nested inside it, the task's `a` lock to read `e`. The
     * same order must be kept wherever both are locked together. The value read is passed on as
     * is, with no null check.
     */
    private final void deliverError() {
        synchronized (((f9.e_2) this.target).c) {
            f9.b_2 listener = (f9.b_2) ((f9.e_2) this.target).d;
            if (listener != null) {
                f9.i_2 task = (f9.i_2) this.subject;
                Exception ex;
                synchronized (task.a) {
                    ex = task.e;
                }
                listener.a(ex);
            }
        }
    }

    /**
     * Kind 7 keeps the HTML text in `target` for s0_2's `u` to load.
     */
    public TaskRunnable(s0_2 htmlView, String html) {
        this.kind = 7;
        this.subject = htmlView;
        this.target = html;
    }

    /**
     * Kind 9 forwards `message` to i20.s.
     */
    public TaskRunnable(i20 receiver, String message) {
        this.kind = 9;
        this.subject = receiver;
        this.target = message;
    }

    @Override
    public final void run() {
        // Any `kind` from 0 to 28 has its own case; every other value falls to the default, which
        // casts the slots as kind 29 does.
        switch (this.kind) {
            case 0:
                d_2 client = (d_2) this.subject;
                j_2 result = (j_2) this.target;
                // Delivers the result with a null second argument when listener `a` is set;
                // otherwise only a log line is written and the result is dropped.
                if (((k0_2) client.d.v).a != null) {
                    ((k0_2) client.d.v).a.a(result, null);
                } else {
                    Objects.requireNonNull((k0_2) client.d.v);
                    k7.i_2.f("BillingClient", "No valid listener is set in BroadcastManager");
                }
                return;
            case 1:
                com.google.android.gms.ads.internal.client.b_2 adContainer = (com.google.android.gms.ads.internal.client.b_2) this.subject;
                z6.a_2 wrappedView = (z6.a_2) this.target;
                // Unwraps the stored wrapper with z6.b_2.o0 and casts the result to View; the cast
                // throws if the wrapped object is not a View.
                adContainer.l.addView((View) z6.b_2.o0(wrappedView));
                return;
            case 2:
                com.google.android.gms.cloudmessaging.b_2 connection = (com.google.android.gms.cloudmessaging.b_2) this.subject;
                IBinder binder = (IBinder) this.target;
                // Everything below runs under the connection's monitor. A null binder, or a
                // RemoteException while wrapping it, is reported through a(0, message) and leaves
                // state `a` unchanged.
                synchronized (connection) {
                    if (binder == null) {
                        connection.a(0, "Null service connection");
                        return;
                    }
                    try {
                        connection.c = new androidx.appcompat.widget.c0_2(binder);
                    } catch (RemoteException e) {
                        connection.a(0, e.getMessage());
                        return;
                    }
                    // State 2 is set only after `c` holds the wrapped binder, and the follow-up
                    // o6.j_2 task is queued on executor f.b after that.
                    connection.a = 2;
                    connection.f.b.execute(new o6.j_2(connection, 1));
                    return;
                }
            case 3:
                dc_2 player = (dc_2) ((fc0) this.target).w;
                tb_2 format = (tb_2) this.subject;
                // `F` is a reference whose value may be absent; the null check below covers that
                // case.
                qt metadataListener = (k30) ((x1_2) player).F.get();
                // Sends the event only when flag om.v1 is on, a listener is present and the format
                // is non-null. The three map values may themselves be null, which HashMap accepts.
                if (((Boolean) x5.m_2.d.c.a(om.v1)).booleanValue() && metadataListener != null && format != null) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("audioMime", format.y);
                    hashMap.put("audioSampleMime", format.z);
                    hashMap.put("audioCodec", format.w);
                    metadataListener.b("onMetadataEvent", hashMap);
                }
                return;
            case 4:
                af adState = (af) this.subject;
                // Clears `c` and then calls g() on every value of `H`, visited by index from 0 to
                // the size taken once at the start.
                if (adState.c != null) {
                    adState.c = null;
                }
                int size = ((cf) this.target).H.size();
                for (int i2 = 0; i2 < size; i2++) {
                    ((qf) ((cf) this.target).H.valueAt(i2)).g();
                }
                return;
            case 5:
                // Kind 5 does nothing when run.
                return;
            case 6:
                ((kj) this.subject).a((Context) this.target);
                return;
            case 7:
                s0_2 htmlView = (s0_2) this.subject;
                // Loads the stored string as content with MIME type text/html and UTF-8 encoding.
                htmlView.u.loadData((String) this.target, "text/html", "UTF-8");
                return;
            case 8:
                st engine = (st) this.target;
                // Registers vr.j under "/result" before c() is called; `subject` is not read in
                // this case.
                engine.n("/result", vr.j);
                engine.c();
                return;
            case 9:
                ((i20) this.subject).s((String) this.target);
                return;
            case 10:
                g2_2 initializer = (g2_2) this.subject;
                Runnable callback = (Runnable) this.target;
                Objects.requireNonNull(initializer);
                com.google.android.gms.common.internal.d_2.d("Adapters must be initialized on the main thread.");
                // With an empty status map nothing happens at all, not even the callback.
                Map statuses = ((com.google.android.gms.ads.internal.util.e_2) w5.m_2.C.g.c()).e().c;
                if (!statuses.isEmpty()) {
                    if (callback != null) {
                        try {
                            // The callback runs before any adapter work. If it throws, the error
                            // is logged and the whole case ends without starting any adapter.
                            callback.run();
                        } catch (Throwable th) {
                            h20.h("Could not initialize rewarded ads.", th);
                            return;
                        }
                    }
                    // Adapter setup continues only while reference `x` holds a non-null value.
                    if (((xu) ((AtomicReference) initializer.w.a.x).get()) != null) {
                        // Groups class names by adapter name. Example: a config with g="X" and
                        // a=["p","q"], plus a config with g=null and a=["p"], gives {p:[X],
                        // q:[X]}. An adapter still gets an entry when its class name is null, and
                        // repeated class names are kept as duplicates.
                        HashMap adapterClasses = new HashMap();
                        for (Object status : statuses.values()) {
                            for (x0_2 config : (List<x0_2>) ((tu) status).a) {
                                String className = config.g;
                                for (String adapter : (List<String>) config.a) {
                                    if (!adapterClasses.containsKey(adapter)) {
                                        adapterClasses.put(adapter, new ArrayList());
                                    }
                                    if (className != null) {
                                        ((Collection) adapterClasses.get(adapter)).add(className);
                                    }
                                }
                            }
                        }
                        // One empty JSONObject is shared across all adapter lookups below.
                        JSONObject settings = new JSONObject();
                        for (Map.Entry entry : (Set<Map.Entry>) adapterClasses.entrySet()) {
                            String adapterName = (String) entry.getKey();
                            try {
                                // A null entry skips that adapter. Work goes on only when
                                // adapter.a() is false and N() returns true.
                                wt0 adapterEntry = initializer.x.a(adapterName, settings);
                                if (adapterEntry != null) {
                                    y41 adapter = (y41) adapterEntry.b;
                                    if (!adapter.a()) {
                                        boolean initialized;
                                        try {
                                            // Any Throwable from N() or H2() is wrapped in zzfek,
                                            // so the catch below logs it for this adapter and the
                                            // loop moves on to the next adapter name.
                                            initialized = adapter.a.N();
                                        } catch (Throwable th3) {
                                            throw new zzfek(th3);
                                        }
                                        if (initialized) {
                                            t3_2 adapterCallback = (t3_2) adapterEntry.c;
                                            List classNames = (List) entry.getValue();
                                            Context appContext = initializer.u;
                                            try {
                                                // Passes the wrapped application context, the
                                                // callback from the entry's `c`, and the class names
                                                // grouped above for this adapter.
                                                adapter.a.H2(new z6.b_2<>(appContext), adapterCallback, classNames);
                                            } catch (Throwable th2) {
                                                throw new zzfek(th2);
                                            }
                                            h20.b("Initialized rewarded video mediation adapter " + adapterName);
                                        }
                                    }
                                }
                            } catch (zzfek e) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("Failed to initialize rewarded video mediation adapter \"");
                                sb.append(adapterName);
                                sb.append("\"");
                                h20.h(sb.toString(), e);
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 11:
                zb0 preloader = (zb0) this.subject;
                Runnable task = (Runnable) this.target;
                Objects.requireNonNull(preloader);
                try {
                    // A false result from N1 and a RemoteException both end in the same zb0.j
                    // fallback. The task must be a yb0, or the cast throws.
                    if (!preloader.i.N1(new z6.b_2<>(task))) {
                        zb0.j(((yb0) task).u);
                        return;
                    }
                    return;
                } catch (RemoteException e) {
                    zb0.j(((yb0) task).u);
                    return;
                }
            case 12:
                s1_2 future = (s1_2) this.target;
                String settingsString = ((com.google.android.gms.ads.internal.util.e_2) w5.m_2.C.g.c()).e().e;
                // TextUtils.isEmpty treats null as empty, so a missing settings string also fails
                // the future, with a bare Exception.
                if (!TextUtils.isEmpty(settingsString)) {
                    future.a(settingsString);
                } else {
                    future.b(new Exception());
                }
                return;
            case 13:
                h3_2 statusUpdater = (h3_2) this.subject;
                String response = (String) this.target;
                rp0 adapterInitializer = statusUpdater.u;
                // One trace covers the whole update; each adapter key gets its own trace below.
                g71 trace = r7_2.c(adapterInitializer.f, 5);
                trace.d();
                try {
                    ArrayList futures = new ArrayList();
                    // Unreadable text, or a missing "initializer_settings" or "config" object,
                    // throws here and goes to the catch below before any adapter is started.
                    JSONObject config = new JSONObject(response).getJSONObject("initializer_settings").getJSONObject("config");
                    Iterator<String> keys = config.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        g71 adapterTrace = r7_2.c(adapterInitializer.f, 5);
                        adapterTrace.d();
                        adapterTrace.J(next);
                        // Each adapter gets its own lock, ready future and start time, shared by
                        // the timeout listener pp0 and the init callback qp0.
                        Object lock = new Object();
                        s1_2 readyFuture = new s1_2();
                        // Wraps the ready future with a timeout of om.t1 seconds, scheduled on
                        // executor `k`; pp0 then runs on executor `i` when the wrapped future
                        // finishes.
                        gf1 timed = bf1.o(readyFuture, ((Long) x5.m_2.d.c.a(om.t1)).longValue(), TimeUnit.SECONDS, adapterInitializer.k);
                        adapterInitializer.l.b(next);
                        adapterInitializer.o.a0(new x00(next, 3));
                        long startTime = w5.m_2.C.j.a();
                        timed.d(new pp0(adapterInitializer, lock, readyFuture, next, startTime, adapterTrace), adapterInitializer.i);
                        futures.add(timed);
                        qp0 initCallback = new qp0(adapterInitializer, lock, next, startTime, adapterTrace, readyFuture);
                        JSONObject adapterConfig = config.optJSONObject(next);
                        ArrayList formats = new ArrayList();
                        if (adapterConfig != null) {
                            try {
                                // Example: {"data":[{"format":"banner","data":{"k":"v"}}]} yields
                                // gt("banner", extras with k="v"). A missing format becomes "",
                                // and values are read with optString. A JSONException ends parsing
                                // for this adapter but keeps the formats already added.
                                JSONArray jSONArray = adapterConfig.getJSONArray("data");
                                for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                                    JSONObject formatConfig = jSONArray.getJSONObject(i3);
                                    String adFormat = formatConfig.optString("format", "");
                                    JSONObject formatData = formatConfig.optJSONObject("data");
                                    Bundle extras = new Bundle();
                                    if (formatData != null) {
                                        Iterator<String> dataKeys = formatData.keys();
                                        while (dataKeys.hasNext()) {
                                            String dataKey = dataKeys.next();
                                            extras.putString(dataKey, formatData.optString(dataKey, ""));
                                        }
                                    }
                                    formats.add(new gt(adFormat, extras));
                                }
                            } catch (JSONException ignoredJson) {
                            }
                        }
                        // Records a starting status for the adapter before its work is submitted.
                        adapterInitializer.e(next, false, "", 0);
                        try {
                            // If h.c cannot create the adapter and throws zzfek, the failure goes
                            // through the same qp0 callback; a RemoteException from that callback
                            // is only logged.
                            adapterInitializer.j.execute(new q40(adapterInitializer, adapterInitializer.h.c(next, new JSONObject()), initCallback, formats, next));
                        } catch (zzfek createFailure) {
                            try {
                                initCallback.O("Failed to create Adapter.");
                            } catch (RemoteException e) {
                                h20.e("", e);
                            }
                        }
                    }
                    yc1 ignored = v6_2.v;
                    // Combines every adapter's timed future and pairs the result with r0_2, the
                    // overall trace and executor `i`. With an empty config, the list is empty.
                    v6_2 all = v6_2.q(futures);
                    r0_2 onComplete = new r0_2(adapterInitializer, trace);
                    Executor executor = adapterInitializer.i;
                    new n8_2(all, false, executor, onComplete);
                    return;
                } catch (JSONException e2) {
                    // On malformed input, listeners on `o` get a w00 and the error is reported,
                    // counted and traced as failed.
                    o0_2.l("Malformed CLD response", e2);
                    adapterInitializer.o.a0(new w00());
                    zo0 reporter = adapterInitializer.l;
                    synchronized (reporter) {
                        // A "MalformedJson" report is queued only when flag om.F1 is on and om.H6
                        // is off, under the reporter's lock.
                        if (((Boolean) x5.m_2.d.c.a(om.F1)).booleanValue() && !((Boolean) x5.m_2.d.c.a(om.H6)).booleanValue()) {
                            Map reportParams = reporter.e();
                            reportParams.put("action", "aaia");
                            reportParams.put("aair", "MalformedJson");
                            reporter.b.add(reportParams);
                        }
                    }
                    adapterInitializer.e.b(e2);
                    b1_2.d(w5.m_2.C.g.e, w5.m_2.C.g.f).a(e2, "AdapterInitializer.updateAdapterStatus");
                    l71 traceSink = adapterInitializer.p;
                    // The overall trace is marked unsuccessful before it is handed to sink `p`.
                    trace.M(false);
                    traceSink.b(trace.i());
                    return;
                }
            case 14:
                mx0 firstListenerHost = (mx0) this.subject;
                f2_2 firstStatus = (f2_2) this.target;
                // Kinds 14, 15 and 16 each pass the status to q on a nested object. They differ
                // only in the path: kind 14 goes through an extra `c`.
                firstListenerHost.y.d.c.q(firstStatus);
                return;
            case 15:
                u21 secondListenerHost = (u21) this.subject;
                f2_2 secondStatus = (f2_2) this.target;
                secondListenerHost.y.d.q(secondStatus);
                return;
            case 16:
                w31 thirdListenerHost = (w31) this.subject;
                f2_2 thirdStatus = (f2_2) this.target;
                thirdListenerHost.y.d.q(thirdStatus);
                return;
            case 17:
                py1 dispatcher = (py1) this.subject;
                fr1 counters = (fr1) this.target;
                Objects.requireNonNull(dispatcher);
                // Empty block: acquires the monitor so earlier writes to the counters are visible.
                synchronized (counters) {
                }
                qy1 dispatcherListener = dispatcher.b;
                int staticValue = ww0.a;
                hw1 analytics = (hw1) dispatcherListener;
                r9_2 collector = (r9_2) analytics.u.p;
                // The event time is stored in `y` under code 1013 and the event is queued under
                // the same code; a() is called after b(). Kind 18 follows the same steps with code
                // 1020 and an f0_2 event.
                qx1 eventTime = collector.k();
                ay1 event = new ay1(eventTime, counters, 1);
                collector.y.put(1013, eventTime);
                tm0 queue = collector.z;
                queue.b(1013, event);
                queue.a();
                Objects.requireNonNull(analytics.u);
                Objects.requireNonNull(analytics.u);
                return;
            case 18:
                e52 otherDispatcher = (e52) this.subject;
                fr1 otherCounters = (fr1) this.target;
                Objects.requireNonNull(otherDispatcher);
                // Empty block: acquires the monitor so earlier writes to the counters are visible.
                synchronized (otherCounters) {
                }
                f52 otherListener = otherDispatcher.b;
                int otherStaticValue = ww0.a;
                hw1 otherAnalytics = (hw1) otherListener;
                r9_2 otherCollector = (r9_2) otherAnalytics.u.p;
                qx1 otherEventTime = otherCollector.k();
                f0_2 otherEvent = new f0_2(otherEventTime, otherCounters);
                otherCollector.y.put(1020, otherEventTime);
                tm0 otherQueue = otherCollector.z;
                otherQueue.b(1020, otherEvent);
                otherQueue.a();
                Objects.requireNonNull(otherAnalytics.u);
                Objects.requireNonNull(otherAnalytics.u);
                return;
            case 19:
                ((m4_2) this.subject).d();
                if (b7.i0_2.a()) {
                    ((m4_2) this.subject).x().q(this);
                    return;
                }
                // `c` is reset to 0 before b() runs, and b() runs only if it was non-zero.
                // Example: c=1500 sets pending, clears c and calls b(); c=0 does nothing.
                boolean pending = ((p7.m_2) this.target).c != 0L;
                ((p7.m_2) this.target).c = 0L;
                if (pending) {
                    ((p7.m_2) this.target).b();
                    return;
                }
                return;
            case 20:
                ((k4_2) this.target).u.a();
                if (((p7.c_2) this.subject).w.x() == null) {
                    g6_2 processor = ((k4_2) this.target).u;
                    p7.c_2 conditional = (p7.c_2) this.subject;
                    Objects.requireNonNull(processor);
                    String appId = conditional.u;
                    Objects.requireNonNull(appId, "null reference");
                    q6_2 metadata = processor.A(appId);
                    if (metadata != null) {
                        processor.m(conditional, metadata);
                    }
                } else {
                    g6_2 processor = ((k4_2) this.target).u;
                    p7.c_2 conditional = (p7.c_2) this.subject;
                    Objects.requireNonNull(processor);
                    String appId = conditional.u;
                    Objects.requireNonNull(appId, "null reference");
                    q6_2 metadata = processor.A(appId);
                    if (metadata != null) {
                        processor.q(conditional, metadata);
                    }
                }
                return;
            case 21:
                a5_2 measurement = (a5_2) this.target;
                Bundle params = (Bundle) this.subject;
                // Requires name, origin and a non-null value. When measurement is disabled, only a
                // log line is written and nothing is stored.
                measurement.g();
                measurement.h();
                Objects.requireNonNull(params, "null reference");
                String propertyName = params.getString("name");
                String origin = params.getString("origin");
                com.google.android.gms.common.internal.d_2.e(propertyName);
                com.google.android.gms.common.internal.d_2.e(origin);
                Objects.requireNonNull(params.get("value"), "null reference");
                if (!measurement.a.e()) {
                    measurement.a.u().n.c("Conditional property not set since app measurement is disabled");
                    return;
                }
                // Bundle.getLong returns 0 for a missing key, so absent timestamps and timeouts
                // become 0.
                k6_2 userProperty = new k6_2(propertyName, params.getLong("triggered_timestamp"), params.get("value"), origin);
                p7.s_2 triggeredEvent;
                p7.s_2 timedOutEvent;
                p7.s_2 expiredEvent;
                try {
                    // If any of the three event builds throws IllegalArgumentException, the case
                    // returns silently and no conditional property is stored.
                    triggeredEvent = measurement.a.A().t0(params.getString("app_id"), params.getString("triggered_event_name"), params.getBundle("triggered_event_params"), origin, 0L, true, true);
                    timedOutEvent = measurement.a.A().t0(params.getString("app_id"), params.getString("timed_out_event_name"), params.getBundle("timed_out_event_params"), origin, 0L, true, true);
                    expiredEvent = measurement.a.A().t0(params.getString("app_id"), params.getString("expired_event_name"), params.getBundle("expired_event_params"), origin, 0L, true, true);
                } catch (IllegalArgumentException e5) {
                    return;
                }
                // Arguments in order: app id, origin, property, creation time, false, trigger
                // event name, timed-out event, trigger timeout, triggered event, time to live,
                // expired event.
                p7.c_2 conditionalProperty = new p7.c_2(params.getString("app_id"), origin, userProperty, params.getLong("creation_timestamp"), false, params.getString("trigger_event_name"), timedOutEvent, params.getLong("trigger_timeout"), triggeredEvent, params.getLong("time_to_live"), expiredEvent);
                measurement.a.y().l(conditionalProperty);
                return;
            case 22:
                deliverResult();
                return;
            case 23:
                // Gets the client from the service's `u`, runs g() and h() on it, builds metadata
                // with p(false), and passes client, metadata and receiver to s() inside a y5.u_2.
                o5_2 serviceClient = ((AppMeasurementDynamiteService) this.target).u.y();
                t0_2 receiver = (t0_2) this.subject;
                serviceClient.g();
                serviceClient.h();
                q6_2 appMetadata = serviceClient.p(false);
                serviceClient.s(new y5.u_2(serviceClient, appMetadata, receiver));
                return;
            case 24:
                o5_2 measurementClient = (o5_2) this.target;
                a3_2 remoteService = measurementClient.d;
                // With no remote service bound, the failure is only logged.
                if (remoteService == null) {
                    measurementClient.a.u().f.c("Failed to send measurementEnabled to service");
                    return;
                }
                try {
                    Objects.requireNonNull((q6_2) this.subject, "null reference");
                    // r() runs only after i3 returns normally; a RemoteException is logged
                    // instead.
                    remoteService.i3((q6_2) this.subject);
                    measurementClient.r();
                    return;
                } catch (RemoteException e4) {
                    ((o5_2) this.target).a.u().f.d("Failed to send measurementEnabled to the service", e4);
                    return;
                }
            case 25:
                onServiceConnected();
                return;
            case 26:
                deliverException();
                return;
            case 27:
                c1_2 messageHandler = (c1_2) this.subject;
                Intent intent = (Intent) this.target;
                // Forwards the handler's own `c` together with the Intent to b.a.
                messageHandler.b.a(messageHandler.c, intent);
                return;
            case 28:
                p1_2 deliverer = (p1_2) this.subject;
                x8.o1_2 message = (x8.o1_2) this.target;
                // Forwards the message's `b`, `d` and `e` fields to the deliverer's `a`.
                deliverer.a.b(message.b, message.d, message.e);
                return;
            default:
                // Reached for kind 29, and for any value outside 0 to 28.
                deliverError();
                return;
        }
    }

    /**
     * `source` is stored but never read by run() for kind 8.
     */
    public TaskRunnable(cu source, st engine) {
        this.kind = 8;
        this.subject = source;
        this.target = engine;
    }

    public TaskRunnable(zb0 preloader, Runnable task) {
        this.kind = 11;
        this.subject = preloader;
        this.target = task;
    }

    /**
     * Kind 3 stores the player in `target` and the format in `subject`, the reverse of argument
     * order.
     */
    public TaskRunnable(fc0 player, tb_2 format) {
        this.kind = 3;
        this.target = player;
        this.subject = format;
    }

    /**
     * Kind 12 stores the initializer, but run() reads only the future.
     */
    public TaskRunnable(rp0 initializer, s1_2 future) {
        this.kind = 12;
        this.subject = initializer;
        this.target = future;
    }

    public TaskRunnable(mx0 listenerHost, f2_2 status) {
        this.kind = 14;
        this.subject = listenerHost;
        this.target = status;
    }

    public TaskRunnable(u21 listenerHost, f2_2 status) {
        this.kind = 15;
        this.subject = listenerHost;
        this.target = status;
    }

    public TaskRunnable(w31 listenerHost, f2_2 status) {
        this.kind = 16;
        this.subject = listenerHost;
        this.target = status;
    }

    public TaskRunnable(py1 dispatcher, fr1 counters) {
        this.kind = 17;
        this.subject = dispatcher;
        this.target = counters;
    }

    public TaskRunnable(e52 dispatcher, fr1 counters) {
        this.kind = 18;
        this.subject = dispatcher;
        this.target = counters;
    }

    /**
     * Kind 5 stores both arguments, and run() reads neither.
     */
    public TaskRunnable(r20 owner, String value) {
        this.kind = 5;
        this.target = owner;
        this.subject = value;
    }

    /**
     * Kind 4 keeps the loader, whose `H` values are refreshed, in `target` and the state to clear
     * in `subject`.
     */
    public TaskRunnable(cf adLoader, af adState) {
        this.kind = 4;
        this.target = adLoader;
        this.subject = adState;
    }

    /**
     * Kind 19 keeps the scheduled item in `target` and the scheduler in `subject`.
     */
    public TaskRunnable(p7.m_2 scheduled, m4_2 scheduler) {
        this.kind = 19;
        this.target = scheduled;
        this.subject = scheduler;
    }

    /**
     * Kind 20 keeps the service in `target` and the conditional property in `subject`.
     */
    public TaskRunnable(k4_2 service, p7.c_2 conditional) {
        this.kind = 20;
        this.subject = conditional;
        this.target = service;
    }

    /**
     * Kind 21 keeps the measurement object in `target` and the parameter Bundle in `subject`.
     */
    public TaskRunnable(a5_2 measurement, Bundle params) {
        this.kind = 21;
        this.subject = params;
        this.target = measurement;
    }

    /**
     * Kind 22 keeps the measurement object in `target` and the reference that receives the result
     * in `subject`.
     */
    public TaskRunnable(a5_2 measurement, AtomicReference reference) {
        this.kind = 22;
        this.subject = reference;
        this.target = measurement;
    }

    /**
     * Kind 25 keeps the connection in `target` and the remote service in `subject`.
     */
    public TaskRunnable(n5_2 connection, a3_2 remoteService) {
        this.kind = 25;
        this.subject = remoteService;
        this.target = connection;
    }

    /**
     * Kind 24 keeps the client in `target` and the metadata to send in `subject`.
     */
    public TaskRunnable(o5_2 client, q6_2 metadata) {
        this.kind = 24;
        this.subject = metadata;
        this.target = client;
    }

    /**
     * Kind 27 keeps the handler in `subject` and the Intent in `target`.
     */
    public TaskRunnable(c1_2 messageHandler, Intent intent) {
        this.kind = 27;
        this.subject = messageHandler;
        this.target = intent;
    }

    /**
     * Kind 28 keeps the deliverer in `subject` and the message in `target`.
     */
    public TaskRunnable(p1_2 deliverer, x8.o1_2 message) {
        this.kind = 28;
        this.subject = deliverer;
        this.target = message;
    }

    /**
     * Kind 1 keeps the container in `subject` and the wrapped view in `target`.
     */
    public TaskRunnable(com.google.android.gms.ads.internal.client.b_2 adContainer, z6.a_2 wrappedView) {
        this.kind = 1;
        this.subject = adContainer;
        this.target = wrappedView;
    }

    /**
     * Kind 2 keeps the connection in `subject` and the binder, which may be null, in `target`.
     */
    public TaskRunnable(com.google.android.gms.cloudmessaging.b_2 connection, IBinder binder) {
        this.kind = 2;
        this.subject = connection;
        this.target = binder;
    }

    /**
     * Kind 10 keeps the initializer in `subject` and the callback, which may be null, in `target`.
     */
    public TaskRunnable(g2_2 initializer, Runnable callback) {
        this.kind = 10;
        this.subject = initializer;
        this.target = callback;
    }

    /**
     * Kind 13 keeps the status updater in `subject` and the raw JSON response in `target`.
     */
    public TaskRunnable(h3_2 statusUpdater, String response) {
        this.kind = 13;
        this.subject = statusUpdater;
        this.target = response;
    }

    /**
     * Kind 23 keeps the service in `target` and the receiver in `subject`.
     */
    public TaskRunnable(AppMeasurementDynamiteService service, t0_2 receiver) {
        this.kind = 23;
        this.target = service;
        this.subject = receiver;
    }

    /**
     * Kind 26 keeps the listener holder in `target` and the task in `subject`.
     */
    public TaskRunnable(com.google.android.gms.tasks.d_2 listenerHolder, t7.g_2 task) {
        this.kind = 26;
        this.target = listenerHolder;
        this.subject = task;
    }

    /**
     * Kind 29 keeps the listener holder in `target` and the task in `subject`. It is the only
     * constructor whose kind reaches the default case.
     */
    public TaskRunnable(f9.e_2 listenerHolder, f9.i_2 task) {
        this.kind = 29;
        this.target = listenerHolder;
        this.subject = task;
    }
}
