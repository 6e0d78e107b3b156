/*
 * Each method passes the call and its arguments unchanged to a single delegate and returns its
 * result. It adds no state, checks or caching of its own, so return values, threading and
 * exceptions are those of the delegate. It serves as an AnalyticsApi that cannot be subclassed
 * further and fixes its target at construction.
 */
package app.service;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import analytics.AnalyticsApi;

public final class ForwardingService extends BaseService {

    /**
     * Set once in the constructor and never null afterwards; every overridden method calls
     * straight into it.
     */
    public final AnalyticsApi delegate;

    public ForwardingService(AnalyticsApi delegate) {
        // A null delegate fails here with a NullPointerException carrying "null reference", rather
        // than on the first forwarded call.
        this.delegate = Objects.requireNonNull(delegate, "null reference");
    }

    @Override
    public final void endSession(String str) {
        this.delegate.endSession(str);
    }

    @Override
    public final void beginSession(String str) {
        this.delegate.beginSession(str);
    }

    @Override
    public final long getCurrentTime() {
        return this.delegate.getCurrentTime();
    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle) {
        this.delegate.logEvent(str, str2, bundle);
    }

    @Override
    public final List getConditionalUserProperties(String str, String str2) {
        return this.delegate.getConditionalUserProperties(str, str2);
    }

    @Override
    public final Map getUserProperties(String str, String str2, boolean z) {
        // The boolean is passed through as is, and its meaning rests with the delegate.
        return this.delegate.getUserProperties(str, str2, z);
    }

    @Override
    public final String getAppInstanceId() {
        return this.delegate.getAppInstanceId();
    }

    @Override
    public final void setConditionalUserProperty(Bundle bundle) {
        this.delegate.setConditionalUserProperty(bundle);
    }

    @Override
    public final String getCurrentScreenName() {
        return this.delegate.getCurrentScreenName();
    }

    @Override
    public final void setUserProperty(String str, String str2, Bundle bundle) {
        this.delegate.setUserProperty(str, str2, bundle);
    }

    @Override
    public final String getGmpAppId() {
        return this.delegate.getGmpAppId();
    }

    @Override
    public final String getAppName() {
        return this.delegate.getAppName();
    }

    @Override
    public final int getMaxUserProperties(String str) {
        return this.delegate.getMaxUserProperties(str);
    }
}
