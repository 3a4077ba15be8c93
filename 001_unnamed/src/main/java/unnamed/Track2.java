/*
 * Holds the state of one effect track: a label, a flag, two Envelope2 curves, left and right
 * volumes, in and out points, a mode, an index, the effect it drives and the PluginEntry it came
 * from. The two listener callbacks and the in-point, out-point and mode setters log out-of-range
 * input through ErrorLog and clamp or replace it. saveTo and loadFrom serialise the same fields in
 * one fixed order, and loadFrom also accepts an older segment-based envelope layout. copyFrom
 * copies the stored state of another track but not its panel or owner.
 */
package unnamed;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.geom.Point2D;
import java.io.IOException;

public final class Track2 implements ValueListener, LevelListener, Persistable {
    private String label;
    private boolean flag;
    /**
     * Each envelope is owned by this track and the field is never reassigned. copyFrom and
     * loadFrom refill the existing objects, so references returned by the getters stay valid.
     */
    private Envelope2 primaryPath;
    private Envelope2 secondaryPath;
    private float leftVolume;
    private float rightVolume;
    /**
     * Both points start at -1.0. setOutPoint accepts -1.0 unchanged, but setInPoint clamps every
     * negative value to 0.
     */
    private double inPoint;
    private double outPoint;
    private byte mode;
    private int index;
    /**
     * Optional editor panel; when one is set, loadFrom tells it to refresh after reading.
     */
    private EffectPanelInterface panel;
    private EffectInterface effect;
    private PluginEntry owner;

