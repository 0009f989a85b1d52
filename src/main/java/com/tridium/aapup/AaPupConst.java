/*
 * Holds the constants that the PUP protocol code shares: a frame start value, data type codes,
 * message type codes for requests and responses, error codes for command and kernel flash
 * failures, and two token recovery switches. A class that implements the interface can use each
 * constant by its plain name. All of them are compile-time constants, so Java copies their values
 * into the classes that use them, and changing one means recompiling those classes as well.
 */
package com.tridium.aapup;

/**
 * AaPupConst
 */
public interface AaPupConst
{
    /**
     * The value is 256, one more than the largest single byte, so it cannot equal any value read
     * from one byte.
     */
    public static final int PUP_TEXT = 0x100;
    public static final int START_CHAR = 0x02;

    /**
     * Each data type code fits in one byte. The codes fall into a low block from 0x00 to 0x08 and
     * a high block from 0xdf to 0xff, with 0x7f between them.
     */
    public static final int PUP_DT_HEX_BYTE = 0x00;
    public static final int PUP_DT_HEX_WORD = 0x01;
    public static final int PUP_DT_HEX_DOUBLE = 0x02;
    public static final int PUP_DT_SEG_OFF = 0x03;
    public static final int PUP_DT_DOS_TIME = 0x04;
    public static final int PUP_DT_DOS_DOW = 0x05;
    public static final int PUP_DT_ASCII_Z = 0x06;
    public static final int PUP_DT_BOOLEAN = 0x07;
    public static final int PUP_DT_PACKED_DATE = 0x08;
    public static final int PUP_DT_BOGUS_SAMPLE = 0x7f;
    public static final int PUP_DT_ANSI_X34 = 0xdf;
    public static final int PUP_DT_IEEE_FLOAT = 0xe0;
    public static final int PUP_DT_BINARY_DATE = 0xe3;
    public static final int PUP_DT_BCD_DATE = 0xe4;
    public static final int PUP_DT_PACKED_BCD = 0xe5;
    public static final int PUP_DT_BCD_HM = 0xe6;
    public static final int PUP_DT_BCD_HMS = 0xe7;
    public static final int PUP_DT_TEXT_BITMAP = 0xe8;
    public static final int PUP_DT_CHANNEL_MAP = 0xe9;
    /**
     * From here on the codes come in unsigned and signed pairs. Even codes are unsigned and odd
     * codes are signed, for example 0xea and 0xeb. The two digits in each name always add up to
     * 10, which gives eleven pairs ending at 0xff.
     */
    public static final int PUP_DT_UNSIGNED_0_10 = 0xea;
    public static final int PUP_DT_SIGNED_0_10 = 0xeb;
    public static final int PUP_DT_UNSIGNED_1_9 = 0xec;
    public static final int PUP_DT_SIGNED_1_9 = 0xed;
    public static final int PUP_DT_UNSIGNED_2_8 = 0xee;
    public static final int PUP_DT_SIGNED_2_8 = 0xef;
    public static final int PUP_DT_UNSIGNED_3_7 = 0xf0;
    public static final int PUP_DT_SIGNED_3_7 = 0xf1;
    public static final int PUP_DT_UNSIGNED_4_6 = 0xf2;
    public static final int PUP_DT_SIGNED_4_6 = 0xf3;
    public static final int PUP_DT_UNSIGNED_5_5 = 0xf4;
    public static final int PUP_DT_SIGNED_5_5 = 0xf5;
    public static final int PUP_DT_UNSIGNED_6_4 = 0xf6;
    public static final int PUP_DT_SIGNED_6_4 = 0xf7;
    public static final int PUP_DT_UNSIGNED_7_3 = 0xf8;
    public static final int PUP_DT_SIGNED_7_3 = 0xf9;
    public static final int PUP_DT_UNSIGNED_8_2 = 0xfa;
    public static final int PUP_DT_SIGNED_8_2 = 0xfb;
    public static final int PUP_DT_UNSIGNED_9_1 = 0xfc;
    public static final int PUP_DT_SIGNED_9_1 = 0xfd;
    public static final int PUP_DT_UNSIGNED_10_0 = 0xfe;
    public static final int PUP_DT_SIGNED_10_0 = 0xff;

    /**
     * At 0xff00, or 65280, this value is too big for one byte and needs at least 16 bits.
     */
    public static final int PUP_SYSTEM_CHANNEL = 0xff00;

    /**
     * The cast to byte makes these values negative once widened to int. For example, 0x80 becomes
     * -128 and 0x88 becomes -120. A received byte only matches them if it is sign-extended. A
     * masked value such as b & 0xff gives 128, which does not equal -128.
     */
    public static final int MSGTYP_ERROR_RSP = (byte)0x80;
    public static final int MSGTYP_ACK_RSP = (byte)0x81;
    public static final int MSGTYP_NUM_DATA_RSP = (byte)0x82;
    public static final int MSGTYP_TXT_DATA_RSP = (byte)0x83;
    public static final int MSGTYP_REGION_DATA_RSP = (byte)0x84;
    public static final int MSGTYP_EXCEPTION_MSG_RSP = (byte)0x85;
    public static final int MSGTYP_VT_PRTOUT_RSP = (byte)0x86;
    public static final int MSGTYP_REGION_NAME_RSP = (byte)0x87;
    public static final int MSGTYP_INDEXED_DATA_RSP = (byte)0x88;


