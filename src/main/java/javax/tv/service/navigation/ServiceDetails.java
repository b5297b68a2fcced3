/*
 * Adds details to the element view of a service. retrieveServiceDescription and retrieveComponents
 * report through the given SIRequestor and return an SIRequest that can cancel them. The other
 * methods are direct getters, plus adding and removing ServiceComponentChangeListeners.
 */
package javax.tv.service.navigation;

import javax.tv.service.SIElement;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestor;
import javax.tv.service.Service;
import javax.tv.service.ServiceType;
import javax.tv.service.guide.ProgramSchedule;

/**
 * Further information about a service.
 */
public interface ServiceDetails extends SIElement {

    public SIRequest retrieveServiceDescription(SIRequestor requestor);

    public ServiceType getServiceType();

    public SIRequest retrieveComponents(SIRequestor requestor);

    public ProgramSchedule getProgramSchedule();

    public String getLongName();

    public Service getService();

    public void addServiceComponentChangeListener(ServiceComponentChangeListener listener);

    public void removeServiceComponentChangeListener(ServiceComponentChangeListener listener);

    public DeliverySystemType getDeliverySystemType();

    public int[] getCASystemIDs();

    public boolean isFree();
}
