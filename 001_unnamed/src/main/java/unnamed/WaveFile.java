package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;

/**
 * Wave file manipulation class
 */
public class WaveFile extends BaseFile {
    protected AudioFormat format;

    protected long bytesWritten;
    protected long dataStart;

    /**
     * Class constructor
     *
     * @param filename  Filename string
     * @param readWrite Select read or write mode
     * @param writeMode Whether this is a writing file
     * @exception IOException On exception
     */
    public WaveFile(String filename, String readWrite, boolean writeMode) throws IOException {
        super(filename, readWrite, writeMode);
        // Default is 44100 Hz, 16-bit, two channels, little-endian; frame size 4 is 2 channels
        // times 2 bytes.
        format = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 44100,
                16, 2, 4, 44100, false); // CD default format
        // Zero data bytes until data is written, so a header written now declares an empty data
        // chunk.
        bytesWritten = 0;
        // -1 means no data chunk has been located; only readFormat sets a real offset.
        dataStart = -1;
        // A writing file is emptied (a file written over ends where its new RIFF chunk ends) and
        // gets its header at once, so audio written next starts right after it.
        if (writeMode)
            setLength(0);
        if (writeMode && !writeHeader())
            throw new IOException(new LongStringDecoder(new long[]{
                    -4402016588520131919L, -5721424042241150123L, 762892127825164247L,
                    608934694434332180L, 3878818625082294689L, -3164676846914892098L
            }).toString());
    }

    /**
     * Class constructor
     *
     * @param filename  Filename string
     * @param readWrite Select read or write mode
     * @param writeMode Whether this is a writing file
     * @param newFormat Select audio format
     * @exception IOException On exception
     */
    public WaveFile(String filename, String readWrite, boolean writeMode,
             AudioFormat newFormat) throws IOException {
        super(filename, readWrite, writeMode);
        AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
        // Frame size starts as one byte per channel, which suits 8-bit samples; 8-bit is stored
        // unsigned and 32-bit as float. Any other sample size keeps signed encoding and one byte
        // per channel.
        int frameSize = newFormat.getChannels();
        if (newFormat.getSampleSizeInBits() == 8)
            encoding = AudioFormat.Encoding.PCM_UNSIGNED;
        else if (newFormat.getSampleSizeInBits() == 16)
            frameSize = 2 * newFormat.getChannels();
        else if (newFormat.getSampleSizeInBits() == 24)
            frameSize = 3 * newFormat.getChannels();
        else if (newFormat.getSampleSizeInBits() == 32) {
            encoding = AudioFormat.Encoding.PCM_FLOAT;
            frameSize = 4 * newFormat.getChannels();
        }
        // Frame rate equals sample rate and the byte order is always little-endian, whatever
        // newFormat says.
        format = new AudioFormat(encoding, newFormat.getSampleRate(),
                newFormat.getSampleSizeInBits(), newFormat.getChannels(), frameSize,
                newFormat.getSampleRate(), false);
        bytesWritten = 0;
        dataStart = -1;
        if (writeMode)
            setLength(0);
        if (writeMode && !writeHeader())
            throw new IOException(new LongStringDecoder(new long[]{
                    -4402016588520131919L, -5721424042241150123L, 762892127825164247L,
                    608934694434332180L, 3878818625082294689L, -3164676846914892098L
            }).toString());
    }

    /**
     * Get audio format
     *
     * @return AudioFormat object for this file
     */
    public final AudioFormat getAudioFormat() {
        return format;
    }

    /**
     * Set format
     *
     * @param newFormat AudioFormat object for this file
     */
    public final void setFormat(AudioFormat newFormat) {
        // Same derivation as the constructor: 8-bit is unsigned, 32-bit is float, and other sizes
        // set bytes per channel. This only changes the in-memory format; the file header is not
        // rewritten here.
        AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
        int frameSize = newFormat.getChannels();
        if (newFormat.getSampleSizeInBits() == 8)
            encoding = AudioFormat.Encoding.PCM_UNSIGNED;
        else if (newFormat.getSampleSizeInBits() == 16)
            frameSize = 2 * newFormat.getChannels();
        else if (newFormat.getSampleSizeInBits() == 24)
            frameSize = 3 * newFormat.getChannels();
        else if (newFormat.getSampleSizeInBits() == 32) {
            encoding = AudioFormat.Encoding.PCM_FLOAT;
            frameSize = 4 * newFormat.getChannels();
        }
        format = new AudioFormat(encoding, newFormat.getSampleRate(),
                newFormat.getSampleSizeInBits(), newFormat.getChannels(), frameSize,
                newFormat.getSampleRate(), false);
    }

    /**
     * Get writefile bytes written
     *
     * @return Number of bytes written for the data chunk
     */
    public final long getBytesWritten() {
        return bytesWritten;
    }

    /**
     * Get file data start
     *
     * @return Byte index to the start of the wav file data chunk audio data
     */
    public final long getDataStart() {
        return dataStart;
    }

    /**
     * Set bytes written
     *
     * @param newBytesWritten Set bytes written
     */
    public final void setBytesWritten(long newBytesWritten) {
        bytesWritten = newBytesWritten;
    }

    /**
     * Get audio file duration
     *
     * @return Audio file duration in seconds
     */
    public final double getDuration() {
        // Duration is bits written over bits per second. For example, 176400 bytes at 44100 Hz, 16
        // bits and 2 channels gives 1411200 / 1411200 = 1 second. A zero rate, size or channel
        // count returns 0 instead of dividing by zero.
        if ((format.getSampleRate() *
                format.getSampleSizeInBits() * format.getChannels()) != 0)
            return ((double) (bytesWritten << 3)) / (format.getSampleRate() *
                    format.getSampleSizeInBits() * format.getChannels());
        return 0;
    }

    /**
     * Read markers
     *
     * @return Vector of LabeledLong marker object for this file
     */
    public final Vector readMarkers() {
        LabeledLong newMarker;
        Vector markerList = new Vector(0);

        // Each loop searches from the start of the file for its first label and on from there for
        // the next, until findLabel returns null, so markers of the first label format come before
        // those of the second.
        boolean fromStart = true;
        while ((newMarker = findLabel(new LongStringDecoder(new long[]{
                -8756531547447422992L, -4548211389918252974L
        }).toString(), fromStart)) != null) {
            markerList.add(newMarker);
            fromStart = false;
        }

        fromStart = true;
        while ((newMarker = findLabel(new LongStringDecoder(new long[]{
                -9169204094861887823L, -43281994413133491L
        }).toString(), fromStart)) != null) {
            markerList.add(newMarker);
            fromStart = false;
        }

        return markerList;
    }

    /**
     * Read data chunks information
     *
     * @return Vector of LongTriple objects for this file
     */
    public final Vector readDataChunks() {
        LongTriple newTriple;
        Vector tripleList = new Vector(0);
        long tempLong, dataSize, dataSample, dataLength;
        byte[] tempBuffer = new byte[1024];
        try {
            if (rewind() && findChunk(new LongStringDecoder(new long[]{
                    -2046005090136796472L, 1434894415377599928L
            }).toString())) {
                dataSize = readDword();
                // Each entry takes 24 bytes. The entry count times 24, plus the 4 bytes of the
                // count, must equal the chunk size, or the chunk is only logged and the list stays
                // empty.
                if (dataSize * 24 + 4 == getChunkSize()) {
                    for (int i = 0; i < dataSize; i++) {
                        // Entry layout: sample value, a skipped 32-bit field, then a 4-byte tag.
                        dataSample = readDword();
                        readDword();
                        read(tempBuffer, 0, 4);
                        // The tag bytes are compared with ASCII "data".
                        if ((tempBuffer[0] == 100) && (tempBuffer[1] == 97)
                        && (tempBuffer[2] == 116) && (tempBuffer[3] == 97)) {
                            // After the matching tag, 4 bytes are skipped and two 32-bit values
                            // follow; they become the second and third values.
                            read(tempBuffer, 0, 4);
                            tempLong = readDword();
                            dataLength = readDword();
                            newTriple = new LongTriple();
                            newTriple.secondValue = tempLong;
                            newTriple.thirdValue = dataLength;
                            newTriple.firstValue = dataSample;
                            tripleList.add(newTriple);
                        }
                        else
                            read(tempBuffer, 0, 12);
                    }
                }
                else
                    ErrorLog.logMessage(new LongStringDecoder(new long[]{
                            -2214167425456383889L, 8441643758363065788L, 5380548288673611374L,
                            6501323430250611581L, -5438977610966823257L, -603595067789449611L,
                            2940829528592027602L, 6257889184889208378L, 5065174130393393401L
                    }).toString());
            }
        }
        catch (IOException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{
                    -9132350325983886865L, 7938848958679522750L, -8838586505295237916L,
                    -336139369770983523L, -7171976800350533456L, 891628107391654046L
            }).toString() + e);
        }
        // Read or format errors give an empty or partial list, never null.
        return tripleList;
    }

    /**
     * Read data format info
     *
     * @return Status code, 0 on success
     */
    public int readFormat() {
        short header, newChannels, newBits;
        int result;
        long newRate, dataSize;
        byte[] tempBuffer;

        try {
            if ((getChunkId() == null) || (getChunkId().compareTo(new LongStringDecoder(new long[]{
                    5298952141645439265L, 4271320636810835598L
            }).toString()) != 0) || (getChunkType().compareTo(new LongStringDecoder(new long[]{
                    -1247214779803177711L, -1365133329868452648L
            }).toString()) != 0) || (!findChunk(new LongStringDecoder(new long[]{
                    -5444065587819686790L, -9051312658427234651L
            }).toString()))) {
                ErrorLog.logMessage(new LongStringDecoder(new long[]{
                            -3336613279952047114L, -3390756123425564041L, 2788921218394596862L,
                            -7694150254095129622L, -3008059388159654599L, -619416110936689704L,
                            5320206501942702876L, 1364383666537347116L, 6711877650340078313L
                    }).toString());
                result = 1;
            }
            else {
                // Field order: format tag, channels, sample rate, byte rate (skipped), block align
                // (skipped), bits per sample.
                header = (short) readWord();
                newChannels = (short) readWord();
                newRate = readDword();
                readDword();
                readWord();
                newBits = (short) readWord();
                if ((header == 1) || (header == (short) 0xFFFE) || (header == 3)) {
                    // The 16 bytes just read are the fixed fields; anything beyond them is
                    // extension data.
                    dataSize = getChunkSize();
                    // Extension bytes are skipped in pieces of up to 1024 bytes. readFully stops a
                    // short read from leaving the stream in the middle of the chunk.
                    if (dataSize - 16 > 0) {
                        long remaining = dataSize - 16;
                        tempBuffer = new byte[(int) Math.min(remaining, 1024L)];
                        while (remaining > 0) {
                            int count = (int) Math.min(remaining, (long) tempBuffer.length);
                            readFully(tempBuffer, 0, count);
                            remaining -= count;
                        }
                    }
                    AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
                    int frameSize = newChannels;
                    if (newBits == 8)
                        encoding = AudioFormat.Encoding.PCM_UNSIGNED;
                    else if (newBits == 16)
                        frameSize = 2 * newChannels;
                    else if (newBits == 24)
                        frameSize = 3 * newChannels;
                    else if (newBits == 32) {
                        encoding = AudioFormat.Encoding.PCM_FLOAT;
                        frameSize = 4 * newChannels;
                    }
                    // Uses the same encoding rules as setFormat, so formats read and written
                    // agree.
                    format = new AudioFormat(encoding, newRate, newBits, newChannels,
                            frameSize, newRate, false);
                    // Steps past the format chunk before the data chunk is searched for.
                    skipChunk();
                    if (findChunk(new LongStringDecoder(new long[]{
                            -5543600995666379233L, -4778817553221956245L
                    }).toString())) {
                        // When reading, bytesWritten holds the data chunk size, so getDuration
                        // also works for files that were opened for reading.
                        bytesWritten = getChunkSize();
                        // dataStart is the absolute offset that copySegment seeks from.
                        dataStart = getChunkOffset();
                        result = 0;
                    }
                    else {
                        ErrorLog.logMessage(new LongStringDecoder(new long[]{
                                -7219438432131403070L, -1451167478067462931L, 6521005852864955056L,
                                22913141608281092L, -1781071510996262718L, -7239804013481211883L,
                                -1690593614226578920L, -1222366052903610822L
                        }).toString());
                        result = 3;
                    }
                }
                else {
                    ErrorLog.logMessage(new LongStringDecoder(new long[]{
                            4656721396891498261L, -6266236807552878494L, -2543655377674743338L,
                            6228539303414840104L, 1171078986377012370L, -7649359070015103418L,
                            5569225968432778163L, 134833057209509231L, -1057280943473857045L
                    }).toString());
                    result = 2;
                }
            }
        }
        catch (IOException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{
                    5198758941331176877L, 5805887405397224874L, -1215198726234864401L,
                    -1435421714064608977L, 5310703430586240837L, 6929689384839421377L
            }).toString() + e);
            result = 4;
        }
        return result;
    }

    /**
     * Check file is of correct audio format
     *
     * @return Whether the file format is correct
     */
    public boolean checkFormat() {
        boolean result;
        // rewind must succeed before the chunk search; a false result from either is logged.
        if (rewind() && (findChunk(new LongStringDecoder(new long[]{
                -5388208221307642991L, 3444529527713958349L
        }).toString())))
            result = true;
        else {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{
                    8995071716739003935L, 6948431818894456938L, -8185472160509703700L,
                    7961385692466290066L, 7196275760742766202L, -4936403458206057243L,
                    -6970412336625163989L, 5447814350927799425L, -8443551878035409556L,
                    7843006963713269871L
            }).toString());
            result = false;
        }
        return result;
    }

    /**
     * Restart writing
     * @return Successful completion
     */
    public final boolean restartWriting() {
        // Resets the count so the rewritten header declares an empty data chunk.
        bytesWritten = 0;
        return writeHeader();
    }

    /**
     * Write header information to a writeFile
     *
     * @return Success/failure
     */
    public final boolean writeHeader() {
        boolean result;
        long newLength;
        try {
            // The header always starts at offset 0, whatever the current position.
            seek(0);
            File tempFile = new File(getLabel());
            // The container size leaves out its own 8-byte id and size fields. Because it is taken
            // from the current file length, it is only right when called after the data has been
            // written.
            newLength = tempFile.length() - 8;
            writeBytes(new LongStringDecoder(new long[]{
                    6264231735473467086L, 6003949216369648256L
            }).toString());
            writeUInt32(newLength);
            writeBytes(new LongStringDecoder(new long[]{
                    -7537583050526535422L, 6605991612406277668L
            }).toString());
            writeBytes(new LongStringDecoder(new long[]{
                    6553534499679455888L, -3670530104161551611L
            }).toString());
            // Format chunk size 16: the fixed PCM fields, with no extension.
            writeUInt32(16L);
            // Tag 1 is written for integer PCM and 3 for every other encoding, which here means
            // float.
            if ((format.getEncoding() == AudioFormat.Encoding.PCM_SIGNED)
            || (format.getEncoding() == AudioFormat.Encoding.PCM_UNSIGNED))
                writeUInt16(1);
            else
                writeUInt16(3);
            writeUInt16(format.getChannels());
            writeInt32((int) format.getSampleRate());
            // Byte rate example: 44100 * 2 * 16 / 8 = 176400.
            writeInt32((int) format.getSampleRate() * format.getChannels() *
                    format.getSampleSizeInBits() / 8);
            // Block align example: 2 channels * 16 bits / 8 = 4 bytes per frame.
            writeUInt16((format.getChannels() * format.getSampleSizeInBits()) / 8);
            writeUInt16(format.getSampleSizeInBits());
            writeBytes(new LongStringDecoder(new long[]{
                    2753169080843292162L, -6253901245613909862L
            }).toString());
            // Data size comes from bytesWritten, so the header is only accurate after all
            // writeData calls.
            writeInt32((int) bytesWritten);
            result = true;
        }
        catch (IOException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{
                    2217169781716726029L, 5747165061871364310L, -1279121212260682463L,
                    7806909714898557201L, -7180553484048342896L, 6899625518662668150L,
                    1683885130385106355L
            }).toString() + e);
            result = false;
        }
        return result;
    }

    /**
     * Read a text chunk, such as an information field
     *
     * @param id        Chunk id of the field
     * @param fromStart Search from start of the file flag
     * @return The text up to its terminator, null if not found
     */
    public final String getInfo(String id, boolean fromStart) {
        if (fromStart && !rewind())
            return null;
        try {
            while (findChunk(null)) {
                if (getChunkId().equals(id)) {
                    seek(getChunkOffset());
                    byte[] text = new byte[(int) getChunkSize()];
                    readFully(text);
                    int length = 0;
                    while ((length < text.length) && (text[length] != 0))
                        length++;
                    return new String(text, 0, length, java.nio.charset.StandardCharsets.ISO_8859_1);
                }
            }
        }
        catch (IOException e) {
            ErrorLog.logMessage(e.toString());
        }
        return null;
    }

    /**
     * Flush written data to the storage device
     *
     * @return Success/failure
     */
    public final boolean flushOutput() {
        try {
            getFD().sync();
            return true;
        }
        catch (IOException e) {
            ErrorLog.logMessage(e.toString());
            return false;
        }
    }

    /**
     * Write information chunks
     *
     * @return Success/failure
     */
    public final boolean writeInfoChunks() {
        boolean result;
        String infoString;

        try {
            writeBytes(new LongStringDecoder(new long[]{
                        3665861485495359681L, -2742363814510183448L
                }).toString());
            // This fixed size of 106 must match the bytes written below, including terminators and
            // padding. Changing either text means recomputing it.
            writeUInt32(0x6aL);
            writeBytes(new LongStringDecoder(new long[]{
                        8788956383119870573L, -7330596926662807100L
                }).toString());
            writeBytes(new LongStringDecoder(new long[]{
                        -8365203518228211838L, -3458216162027145360L
                }).toString());
            infoString = new LongStringDecoder(new long[]{
                        1095141895106378618L, 9038819996675799951L, 4087089157193192936L,
                        452608239941452533L, 5672194158240979147L, 139103454808888327L
                    }).toString() + '\0';
            // The length field counts the text and its terminator but not the pad byte.
            writeInt32(infoString.length());
            writeBytes(infoString);
            // Pad to an even length
            if ((int) (infoString.length() / 2.0F) != (infoString.length() / 2.0F))
                write(0);
            writeBytes(new LongStringDecoder(new long[]{
                        -417250721182023768L, 1036471399644609828L
                }).toString());
            infoString = new LongStringDecoder(new long[]{
                                3110659317035266157L, -6496107232813156357L, -3935610007155259482L,
                                8669790205379150139L, 331923316215395765L, 4396152765648185001L,
                                3904591818782977579L
                            }).toString() + '\0';
            writeInt32(infoString.length());
            writeBytes(infoString);
            // A text with an odd length gets one zero byte so the next chunk starts on an even
            // offset.
            if ((int) (infoString.length() / 2.0F) != (infoString.length() / 2.0F))
                write(0);
            result = true;
        }
        catch (IOException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{
                    -6467342171449619718L, -3819750124919994834L, -2977545127659629927L,
                    -8122393381484354433L, 2551138432266001402L, -5818988085433493804L,
                    -3202047025858354208L
                }).toString() + e);
            result = false;
        }
        return result;
    }

    /**
     * Write data to a buffer
     *
     * @param NewData Byte array holding the data
     * @param samples Number of bytes to write
     * @return Success/failure
     */
    public final boolean writeData(byte NewData[], int samples) {
        boolean result;
        try {
            write(NewData, 0, samples);
            // samples counts bytes, not frames. The count only grows when the write succeeded.
            bytesWritten += samples;
            result = true;
        }
        catch (IOException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{
                    -2066206729234871986L, 2313504655179697031L, 5952983737070801447L,
                    6099006285657769939L, -8637881345995822016L, -7721568467367864352L
                }).toString() + e);
            result = false;
        }
        return result;
    }

    /**
     * Write a data chunk to a writeFile
     *
     * @param chunkData LongTriple with the data chunk properties
     * @return Success/failure
     */
    private boolean writeDataChunk(LongTriple chunkData) {
        boolean result;
        try {
            writeUInt32(chunkData.firstValue);
            writeUInt32(0L);
            writeBytes(new LongStringDecoder(new long[]{
                -3085868490435256771L, 9001493620616705879L
            }).toString());
            writeUInt32(0L);
            writeUInt32(chunkData.secondValue);
            writeUInt32(chunkData.thirdValue);
            result = true;
        }
        catch (IOException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{
                    -7520471665115165166L, -1745672703860551639L, 8383261735744899635L,
                    -1360630579645210597L, -8331435863544388829L, -225316844499472398L
                }).toString() + e);
            result = false;
        }
        return result;
    }

    /**
     * Write data chunks information
     *
     * @param chunkList Chunks cue information
     * @return Success/failure
     */
    public final boolean writeDataChunks(Vector chunkList) {
        boolean result = true;
        int i = 0;
        // Stops at the first failed entry; entries already written stay in the file.
        while (result && (i < chunkList.size()))
            result = writeDataChunk((LongTriple) chunkList.get(i++));
        return result;
    }

    /**
     * Write a label chunk to a writeFile
     *
     * @param format          label chunk format
     * @param markerPointer   location of this label in sample points
     * @param text            String of the label text
     * @return Success/failure
     */
    private boolean writeLabelChunk(String format, long markerPointer, String text) {
        boolean result;
        int fileLocation;
        long labelSamplePoint = markerPointer;

        try {
            // The size covers the 4-byte position, the text and its terminator. For example,
            // "Intro" gives 5 + 1 + 4 = 10, which is even and needs no pad; a 6-character text
            // gives 11 and is padded.
            fileLocation = text.length() + 1 + 4;
            writeBytes(format);
            writeInt32(fileLocation);
            writeUInt32(labelSamplePoint);
            writeBytes(text);
            write(0);
            if (fileLocation % 2 != 0)
                write(0);
            result = true;
        }
        catch (IOException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{
                    -7562719410238665838L, -7294041807541972424L, 754030474600652040L,
                    5600521251042057547L, -5857205733265065180L, 6718478292241846813L
                }).toString() + e);
            result = false;
        }
        return result;
    }

    /**
     * Write labels information
     *
     * @param markerList Marker cue labels information
     * @return Success/failure
     */
    public final boolean writeLabels(Vector markerList) {
        boolean result = true;
        long tempPointer;
        int chunkSize;

        try {
            // Four zero bytes hold the chunk size until the labels are written and the size is
            // known.
            writeBytes(new LongStringDecoder(new long[]{
                142093208268687844L, 6545762870990857077L
            }).toString());
            write(0);
            write(0);
            write(0);
            write(0);
            // The size counts from just after the size field, so the chunk id and size are not
            // included.
            tempPointer = getFilePointer();
            writeBytes(new LongStringDecoder(new long[]{
                -2252398561272095639L, 7811765567878751167L
            }).toString());
            for (int i = 0; i < markerList.size(); i++) {
                writeLabelChunk(new LongStringDecoder(new long[]{
                    7418417735271372840L, 3398461395400439910L
                }).toString(), ((LabeledLong) markerList.get(i)).value,
                ((LabeledLong) markerList.get(i)).label);
            }
            chunkSize = (int) (getFilePointer() - tempPointer);
            // Go back and fill in the chunk size
            seek(tempPointer - 4);
            writeInt32(chunkSize);
            seek(tempPointer + chunkSize);
            // An odd chunk gets a pad byte that its size does not count.
            if (chunkSize % 2 != 0)
                write(0);
        }
        catch (IOException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{
                -7057115331839485869L, 2371520972832412279L, -1077538348774021458L,
                6617451637176396232L, 2262685453563105769L, 7224474331846891350L,
                4331275961819923364L
            }).toString() + e);
            result = false;
        }
        return result;
    }

    /**
     * Write a comment chunk: the text, its terminator and a pad byte when the size is odd
     *
     * @param text Comment text
     * @exception IOException On exception
     */
    public final void writeComment(String text) throws IOException {
        writeBytes(new LongStringDecoder(new long[] {
                -2086423882238705637L, -295915339644758585L
            }).toString());
        writeInt32(text.length() + 1);
        writeBytes(text);
        write(0);
        if ((text.length() + 1) % 2 != 0)
            write(0);
    }

    /**
     * Write an information list holding every field of info that has a text
     *
     * @param info Information fields, keyed by the ids in KeyValueStore.entries
     * @exception IOException On exception
     */
    public final void writeInfo(KeyValueStore info) throws IOException {
        // The list size counts the list type and each field with its header, terminator and pad.
        long listSize = 4;
        for (int i = 0; i < KeyValueStore.entries.length; i++) {
            String value = info.getValue(KeyValueStore.entries[i][0]);
            if ((value != null) && (value.length() > 0))
                listSize += 8 + value.length() + 1 + ((value.length() + 1) % 2);
        }
        writeBytes(new LongStringDecoder(new long[]{
                    3665861485495359681L, -2742363814510183448L
            }).toString());
        writeUInt32(listSize);
        writeBytes(new LongStringDecoder(new long[]{
                    8788956383119870573L, -7330596926662807100L
            }).toString());
        for (int i = 0; i < KeyValueStore.entries.length; i++) {
            String value = info.getValue(KeyValueStore.entries[i][0]);
            if ((value == null) || (value.length() == 0))
                continue;
            writeBytes(KeyValueStore.entries[i][0]);
            writeInt32(value.length() + 1);
            writeBytes(value);
            write(0);
            if ((value.length() + 1) % 2 != 0)
                write(0);
        }
    }

    /**
     * Write a cue chunk holding the data chunks information
     *
     * @param chunkList LongTriple cue information
     * @exception IOException On exception
     */
    public final void writeCues(Vector chunkList) throws IOException {
        writeBytes(new LongStringDecoder(new long[]{
                -2046005090136796472L, 1434894415377599928L
            }).toString());
        // The count field and 24 bytes per entry.
        writeUInt32(4 + 24L * chunkList.size());
        writeUInt32(chunkList.size());
        if (!writeDataChunks(chunkList))
            throw new IOException(new LongStringDecoder(new long[]{
                    -7520471665115165166L, -1745672703860551639L, 8383261735744899635L,
                    -1360630579645210597L, -8331435863544388829L, -225316844499472398L
                }).toString());
    }

    /**
     * Generic copy segment
     *
     * @param sourceFile Input wave file
     * @param beginTime  Begin copy from this position
     * @param endTime    End copy at this position
     * @return Success of the operation
     */
    public final boolean copySegment(WaveFile sourceFile, double beginTime,
                                     double endTime) {
        boolean result;
        int dataAvailable;
        byte[] buffer = new byte[1024 * 6];
        long originStart, originEnd;

        // The copy reuses bytesWritten as progress, so it ends up holding the segment size for
        // writeHeader.
        bytesWritten = 0;
        // Times in seconds become byte offsets. For example, 1.5 s at 44100 Hz, 2 channels and 16
        // bits gives 1.5 * 44100 * 2 * 16 / 8 = 264600. An offset that is not frame aligned is not
        // rounded to a frame.
        originStart = (long)
                ((beginTime * sourceFile.format.getSampleRate() *
                sourceFile.format.getChannels() *
                sourceFile.format.getSampleSizeInBits()) / 8.0);
        originEnd = (long)
                ((endTime * sourceFile.format.getSampleRate() *
                sourceFile.format.getChannels() *
                sourceFile.format.getSampleSizeInBits()) / 8.0);
        // The copy stops at the end of the source's data, so chunks after it are not copied.
        originEnd = Math.min(originEnd, sourceFile.bytesWritten);
        try {
            if (sourceFile.checkFormat()) {
                // sourceFile.dataStart must already have been set by readFormat; checkFormat
                // does not set it.
                sourceFile.seek(sourceFile.dataStart + originStart);
                while (bytesWritten < (originEnd - originStart)) {
                    // Copies at most 6144 bytes at a time; the last piece is trimmed to the
                    // remaining length.
                    dataAvailable = sourceFile.read(buffer, 0,
                            Math.min(buffer.length,
                            (int) ((originEnd - originStart) - bytesWritten)));
                    if (dataAvailable <= 0)
                        break;
                    write(buffer, 0, dataAvailable);
                    bytesWritten += dataAvailable;
                }
                result = true;
                // The header is rewritten at the start after copying so the sizes it declares
                // match the copied data.
                if (!rewind())
                    result = false;
                if (result && !writeHeader())
                    result = false;
            }
            else
                result = false;
        }
        catch (IOException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{
                4440346495513825577L, -6240640305318077738L, -4356231439057381180L,
                -4386875753568004932L, 5730217853270562642L, -7967568030933284900L
            }).toString() + e);
            result = false;
        }
        return result;
    }

    /**
     * Read a label from a readFile
     *
     * @param currentLabel Labeled long object holding the marker
     * @return Success/failure
     */
    private boolean readLabel(LabeledLong currentLabel) {
        String temp = "";
        boolean valid = false;
        long txtLen, pointer;

        if ((getChunkId().equals(new LongStringDecoder(new long[]{
                5777925654631101020L, -3250656816400782115L
            }).toString()) ||
            getChunkId().equals(new LongStringDecoder(new long[]{
                -4819638356040666823L, -2226165445610796094L
            }).toString())))
            valid = true;
        if (valid) {
            try {
                txtLen = readDword();
                pointer = readDword();
                // The size includes the 4-byte position, so the text takes size - 4 bytes,
                // including its terminator, which is not kept.
                for (int j = 0; j < txtLen - 4; j++) {
                    char c = (char) readByte();
                    if (c != 0)
                        temp = temp + c;
                }
                currentLabel.value = pointer;
                currentLabel.label = temp;
            }
            catch (IOException e) {
                ErrorLog.logMessage(new LongStringDecoder(new long[]{
                    8495358325791417437L, 1133170246578122644L, -2776758827013876709L,
                    4070186652478346809L, 4509245173889638762L
                }).toString() + e);
                valid = false;
            }
        }
        skipChunk();
        return valid;
    }

    /**
     * Find a label: the next chunk in file order, going into list chunks, whose id is the label
     * format; it is read from its size field on.
     *
     * @param format    Label format to search for
     * @param fromStart Search from start of the file flag
     * @return null if not found
     */
    private LabeledLong findLabel(String format, boolean fromStart) {
        LabeledLong newLabel;
        if (fromStart && !rewind())
            return null;
        while (findChunk(null)) {
            if (getChunkId().equals(format)) {
                try {
                    seek(getChunkOffset() - 4);
                }
                catch (IOException e) {
                    ErrorLog.logMessage(new LongStringDecoder(new long[]{
                            2136435635159070178L, -6764155140287353197L, 2665244285352248834L,
                            1508268667978540269L, -5344675765685095517L, -4167932067372481835L
                        }).toString() + e);
                    return null;
                }
                newLabel = new LabeledLong();
                if (readLabel(newLabel))
                    return newLabel;
            }
        }
        return null;
    }
}
