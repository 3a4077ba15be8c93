package unnamed;

/**
 * Layer III decoding of one MPEG-1 frame (ISO 11172-3, 2.4.1.7, 2.4.2.7 and 2.4.3.4): side
 * information, main data from the bit reservoir, scalefactors, Huffman decoding,
 * requantisation, stereo processing, reordering, alias reduction, IMDCT with overlap-add,
 * frequency inversion and the synthesis filters.
 */
final class Layer3Decoder implements Processor
{
    /**
     * Huffman code tables of Table 3-B.7, in the table's order (x, then y); each entry is
     * hlen << 16 | hcod.
     */
    private static final int[] T1 = {
        0x10001, 0x30001, 0x20001, 0x30000
    };

    private static final int[] T2 = {
        0x10001, 0x30002, 0x60001, 0x30003, 0x30001, 0x50001, 0x50003, 0x50002, 0x60000
    };

    private static final int[] T3 = {
        0x20003, 0x20002, 0x60001, 0x30001, 0x20001, 0x50001, 0x50003, 0x50002, 0x60000
    };

    private static final int[] T5 = {
        0x10001, 0x30002, 0x60006, 0x70005, 0x30003, 0x30001, 0x60004, 0x70004, 0x60007, 0x60005,
        0x70007, 0x80001, 0x70006, 0x60001, 0x70001, 0x80000
    };

    private static final int[] T6 = {
        0x30007, 0x30003, 0x50005, 0x70001, 0x30006, 0x20002, 0x40003, 0x50002, 0x40005, 0x40004,
        0x50004, 0x60001, 0x60003, 0x50003, 0x60002, 0x70000
    };

    private static final int[] T7 = {
        0x10001, 0x30002, 0x6000a, 0x80013, 0x80010, 0x9000a, 0x30003, 0x40003, 0x60007, 0x7000a,
        0x70005, 0x80003, 0x6000b, 0x50004, 0x7000d, 0x80011, 0x80008, 0x90004, 0x7000c, 0x7000b,
        0x80012, 0x9000f, 0x9000b, 0x90002, 0x70007, 0x70006, 0x80009, 0x9000e, 0x90003, 0xa0001,
        0x80006, 0x80004, 0x90005, 0xa0003, 0xa0002, 0xa0000
    };

    private static final int[] T8 = {
        0x20003, 0x30004, 0x60006, 0x80012, 0x8000c, 0x90005, 0x30005, 0x20001, 0x40002, 0x80010,
        0x80009, 0x80003, 0x60007, 0x40003, 0x60005, 0x8000e, 0x80007, 0x90003, 0x80013, 0x80011,
        0x8000f, 0x9000d, 0x9000a, 0xa0004, 0x8000d, 0x70005, 0x80008, 0x9000b, 0xa0005, 0xa0001,
        0x9000c, 0x80004, 0x90004, 0x90001, 0xb0001, 0xb0000
    };

    private static final int[] T9 = {
        0x30007, 0x30005, 0x50009, 0x6000e, 0x8000f, 0x90007, 0x30006, 0x30004, 0x40005, 0x50005,
        0x60006, 0x80007, 0x40007, 0x40006, 0x50008, 0x60008, 0x70008, 0x80005, 0x6000f, 0x50006,
        0x60009, 0x7000a, 0x70005, 0x80001, 0x7000b, 0x60007, 0x70009, 0x70006, 0x80004, 0x90001,
        0x8000e, 0x70004, 0x80006, 0x80002, 0x90006, 0x90000
    };

    private static final int[] T10 = {
        0x10001, 0x30002, 0x6000a, 0x80017, 0x90023, 0x9001e, 0x9000c, 0xa0011, 0x30003, 0x40003,
        0x60008, 0x7000c, 0x80012, 0x90015, 0x8000c, 0x80007, 0x6000b, 0x60009, 0x7000f, 0x80015,
        0x90020, 0xa0028, 0x90013, 0x90006, 0x7000e, 0x7000d, 0x80016, 0x90022, 0xa002e, 0xa0017,
        0x90012, 0xa0007, 0x80014, 0x80013, 0x90021, 0xa002f, 0xa001b, 0xa0016, 0xa0009, 0xa0003,
        0x9001f, 0x90016, 0xa0029, 0xa001a, 0xb0015, 0xb0014, 0xa0005, 0xb0003, 0x8000e, 0x8000d,
        0x9000a, 0xa000b, 0xa0010, 0xa0006, 0xb0005, 0xb0001, 0x90009, 0x80008, 0x90007, 0xa0008,
        0xa0004, 0xb0004, 0xb0002, 0xb0000
    };

    private static final int[] T11 = {
        0x20003, 0x30004, 0x5000a, 0x70018, 0x80022, 0x90021, 0x80015, 0x9000f, 0x30005, 0x30003,
        0x40004, 0x6000a, 0x80020, 0x80011, 0x7000b, 0x8000a, 0x5000b, 0x50007, 0x6000d, 0x70012,
        0x8001e, 0x9001f, 0x80014, 0x80005, 0x70019, 0x6000b, 0x70013, 0x9003b, 0x8001b, 0xa0012,
        0x8000c, 0x90005, 0x80023, 0x80021, 0x8001f, 0x9003a, 0x9001e, 0xa0010, 0x90007, 0xa0005,
        0x8001c, 0x8001a, 0x90020, 0xa0013, 0xa0011, 0xb000f, 0xa0008, 0xb000e, 0x8000e, 0x7000c,
        0x70009, 0x8000d, 0x9000e, 0xa0009, 0xa0004, 0xa0001, 0x8000b, 0x70004, 0x80006, 0x90006,
        0xa0006, 0xa0003, 0xa0002, 0xa0000
    };