    /**
     * The label starts as the owner's class name. Both volumes start at 1.0, both envelopes are
     * created with 1.0, and the mode starts at 0.
     */
    public Track2(final EffectInterface effect, final PluginEntry owner) {
        super();
        this.effect = effect;
        this.label = owner.className;
        this.flag = false;
        this.primaryPath = new Envelope2(1.0);
        this.secondaryPath = new Envelope2(1.0);
        this.rightVolume = this.leftVolume = 1.0f;
        this.inPoint = -1.0;
        this.outPoint = -1.0;
        this.mode = 0;
        this.owner = owner;
        this.index = 0;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(final String label) {
        this.label = label;
    }

    public final boolean getFlag() {
        return this.flag;
    }

    public final void setFlag(final boolean flag) {
        this.flag = flag;
    }

    public final boolean startPlayback() {
        return this.effect.startPlay();
    }

    public final void stopPlayback() {
        this.effect.stopPlay();
    }

    public final Envelope2 getPrimaryPath() {
        return this.primaryPath;
    }

    public final Envelope2 getSecondaryPath() {
        return this.secondaryPath;
    }

    /**
     * Receives the left volume. Values outside 0..1 are logged and clamped: for example, 1.3
     * becomes 1.0 and -0.2 becomes 0.0.
     */
    @Override
    public final void update(final float n, final boolean b) {
        if (n < 0.0 || n > 1.0) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{7161499731655841614L, 5497297770016288674L, 6613778614861376274L, -7475743131142744864L, 5954077613044427671L, -1592699657225902613L, 154605617160645799L}).toString());
        }
        this.leftVolume = Math.min(1.0f, Math.max(0.0f, n));
    }

    public final float getLeftVolume() {
        return this.leftVolume;
    }

    /**
     * Follows the same logging and clamping rule as update, but sets the right volume.
     */
    @Override
    public final void applyLevel(final float n, final boolean b) {
        if (n < 0.0 || n > 1.0) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-7868648268969766871L, 2386099234679021084L, 4616435802013652923L, 1766195534146384699L, 9190246290311586951L, -1052033751642311092L, -1591545700273242399L}).toString());
        }
        this.rightVolume = Math.min(1.0f, Math.max(0.0f, n));
    }

    public final float getRightVolume() {
        return this.rightVolume;
    }

    public final double getInPoint() {
        return this.inPoint;
    }

    /**
     * Negative in points are logged and stored as 0.0; for example, -2.5 becomes 0.0.
     */
    public final void setInPoint(final double n) {
        if (n < 0.0) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{7450437266657322028L, -112383368021664100L, -4978384719924555616L, -5925693125269118687L, 7584162769824173192L, -6047848406010195883L, 2565038848504760914L, -5409639078741222244L}).toString());
        }
        this.inPoint = Math.max(0.0, n);
    }

    public final double getOutPoint() {
        return this.outPoint;
    }

    /**
     * Exactly -1.0 is stored without logging. Any other negative value, such as -0.5, is logged
     * and stored as 0.0.
     */
    public final void setOutPoint(final double n) {
        if (n == -1.0) {
            this.outPoint = n;
            return;
        }
        if (n < 0.0) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{4646145140859195322L, -5330653754065814333L, -3338752139094585233L, -4307475867060793158L, 4559940688919993061L, -122196498107360585L, 4546445672803716090L}).toString());
        }
        this.outPoint = Math.max(0.0, n);
    }

    public final byte getMode() {
        return this.mode;
    }

    /**
     * Only 0, 1 and 2 are kept. Any other value, such as 5, is logged and replaced by 0.
     */
    public final void setMode(byte b) {
        if (b != 2 && b != 1 && b != 0) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-3653160749107406934L, -1709918857263948814L, -3584783992189132278L, 8813302775510507219L, 6102848102692931705L, -2722371642041362136L, -5973395169213240992L}).toString());
            b = 0;
        }
        this.mode = b;
    }

    public final EffectInterface getEffect() {
        return this.effect;
    }

    public final EffectPanelInterface getPanel() {
        return this.panel;
    }

    public final void setPanel(final EffectPanelInterface panel) {
        this.panel = panel;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(final int index) {
        this.index = index;
    }

    public final PluginEntry getOwner() {
        return this.owner;
    }

    /**
     * Moves the index up by one only when it equals n. For example, index 3 becomes 4 when n is 3,
     * but stays 3 when n is 2.
     */
    public final void incrementIndexAt(final int n) {
        if (this.index == n) {
            ++this.index;
        }
    }

    /**
     * Mirrors incrementIndexAt but steps the index down; for example, index 3 becomes 2 only when
     * n is 3.
     */
    public final void decrementIndexAt(final int n) {
        if (this.index == n) {
            --this.index;
        }
    }

    /**
     * Copies into this track's own Envelope2 objects and copies the effect through setEqual. The
     * panel and owner are left as they are, and the panel is not told to refresh.
     */
    public final void copyFrom(final Track2 track2) {
        this.primaryPath.copyFrom(track2.primaryPath);
        this.secondaryPath.copyFrom(track2.secondaryPath);
        this.label = track2.label;
        this.flag = track2.flag;
        this.leftVolume = track2.leftVolume;
        this.rightVolume = track2.rightVolume;
        this.inPoint = track2.inPoint;
        this.outPoint = track2.outPoint;
        this.mode = track2.mode;
        this.index = track2.index;
        this.effect.setEqual(track2.effect);
    }

    /**
     * Always returns true.
     */
    @Override
    public final boolean release() {
        return true;
    }

    /**
     * Writes the two envelopes, then the scalar fields, then the effect. loadFrom reads in exactly
     * this order, so any change here must be mirrored there. If an envelope fails to save, the
     * method returns false before writing anything after it.
     */
    @Override
    public final boolean saveTo(final WriteInterface writeInterface) {
        if (!this.primaryPath.saveTo(writeInterface)) {
            return false;
        }
        if (!this.secondaryPath.saveTo(writeInterface)) {
            return false;
        }
        try {
            writeInterface.writeString(this.label);
            writeInterface.writeBoolean(this.flag);
            writeInterface.writeFloat(this.leftVolume);
            writeInterface.writeFloat(this.rightVolume);
            writeInterface.writeDouble(this.inPoint);
            writeInterface.writeDouble(this.outPoint);
            writeInterface.writeByte(this.mode);
            writeInterface.writeInt(this.index);
            this.effect.writeObject(writeInterface);
            return true;
        }
        catch (IOException ex) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{4065794904191633501L, 3965641319527921830L, -3529525955755218612L, -3502878121136965846L, -4368075575649019890L}).toString() + ex);
            return false;
        }
    }

    /**
     * Reads in the order saveTo writes and returns false on any failure. Fields read before the
     * failure keep their newly loaded values.
     */
    @Override
    public final boolean loadFrom(final ReadInterface readInterface) {
        // older data stores each envelope as a list of segments
        if (DoubleCodec.fileVersion < 7.03) {
            final PointList list;
            // Each segment adds the point (pointX, controlX), and the last segment's (pointY,
            // controlY) closes the curve, so 3 segments give 4 points.
            if (!(list = new PointList()).readPoints(readInterface)) {
                return false;
            }
            this.primaryPath.removeAllElements();
            for (int i = 0; i < list.size(); ++i) {
                final Point2D.Double double1 = new Point2D.Double(((CurvePoint) list.get(i)).pointX, ((CurvePoint) list.get(i)).controlX);
                this.primaryPath.add(double1);
            }
            final Point2D.Double double2 = new Point2D.Double(((CurvePoint) list.get(list.size() - 1)).pointY, ((CurvePoint) list.get(list.size() - 1)).controlY);
            this.primaryPath.add(double2);
            // The list is emptied before it is reused to read the second envelope.
            list.removeAllElements();
            if (!list.readPoints(readInterface)) {
                return false;
            }
            this.secondaryPath.removeAllElements();
            for (int j = 0; j < list.size(); ++j) {
                final Point2D.Double double3 = new Point2D.Double(((CurvePoint) list.get(j)).pointX, ((CurvePoint) list.get(j)).controlX);
                this.secondaryPath.add(double3);
            }
            final Point2D.Double double4 = new Point2D.Double(((CurvePoint) list.get(list.size() - 1)).pointY, ((CurvePoint) list.get(list.size() - 1)).controlY);
            this.secondaryPath.add(double4);
        }
        else {
            // In the current format, each envelope reads its own data.
            if (!this.primaryPath.loadFrom(readInterface)) {
                return false;
            }
            if (!this.secondaryPath.loadFrom(readInterface)) {
                return false;
            }
        }
        try {
            this.label = readInterface.readString();
            this.flag = readInterface.readBoolean();
            this.leftVolume = readInterface.readFloat();
            this.rightVolume = readInterface.readFloat();
            this.inPoint = readInterface.readDouble();
            this.outPoint = readInterface.readDouble();
            this.mode = readInterface.readByte();
            this.index = readInterface.readInt();
            this.effect.readObject(readInterface);
        }
        catch (IOException | ClassNotFoundException ex) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-8408783796491264254L, 6811313905872357887L, -8220203808764652939L, 1442309380723006368L, -5583844678543299236L}).toString() + ex);
            return false;
        }
        // The attached panel is refreshed only after every field and the effect have been read, so
        // it shows the fully loaded state.
        if (this.panel != null) {
            this.panel.updateData();
        }
        return true;
    }
}
