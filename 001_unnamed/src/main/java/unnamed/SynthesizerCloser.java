/*
 * Closes the shared synthesizer if it exists and is open; otherwise does nothing.
 */
package unnamed;

public final class SynthesizerCloser
        implements Runnable
{
    @Override
    public final void run()
    {
        if (Globals.synthesizer == null) {
            return;
        }
        if (Globals.synthesizer.isOpen()) {
            Globals.synthesizer.close();
        }
    }
}
