/*
 * Saves and restores one clip of a track as a flat record. saveTo writes the fields in a fixed
 * order, and loadFrom must read them back in exactly that order. Loading chooses the clip kind
 * from the file type and rebuilds the clip's working file. It then attaches the clip to its
 * channel and track with the stored listeners, size and timing. Finally it trims the track's
 * envelopes and effect paths to the track's new end, exports the clip through the current entry
 * and starts a RepaintLoop thread.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Component;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;

/** Saved state of a clip on a track. Saving writes the clip's file, timing values, flags and size; loading opens the file again, puts the new clip back on its track with its mouse listeners and starts a repaint loop. */
public final class PageState implements Persistable {
    /**
     * Used both as an index into owner.tracks and as the project channel number, so when loading
     * it must be in range for both.
     */
    public int index;

    public File file;

    public double startTime;

    public double duration ;
    public double sliceStart;
    public double sliceLength;

    public boolean muted ;
    public boolean looped ;
    public boolean reversed ;
    public boolean normalized ;

    public boolean fadeIn ;
    public boolean fadeOut ;

    /**
     * sampleRate and sampleSizeInBits go to the constructors of the MIDI and recording kinds, and
     * both are passed to writeFile as its two options.
     */
    public float sampleRate;

    public int sampleSizeInBits;
    /**
     * width and height are applied with setSize before the clip is added to its track.
     */
    public int width;

    public int height;
    /**
     * These arrays are not part of the saved record. They must be set, at least to empty arrays,
     * before loadFrom, which adds every listener in them to the rebuilt clip.
     */
    public MouseListener[] mouseListeners;
    public MouseMotionListener[] mouseMotionListeners;
    private ClipEditorPanel owner;

    public PageState(ClipEditorPanel e) {
        owner=e;
    }

	@Override
	public final boolean saveTo(final WriteInterface f) {
		try {
			f.writeInt(index);
			f.writeString(file.getPath());
			f.writeDouble(startTime);
			f.writeDouble(duration);
			f.writeDouble(sliceStart);
			f.writeDouble(sliceLength);
			f.writeBoolean(muted);
			f.writeBoolean(looped);
			f.writeBoolean(reversed);
			f.writeBoolean(normalized);
			f.writeBoolean(fadeIn);
			f.writeBoolean(fadeOut);
			f.writeFloat(sampleRate);
			f.writeInt(sampleSizeInBits);
			f.writeInt(width);
			f.writeInt(height);
			file=null;
			return true;
		} catch (IOException io) {
		    ErrorLog.logMessage(new LongStringDecoder(new long[]{-1335188582519487317L,-6096705476071108486L, 1245500563228897072L,6059461908089766627L,2957897984451283596L,-4685601928296455620L,4118601508011912524L,-777378355797635307L}).toString()+io);
		}
		return false;
	}