    private static final int[] T12 = {
        0x40009, 0x30006, 0x50010, 0x70021, 0x80029, 0x90027, 0x90026, 0x9001a, 0x30007, 0x30005,
        0x40006, 0x50009, 0x70017, 0x70010, 0x8001a, 0x8000b, 0x50011, 0x40007, 0x5000b, 0x6000e,
        0x70015, 0x8001e, 0x7000a, 0x80007, 0x60011, 0x5000a, 0x6000f, 0x6000c, 0x70012, 0x8001c,
        0x8000e, 0x80005, 0x70020, 0x6000d, 0x70016, 0x70013, 0x80012, 0x80010, 0x80009, 0x90005,
        0x80028, 0x70011, 0x8001f, 0x8001d, 0x80011, 0x9000d, 0x80004, 0x90002, 0x8001b, 0x7000c,
        0x7000b, 0x8000f, 0x8000a, 0x90007, 0x90004, 0xa0001, 0x9001b, 0x8000c, 0x80008, 0x9000c,
        0x90006, 0x90003, 0x90001, 0xa0000
    };

    private static final int[] T13 = {
        0x10001, 0x40005, 0x6000e, 0x70015, 0x80022, 0x90033, 0x9002e, 0xa0047, 0x9002a, 0xa0034,
        0xb0044, 0xb0034, 0xc0043, 0xc002c, 0xd002b, 0xd0013, 0x30003, 0x40004, 0x6000c, 0x70013,
        0x8001f, 0x8001a, 0x9002c, 0x90021, 0x9001f, 0x90018, 0xa0020, 0xa0018, 0xb001f, 0xc0023,
        0xc0016, 0xc000e, 0x6000f, 0x6000d, 0x70017, 0x80024, 0x9003b, 0x90031, 0xa004d, 0xa0041,
        0x9001d, 0xa0028, 0xa001e, 0xb0028, 0xb001b, 0xc0021, 0xd002a, 0xd0010, 0x70016, 0x70014,
        0x80025, 0x9003d, 0x90038, 0xa004f, 0xa0049, 0xa0040, 0xa002b, 0xb004c, 0xb0038, 0xb0025,
        0xb001a, 0xc001f, 0xd0019, 0xd000e, 0x80023, 0x70010, 0x9003c, 0x90039, 0xa0061, 0xa004b,
        0xb0072, 0xb005b, 0xa0036, 0xb0049, 0xb0037, 0xc0029, 0xc0030, 0xd0035, 0xd0017, 0xe0018,
        0x9003a, 0x8001b, 0x90032, 0xa0060, 0xa004c, 0xa0046, 0xb005d, 0xb0054, 0xb004d, 0xb003a,
        0xc004f, 0xb001d, 0xd004a, 0xd0031, 0xe0029, 0xe0011, 0x9002f, 0x9002d, 0xa004e, 0xa004a,
        0xb0073, 0xb005e, 0xb005a, 0xb004f, 0xb0045, 0xc0053, 0xc0047, 0xc0032, 0xd003b, 0xd0026,
        0xe0024, 0xe000f, 0xa0048, 0x90022, 0xa0038, 0xb005f, 0xb005c, 0xb0055, 0xc005b, 0xc005a,
        0xc0056, 0xc0049, 0xd004d, 0xd0041, 0xd0033, 0xe002c, 0x10002b, 0x10002a, 0x9002b, 0x80014,
        0x9001e, 0xa002c, 0xa0037, 0xb004e, 0xb0048, 0xc0057, 0xc004e, 0xc003d, 0xc002e, 0xd0036,
        0xd0025, 0xe001e, 0xf0014, 0xf0010, 0xa0035, 0x90019, 0xa0029, 0xa0025, 0xb002c, 0xb003b,
        0xb0036, 0xd0051, 0xc0042, 0xd004c, 0xd0039, 0xe0036, 0xe0025, 0xe0012, 0x100027, 0xf000b,
        0xa0023, 0xa0021, 0xa001f, 0xb0039, 0xb002a, 0xc0052, 0xc0048, 0xd0050, 0xc002f, 0xd003a,
        0xe0037, 0xd0015, 0xe0016, 0xf001a, 0x100026, 0x110016, 0xb0035, 0xa0019, 0xa0017, 0xb0026,
        0xc0046, 0xc003c, 0xc0033, 0xc0024, 0xd0037, 0xd001a, 0xd0022, 0xe0017, 0xf001b, 0xf000e,
        0xf0009, 0x100007, 0xb0022, 0xb0020, 0xb001c, 0xc0027, 0xc0031, 0xd004b, 0xc001e, 0xd0034,
        0xe0030, 0xe0028, 0xf0034, 0xf001c, 0xf0012, 0x100011, 0x100009, 0x100005, 0xc002d, 0xb0015,
        0xc0022, 0xd0040, 0xd0038, 0xd0032, 0xe0031, 0xe002d, 0xe001f, 0xe0013, 0xe000c, 0xf000f,
        0x10000a, 0xf0007, 0x100006, 0x100003, 0xd0030, 0xc0017, 0xc0014, 0xd0027, 0xd0024, 0xd0023,
        0xf0035, 0xe0015, 0xe0010, 0x110017, 0xf000d, 0xf000a, 0xf0006, 0x110001, 0x100004, 0x100002,
        0xc0010, 0xc000f, 0xd0011, 0xe001b, 0xe0019, 0xe0014, 0xf001d, 0xe000b, 0xf0011, 0xf000c,
        0x100010, 0x100008, 0x130001, 0x120001, 0x130000, 0x100001
    };

