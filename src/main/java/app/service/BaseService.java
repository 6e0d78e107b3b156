/*
 * Abstract base that ties services to the AnalyticsApi interface and declares nothing of its own.
 */
package app.service;

import analytics.AnalyticsApi;

public abstract class BaseService implements AnalyticsApi {

}
