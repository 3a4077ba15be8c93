package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/** Saved placement of a clip: its start time and the indices of the two tracks it moves between. Loading puts the clip back at that time and, if the indices differ, moves it from one track to the other. */
public final class ConnectionState implements Persistable {
   public EffectSettings clip;
    public double startTime;
     public int fromIndex;
    public int toIndex;

    private ClipEditorPanel owner;

    public ConnectionState(ClipEditorPanel e) {
        owner=e;
    }

    /** Saves the state of this connection to the given write interface.
     * @param f The write interface to save to.
     * @return {@code true} if the save was successful, {@code false} otherwise. */
        @Override
        public final boolean saveTo(final WriteInterface f) {
    		try {
    			f.writeDouble(startTime);
    			f.writeInt(fromIndex);
    			f.writeInt(toIndex);
    		} catch (IOException io) {
    		    ErrorLog.logMessage(new LongStringDecoder(new long[]{-6987775259523629845L,-995696110524236719L,3913973940397313356L,915821944844998927L,-3950999129418607865L,-1061896672307603981L,-9196631246109248282L,2045358285627561826L}).toString()+io);
                return false;
    		}
    		return true;
    	}

	@Override
	public final boolean loadFrom(final ReadInterface f){
        try {
            startTime=f.readDouble();
            fromIndex=f.readInt();
            toIndex=f.readInt();
        } catch (IOException io) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{1047445382532291204L,-7789266153463234675L,7564656774329178102L,7937269881634614997L,-2166146821186354257L,-4746865194639717809L,-5857391993790229821L,-257724735431988000L}).toString()+io);
            return false;
        }
        // The start time is set even when the indices match; in that case no track or timeline is
        // changed.
        clip.setStartTime(startTime);
        if(fromIndex != toIndex) {
        // The clip is added to fromIndex and removed from toIndex, which undoes a move from
        // fromIndex to toIndex.
        owner.tracks[fromIndex].addClip(clip);
        owner.tracks[toIndex].removeClip(clip);
        // The clip takes its state from the target timeline's flags as they pair here: bypassed to
        // muted, muted to looped, soloed to normalized, phase inversion to fade-in.
        clip.setMuted(owner.tracks[fromIndex].timeline.bypassed);
        clip.setLooped(owner.tracks[fromIndex].timeline.muted);
        clip.setNormalized(owner.tracks[fromIndex].timeline.soloed);
        clip.setFadeIn(owner.tracks[fromIndex].timeline.phaseInverted);
        owner.tracks[fromIndex].timeline.addSource(clip.getAudioSettings());
        owner.tracks[toIndex].timeline.removeSource(clip.getAudioSettings());
        }
        for(int i=0;i< owner.tracks.length;i++) {
        owner.tracks[i].revalidate();
        owner.tracks[i].repaint();
        }
           return true;
	}

	@Override
	public final boolean release() {
            // Validation clears clip, so clip must be set again before the next loadFrom.
            clip=null;
    return true;
    }
}