    private static final int[] T15 = {
        0x30007, 0x4000c, 0x50012, 0x70035, 0x7002f, 0x8004c, 0x9007c, 0x9006c, 0x90059, 0xa007b,
        0xa006c, 0xb0077, 0xb006b, 0xb0051, 0xc007a, 0xd003f, 0x4000d, 0x30005, 0x50010, 0x6001b,
        0x7002e, 0x70024, 0x8003d, 0x80033, 0x8002a, 0x90046, 0x90034, 0xa0053, 0xa0041, 0xa0029,
        0xb003b, 0xb0024, 0x50013, 0x50011, 0x5000f, 0x60018, 0x70029, 0x70022, 0x8003b, 0x80030,
        0x80028, 0x90040, 0x90032, 0xa004e, 0xa003e, 0xb0050, 0xb0038, 0xb0021, 0x6001d, 0x6001c,
        0x60019, 0x7002b, 0x70027, 0x8003f, 0x80037, 0x9005d, 0x9004c, 0x9003b, 0xa005d, 0xa0048,
        0xa0036, 0xb004b, 0xb0032, 0xb001d, 0x70034, 0x60016, 0x7002a, 0x70028, 0x80043, 0x80039,
        0x9005f, 0x9004f, 0x90048, 0x90039, 0xa0059, 0xa0045, 0xa0031, 0xb0042, 0xb002e, 0xb001b,
        0x8004d, 0x70025, 0x70023, 0x80042, 0x8003a, 0x80034, 0x9005b, 0x9004a, 0x9003e, 0x90030,
        0xa004f, 0xa003f, 0xb005a, 0xb003e, 0xb0028, 0xc0026, 0x9007d, 0x70020, 0x8003c, 0x80038,
        0x80032, 0x9005c, 0x9004e, 0x90041, 0x90037, 0xa0057, 0xa0047, 0xa0033, 0xb0049, 0xb0033,
        0xc0046, 0xc001e, 0x9006d, 0x80035, 0x80031, 0x9005e, 0x90058, 0x9004b, 0x90042, 0xa007a,
        0xa005b, 0xa0049, 0xa0038, 0xa002a, 0xb0040, 0xb002c, 0xb0015, 0xc0019, 0x9005a, 0x8002b,
        0x80029, 0x9004d, 0x90049, 0x9003f, 0x90038, 0xa005c, 0xa004d, 0xa0042, 0xa002f, 0xb0043,
        0xb0030, 0xc0035, 0xc0024, 0xc0014, 0x90047, 0x80022, 0x90043, 0x9003c, 0x9003a, 0x90031,
        0xa0058, 0xa004c, 0xa0043, 0xb006a, 0xb0047, 0xb0036, 0xb0026, 0xc0027, 0xc0017, 0xc000f,
        0xa006d, 0x90035, 0x90033, 0x9002f, 0xa005a, 0xa0052, 0xa003a, 0xa0039, 0xa0030, 0xb0048,
        0xb0039, 0xb0029, 0xb0017, 0xc001b, 0xd003e, 0xc0009, 0xa0056, 0x9002a, 0x90028, 0x90025,
        0xa0046, 0xa0040, 0xa0034, 0xa002b, 0xb0046, 0xb0037, 0xb002a, 0xb0019, 0xc001d, 0xc0012,
        0xc000b, 0xd000b, 0xb0076, 0xa0044, 0x9001e, 0xa0037, 0xa0032, 0xa002e, 0xb004a, 0xb0041,
        0xb0031, 0xb0027, 0xb0018, 0xb0010, 0xc0016, 0xc000d, 0xd000e, 0xd0007, 0xb005b, 0xa002c,
        0xa0027, 0xa0026, 0xa0022, 0xb003f, 0xb0034, 0xb002d, 0xb001f, 0xc0034, 0xc001c, 0xc0013,
        0xc000e, 0xc0008, 0xd0009, 0xd0003, 0xc007b, 0xb003c, 0xb003a, 0xb0035, 0xb002f, 0xb002b,
        0xb0020, 0xb0016, 0xc0025, 0xc0018, 0xc0011, 0xc000c, 0xd000f, 0xd000a, 0xc0002, 0xd0001,
        0xc0047, 0xb0025, 0xb0022, 0xb001e, 0xb001c, 0xb0014, 0xb0011, 0xc001a, 0xc0015, 0xc0010,
        0xc000a, 0xc0006, 0xd0008, 0xd0006, 0xd0002, 0xd0000
    };

