/*
 * Declares the bitstream operations Bitstream implements: finding and testing sync words, setting
 * the header mask, loading and unreading frame data, and pulling bit fields.
 */
package unnamed;

public interface BitstreamReader
{
    int findSyncWord(final byte p0) throws BitstreamException;
    
    void unreadFrame() throws BitstreamException;
    
    void setHeaderMask(final int p0);
    
    boolean isSyncWordAt(final int p0) throws BitstreamException;
    
    int readFrameData(final int p0) throws BitstreamException;
    
    void fillWordBuffer();
    
    int getBits(final int p0);
}
