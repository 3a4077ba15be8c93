package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * <p>
 *     Holds a position that is saved and loaded separately and,
 * when loaded, is copied to an audio panel.
 * </p>
 */
public final class PositionState implements Persistable {

    /** Position that is copied to the audio panel on loading. */
    public double position;

    /**
     * Audio panel that receives the position.
     */
    private AudioPanel panel;

    /**
     * A constructor.
     * @param parent : audio panel.
     */
    public PositionState(AudioPanel parent) {
        // The panel is kept so that a loaded position can be copied to it.
        panel = parent;
        position = 0d;
    }

    /**
     * <p>
     *     Writes the position.
     * </p>
     *
     * @param writeInterface : an output object
     * @return true if no exception occurs
     */
    @Override
    public boolean saveTo(WriteInterface writeInterface) {
        try {
            // Only the position is written, so loadFrom reads exactly one double.
            writeInterface.writeDouble(position);
            return true;
        }
       catch (IOException exception) {
           ErrorLog.logMessage(new LongStringDecoder(new long[]{-2237461686450264550L, -8559707006692435402L,
                   682264541213950467L, 1267873170844037414L, -4492275995144089899L, 7104395285315580005L,
                   729244505034823441L}).toString() + exception);
           return false;
       }   
    }

    /**
     * <p>
     *     Reads the position and copies it to the audio panel, which is then redrawn.
     * </p>
     * @param readInterface : read interface
     * @return false if an exception occurs
     */
    @SuppressWarnings("Duplicates")
    @Override
    public boolean loadFrom(ReadInterface readInterface) {
        try {
            position = readInterface.readDouble();
        }
        catch (IOException exception) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{336595380768275659L, -7666394499969477748L,
                    4025495902551184518L, -1815555556905376112L, -3865373811035359654L, 2442656316925146273L,
                    4525528788047062832L}).toString() + exception);
            return false;
        }
        // The panel's position field is set directly, so the source's fade start is not updated
        // here as setPosition would do.
        panel.position = position;
        // The panel is redrawn so the new position shows at once.
        panel.revalidate();
        panel.repaint();
        return true;
    }

    /**
     * @return true only
     */
    @Override
    public boolean release() {
        // There is nothing to close, so this always succeeds.
        return true;
    }
}