    private static final int[] T16 = {
        0x10001, 0x40005, 0x6000e, 0x8002c, 0x9004a, 0x9003f, 0xa006e, 0xa005d, 0xb00ac, 0xb0095,
        0xb008a, 0xc00f2, 0xc00e1, 0xc00c3, 0xd0178, 0x90011, 0x30003, 0x40004, 0x6000c, 0x70014,
        0x80023, 0x9003e, 0x90035, 0x9002f, 0xa0053, 0xa004b, 0xa0044, 0xb0077, 0xc00c9, 0xb006b,
        0xc00cf, 0x80009, 0x6000f, 0x6000d, 0x70017, 0x80026, 0x90043, 0x9003a, 0xa0067, 0xa005a,
        0xb00a1, 0xa0048, 0xb007f, 0xb0075, 0xb006e, 0xc00d1, 0xc00ce, 0x90010, 0x8002d, 0x70015,
        0x80027, 0x90045, 0x90040, 0xa0072, 0xa0063, 0xa0057, 0xb009e, 0xb008c, 0xc00fc, 0xc00d4,
        0xc00c7, 0xd0183, 0xd016d, 0xa001a, 0x9004b, 0x80024, 0x90044, 0x90041, 0xa0073, 0xa0065,
        0xb00b3, 0xb00a4, 0xb009b, 0xc0108, 0xc00f6, 0xc00e2, 0xd018b, 0xd017e, 0xd016a, 0x90009,
        0x90042, 0x8001e, 0x9003b, 0x90038, 0xa0066, 0xb00b9, 0xb00ad, 0xc0109, 0xb008e, 0xc00fd,
        0xc00e8, 0xd0190, 0xd0184, 0xd017a, 0xe01bd, 0xa0010, 0xa006f, 0x90036, 0x90034, 0xa0064,
        0xb00b8, 0xb00b2, 0xb00a0, 0xb0085, 0xc0101, 0xc00f4, 0xc00e4, 0xc00d9, 0xd0181, 0xd016e,
        0xe02cb, 0xa000a, 0xa0062, 0x90030, 0xa005b, 0xa0058, 0xb00a5, 0xb009d, 0xb0094, 0xc0105,
        0xc00f8, 0xd0197, 0xd018d, 0xd0174, 0xd017c, 0xf0379, 0xf0374, 0xa0008, 0xa0055, 0xa0054,
        0xa0051, 0xb009f, 0xb009c, 0xb008f, 0xc0104, 0xc00f9, 0xd01ab, 0xd0191, 0xd0188, 0xd017f,
        0xe02d7, 0xe02c9, 0xe02c4, 0xa0007, 0xb009a, 0xa004c, 0xa0049, 0xb008d, 0xb0083, 0xc0100,
        0xc00f5, 0xd01aa, 0xd0196, 0xd018a, 0xd0180, 0xe02df, 0xd0167, 0xe02c6, 0xd0160, 0xb000b,
        0xb008b, 0xb0081, 0xa0043, 0xb007d, 0xc00f7, 0xc00e9, 0xc00e5, 0xc00db, 0xd0189, 0xe02e7,
        0xe02e1, 0xe02d0, 0xf0375, 0xf0372, 0xe01b7, 0xa0004, 0xc00f3, 0xb0078, 0xb0076, 0xb0073,
        0xc00e3, 0xc00df, 0xd018c, 0xe02ea, 0xe02e6, 0xe02e0, 0xe02d1, 0xe02c8, 0xe02c2, 0xd00df,
        0xe01b4, 0xb0006, 0xc00ca, 0xc00e0, 0xc00de, 0xc00da, 0xc00d8, 0xd0185, 0xd0182, 0xd017d,
        0xd016c, 0xf0378, 0xe01bb, 0xe02c3, 0xe01b8, 0xe01b5, 0x1006c0, 0xb0004, 0xe02eb, 0xc00d3,
        0xc00d2, 0xc00d0, 0xd0172, 0xd017b, 0xe02de, 0xe02d3, 0xe02ca, 0x1006c7, 0xf0373, 0xf036d,
        0xf036c, 0x110d83, 0xf0361, 0xb0002, 0xd0179, 0xd0171, 0xb0066, 0xc00bb, 0xe02d6, 0xe02d2,
        0xd0166, 0xe02c7, 0xe02c5, 0xf0362, 0x1006c6, 0xf0367, 0x110d82, 0xf0366, 0xe01b2, 0xb0000,
        0x9000c, 0x8000a, 0x80007, 0x9000b, 0x9000a, 0xa0011, 0xa000b, 0xa0009, 0xb000d, 0xb000c,
        0xb000a, 0xb0007, 0xb0005, 0xb0003, 0xb0001, 0x80003
    };

    private static final int[] T24 = {
        0x4000f, 0x4000d, 0x6002e, 0x70050, 0x80092, 0x90106, 0x900f8, 0xa01b2, 0xa01aa, 0xb029d,
        0xb028d, 0xb0289, 0xb026d, 0xb0205, 0xc0408, 0x90058, 0x4000e, 0x4000c, 0x50015, 0x60026,
        0x70047, 0x80082, 0x8007a, 0x900d8, 0x900d1, 0x900c6, 0xa0147, 0xa0159, 0xa013f, 0xa0129,
        0xa0117, 0x8002a, 0x6002f, 0x50016, 0x60029, 0x7004a, 0x70044, 0x80080, 0x80078, 0x900dd,
        0x900cf, 0x900c2, 0x900b6, 0xa0154, 0xa013b, 0xa0127, 0xb021d, 0x70012, 0x70051, 0x60027,
        0x7004b, 0x70046, 0x80086, 0x8007d, 0x80074, 0x900dc, 0x900cc, 0x900be, 0x900b2, 0xa0145,
        0xa0137, 0xa0125, 0xa010f, 0x70010, 0x80093, 0x70048, 0x70045, 0x80087, 0x8007f, 0x80076,
        0x80070, 0x900d2, 0x900c8, 0x900bc, 0xa0160, 0xa0143, 0xa0132, 0xa011d, 0xb021c, 0x7000e,
        0x90107, 0x70042, 0x80081, 0x8007e, 0x80077, 0x80072, 0x900d6, 0x900ca, 0x900c0, 0x900b4,
        0xa0155, 0xa013d, 0xa012d, 0xa0119, 0xa0106, 0x7000c, 0x900f9, 0x8007b, 0x80079, 0x80075,
        0x80071, 0x900d7, 0x900ce, 0x900c3, 0x900b9, 0xa015b, 0xa014a, 0xa0134, 0xa0123, 0xa0110,
        0xb0208, 0x7000a, 0xa01b3, 0x80073, 0x8006f, 0x8006d, 0x900d3, 0x900cb, 0x900c4, 0x900bb,
        0xa0161, 0xa014c, 0xa0139, 0xa012a, 0xa011b, 0xb0213, 0xb017d, 0x80011, 0xa01ab, 0x900d4,
        0x900d0, 0x900cd, 0x900c9, 0x900c1, 0x900ba, 0x900b1, 0x900a9, 0xa0140, 0xa012f, 0xa011e,
        0xa010c, 0xb0202, 0xb0179, 0x80010, 0xa014f, 0x900c7, 0x900c5, 0x900bf, 0x900bd, 0x900b5,
        0x900ae, 0xa014d, 0xa0141, 0xa0131, 0xa0121, 0xa0113, 0xb0209, 0xb017b, 0xb0173, 0x8000b,
        0xb029c, 0x900b8, 0x900b7, 0x900b3, 0x900af, 0xa0158, 0xa014b, 0xa013a, 0xa0130, 0xa0122,
        0xa0115, 0xb0212, 0xb017f, 0xb0175, 0xb016e, 0x8000a, 0xb028c, 0xa015a, 0x900ab, 0x900a8,
        0x900a4, 0xa013e, 0xa0135, 0xa012b, 0xa011f, 0xa0114, 0xa0107, 0xb0201, 0xb0177, 0xb0170,
        0xb016a, 0x80006, 0xb0288, 0xa0142, 0xa013c, 0xa0138, 0xa0133, 0xa012e, 0xa0124, 0xa011c,
        0xa010d, 0xa0105, 0xb0200, 0xb0178, 0xb0172, 0xb016c, 0xb0167, 0x80004, 0xb026c, 0xa012c,
        0xa0128, 0xa0126, 0xa0120, 0xa011a, 0xa0111, 0xa010a, 0xb0203, 0xb017c, 0xb0176, 0xb0171,
        0xb016d, 0xb0169, 0xb0165, 0x80002, 0xc0409, 0xa0118, 0xa0116, 0xa0112, 0xa010b, 0xa0108,
        0xa0103, 0xb017e, 0xb017a, 0xb0174, 0xb016f, 0xb016b, 0xb0168, 0xb0166, 0xb0164, 0x80000,
        0x8002b, 0x70014, 0x70013, 0x70011, 0x7000f, 0x7000d, 0x7000b, 0x70009, 0x70007, 0x70006,
        0x70004, 0x80007, 0x80005, 0x80003, 0x80001, 0x40003
    };

