/*
 * Holds a counter that starts at zero and two ChannelFrame objects, both built in the constructor.
 */
package unnamed;

final class ChannelState3
{
    public int count = 0;
    public ChannelFrame[] frames = new ChannelFrame[2];

    public ChannelState3()
    {
        this.frames[0] = new ChannelFrame();
        this.frames[1] = new ChannelFrame();
    }
}
