package unnamed;

/**
 * Base of the MPEG audio decoder's checked exceptions (BitstreamException, DecoderException).
 */
public class JavaLayerException extends Exception
{
    public JavaLayerException(String msg, Throwable t)
    {
        super(msg, t);
    }
}
