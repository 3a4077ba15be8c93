/*
 * Abstract output for 16-bit samples. Subclasses implement writeSample, open, close and flush, and
 * writeFloats turns a block of floats into writeSample calls.
 */
package unnamed;

public abstract class SampleSink
{
    public abstract void writeSample(int channel, short sample);

    public void writeFloats(int channel, float[] buffer)
    {
        // Always converts exactly 32 samples, so buffer needs at least 32 entries. Values are
        // clamped to the short range and truncated toward zero; for example, 40000.0 gives 32767
        // and -1.7 gives -1.
        for (int i = 0; i < 32; ++i)
        {
            float sample = buffer[i];
            short value;

            if (sample > 32767f)
            {
                value = (short)32767;
            }
            else if (sample < -32768f)
            {
                value = (short)-32768;
            }
            else
            {
                value = (short)(int)sample;
            }

            this.writeSample(channel, value);
        }
    }

    public abstract void open();

    public abstract void close();

    public abstract void flush();
}
