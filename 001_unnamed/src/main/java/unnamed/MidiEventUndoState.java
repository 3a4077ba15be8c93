package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.util.Vector;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * Applies an undo step to the owner's sequence: it removes listed events, then adds others, each
 * at the track index stored at the same position.
 */
final class MidiEventUndoState implements Persistable
{
    /**
        A list of MidiEvents to be removed from the timeline.
    */
    public Vector eventsToRemove;
    /**
        The track index from which, respectively, MidiEvents (in eventsToRemove)
        are to be removed.
    */
    public Vector trackIndicesToRemove;

    /**
        A list of MidiEvents to be added to the timeline.
    */
    public Vector eventsToAdd;
    /**
        The track index to which, respectively, MidiEvents (in eventsToAdd)
        are to be added.
    */
    public Vector trackIndicesToAdd;

    /**
        We need a reference to our MainWindow.
    */
    private ItemTab owner;

    /**
        Create an instance, referencing a mainWindow and
        then allocating vectors for events to be removed and added.
    */
    public MidiEventUndoState(ItemTab mainWindow)
    {
        owner=mainWindow;
        eventsToRemove=new Vector(0);
        trackIndicesToRemove=new Vector(0);

        eventsToAdd=new Vector(0);
        trackIndicesToAdd=new Vector(0);
    }

    @Override
    public final boolean saveTo(WriteInterface s)
    {
        // Nothing is written; this state lives only in memory.
        return true;
    }

    @Override
    public final boolean loadFrom(ReadInterface s)
    {
        // The stream is not read; loading applies the stored removals and additions.
        for(int ctr=0; ctr<eventsToRemove.size(); ctr++)
        {
            // Track.remove compares by identity, so an event that has since been replaced is not
            // found; the loop below then removes one matching copy instead.
            if(!(
                owner.sequenceView.content.getSequence().
                getTracks()
                [((Integer)trackIndicesToRemove.get(ctr)).intValue()].
                remove((MidiEvent)eventsToRemove.get(ctr))
            ))
            {
                //find a suitable replacement to remove.
                Track remTrack=owner.sequenceView.content.getSequence().getTracks()
                [((Integer)trackIndicesToRemove.get(ctr)).intValue()];
                boolean success=false;
                // Stops after the first match, so duplicate notes lose only one event.
                for(
                    int eventCtr=0;
                    eventCtr<remTrack.size() && !success;
                    eventCtr++
                )
                {
                    MidiEvent event=remTrack.get(eventCtr);
                    //first, compare tick.
                    if(event.getTick()!=
                    ((MidiEvent)eventsToRemove.get(ctr)).getTick())
                        continue;
                    //next status.
                    if(
                        !(event.getMessage() instanceof ShortMessage) ||
                        !(((MidiEvent)eventsToRemove.get(ctr)).getMessage()
                        instanceof ShortMessage)
                    )
                        continue;
                    if(
                        event.getMessage().getStatus()!=
                        ((MidiEvent)eventsToRemove.get(ctr)).getMessage().
                        getStatus()
                    )
                        continue;
                    //then note number.
                    if(
                        ((ShortMessage)event.getMessage()).getData1()!=
                        ((ShortMessage)((MidiEvent)eventsToRemove.get(ctr)).
                        getMessage()).getData1()
                    )
                        continue;
                    //then velocity.
                    if(
                        ((ShortMessage)event.getMessage()).getData2()!=
                        ((ShortMessage)((MidiEvent)eventsToRemove.get(ctr)).
                        getMessage()).getData2()
                    )
                        continue;

                    //We have reached this point, so remove the event.
                    success=true;
                    // Safe inside the loop because success ends it before the index moves past the
                    // removed event.
                    remTrack.remove(event);
                }
            }
        }
        // Additions run after removals so that an event both removed and re-added ends up present.
        for(int ctr=0; ctr<eventsToAdd.size(); ctr++)
        {
            owner.sequenceView.content.getSequence().getTracks()
            [((Integer)trackIndicesToAdd.get(ctr)).intValue()].
            add((MidiEvent)eventsToAdd.get(ctr));
        }
        //render any changes we have made.
        owner.sequenceView.startRender();
        return true;
    }

    /*
        Nothing to release here.
    */
    @Override
    public final boolean release()
    {
        return true;
    }
}
