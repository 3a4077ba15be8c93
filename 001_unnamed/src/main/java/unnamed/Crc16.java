/*
 * Keeps a 16-bit CRC that starts at -1, all bits set, and is updated one data bit at a time,
 * highest bit first, against CRC_POLY.
 */
package unnamed;

public final class Crc16
{
    private static short CRC_POLY;
    short crc;
    
    static {
        Crc16.CRC_POLY = -32763;
    }
    
    public Crc16() {
        this.crc = -1;
    }
    
    public final void updateCrc(final int bits, final int length) {
        // Feeds the low length bits of bits, top bit first; length 2 tests bit 1, then bit 0. Java
        // masks the shift count, so length 0 gives 1 << 31 and feeds 32 bits.
        int mask = 1 << length - 1;
        do {
            final boolean highBitClear = ((this.crc & 32768) == 0);
            final boolean bitClear = ((bits & mask) == 0);
            // The shifted CRC is XORed with the polynomial only when the data bit differs from the
            // CRC's top bit.
            if (highBitClear != bitClear) {
                this.crc <<= 1;
                this.crc ^= Crc16.CRC_POLY;
            }
            else {
                this.crc <<= 1;
            }
        } while ((mask >>>= 1) != 0);
    }
}