    /**
     * All request codes are below 0x80, so none can equal a sign-extended response code. The
     * constants are not listed in numeric order, but no two of them share a value.
     * MSGTYP_SYNC_TIME is zero.
     */
    public static final int MSGTYP_READ_ATTR = 0x01;
    public static final int MSGTYP_WRITE_ATTR = 0x02;
    public static final int MSGTYP_READ_CHANNELS = 0x23;
    public static final int MSGTYP_PASS_TOKEN = 0x03;
    public static final int MSGTYP_WRITE_ADDR = 0x11;

    public static final int MSGTYP_ACK_TRANSACTION = 0x0d;
    public static final int MSGTYP_FREE_REGION = 0x1d;
    public static final int MSGTYP_LOOKUP_REGION = 0x08;
    public static final int MSGTYP_READ_ADDR = 0x10;
    public static final int MSGTYP_READ_REGION_DATA = 0x05;
    public static final int MSGTYP_SAY_HELLO = 0x04;
    public static final int MSGTYP_SYNC_TIME = 0x00;
    public static final int MSGTYP_WRITE_TXT_ATTR = 0x1e;
    public static final int MSGTYP_WRITE_REGION_DATA = 0x06;
    public static final int MSGTYP_WRITE_ZONE_ATTR = 0x1f;
    public static final int MSGTYP_CREATE_NAMED_REGION = 0x07;
    public static final int MSGTYP_REPORT_EXCEPTION = 0x09;
    public static final int MSGTYP_VT_EXCHANGE = 0x0a;
    public static final int MSGTYP_VT_RETRANSMIT = 0x0b;
    public static final int MSGTYP_VT_OPEN_CLOSE = 0x0c;
    public static final int MSGTYP_CHANGE_MODE = 0x0e;
    public static final int MSGTYP_DECLARE_EXCEPTION = 0x0f;



// PUP COMMAND ERROR TYPE CODES

    public static final int AAPUP_ERR_GENERAL_NAK =						(0xFFFF);
    /**
     * These codes are plain ints with no cast, so 0xFFFF is 65535 and not -1. They count down by
     * one from GENERAL_NAK to TEXT_OVERRUN at 0xFFF5, giving eleven codes. A 16-bit field compared
     * against them must be read as unsigned.
     */
    public static final int AAPUP_ERR_COMMAND_NOT_SUPPORTED =			(0xFFFE);
    public static final int AAPUP_ERR_NO_SUCH_CHANNEL =					(0xFFFD);
    public static final int AAPUP_ERR_NO_SUCH_ATTRIBUTE =				(0xFFFC);
    public static final int AAPUP_ERR_VALUE_NOT_ACCEPTED =				(0xFFFB);
    public static final int AAPUP_ERR_NO_REGION_NAMES_AVAILABLE =		(0xFFFA);
    public static final int AAPUP_ERR_NO_SUCH_REGION =					(0xFFF9);
    public static final int AAPUP_ERR_REGION_IN_USE =					(0xFFF8);
    public static final int AAPUP_ERR_INVALID_REGION_OFFSET =			(0xFFF7);
    public static final int AAPUP_ERR_BUFFER_OVERRUN =					(0xFFF6);
    public static final int AAPUP_ERR_TEXT_OVERRUN =					(0xFFF5);

// KERNEL FLASH ERROR CODES
    public static final int AAPUP_ERR_INCOMPATABLE_KERNEL =             (0xFF0B);
    /**
     * The flash codes also count down by one, from 0xFF0B to 0xFF01, giving eleven codes. Their
     * high byte is 0xFF, like the command error codes, but their low bytes do not overlap with
     * that group.
     */
    public static final int AAPUP_ERR_FLASH_I2C_READ_FAILURE =			(0xFF0A);
    public static final int AAPUP_ERR_FLASH_I2C_WRITE_FAILURE =         (0xFF09);
    public static final int AAPUP_ERR_FLASH_I2C_INIT_FAILURE =          (0xFF08);
    public static final int AAPUP_ERR_FLASH_CRC_FAILURE =               (0xFF07);
    public static final int AAPUP_ERR_FLASH_REJECTION_ERROR =           (0xFF06);
    public static final int AAPUP_ERR_FLASH_SUBSYSTEM_ERROR =           (0xFF05);
    public static final int AAPUP_ERR_FLASH_WRITE_ERASE_ERROR =         (0xFF04);
    public static final int AAPUP_ERR_FLASH_PROTECTION_ERROR =			(0xFF03);
    public static final int AAPUP_ERR_FLASH_PACKET_SEQUENCE =			(0xFF02);
    public static final int AAPUP_ERR_FLASH_PACKET_ERROR =				(0xFF01);

    /**
     * These flags are fixed at compile time, one true and one false. Any branch that tests them is
     * settled when the code is compiled, so changing either one means rebuilding every class that
     * reads it.
     */
    public static final boolean TOKEN_RECOVERY_ON_NO_TOKEN_PASSES_DETECTED	= true;
    public static final boolean TOKEN_RECOVERY_ON_NO_BUS_ACTIVITY_DETECTED = false;

}
