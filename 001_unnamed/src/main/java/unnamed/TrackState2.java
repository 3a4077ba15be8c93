/*
 * Holds per-track state: an ordered list of integer values with one boolean flag each, an optional
 * color, an enabled flag and an EffectChain. values and flags are parallel vectors that every
 * mutator here updates together, so index i in one matches index i in the other. saveTo writes the
 * count, then each value and flag pair, then the color, enabled and settings; loadFrom reads the
 * same layout back, and for files at version 5.05 or lower reads only the values. shiftDown and
 * shiftUp renumber matching values and then ask the EffectChain to move the same entry.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.io.IOException;
import java.util.Vector;

public final class TrackState2 implements Persistable
{
    /**
     * Holds Integer elements; each value appears at most once after putEntry or loadFrom.
     */
    public Vector values;
    /**
     * Boolean flag for each entry of values, at the same index.
     */
    private Vector flags;
    public Color color;
    public boolean enabled;
    public EffectChain settings;

    public final int count()
    {
        return this.values.size();
    }

    public final int getValue(final int n)
    {
        // An out-of-range index is logged and yields 0 instead of throwing.
        if (n >= 0 && n < this.values.size()) {
            return (int)this.values.get(n);
        }
        ErrorLog.logMessage(new LongStringDecoder(new long[]{3773352979201222084L, 4595771079044131162L, 5428854091149953124L, -2048389348808173116L, 2641483069526419815L, -990927581148365298L}).toString());
        return 0;
    }

    public final boolean getFlag(final int n)
    {
        // The bounds check uses the size of values, which equals the size of flags; out of range
        // logs and yields true.
        if (n >= 0 && n < this.values.size()) {
            return (boolean)this.flags.get(n);
        }
        ErrorLog.logMessage(new LongStringDecoder(new long[]{-7394354372891299239L, 6587130627323609418L, 4551054437239965067L, -884734763333874642L, -8435657385697736239L, -6082675678892507474L, 7237368079871776364L, 8928895517449844962L}).toString());
        return true;
    }

    /**
     * If value is already present, only its flag is replaced and the position n is ignored;
     * otherwise both vectors insert at n, which must lie between 0 and the current size.
     */
    public final void putEntry(final int value, final boolean b, final int n) {
        for (int i = 0; i < this.values.size(); ++i) {
            if ((int)this.values.get(i) == value) {
                this.flags.set(i, b);
                return;
            }
        }
        this.values.insertElementAt(value, n);
        this.flags.insertElementAt(b, n);
    }
    
    /**
     * Removes from both vectors so their indices stay aligned; n must be a valid index.
     */
    public final void removeAt(final int n) {
        this.values.removeElementAt(n);
        this.flags.removeElementAt(n);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final EffectChain getSettings() {
        return this.settings;
    }
    
    @Override
    public final boolean saveTo(final WriteInterface writeInterface) {
        try {
            writeInterface.writeInt(this.values.size());
            for (int i = 0; i < this.values.size(); ++i) {
                writeInterface.writeInt((int)this.values.get(i));
                writeInterface.writeBoolean((boolean)this.flags.get(i));
            }
            // A presence boolean comes before the color, so loadFrom knows whether three component
            // ints follow; alpha is not written.
            if (this.color != null) {
                writeInterface.writeBoolean(true);
                writeInterface.writeInt(this.color.getRed());
                writeInterface.writeInt(this.color.getGreen());
                writeInterface.writeInt(this.color.getBlue());
            }
            else {
                writeInterface.writeBoolean(false);
            }
            writeInterface.writeBoolean(this.enabled);
            // The result of the EffectChain's own save becomes the result of the whole save.
            if (this.settings.saveTo(writeInterface)) {
                return true;
            }
            return false;
        }
        catch (IOException ex) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{34930186225598447L, -5569011701843552391L, -9088465393804623322L, 1768424338766585714L, -3837702981113784476L}).toString() + ex);
            return false;
        }
    }
    
    @Override
    public final boolean loadFrom(final ReadInterface readInterface)
    {
        // Both vectors are emptied first, so the loaded entries replace the old ones rather than
        // being appended.
        this.values.removeAllElements();
        this.flags.removeAllElements();
        try {
            final int int1 = readInterface.readInt();
            for (int i = 0; i < int1; ++i) {
                this.values.add(readInterface.readInt());
                // Files at version 5.05 or lower store no flags, so each loaded value gets false.
                if (DoubleCodec.fileVersion > 5.05) {
                    this.flags.add(readInterface.readBoolean());
                }
                else {
                    this.flags.add(false);
                }
            }
            // Color, enabled and settings exist only in files newer than 5.05; older files reset
            // color to null and enabled to false, and the settings are not read.
            if (DoubleCodec.fileVersion > 5.05) {
                if (readInterface.readBoolean()) {
                    final int int2 = readInterface.readInt();
                    final int int3 = readInterface.readInt();
                    final int int4 = readInterface.readInt();
                    this.color = new Color(int2, int3, int4);
                }
                else {
                    this.color = null;
                }
            }
            else {
                this.color = null;
            }
            if (DoubleCodec.fileVersion > 5.05) {
                this.enabled = readInterface.readBoolean();
                // A failed settings load stops the load with false, which also skips the duplicate
                // pass below.
                if (!this.settings.loadFrom(readInterface)) {
                    return false;
                }
            }
            else {
                this.enabled = false;
            }
        }
        catch (IOException ex) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{9217296683849669785L, 6416845630133337200L, 8732304561384926181L, -9095031278886902375L, -5582751137008821332L}).toString() + ex);
            return false;
        }
        // drop later duplicates of the same value
        for (int j = this.values.size() - 1; j > 0; --j) {
            boolean b = false;
            final int n2 = (int)this.values.get(j);
            for (int k = 0; k < j; ++k) {
                if ((int)this.values.get(k) == n2) {
                    b = true;
                    break;
                }
            }
            if (b) {
                this.values.remove(j);
                this.flags.remove(j);
            }
        }
        return true;
    }
    
    @Override
    public final boolean release()
    {
        return true;
    }
    
    /**
     * Copies another track's state into this one; copying onto itself does nothing, and a source
     * of a different class is logged and ignored.
     */
    public final void copyFrom(final TrackState2 trackState) {
        if (this == trackState) {
            return;
        }
        if (trackState.getClass() != this.getClass()) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{4475982082792280882L, -5572264784160335864L, -6424185046320944002L, 5559749796958768747L, -5747083785912385780L, 9162063942465620088L}).toString());
            return;
        }
        this.values.removeAllElements();
        this.flags.removeAllElements();
        // Entries are re-added through getValue and getFlag, keeping the two vectors in step.
        for (int i = 0; i < trackState.values.size(); ++i) {
            this.values.add(trackState.getValue(i));
            this.flags.add(trackState.getFlag(i));
        }
        if (trackState.color == null) {
            this.color = null;
        }
        else {
            // The color is rebuilt from its RGB value, so the copy is a separate Color object.
            this.color = new Color(trackState.color.getRGB());
        }
        this.enabled = trackState.enabled;
        final EffectChain settings = this.settings;
        final EffectChain settings2 = trackState.settings;
        // Settings are copied only when the chains are distinct objects of the same class; the
        // four fields are assigned and a class mismatch is logged, returning after the track
        // fields are already copied.
        if (settings != settings2) {
            if (settings2.getClass() != settings.getClass()) {
                ErrorLog.logMessage(new LongStringDecoder(new long[]{1137081427139111908L, -7280480839157721454L, -8410296757036068510L, -6566528970448838579L, -6111850441647478547L, 8256276118559273714L, -323982388418465492L}).toString());
                return;
            }
            settings.volume = settings2.volume;
            settings.pan = settings2.pan;
            settings.effects = settings2.effects;
            settings.name = settings2.name;
        }
    }

    /**
     * Values equal to n become n - 1, so values [2, 4] with n 4 become [2, 3]; n of 0 or less is
     * ignored, and then the EffectChain moves entry n up.
     */
    public final void shiftDown(final int n) {
        if (n <= 0) {
            return;
        }
        for (int i = 0; i < this.values.size(); ++i) {
            if ((int)this.values.get(i) == n) {
                this.values.set(i, (int)this.values.get(i) - 1);
            }
        }
        this.settings.moveUp(n);
    }
    
    /**
     * Values equal to n become n + 1; negative n is ignored, and then the EffectChain moves entry
     * n down.
     */
    public final void shiftUp(final int n) {
        if (n < 0) {
            return;
        }
        for (int i = 0; i < this.values.size(); ++i) {
            if ((int)this.values.get(i) == n) {
                this.values.set(i, (int)this.values.get(i) + 1);
            }
        }
        this.settings.moveDown(n);
    }

    /**
     * Starts empty with no color and a fresh EffectChain, so saveTo and loadFrom can use the
     * settings right away.
     */
    public TrackState2() {
        super();
        this.values = new Vector(0);
        this.flags = new Vector(0);
        this.color = null;
        this.settings = new EffectChain();
    }
}
