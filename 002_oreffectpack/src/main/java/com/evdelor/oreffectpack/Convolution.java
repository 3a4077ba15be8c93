/*
 * Loads an impulse response from a WAV file, converts its samples to full-scale 32-bit ints,
 * resamples them to the playback rate and convolves each incoming audio block with them, scaled by
 * a gain in dB. setFile, readObject and setEqual each reload the impulse through loadImpulse, and
 * any nonzero result code goes to showError as a dialog. writeObject and readObject store the
 * path, rate and gain in the same order. During playback startPlay empties the block history, and
 * apply appends a copy of each block so that the impulse can reach back into earlier blocks.
 * Undoable changes fire an UndoEvent named through the messages table while the field still holds
 * its old value.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.swing.JOptionPane;

public class Convolution extends Undo implements EffectInterface {
    /**
     * WAV path of the impulse; null means no impulse, and setFile stores an empty path as null.
     */
    String filePath;
    /**
     * Rate of the samples now held in impulse: first taken from the WAV header, then replaced by
     * the target rate after resampling.
     */
    float sampleRate;
    /**
     * Gain in dB, kept within -10 to 10 by setGain and turned into a linear factor in apply.
     */
    float gain;
    /**
     * Channel count from the WAV header, used as the stride of the interleaved impulse.
     */
    transient int channels;
    /**
     * Interleaved impulse samples at full 32-bit scale; null when no file is set or loading
     * failed, which makes apply leave audio untouched.
     */
    transient int[] impulse;
    
    /**
     * Holds int[] copies of past input blocks, oldest first, so that the impulse can read input
     * older than the current block.
     */
    private transient Vector history;
    /**
     * Gain at the last recorded undo step; setGain compares against it to decide whether a new
     * step is needed.
     */
    private transient float lastGain;
    private transient String language;
    /**
     * Table of localized texts for undo names and error dialogs, reloaded whenever the language
     * changes.
     */
    transient FilterDesigner messages;
    
    /**
     * Defaults to one channel at 44100 Hz, 0 dB and no impulse, and loads the message table before
     * any undo name or error text can be looked up.
     */
    public Convolution() {
        channels = 1;
        sampleRate = 44100;
        gain = 0;
        impulse = null;
        history = new Vector(0);
        lastGain = gain;
        language = new PackedStringDecoder(new long[]{-6481627138822383546L,-4387448050672060813L}).toString();
        messages = new FilterDesigner();
        messages.loadFilterData(new PackedStringDecoder(new long[]{-966476758111765301L,8415785544300216535L,-4313347022632833140L}).toString(),language);
    }
    
    /**
     * Null and empty paths both clear the file. An undo event fires only when the stored path
     * really changes, and before filePath is assigned. The impulse is reloaded at fs even when the
     * path is unchanged.
     */
    public final void setFile(final String newPath, final float fs) {
        int result;
        if(newPath==null) {
            if(filePath != null) fireUndoEvent(new UndoEvent(this,messages.lookupValue(new PackedStringDecoder(new long[]{-1341706109686940872L,6568740007335272463L,5948845725314205946L,2690015288525744407L}).toString())));
            filePath = null;
        } else if(newPath.equals("")) {
            if(filePath != null) fireUndoEvent(new UndoEvent(this,messages.lookupValue(new PackedStringDecoder(new long[]{-1341706109686940872L,6568740007335272463L,5948845725314205946L,2690015288525744407L}).toString())));
            filePath = null;
        } else {
            if(filePath ==null) fireUndoEvent(new UndoEvent(this,messages.lookupValue(new PackedStringDecoder(new long[]{-1341706109686940872L,6568740007335272463L,5948845725314205946L,2690015288525744407L}).toString()))); else if(filePath.equals(newPath)==false) fireUndoEvent(new UndoEvent(this,messages.lookupValue(new PackedStringDecoder(new long[]{-1341706109686940872L,6568740007335272463L,5948845725314205946L,2690015288525744407L}).toString())));
            filePath = newPath;
        }
        if((result=loadImpulse(fs))!=0) showError(result);
    }
    
    /**
     * Values outside -10 to 10 print a notice and are clamped, so 12 becomes 10. With recordUndo
     * false only gain changes, so changes of 0, 2 and 4 followed by a recorded 5 fire one event
     * while gain is back at 0.
     */
    public final void setGain(float newGain, final boolean recordUndo) {
        if(newGain<-10 || newGain>10) {
            String xx=new PackedStringDecoder(new long[]{-4953420466916417579L,-5741769604718596432L,-8152121119306963488L,-945920351566844114L,6916356235691109240L,6649806456762561156L,4452063080989649599L}).toString();
            System.out.println(xx);
        }
        newGain = Math.min(10,Math.max(-10, newGain));
        gain = newGain;
        // The undo event is fired with the previous gain in place, then the new gain is restored
        if(lastGain != newGain && recordUndo) {
            gain = lastGain;
            fireUndoEvent(new UndoEvent(this,messages.lookupValue(new PackedStringDecoder(new long[]{5768302109536139609L,6912867107749759788L,7137369859729169202L,-4320469228624192944L}).toString())));
            gain = newGain;
            lastGain = gain;
        }
    }
    
    
    /**
     * Output is written straight into the data array in apply, so neither dry/wet mixing nor
     * side-chain input is offered.
     */
    public boolean allowsDryWetMix() {
        return false;
    }
    
    public boolean allowsSideChaining() {
        return false;
    }
    
    /**
     * Routine called once before playback starts to initialize the state of the
     * filter.
     */
    public boolean startPlay() {
        // With the history empty, the first block has no earlier input, and apply treats positions
        // before it as silence.
        history.setSize(0);
        return true;
    }
    
    public void stopPlay() {
        
    }
    
    /**
     * True once apply has stored at least one block since the last startPlay.
     */
    public boolean hasData() {
        if(history.size()>0) return true;
        return false;
    }
    
    /**
     * Writes the version as a float, then the rate, the gain, a flag telling whether a path
     * follows, and the path itself; readObject reads the same order.
     */
    public boolean writeObject(WriteInterface wi) {
        try {
            final int version = 4;
            wi.writeFloat(version);
            // After a successful load this is the rate the impulse was resampled to, which
            // readObject passes back to loadImpulse as the target.
            wi.writeFloat(sampleRate);
            wi.writeFloat(gain);
            if(filePath!=null) {
                wi.writeBoolean(true);
                wi.writeString(filePath);
            } else {
                wi.writeBoolean(false);
            }
        } catch (IOException e) {
            String ex=new PackedStringDecoder(new long[]{-8850704182489201116L,5308051094557437398L,-2050486566834990694L,6555622497586855688L,8867176637190745861L,-372231858036256269L}).toString()+e;
            System.out.println(ex);
            return false;
        }
        return true;
    }
    /**
     * Only a stream error returns false, and it clears both the path and the impulse; a failed
     * impulse load shows a dialog but still returns true.
     */
    public boolean readObject(ReadInterface ri) {
        final float storedSampleRate;
        try {
            // The version number is read but not used
            ri.readFloat();
            // The stored rate becomes the resampling target, so the reloaded impulse matches the
            // rate in use when the settings were saved.
            storedSampleRate = ri.readFloat();
            gain = ri.readFloat();
            boolean containsValues;
            if(containsValues = ri.readBoolean()) {
                filePath = ri.readString();
            } else	filePath = null;
        } catch (IOException | ClassNotFoundException e) {
            String xx=new PackedStringDecoder(new long[]{9034541001328092702L,-9084096165400727225L,975054831553231245L,6874372344860069720L,-4253570062135412597L,-6633803673332906098L}).toString()+e;
            System.out.println(xx);
            filePath = null;
            impulse = null;
            return false;
        }
        // Syncs lastGain so that the next recorded gain change compares against the loaded value
        // rather than an older one.
        lastGain = gain;
        final int result;
        if((result=loadImpulse(storedSampleRate))!=0) showError(result);
        return true;
    }
    /* Copies the settings of another Convolution effect into this one and
     * reloads the impulse file.
     */
    public void setEqual(EffectInterface ei) {
        // The same instance needs nothing, and an effect of another class only prints a notice and
        // changes nothing.
        if(this==ei){
            return;
        } else if(ei.getClass()!=this.getClass()){
            String xx=new PackedStringDecoder(new long[]{-7030464536322212346L,-8114971840970978879L,-352011678768509626L,3534732433387610996L,-8775400122723471674L,5591102661632195672L,-1698425168969006324L}).toString();
            System.out.println(xx);
            return;
        }
        // No undo event is fired here. channels and impulse are not copied but rebuilt by
        // loadImpulse, using the other effect's rate as the target so both hold impulses at the
        // same rate.
        final Convolution c = (Convolution)ei;
        filePath = c.filePath;
        this.gain = c.gain;
        this.lastGain = gain;
        final int result;
        if((result=this.loadImpulse(c.sampleRate))!=0) showError(result);
    }
    
    /**
     * Sets the language of the messages and reloads them.
     */
    public void setLanguage(final String language) {
        // Reloads the table from the same source, so every later lookup uses the new language.
        this.language = language;
        messages.loadFilterData(new PackedStringDecoder(new long[]{-966476758111765301L,8415785544300216535L,-4313347022632833140L}).toString(), this.language);
    }
    
    /**
     * Codes 1, 2 and 3 each open a modal error dialog with a shared title; 0 and any other value
     * show nothing.
     */
    private void showError(final int error) {
        if(error==0) {	//no error
            return;
        } else if(error==1) {
            JOptionPane.showMessageDialog(null, messages.lookupValue(new PackedStringDecoder(new long[]{-5108567170490230805L,1547678884245242498L,8100163150810656009L,-3705544429962942783L,9004988731098096819L,-4280225043566223096L,-5129987546567114874L}).toString()), messages.lookupValue(new PackedStringDecoder(new long[]{972615159311284035L,8175792948521960219L}).toString()), JOptionPane.ERROR_MESSAGE);
        } else if(error==2) {
            JOptionPane.showMessageDialog(null, messages.lookupValue(new PackedStringDecoder(new long[]{3487853343166998056L,-1846550340583083243L,5810289938868989797L,2363457195109442501L,-3275015682863562253L,3095038502831636770L,-8122360245970268626L}).toString()), messages.lookupValue(new PackedStringDecoder(new long[]{972615159311284035L,8175792948521960219L}).toString()), JOptionPane.ERROR_MESSAGE);
        } else if(error==3) {
            JOptionPane.showMessageDialog(null, messages.lookupValue(new PackedStringDecoder(new long[]{-8676423330774244916L,-1766863888875220095L,7040069797260107511L,6320035544610514090L,-65200448411910276L,-1858028353701825290L,8598565883281597788L}).toString()), messages.lookupValue(new PackedStringDecoder(new long[]{972615159311284035L,8175792948521960219L}).toString()), JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Helpers that read little-endian values from a .WAV file.
     */
    private static long readUInt32(final RandomAccessFile raf) throws IOException{
        // Bytes are combined low byte first into a long, so values up to 2^32-1 stay positive:
        // 0x10 0x00 0x00 0x80 gives 0x80000010, which is 2147483664.
        final long result=
                raf.readUnsignedByte()+
                ((long)raf.readUnsignedByte()<<8)+
                ((long)raf.readUnsignedByte()<<16)+
                ((long)raf.readUnsignedByte()<<24);
        return result;
    }
    private static int readInt16(final RandomAccessFile raf) throws IOException{
        // Two bytes are combined low byte first, and both are read as signed: 0x01 0x00 gives 1
        // and 0x00 0xFF gives -256.
        final int result=
                raf.readByte()+
                (raf.readByte()<<8);
        return result;
    }
    /**
     * Loads the impulse response from the .WAV file and resamples it to fs.
     * Returns 0 on success or when no file is set, 1 for an unsupported file,
     * 2 for a missing file and 3 for a read error.
     */
    private int loadImpulse(final float fs) {
        // Counts the samples written into impulse so far.
        int blocks=0;
        
        // Having no file is not an error, so the impulse is simply cleared and 0 is returned.
        if(filePath==null) {
            impulse = null;
            return 0;
        } else if(filePath.equals("")) {
            impulse = null;
            return 0;
        }
        
        File f = new File(filePath);
        // A missing file is reported as code 2 before any attempt to open it.
        if(!f.exists()) {
            impulse = null;
            return 2;
        }
        // try-with-resources closes the file on each return inside the block as well as on an
        // exception.
        try (RandomAccessFile raf=new RandomAccessFile(filePath,"r")){
            // 12288 is a multiple of 1, 2, 3 and 4, so every full read of this size ends on a
            // sample boundary and the conversion loop stays inside the bytes just read.
            byte[] buf=new byte[12288];
            raf.seek(0);
            // First four bytes should be "RIFF"
            raf.read(buf,0,4*Byte.SIZE/8);
            if(buf[0]!='R' || buf[1]!='I' || buf[2]!='F' || buf[3]!='F') {
                impulse = null;
                return 1;
            }
            // Next four bytes integer specifies file size not counting the
            //      preceding 8 bytes
            long fileSize=readUInt32(raf);
            // Next four bytes should be "WAVE"
            raf.read(buf,0,4*Byte.SIZE/8);
            if(buf[0]!='W' || buf[1]!='A' || buf[2]!='V' || buf[3]!='E') {
                impulse = null;
                return 1;
            }
            // Look for the "fmt " chunk
            long size=0;
            int sampleSizeInBits=0;
            int formatTag=0;
            boolean formatFound=false;
            // Each chunk is a 4-byte id and a 4-byte size followed by its body; chunks other than
            // "fmt " are skipped by their size.
            do{
                raf.read(buf,0,4*Byte.SIZE/8);
                if(buf[0]=='f' && buf[1]=='m' && buf[2]=='t' && buf[3]==' '){
                    size=readUInt32(raf);
                    formatTag=readInt16(raf);
                    // Tag 1 is integer PCM and tag 3 is IEEE float, which the 32-bit conversion
                    // tells apart later.
                    if(formatTag!=1 &&
                            formatTag!=65279 &&
                            formatTag!=3) {
                        impulse = null;
                        return 1;
                    }
                    channels=readInt16(raf);
                    // channels and sampleRate go straight into the fields, before the checks
                    // below.
                    sampleRate=readUInt32(raf);
                    // Skips the 4-byte byte rate and then the 2-byte block align that come before
                    // the bit depth.
                    raf.skipBytes(4);
                    raf.skipBytes(2);
                    sampleSizeInBits=readInt16(raf);
                    if(channels<1 || !(sampleRate>0) ||
                            (sampleSizeInBits!=Byte.SIZE &&
                            sampleSizeInBits!=Short.SIZE &&
                            sampleSizeInBits!=24 &&
                            sampleSizeInBits!=Integer.SIZE)) {
                        impulse = null;
                        return 1;
                    }
                    // The basic fmt body is 16 bytes, so any extension bytes are skipped to land
                    // on the next chunk header.
                    if(size>16) {
                        raf.skipBytes((int)size-16);
                    }
                    formatFound=true;
                } else{
                    size=readUInt32(raf);
                    raf.skipBytes((int)size);
                }
                // Stops right after "fmt ", so the data search continues from that point.
                if(formatFound) break;
            }while(raf.getFilePointer()<8+fileSize);
            if(!formatFound) {
                impulse = null;
                return 1;
            }
            // Look for the "data" chunk
            boolean dataChunkFound=false;
            do{
                raf.read(buf,0,4*Byte.SIZE/8);
                if(buf[0]=='d' && buf[1]=='a' && buf[2]=='t' && buf[3]=='a'){
                    size=readUInt32(raf);
                    long maxLength=(long)Math.min(size,2*sampleRate*channels);	//Cut the data off at 2 seconds duration
                    // Clipping to the bytes left in the file and to the int range keeps readFully
                    // from running past the end when the header claims more data than exists.
                    maxLength=Math.min(maxLength,raf.length()-raf.getFilePointer());
                    maxLength=Math.min(maxLength,(long)Integer.MAX_VALUE);
                    final long frameSize=(long)(sampleSizeInBits/Byte.SIZE)*channels;
                    // Rounds down to whole frames: for 16-bit stereo frameSize is 4, so 1003 bytes
                    // become 1000, giving 1000*8/16 = 500 samples.
                    final long lengthToGo=Math.max(0,maxLength-maxLength%frameSize);
                    impulse = new int[(int)((lengthToGo*Byte.SIZE)/sampleSizeInBits)];
                    //For performance the loading buffer size is limited to buf.length;
                    //  the loading will typically take several iterations
                    long index=0;
                    // Shrinks the buffer for short data chunks so that no more than the data
                    // length is allocated.
                    buf=new byte[(int)Math.min(lengthToGo,buf.length)];
                    while(index<lengthToGo){
                        final int nLengthInBytes=
                                (int)Math.min(lengthToGo-index,buf.length);
                        // readFully either fills exactly nLengthInBytes or throws EOFException, an
                        // IOException that ends up as code 3.
                        raf.readFully(buf,0,nLengthInBytes);
                        index+=nLengthInBytes;
                        //Convert each sample to a full scale 32 bit integer
                        for(int i=0;i<nLengthInBytes;i+=sampleSizeInBits/Byte.SIZE) {
                            // Unsigned bytes are centred on 128: 255 maps to full positive scale,
                            // and 0 maps to -128/127 of full scale, which the int cast saturates
                            // to Integer.MIN_VALUE.
                            if(sampleSizeInBits==Byte.SIZE){	//eight bit, unsigned
                                impulse[blocks] =
                                        (int)(((buf[i] & 0xFF)-128)/127f*2.1474836E9f);
                            } else if(sampleSizeInBits==Short.SIZE) {
                                // The short cast restores the sign of the little-endian pair, and
                                // 32767 maps to full positive scale.
                                impulse[blocks] =
                                        (int)((short)(((buf[i+1] & 0xFF)<<8) + (buf[i] & 0xFF))/32767f*2.1474836E9f);
                            } else if(sampleSizeInBits==24) {
                                //Shifted to the top of the int and back to keep the sign
                                impulse[blocks] =
                                        (int)(((((buf[i+2] & 0xFF)<<24) + ((buf[i+1] & 0xFF)<<16) + ((buf[i] & 0xFF)<<8))>>8)/8388607f*2.1474836E9f);
                            } else if(sampleSizeInBits==Integer.SIZE) {
                                if(formatTag==3){	//IEEE float
                                    // Float samples of ±1.0 map to about ±2^31, and the int cast
                                    // saturates anything larger.
                                    impulse[blocks] =
                                            (int)(Float.intBitsToFloat(((buf[i+3] & 0xFF)<<24) + ((buf[i+2] & 0xFF)<<16) + ((buf[i+1] & 0xFF)<<8) + (buf[i] & 0xFF))*2.1474836E9f);
                                } else {
                                    // 32-bit integer samples are already at full scale and are
                                    // stored unchanged.
                                    impulse[blocks] =
                                            ((buf[i+3] & 0xFF)<<24) + ((buf[i+2] & 0xFF)<<16) + ((buf[i+1] & 0xFF)<<8) + (buf[i] & 0xFF);
                                }
                            } else {
                                impulse = null;
                                return 1;
                            }
                            blocks++;
                        }
                    }
                    dataChunkFound=true;
                } else{
                    // Skips chunks other than "data", such as metadata, using their size field.
                    size=readUInt32(raf);
                    raf.skipBytes((int)size);
                }
                if(dataChunkFound) break;
            }while(raf.getFilePointer()<8+fileSize);
            if(!dataChunkFound) {
                impulse = null;
                return 1;
            }
        } catch (IOException e) {
            // Any I/O failure, including a file that ends early, clears the impulse and returns 3.
            impulse = null;
            String xx=new PackedStringDecoder(new long[]{7174027911955778384L,-5649054831704835734L,-4220670341644641425L,8475905395030809692L,3816285951337557944L,959660405384142872L}).toString()+e;
            System.out.println(xx);
            return 3;
        }
        
        //Format the impulse data to match the sample rate (as will happen during the
        //  filter run
        if(this.sampleRate!=fs) {
            final int[] xLast=new int[impulse.length];
            System.arraycopy(impulse, 0, xLast, 0 , impulse.length);
            // The new length is the duration times channels times fs, rounded up to whole frames:
            // 10 mono samples at 44100 Hz become 10/44100*48000 = 10.88, rounded up to 11 at 48000
            // Hz.
            final double duration = xLast.length/(double)(this.channels*this.sampleRate);
            final double finalSampleNo = duration*this.channels*fs;
            int newSampleNo = (int)finalSampleNo;
            if(newSampleNo < finalSampleNo) newSampleNo++;
            while(newSampleNo % this.channels!=0) newSampleNo++;
            impulse = new int[newSampleNo];
            
            //Each new sample is linearly interpolated between the two neighbouring
            //  samples of the same channel in the original data
            for(int i=0;i<newSampleNo;i+=this.channels) {
                // sourcePosition reduces to i*sampleRate/fs, for example 12*44100/48000 = 11.025
                // for mono, which blends source samples 11 and 12 with weight 0.025 on sample 12.
                final double sampleNo = i/(double)(this.channels*fs);
                final double sourcePosition = sampleNo*this.channels*this.sampleRate;
                // index is rounded down to the start of the source frame, and nextIndex is one
                // frame later only when the position is fractional.
                int index = (int)sourcePosition - (int)sourcePosition % this.channels;
                int nextIndex = index;
                if(index < sourcePosition) nextIndex+=this.channels;
                while(index % this.channels!=0) {
                    index++;
                    nextIndex++;
                }
                double temp;
                // Near the end, where the next source frame does not exist, the output sample is
                // 0.
                if(index<xLast.length && nextIndex<xLast.length) {
                    final double first = xLast[index];
                    if(index==nextIndex) {
                        temp = first;
                    } else {
                        temp = first+(xLast[nextIndex]-first)*(sourcePosition - index)/(nextIndex-index);
                    }
                    // Clamped to the int range before the cast.
                    temp = Math.min(Math.max(temp, -2.147483648E9), 2.147483647E9);
                } else {
                    //Prevent an error from indexing off the end of the array
                    temp = 0.0;
                }
                impulse[i]= (int)temp;
                // The second sample of each frame is interpolated from channel 1 of the source,
                // stepping index from the frame start to the position with remainder 1.
                if(this.channels>1){
                    index = (int)sourcePosition - (int)sourcePosition % this.channels;
                    nextIndex = index;
                    if(index < sourcePosition) nextIndex+=this.channels;
                    while(index % this.channels!=1){
                        index++;
                        nextIndex++;
                    }
                    if(index<xLast.length && nextIndex<xLast.length) {
                        final double first = xLast[index];
                        if(index==nextIndex) {
                            temp = first;
                        } else {
                            // sourcePosition + 1 is the interleaved position of the channel 1
                            // sample within the source frame.
                            temp = first+(xLast[nextIndex]-first)*(sourcePosition + 1 - index)/(nextIndex-index);
                        }
                        temp = Math.min(Math.max(temp, -2.147483648E9), 2.147483647E9);
                    } else {
                        temp = 0.0;		//Prevent an array overrun.
                    }
                    impulse[i+1] = (int)temp;
                }
            }
            // From here on the field records the rate of the held impulse, which writeObject
            // saves.
            this.sampleRate = fs;
        }
        return 0;
    }
    
    /**
     * The main function to be implemented by an effect.
     */
    public boolean apply(final int[] data, final int[] sideChain, final int channels, final int channelMode, final float fs, final double offsetStart, final float dryLevel, final float wetLevel, final EnvelopeInterface dryEnvelope, final EnvelopeInterface wetEnvelope, final double rangeStart, final double rangeEnd){
        if(impulse==null) return true;
        // Skips the block when even its last sample, plus impulse.length, ends before rangeStart.
        // Note that impulse.length is a count of samples but is added here to a time in seconds.
        if(rangeStart>=0 && offsetStart+(double)(data.length/channels)/(double)fs+impulse.length < rangeStart) return true;
        // A negative rangeEnd, like a negative rangeStart, means that side is unbounded.
        if(rangeEnd>=0 && offsetStart>rangeEnd) return true;
        // For example, -6 dB gives k of about 0.501, and 10 dB gives about 3.162.
        final float k = (float)Math.pow(10,gain/20);	//Gain in dB converted to a linear multiplier
        
        // A copy is stored because data is overwritten below, while later blocks still need this
        // block's dry input.
        final int[] copy = new int[data.length];
        System.arraycopy(data, 0, copy, 0, data.length);
        history.add(copy);
        //Step back from the newest block by the length of the impulse to find the
        //  block and index of the oldest sample that the impulse reaches
        int baseIndex = history.size()-1;
        // Rescales the impulse length from its own channel count to the block's: a 1000-sample
        // stereo impulse spans 500 samples of a mono block.
        final int impulseLength = impulse.length/this.channels*channels;
        // With data.length 512 and impulseLength 1000, index goes from -1000 to -488 to 24, and
        // baseIndex steps back two blocks, so reading starts 1000 samples before the newest block.
        int index = -impulseLength;
        while(index<0) {
            index += data.length;
            baseIndex--;
        }
        int[] fxIn = null;
        // A negative baseIndex means playback has not yet run that far back; fxIn stays null and
        // those positions add nothing.
        if(baseIndex>=0) fxIn = (int[])history.get(baseIndex);
        //Blocks older than the one needed are no longer used
        for(;baseIndex>0;baseIndex--) {
            history.remove(0);
        }
        
        for(int i=0;i<data.length;i+=channels) {
            // Time of this frame in seconds, used for the range fades.
            final double timex = offsetStart+(double)i/channels/fs;
            
            //Have the fxIn pointer point to the right buffer (Input)
            if(index>=data.length) {
                if(++baseIndex>=0) fxIn = (int[])history.get(baseIndex);
                index = 0;
            }
            int readBase = baseIndex;
            int readIndex = index;
            int[] readBuffer = fxIn;
            float left = 0f;
            float right = 0f;
            //The oldest input sample is multiplied by the last impulse sample
            for(int j=impulse.length-this.channels;j>=0;j-=this.channels) {
                //If the end of a block is hit, advance to the next block in the history
                if(readIndex>=data.length) {
                    if(++readBase>=0) readBuffer = (int[])history.get(readBase);
                    readIndex = 0;
                }
                // Positions from before playback started count as silence.
                if(readBase>=0) {
                    // Input is scaled to ±1, so the sum stays at the impulse's full scale.
                    left += readBuffer[readIndex]/2.1474836E9f*impulse[j]*k;
                    if(channels>1) {
                        // The right output uses the impulse's last channel, so a mono impulse is
                        // applied to both output channels.
                        right += readBuffer[readIndex+1]/2.1474836E9f*impulse[j+(this.channels-1)]*k;
                    }
                }
                readIndex += channels;
            }
            //The wet signal is faded in over 0.05 s after rangeStart and out over 0.05 s before rangeEnd
            if((channels<2 || channelMode==0 || channelMode==1) && !(timex<rangeStart)) {
                if(timex<rangeStart+0.05) {
                    // 0.02 s after rangeStart, fade is 0.4, giving 60% dry and 40% wet.
                    final double fade = (timex-rangeStart)/0.05;
                    data[i] = (int)Math.min(Math.max((1.0-fade)*data[i]+fade*left, -2.147483648E9), 2.147483647E9);
                } else if(!(timex<rangeEnd-0.05) && !(rangeEnd<0.0)) {
                    // In the last 0.05 s before rangeEnd the wet share falls towards 0 (0.01 s
                    // before gives 0.2); from rangeEnd onward the sample is left dry.
                    if(timex<rangeEnd) {
                        final double fade = (rangeEnd-timex)/0.05;
                        data[i] = (int)Math.min(Math.max((1.0-fade)*data[i]+fade*left, -2.147483648E9), 2.147483647E9);
                    }
                } else {
                    // Fully wet output, clamped to the int range before the cast.
                    data[i] = (int)Math.min(Math.max(left, -2.1474836E9f), 2.1474836E9f);
                }
            }
            if(channels>1 && (channelMode==0 || channelMode==2) && !(timex<rangeStart)) {
                if(timex<rangeStart+0.05) {
                    final double fade = (timex-rangeStart)/0.05;
                    data[i+1] = (int)Math.min(Math.max((1.0-fade)*data[i+1]+fade*right, -2.147483648E9), 2.147483647E9);
                } else if(!(timex<rangeEnd-0.05) && !(rangeEnd<0.0)) {
                    if(timex<rangeEnd) {
                        final double fade = (rangeEnd-timex)/0.05;
                        data[i+1] = (int)Math.min(Math.max((1.0-fade)*data[i+1]+fade*right, -2.147483648E9), 2.147483647E9);
                    }
                } else {
                    data[i+1] = (int)Math.min(Math.max(right, -2.1474836E9f), 2.1474836E9f);
                }
            }
            // Moves the window start one frame forward, in step with i.
            index += channels;
        }
        return true;
    }
}
