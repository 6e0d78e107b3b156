/*
 * Declares a lookup of a service status by target as observable data, and its insert.
 */
package dalvinex.anonymous.texting.db.dao;

import androidx.lifecycle.LiveData;

import dalvinex.anonymous.texting.db.ServiceStatus;

public interface ServiceStatusDao {
    LiveData<ServiceStatus> findByTarget(String target);

    void insertServiceStatus(ServiceStatus status);
}