    private static final int[] COUNT1_A = {
        0x10001, 0x40005, 0x40004, 0x50005, 0x40006, 0x60005, 0x50004, 0x60004, 0x40007, 0x50003,
        0x50006, 0x60000, 0x50007, 0x60002, 0x60003, 0x60001
    };

    private static final int[] COUNT1_B = {
        0x4000f, 0x4000e, 0x4000d, 0x4000c, 0x4000b, 0x4000a, 0x40009, 0x40008, 0x40007, 0x40006,
        0x40005, 0x40004, 0x40003, 0x40002, 0x40001, 0x40000
    };

    /**
     * Table for each table_select value, and its linbits.
     */
    private static final int[][] TABLES = {
        null, T1, T2, T3, null, T5, T6, T7, T8, T9, T10, T11, T12, T13, null, T15,
        T16, T16, T16, T16, T16, T16, T16, T16, T24, T24, T24, T24, T24, T24, T24, T24
    };
    private static final int[] LINBITS = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        1, 2, 3, 4, 6, 8, 10, 13, 4, 5, 6, 7, 8, 9, 11, 13
    };
    /**
     * Decoding trees built from the code tables: node n has children at 2n and 2n + 1; a
     * negative entry is a leaf holding -(value + 1).
     */
    private static final int[][] TREES = new int[34][];
    /**
     * Scalefactor band boundaries (Table 3-B.8) for 44.1, 48 and 32 kHz: long blocks, then short
     * blocks (lines of one window).
     */
    private static final int[][] LONG_BANDS = {
        {0, 4, 8, 12, 16, 20, 24, 30, 36, 44, 52, 62, 74, 90, 110, 134, 162, 196, 238, 288, 342, 418, 576},
        {0, 4, 8, 12, 16, 20, 24, 30, 36, 42, 50, 60, 72, 88, 106, 128, 156, 190, 230, 276, 330, 384, 576},
        {0, 4, 8, 12, 16, 20, 24, 30, 36, 44, 54, 66, 82, 102, 126, 156, 194, 240, 296, 364, 448, 550, 576}
    };
    private static final int[][] SHORT_BANDS = {
        {0, 4, 8, 12, 16, 22, 30, 40, 52, 66, 84, 106, 136, 192},
        {0, 4, 8, 12, 16, 22, 28, 38, 50, 64, 80, 100, 126, 192},
        {0, 4, 8, 12, 16, 22, 30, 42, 58, 78, 104, 138, 180, 192}
    };
    private static final int[] SLEN1 = {0, 0, 0, 0, 3, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4};
    private static final int[] SLEN2 = {0, 1, 2, 3, 0, 1, 2, 3, 1, 2, 3, 1, 2, 3, 2, 3};
    private static final int[] PRETAB = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 3, 2, 0};
    /**
     * Alias reduction coefficients c[i] (Table 3-B.9), as cs and ca.
     */
    private static final double[] ALIAS = {-0.6, -0.535, -0.33, -0.185, -0.095, -0.041, -0.0142, -0.0037};
    private static final float[] CS = new float[8];
    private static final float[] CA = new float[8];
    /**
     * IMDCT windows for block types 0 to 3 (type 2 holds the 12-point window).
     */
    private static final float[][] WINDOWS = new float[4][36];
    private static final float[][] COS_LONG = new float[36][18];
    private static final float[][] COS_SHORT = new float[12][6];

    static
    {
        for (int t = 1; t < 32; t++)
        {
            if (TABLES[t] != null && TREES[t] == null)
            {
                TREES[t] = tree(TABLES[t], (TABLES[t].length == 4) ? 2 : (int)Math.round(Math.sqrt(TABLES[t].length)));
                for (int s = t + 1; s < 32; s++)
                {
                    if (TABLES[s] == TABLES[t])
                    {
                        TREES[s] = TREES[t];
                    }
                }
            }
        }
        TREES[32] = tree(COUNT1_A, 0);
        TREES[33] = tree(COUNT1_B, 0);
        for (int i = 0; i < 8; i++)
        {
            double root = Math.sqrt(1.0 + ALIAS[i] * ALIAS[i]);
            CS[i] = (float)(1.0 / root);
            CA[i] = (float)(ALIAS[i] / root);
        }
        for (int i = 0; i < 36; i++)
        {
            WINDOWS[0][i] = (float)Math.sin(Math.PI / 36 * (i + 0.5));
        }
        for (int i = 0; i < 18; i++)
        {
            WINDOWS[1][i] = WINDOWS[0][i];
            WINDOWS[3][i + 18] = WINDOWS[0][i + 18];
        }
        for (int i = 18; i < 24; i++)
        {
            WINDOWS[1][i] = 1f;
        }
        for (int i = 24; i < 30; i++)
        {
            WINDOWS[1][i] = (float)Math.sin(Math.PI / 12 * (i - 18 + 0.5));
        }
        for (int i = 6; i < 12; i++)
        {
            WINDOWS[3][i] = (float)Math.sin(Math.PI / 12 * (i - 6 + 0.5));
        }
        for (int i = 12; i < 18; i++)
        {
            WINDOWS[3][i] = 1f;
        }
        for (int i = 0; i < 12; i++)
        {
            WINDOWS[2][i] = (float)Math.sin(Math.PI / 12 * (i + 0.5));
        }
        for (int i = 0; i < 36; i++)
        {
            for (int k = 0; k < 18; k++)
            {
                COS_LONG[i][k] = (float)Math.cos(Math.PI / 72 * (2 * i + 1 + 18) * (2 * k + 1));
            }
        }
        for (int i = 0; i < 12; i++)
        {
            for (int k = 0; k < 6; k++)
            {
                COS_SHORT[i][k] = (float)Math.cos(Math.PI / 24 * (2 * i + 1 + 6) * (2 * k + 1));
            }
        }
    }

    private final Bitstream input;
    private final FrameHeader header;
    private final ChannelBuffer[] buffers;
    private final SampleSink output;
    private final ChannelFrame[] sideInfo = {new ChannelFrame(), new ChannelFrame()};
    private int mainDataBegin;
    /**
     * Main data of this frame and of the frames before it, for main_data_begin to reach back.
     */
    private final byte[] reservoir = new byte[4096];
    private int reservoirLength;
    private int bitPosition;
    private final int[][] scalefacLong = new int[2][22];
    private final int[][][] scalefacShort = new int[2][13][3];
    private final int[][] values = new int[2][576];
    private final float[][] lines = new float[2][576];
    /**
     * The second half of each subband's last IMDCT output, added to the next.
     */
    private final float[][][] overlap = new float[2][32][18];
    private final float[][][] time = new float[2][18][32];

    public Layer3Decoder(Bitstream bitstream, FrameHeader header, ChannelBuffer left, ChannelBuffer right, SampleSink output, int which)
    {
        this.input = bitstream;
        this.header = header;
        this.buffers = new ChannelBuffer[] {left, right};
        this.output = output;
    }

    private static int[] tree(int[] table, int xlen)
    {
        int[] nodes = new int[table.length * 4 + 2];
        int used = 1;
        for (int value = 0; value < table.length; value++)
        {
            int length = table[value] >>> 16;
            int code = table[value] & 0xFFFF;
            int node = 0;
            for (int bit = length - 1; bit >= 0; bit--)
            {
                int slot = 2 * node + (code >>> bit & 1);
                if (bit == 0)
                {
                    // For the big-value tables the leaf holds x << 4 | y.
                    nodes[slot] = -((xlen == 0) ? value : (value / xlen << 4 | value % xlen)) - 1;
                }
                else
                {
                    if (nodes[slot] == 0)
                    {
                        nodes[slot] = used++;
                    }
                    node = nodes[slot];
                }
            }
        }
        return nodes;
    }

    @Override
    public void process() throws DecoderException
    {
        int channels = (header.mode == 3) ? 1 : 2;
        readSideInfo(channels);
        int sideInfoBytes = (channels == 1) ? 17 : 32;
        int mainBytes = header.frameSize - sideInfoBytes - ((header.protection == 0) ? 2 : 0);
        if (reservoirLength + mainBytes > reservoir.length)
        {
            int keep = Math.min(reservoirLength, 512);
            System.arraycopy(reservoir, reservoirLength - keep, reservoir, 0, keep);
            reservoirLength = keep;
        }
        int start = reservoirLength;
        for (int i = 0; i < mainBytes; i++)
        {
            reservoir[reservoirLength++] = (byte)input.getBits(8);
        }
        // The first frames of a stream may point back to data that was never received.
        if (mainDataBegin > start)
        {
            return;
        }
        bitPosition = (start - mainDataBegin) * 8;
        int frequency = header.frequencyIndex;
        for (int gr = 0; gr < 2; gr++)
        {
            for (int ch = 0; ch < channels; ch++)
            {
                Channel3 info = sideInfo[ch].channels[gr];
                int end = bitPosition + info.part23Length;
                readScalefactors(ch, gr, info);
                readValues(ch, info, end, frequency);
                bitPosition = end;
                requantise(ch, info, frequency);
            }
            if (channels == 2 && header.mode == 1)
            {
                stereo(sideInfo[1].channels[gr], frequency);
            }
            for (int ch = 0; ch < channels; ch++)
            {
                Channel3 info = sideInfo[ch].channels[gr];
                reorder(ch, info, frequency);
                antialias(ch, info);
                hybrid(ch, info);
            }
            for (int t = 0; t < 18; t++)
            {
                for (int ch = 0; ch < channels; ch++)
                {
                    for (int sb = 0; sb < 32; sb++)
                    {
                        buffers[ch].addSample(time[ch][t][sb], sb);
                    }
                    buffers[ch].writeTo(output);
                }
            }
        }
    }

    private void readSideInfo(int channels)
    {
        mainDataBegin = input.getBits(9);
        input.getBits((channels == 1) ? 5 : 3);
        for (int ch = 0; ch < channels; ch++)
        {
            for (int band = 0; band < 4; band++)
            {
                sideInfo[ch].indices[band] = input.getBits(1);
            }
        }
        for (int gr = 0; gr < 2; gr++)
        {
            for (int ch = 0; ch < channels; ch++)
            {
                Channel3 info = sideInfo[ch].channels[gr];
                info.part23Length = input.getBits(12);
                info.bigValues = input.getBits(9);
                info.globalGain = input.getBits(8);
                info.scalefacCompress = input.getBits(4);
                info.windowSwitching = input.getBits(1);
                if (info.windowSwitching != 0)
                {
                    info.blockType = input.getBits(2);
                    info.mixedBlock = input.getBits(1);
                    info.tableSelect[0] = input.getBits(5);
                    info.tableSelect[1] = input.getBits(5);
                    info.tableSelect[2] = 0;
                    for (int w = 0; w < 3; w++)
                    {
                        info.subblockGain[w] = input.getBits(3);
                    }
                    // Implied region counts: region 1 starts after 36 lines and region 2 is empty.
                    info.region0Count = (info.blockType == 2 && info.mixedBlock == 0) ? 8 : 7;
                    info.region1Count = 20 - info.region0Count;
                }
                else
                {
                    info.blockType = 0;
                    info.mixedBlock = 0;
                    for (int r = 0; r < 3; r++)
                    {
                        info.tableSelect[r] = input.getBits(5);
                    }
                    info.region0Count = input.getBits(4);
                    info.region1Count = input.getBits(3);
                }
                info.preflag = input.getBits(1);
                info.scalefacScale = input.getBits(1);
                info.count1Table = input.getBits(1);
            }
        }
    }

    private int readBits(int count)
    {
        int value = 0;
        for (int i = 0; i < count; i++)
        {
            value = value << 1 | (reservoir[bitPosition >>> 3] >>> (7 - (bitPosition & 7)) & 1);
            bitPosition++;
        }
        return value;
    }

    private void readScalefactors(int ch, int gr, Channel3 info)
    {
        int slen1 = SLEN1[info.scalefacCompress];
        int slen2 = SLEN2[info.scalefacCompress];
        int[] longs = scalefacLong[ch];
        int[][] shorts = scalefacShort[ch];
        if (info.windowSwitching != 0 && info.blockType == 2)
        {
            int first = 0;
            if (info.mixedBlock != 0)
            {
                for (int sfb = 0; sfb < 8; sfb++)
                {
                    longs[sfb] = readBits(slen1);
                }
                first = 3;
            }
            for (int sfb = first; sfb < 12; sfb++)
            {
                for (int w = 0; w < 3; w++)
                {
                    shorts[sfb][w] = readBits((sfb < 6) ? slen1 : slen2);
                }
            }
            shorts[12][0] = shorts[12][1] = shorts[12][2] = 0;
        }
        else
        {
            int[] bounds = {0, 6, 11, 16, 21};
            for (int band = 0; band < 4; band++)
            {
                if (gr == 1 && sideInfo[ch].indices[band] != 0)
                {
                    continue;
                }
                for (int sfb = bounds[band]; sfb < bounds[band + 1]; sfb++)
                {
                    longs[sfb] = readBits((band < 2) ? slen1 : slen2);
                }
            }
            longs[21] = 0;
        }
    }

    private int decode(int table)
    {
        int[] nodes = TREES[table];
        int node = 0;
        while (true)
        {
            int next = nodes[2 * node + readBits(1)];
            if (next < 0)
            {
                return -next - 1;
            }
            node = next;
        }
    }

    private void readValues(int ch, Channel3 info, int end, int frequency)
    {
        int[] out = values[ch];
        int region1;
        int region2;
        if (info.windowSwitching != 0)
        {
            region1 = (info.blockType == 2 && info.mixedBlock == 0) ? 36 : LONG_BANDS[frequency][8];
            region2 = 576;
        }
        else
        {
            region1 = LONG_BANDS[frequency][Math.min(info.region0Count + 1, 22)];
            region2 = LONG_BANDS[frequency][Math.min(info.region0Count + info.region1Count + 2, 22)];
        }
        int i = 0;
        int bigValues = Math.min(info.bigValues * 2, 576);
        for (; i < bigValues; i += 2)
        {
            int table = info.tableSelect[(i < region1) ? 0 : (i < region2) ? 1 : 2];
            if (TREES[table] == null)
            {
                out[i] = out[i + 1] = 0;
                continue;
            }
            int pair = decode(table);
            out[i] = bigValue(pair >>> 4, table);
            out[i + 1] = bigValue(pair & 15, table);
        }
        int quads = (info.count1Table == 0) ? 32 : 33;
        while (bitPosition < end && i + 4 <= 576)
        {
            int quad = decode(quads);
            for (int k = 3; k >= 0; k--)
            {
                int v = quad >>> k & 1;
                out[i++] = (v != 0 && readBits(1) != 0) ? -v : v;
            }
        }
        // A quadruple that ran past the end of the granule's data is not part of it.
        if (bitPosition > end)
        {
            i -= 4;
        }
        for (; i < 576; i++)
        {
            out[i] = 0;
        }
    }

    private int bigValue(int value, int table)
    {
        if (value == 15 && LINBITS[table] != 0)
        {
            value += readBits(LINBITS[table]);
        }
        if (value != 0 && readBits(1) != 0)
        {
            value = -value;
        }
        return value;
    }

    private void requantise(int ch, Channel3 info, int frequency)
    {
        int[] in = values[ch];
        float[] out = lines[ch];
        double multiplier = 0.5 * (1 + info.scalefacScale);
        int[] longBands = LONG_BANDS[frequency];
        int[] shortBands = SHORT_BANDS[frequency];
        boolean shortBlock = info.windowSwitching != 0 && info.blockType == 2;
        int longEnd = shortBlock ? ((info.mixedBlock != 0) ? longBands[8] : 0) : 576;
        int sfb = 0;
        for (int i = 0; i < longEnd; i++)
        {
            while (i >= longBands[sfb + 1])
            {
                sfb++;
            }
            double exponent = 0.25 * (info.globalGain - 210) - multiplier * (scalefacLong[ch][sfb] + info.preflag * PRETAB[sfb]);
            out[i] = power(in[i], exponent);
        }
        // Short blocks: band by band, window by window, as they come in the stream.
        int i = longEnd;
        for (sfb = (info.mixedBlock != 0) ? 3 : 0; i < 576 && sfb < 13; sfb++)
        {
            int width = shortBands[sfb + 1] - shortBands[sfb];
            for (int w = 0; w < 3; w++)
            {
                double exponent = 0.25 * (info.globalGain - 210 - 8 * info.subblockGain[w]) - multiplier * scalefacShort[ch][sfb][w];
                for (int k = 0; k < width; k++, i++)
                {
                    out[i] = power(in[i], exponent);
                }
            }
        }
    }

    private static float power(int value, double exponent)
    {
        if (value == 0)
        {
            return 0f;
        }
        double magnitude = Math.pow(Math.abs(value), 4.0 / 3.0) * Math.pow(2.0, exponent);
        return (float)((value < 0) ? -magnitude : magnitude);
    }

    /**
     * Joint stereo: intensity stereo above the right channel's last non-zero line when mode
     * extension bit 0 is set, middle/side below it when bit 1 is set.
     */
    private void stereo(Channel3 right, int frequency)
    {
        float[] l = lines[0];
        float[] r = lines[1];
        int limit = 576;
        if ((header.modeExtension & 1) != 0)
        {
            int last = 575;
            while (last >= 0 && values[1][last] == 0)
            {
                last--;
            }
            boolean shortBlock = right.windowSwitching != 0 && right.blockType == 2;
            if (!shortBlock)
            {
                int[] bands = LONG_BANDS[frequency];
                int sfb = 0;
                while (bands[sfb + 1] <= last)
                {
                    sfb++;
                }
                if (last >= 0)
                {
                    sfb++;
                }
                limit = bands[sfb];
                for (; sfb < 22; sfb++)
                {
                    int position = scalefacLong[1][Math.min(sfb, 20)];
                    intensity(l, r, bands[sfb], bands[sfb + 1], position);
                }
            }
            else
            {
                // Short blocks are still in stream order: band, window, lines.
                int[] bands = SHORT_BANDS[frequency];
                int sfb = (right.mixedBlock != 0) ? 3 : 0;
                int first = (right.mixedBlock != 0) ? LONG_BANDS[frequency][8] : 0;
                int lastBand = -1;
                for (int band = sfb, i = first; band < 13; band++)
                {
                    int width = bands[band + 1] - bands[band];
                    if (last >= i)
                    {
                        lastBand = band;
                    }
                    i += 3 * width;
                }
                limit = first;
                for (int band = sfb, i = first; band < 13; band++)
                {
                    int width = bands[band + 1] - bands[band];
                    if (band <= lastBand)
                    {
                        limit = i + 3 * width;
                    }
                    else
                    {
                        for (int w = 0; w < 3; w++)
                        {
                            int position = scalefacShort[1][Math.min(band, 11)][w];
                            intensity(l, r, i + w * width, i + (w + 1) * width, position);
                        }
                    }
                    i += 3 * width;
                }
            }
        }
        if ((header.modeExtension & 2) != 0)
        {
            float root = (float)Math.sqrt(0.5);
            for (int i = 0; i < limit; i++)
            {
                float middle = l[i];
                float side = r[i];
                l[i] = (middle + side) * root;
                r[i] = (middle - side) * root;
            }
        }
    }

    private static void intensity(float[] l, float[] r, int from, int to, int position)
    {
        // Position 7 is not allowed: those lines stay as they are.
        if (position == 7)
        {
            return;
        }
        double ratio = Math.tan(position * Math.PI / 12);
        float left = (float)(ratio / (1 + ratio));
        float rightShare = (float)(1 / (1 + ratio));
        for (int i = from; i < to; i++)
        {
            float value = l[i];
            l[i] = value * left;
            r[i] = value * rightShare;
        }
    }

    /**
     * Puts short-block lines in subband order: subband, window, six lines.
     */
    private void reorder(int ch, Channel3 info, int frequency)
    {
        if (info.windowSwitching == 0 || info.blockType != 2)
        {
            return;
        }
        float[] in = lines[ch];
        float[] out = new float[576];
        int[] bands = SHORT_BANDS[frequency];
        int first = (info.mixedBlock != 0) ? 3 : 0;
        int i = (info.mixedBlock != 0) ? LONG_BANDS[frequency][8] : 0;
        System.arraycopy(in, 0, out, 0, i);
        for (int sfb = first; sfb < 13; sfb++)
        {
            int width = bands[sfb + 1] - bands[sfb];
            for (int w = 0; w < 3; w++)
            {
                for (int k = 0; k < width; k++, i++)
                {
                    int line = bands[sfb] + k;
                    out[line / 6 * 18 + w * 6 + line % 6] = in[i];
                }
            }
        }
        System.arraycopy(out, 0, in, 0, 576);
    }

    private void antialias(int ch, Channel3 info)
    {
        float[] x = lines[ch];
        int limit = 32;
        if (info.windowSwitching != 0 && info.blockType == 2)
        {
            if (info.mixedBlock == 0)
            {
                return;
            }
            limit = 2;
        }
        for (int sb = 1; sb < limit; sb++)
        {
            for (int i = 0; i < 8; i++)
            {
                int lower = 18 * sb - 1 - i;
                int upper = 18 * sb + i;
                float a = x[lower];
                float b = x[upper];
                x[lower] = a * CS[i] - b * CA[i];
                x[upper] = b * CS[i] + a * CA[i];
            }
        }
    }

    /**
     * IMDCT, windowing and overlap-add of each subband, then frequency inversion.
     */
    private void hybrid(int ch, Channel3 info)
    {
        float[] x = lines[ch];
        float[] z = new float[36];
        for (int sb = 0; sb < 32; sb++)
        {
            int type = (info.windowSwitching != 0) ? info.blockType : 0;
            if (type == 2 && info.mixedBlock != 0 && sb < 2)
            {
                type = 0;
            }
            java.util.Arrays.fill(z, 0f);
            if (type == 2)
            {
                for (int w = 0; w < 3; w++)
                {
                    for (int i = 0; i < 12; i++)
                    {
                        float sum = 0;
                        for (int k = 0; k < 6; k++)
                        {
                            sum += x[sb * 18 + w * 6 + k] * COS_SHORT[i][k];
                        }
                        z[6 + 6 * w + i] += sum * WINDOWS[2][i];
                    }
                }
            }
            else
            {
                for (int i = 0; i < 36; i++)
                {
                    float sum = 0;
                    for (int k = 0; k < 18; k++)
                    {
                        sum += x[sb * 18 + k] * COS_LONG[i][k];
                    }
                    z[i] = sum * WINDOWS[type][i];
                }
            }
            float[] previous = overlap[ch][sb];
            for (int i = 0; i < 18; i++)
            {
                float value = z[i] + previous[i];
                previous[i] = z[i + 18];
                time[ch][i][sb] = ((sb & 1) != 0 && (i & 1) != 0) ? -value : value;
            }
        }
    }
}
