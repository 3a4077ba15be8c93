package unnamed;

import java.security.GeneralSecurityException;

/**
 * Thrown when a signature does not verify against the payload and the public key.
 */
@SuppressWarnings("serial")
public class SignatureMismatchException extends GeneralSecurityException
{
    /**
     * Checked, unlike NotVerifiedException, so callers must handle a failed verification.
     */
    public SignatureMismatchException()
    {
    }
}
