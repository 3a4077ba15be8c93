/*
 * Groups four ints with two Channel3 objects, both created in the constructor.
 */
package unnamed;

final class ChannelFrame
{
    public int[] indices = new int[4];
    public Channel3[] channels = new Channel3[2];

    public ChannelFrame()
    {
        this.channels[0] = new Channel3();
        this.channels[1] = new Channel3();
    }

}
