/*
 * Saves and restores the settings of a list of EffectSettings items through the Persistable
 * interface, and keeps each item's EffectChannel in a second list at the same index. saveTo writes
 * one record per item, and loadFrom reads back exactly items.size() records in the same field
 * order. Items and handlers must therefore be registered in the same order and count when saving
 * and when loading. When a stored source label differs from an item's current one, loadFrom swaps
 * that item's source in its channel before applying the other fields. release frees every item and
 * empties the item list.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

/**
    a class used in the store of an item's current settings.
*/
public final class ItemStateStore implements Persistable
{
    /**
        the items whose settings are stored.
    */
    private Vector items;
    
    /**
        the handlers of the items, indexed parallel to the items list.
    */
    private Vector handlers;
    
    /**
        create an ItemStateStore.
    */
    public ItemStateStore()
    {
        // Both lists start empty, and addItem and addHandler grow them independently, so callers
        // must keep their indexes aligned.
        items=new Vector(0);
        handlers=new Vector(0);
    }
    
    /**
        add an item to the list of items used.
    */
    public final void addItem(EffectSettings i)
    {
        items.add(i);
    }
    
    /**
        add a handler to the list of handlers used.
    */
    public final void addHandler(EffectChannel c)
    {
        handlers.add(c);
    }
    
    /**
        write out this store to the specified stream.
        @return true if writing completed successfully, false otherwise.
    */
    @Override
    public final boolean saveTo(WriteInterface oos)
    {
        try
        {
            // Record layout per item: source label, output path, title, selected flag, audio flag.
            // When the audio flag is true, four doubles and five booleans follow.
            for(int ctr=0; ctr<items.size(); ctr++)
            {
                // An item without audio settings writes an empty file name and then the false flag.
                oos.writeString(((EffectSettings)items.get(ctr)).getAudioSettings()==null ? "" :
                    ((EffectSettings)items.get(ctr)).getAudioSettings().getLabel());
                oos.writeString(new String(((EffectSettings)items.get(ctr)).getOutputFile().getPath()));
                oos.writeString(((EffectSettings)items.get(ctr)).getTitle());
                oos.writeBoolean(((EffectSettings)items.get(ctr)).isSelected());
                if(((EffectSettings)items.get(ctr)).getAudioSettings()==null)
                {
                    //no audio being used!
                    oos.writeBoolean(false);
                }else
                {
                    // The fields after this flag are written only when audio settings exist, and
                    // loadFrom reads them only when it reads true here.
                    oos.writeBoolean(true);
                    // The duration and slice start written here are read back through setDuration
                    // and setSliceStart, so the two sides must keep the same order.
                    oos.writeDouble(((EffectSettings)items.get(ctr)).getStartTime());
                    oos.writeDouble(((EffectSettings)items.get(ctr)).getDuration());
                    oos.writeDouble(((EffectSettings)items.get(ctr)).getSliceStart());
                    oos.writeDouble(((EffectSettings)items.get(ctr)).getSliceLength());
                    oos.writeBoolean(((EffectSettings)items.get(ctr)).isReversed());
                    oos.writeBoolean(((EffectSettings)items.get(ctr)).isFadeIn());
                    oos.writeBoolean(((EffectSettings)items.get(ctr)).isNormalized());
                    oos.writeBoolean(((EffectSettings)items.get(ctr)).isMuted());
                    oos.writeBoolean(((EffectSettings)items.get(ctr)).isLooped());
                }
            }
            return true;
        }catch(IOException ioe)
        {
            // On an I/O failure, a decoded message followed by the exception text is logged and
            // false is returned. Records already written stay in the stream.
            ErrorLog.logMessage(new LongStringDecoder(
                new long[]{
                    -165909903024047791L,
                    2536777431943812992L,
                    4104006049511694064L,
                    -2082293488052415710L,
                    2751076012923741086L}
            ).toString()+ioe);
            return false;
        }
    }
    