	/**
	 * Reads the whole record first and only then checks the file, so every exit through false
	 * leaves the fields holding the newly read values.
	 */
	@Override
	public final boolean loadFrom(final ReadInterface f) {
		EffectSettings e;
		File m;
		try {
			index=f.readInt();
			file=new File(f.readString());
			startTime=f.readDouble();
			duration =f.readDouble();
			sliceStart=f.readDouble();
			sliceLength=f.readDouble();
			muted =f.readBoolean();
			looped =f.readBoolean();
			reversed =f.readBoolean();
			normalized =f.readBoolean();
			fadeIn =f.readBoolean();
			fadeOut =f.readBoolean();
			sampleRate=f.readFloat();
			sampleSizeInBits=f.readInt();
			width=f.readInt();
			height=f.readInt();
			// A missing file shows a dialog and returns false before any clip is built.
			if(file.exists() == false) {
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2038143649881936653L,-757386048095132168L,-459539490783599994L,-4658677858428806042L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5203338110036011118L,-5402381835478874008L}).toString()), 0);
				return false;
			}
	        AudioFileFilter3 f1=new AudioFileFilter3();
	        TempFileFilter2 f2=new TempFileFilter2();
	        ExtensionFileFilter3 f3=new ExtensionFileFilter3();
	        TempFileFilter f4=new TempFileFilter();
            AudioFileFilter2 f5=new AudioFileFilter2();
            AudioFileFilter4 f6=new AudioFileFilter4();
	        // Each kind is recognised by either of two filters. For this kind the working file m
	        // is the saved file itself. A file that matches none of the six filters returns false
	        // without a message.
	        if(f1.accept(file) ||  f2.accept(file)) {
	            e=new WaveformPanel2(ProgressData.primaryRate, new FlagHolder());
	            m=file;
	        } else if(f3.accept(file) || f4.accept(file)) {
                // The MIDI kind reads from the saved file and writes to its own outputFile, which
                // becomes m.
                e=new MidiAudioDocument(sampleRate,sampleSizeInBits,ProgressData.primaryRate, new FlagHolder());
                ((MidiAudioDocument)e).inputFile=file;
                m=((MidiAudioDocument)e).outputFile;
	        } else if(f5.accept(file) || f6.accept(file)) {
                e=new RecordingTrack(owner.settings,sampleRate,sampleSizeInBits,ProgressData.primaryRate, new FlagHolder());
                ((RecordingTrack)e).file=file;
                m=((RecordingTrack)e).outputFile;
            } else { 
                return false;
            }
    		// For the MIDI and recording kinds, m is the work file and not the saved file, so the
    		// clip writes its own working copy here, with the saved sample rate and sample size as
    		// options.
    		if(e.writeFile(m,new Object[]{sampleRate,sampleSizeInBits}) == false) {
    			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1372380998227081699L,613514203392545200L,547796495791464767L,3857992168486555013L}).toString()) + " " + m.getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5203338110036011118L,-5402381835478874008L}).toString()), 0);
    			return false;
    		}
            // The clip's audio settings become the input of channel index before the clip is
            // placed on the track.
            owner.project.setChannelInput(e.getAudioSettings(),index);
        	for(int i=0;i<mouseListeners.length;i++) {
        		((Component) e).addMouseListener(mouseListeners[i]);
        	}
        	for(int i=0;i<mouseMotionListeners.length;i++) {
        		((Component) e).addMouseMotionListener(mouseMotionListeners[i]);
        	}
			// The start time, duration, slice start and slice length are restored in the same order
			// saveTo wrote them.
			e.setSize(width,height);
			e.setStartTime(startTime);
			e.setDuration(duration);
			e.setSliceStart(sliceStart,false);
			e.setSliceLength(sliceLength);
            owner.tracks[index].addClip(e);
            // lane1 and lane2 are trimmed without a check, while lane3 and lane4 are trimmed only
            // when they hold points. Each cut uses getLatestEnd as it stands after the new clip
            // was added.
            owner.tracks[index].lane1.points.truncateTo(owner.tracks[index].getLatestEnd());
            owner.tracks[index].lane2.points.truncateTo(owner.tracks[index].getLatestEnd());
            if(owner.tracks[index].lane3.points != null) {
                owner.tracks[index].lane3.points.truncateTo(owner.tracks[index].getLatestEnd());
            }
            if(owner.tracks[index].lane4.points != null) {
                owner.tracks[index].lane4.points.truncateTo(owner.tracks[index].getLatestEnd());
            }
    	 	// Every effect on the channel is cast to Track2, and both its primary and secondary
    	 	// paths are cut at the same end as the lanes.
    	 	for(int i=0;i<owner.project.getChannel(index).effects.size();i++) {
    	 		((Track2) owner.project.getChannel(index).effects.get(i)).getPrimaryPath().truncateTo(owner.tracks[index].getLatestEnd());
    		 	((Track2) owner.project.getChannel(index).effects.get(i)).getSecondaryPath().truncateTo(owner.tracks[index].getLatestEnd());
    	 	}
            // When the clip works on a separate output file, the export runs with its last flag
            // false. The matching entry, if any, is then pointed back at the saved file, marked
            // dirty, and given the saved file's name as title. When both paths are equal, the
            // export runs with the last flag true.
            if(file.getPath().equals(e.getOutputFile().getPath()) == false) {
    	    	ClipUtil.currentEntry.export(e.getOutputFile(), new File(e.getAudioSettings().getLabel()),null, 0, 0,null,null,false,false,false,false,false);
    	    	int q;
    	    	if((q=ClipUtil.indexOfEntry(e.getOutputFile())) >= 0 && file.getPath().equals(e.getOutputFile().getPath()) == false) {
    				ClipUtil.getEntry(q).targetFile=file;
    				ClipUtil.getEntry(q).dirty=true;
    				e.setTitle(file.getName());
    			}
    		} else {
    			ClipUtil.currentEntry.export(e.getOutputFile(), new File(e.getAudioSettings().getLabel()),null, 0, 0,null,null,false,false,false,false,true);
	    	}
            ClipUtil.updateTitle(file,e);
            // Listeners are applied for this channel index only. The track is then laid out at
            // once so the new clip gets its bounds.
            Globals.listeners.apply(false, new int[]{index});
            owner.tracks[index].getLayout().layoutContainer(owner.tracks[index]);
            e.reset();
            // Setting TaskScheduler.running before the thread starts makes RepaintLoop wait. The
            // timeline is repainted only after other code clears that flag.
            TaskScheduler.running=true;
            Thread t=new Thread(new RepaintLoop(owner));
            t.setName(new LongStringDecoder(new long[]{-2180643781903491197L,3568074000014629972L, 3147587774153451599L}).toString());
            t.start();
			return true;
		} catch(IOException | ClassNotFoundException io) {
		    ErrorLog.logMessage(new LongStringDecoder(new long[]{8572167912887037483L,944021383139808981L,-6388867124411072716L, 7974885217870116304L,-65424298573041610L,-8984359846032357832L,1201419269191928686L,-3828924154166735801L}).toString()+io);
	    	return false;
	    }
	}

	@Override
	public final boolean release() {
		// Unlike ConnectionState, release here clears no field and always reports success.
		return true;
	}
}
