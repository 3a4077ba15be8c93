package unnamed;

/**
 * Thrown when a signed payload is read before its signature has been verified.
 */
@SuppressWarnings("serial")
public class NotVerifiedException extends IllegalStateException
{
    /**
     * No message; the type alone signals the unverified read.
     */
    public NotVerifiedException()
    {
    }
}