    /**
        load the state of our items from the specified stream.
        @return true if reading completed successfully, false otherwise.
    */
    @Override
    public final boolean loadFrom(ReadInterface ois)
    {
        try
        {
            // Records are read by position, so item ctr receives the ctr-th stored record.
            for(int ctr=0; ctr<items.size(); ctr++)
            {
                boolean filesDiffer=false;
                String fileName=ois.readString();
                // An item with no audio settings is treated as differing, so it reloads from the
                // stored label.
                if(((EffectSettings)items.get(ctr)).getAudioSettings()==null)
                {
                    filesDiffer=true;
                }else if(!((EffectSettings)items.get(ctr)).getAudioSettings().
                getLabel().equals(fileName))
                {
                    filesDiffer=true;
                }
                // To swap a source, detach the old settings from the channel, release the item,
                // load the stored file, then attach the new settings and reset the item.
                if(filesDiffer)
                {
                    ((EffectChannel)handlers.get(ctr)).removeSource(((EffectSettings)items.get(ctr)).
                    getAudioSettings());
                    
                    // release the current source before loading the stored one.
                    ((EffectSettings)items.get(ctr)).release();
                    
                    //re-acquire the stored file.
                    Object[] params=
                    {
                        Float.valueOf(-1),
                        Integer.valueOf(-1)
                    };
                    // A failed load returns false at once, leaving this record and all later
                    // records unread.
                    if(!((EffectSettings)items.get(ctr)).writeFile(
                        new File(fileName), params))
                    {
                        return false;
                    }
                    ((EffectChannel)handlers.get(ctr)).addSource(((EffectSettings)items.get(ctr)).getAudioSettings());
                    ((EffectSettings)items.get(ctr)).reset();
                }
                ((EffectSettings)items.get(ctr)).setOutputFile(
                    new File(ois.readString())
                );
                ((EffectSettings)items.get(ctr)).setTitle(
                    ois.readString()
                );
                ((EffectSettings)items.get(ctr)).setSelected(
                    ois.readBoolean()
                );
                // This flag is read whether or not the source was swapped, because it always
                // follows the selected flag in the record.
                boolean audio=ois.readBoolean();
                if(audio)
                {
                    ((EffectSettings)items.get(ctr)).setStartTime(
                        ois.readDouble()
                    );
                    ((EffectSettings)items.get(ctr)).setDuration(
                        ois.readDouble()
                    );
                    ((EffectSettings)items.get(ctr)).setSliceStart(
                        ois.readDouble(), false
                    );
                    ((EffectSettings)items.get(ctr)).setSliceLength(
                        ois.readDouble()
                    );
                    ((EffectSettings)items.get(ctr)).setReversed(
                        ois.readBoolean()
                    );
                    ((EffectSettings)items.get(ctr)).setFadeIn(
                        ois.readBoolean()
                    );
                    ((EffectSettings)items.get(ctr)).setNormalized(
                        ois.readBoolean()
                    );
                    ((EffectSettings)items.get(ctr)).setMuted(
                        ois.readBoolean()
                    );
                    ((EffectSettings)items.get(ctr)).setLooped(
                        ois.readBoolean()
                    );
                }
                ((EffectSettings)items.get(ctr)).reset();
                // Set after each item, including items whose parent is not a JLayeredPane, because
                // the continue below comes later.
                TaskScheduler.running=true;
                Container c=((JComponent)items.get(ctr)).getParent();
                // Only items whose direct parent is a JLayeredPane get that parent revalidated and
                // repainted.
                if(!(c instanceof JLayeredPane))
                {
                    continue;
                }
                c.revalidate();
                c.repaint();
            }
            
            return true;
        }catch (ClassNotFoundException cnfe)
        {
            // Both read failures log the same decoded message with the exception and return false.
            // Items already processed keep their restored values.
            ErrorLog.logMessage(new LongStringDecoder(
                new long[]{
                    1516728873441005153L,
                    2148391526335399689L,
                    -6063897888089130627L,
                    8819243365483700687L,
                    -4745020751473934532L}
            ).toString()+cnfe);
            return false;
        }catch(IOException ioe)
        {
            ErrorLog.logMessage(new LongStringDecoder(
                new long[]{
                    1516728873441005153L,
                    2148391526335399689L,
                    -6063897888089130627L,
                    8819243365483700687L,
                    -4745020751473934532L}
            ).toString()+ioe);
            return false;
        }
    }

    /**
        release all held items and clear the list.
        @return always true.
    */
    @Override
    public final boolean release()
    {
        // Each item releases its own resources. The handlers list is left untouched, so it keeps
        // its entries after the items are cleared.
        for(int ctr=0; ctr<items.size(); ctr++)
        {
            ((EffectSettings)items.get(ctr)).release();
        }
        items.removeAllElements();
        return true;
    }
}
