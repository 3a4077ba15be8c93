package unnamed;

/**
 * Thrown when a key or password is too weak: shorter than six characters, or without both a
 * letter and a digit.
 */
@SuppressWarnings("serial")
public class KeyStrengthException extends IllegalArgumentException
{
    public KeyStrengthException()
    {
    }
}
