package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

/**
 * Thrown when a property of an object is changed after the object has been made read-only. The
 * event names the property, its value and the rejected new value.
 */
@SuppressWarnings("serial")
public class ReadOnlyException extends PropertyVetoException
{
    public ReadOnlyException(PropertyChangeEvent event)
    {
        // The property name becomes the message; the event stays available through
        // getPropertyChangeEvent.
        super(event.getPropertyName(), event);
    }
}
