/*
 * Standard Base64 encoding with the A-Z, a-z, 0-9, +, / alphabet and = padding, with no line
 * breaks. encode walks the input in 3-byte groups, turns each group into four 6-bit indexes into
 * encodeMap, and pads a 1- or 2-byte tail. The static block fills the tables when the class is
 * first used, before encode can run.
 */
package com.milevio.core.crypto;

public final class Base64Encoder {

    public static byte[] encode(byte[] bytes) {
        // Output length is 4 bytes per full 3-byte group, plus one padded 4-byte group when the
        // length is not a multiple of 3. For 4 input bytes that is 4 + 4 = 8 bytes.
        int resBitCount = bytes.length << 3;
        int tailBits = resBitCount % 24;
        int tailBytes = 0;
        int groupCount = resBitCount / 24;
        if (tailBits != 0) {
            tailBytes += 4;
        }
        byte[] byteRes = new byte[(groupCount << 2) + tailBytes];
        /*
         * 分组，每组是三个字节
         */
        int idx = 0;
        for (int i = 0; i < groupCount; i++) {
            byte b1 = bytes[i * 3];
            byte b2 = bytes[i * 3 + 1];
            byte b3 = bytes[i * 3 + 2];
            // 处理byte类型有符号的问题：如果最高位为1，那么为负数，右移时，会保留符号位；如果最高位为0，那么为正数，右移时，会保留0
            byte tmp_b1 = (byte) (b1 & 3);
            byte tmp_b2 = (byte) (b2 & 0xf);
            // For negative bytes the shift sign-extends, so the XOR clears the extra high bits and
            // the cast keeps only the wanted ones. b1>>2 gives 0-63, b2>>4 gives 0-15 and b3>>6
            // gives 0-3.
            byte tmp_b1_1 = (byte) ((b1 & ~0x7f) == 0 ? (b1 >> 2) : ((b1 >> 2) ^ 0xc0));
            byte tmp_b2_1 = (byte) ((b2 & ~0x7f) == 0 ? (b2 >> 4) : ((b2 >> 4) ^ 0xf0));
            byte tmp_b3_1 = (byte) ((b3 & ~0x7f) == 0 ? (b3 >> 6) : ((b3 >> 6) ^ 0xfc));
            byte b3_1 = (byte) (b3 & 0x3f);
            // Example: "Man" is 77, 97, 110, whose indexes are 19, 22, 5 and 46, giving TWFu.
            byteRes[idx++] = encodeMap[tmp_b1_1];
            byteRes[idx++] = encodeMap[(tmp_b1 << 4) | tmp_b2_1];
            byteRes[idx++] = encodeMap[(tmp_b2 << 2) | tmp_b3_1];
            byteRes[idx++] = encodeMap[b3_1];
        }
        /*
         * 处理剩下的不够三个字节的字节。tailBits为8时仅有一个字节，为16时仅有两个字节
         */
        int lastIdx = groupCount * 3;
        if (tailBits == 8) {
            byte b1 = bytes[lastIdx];
            byte tmp_b1 = (byte) (b1 & 3);
            byte tmp_b1_1 = (byte) ((b1 & ~0x7f) == 0 ? (b1 >> 2) : ((b1 >> 2) ^ 0xc0));
            byteRes[idx++] = encodeMap[tmp_b1_1];
            // The low 2 bits of a lone tail byte fill the top of the second index, and two pads
            // complete the group.
            byteRes[idx++] = encodeMap[tmp_b1 << 4];
            byteRes[idx++] = '=';
            byteRes[idx] = '=';
        }
        else if (tailBits == 16) {
            byte b1 = bytes[lastIdx];
            byte b2 = bytes[lastIdx + 1];
            byte tmp_b1 = (byte) (b1 & 3);
            byte tmp_b2 = (byte) (b2 & 0xf);
            byte tmp_b1_1 = (byte) ((b1 & ~0x7f) == 0 ? (b1 >> 2) : ((b1 >> 2) ^ 0xc0));
            byte tmp_b2_1 = (byte) ((b2 & ~0x7f) == 0 ? (b2 >> 4) : ((b2 >> 4) ^ 0xf0));
            byteRes[idx++] = encodeMap[tmp_b1_1];
            byteRes[idx++] = encodeMap[(tmp_b1 << 4) | tmp_b2_1];
            // The low 4 bits of the second tail byte, shifted up by 2, make the third index, and
            // one pad follows.
            byteRes[idx++] = encodeMap[tmp_b2 << 2];
            byteRes[idx] = '=';
        }
        return byteRes;
    }

    private static byte[] lineSeparator = "\r\n".getBytes();

    private static byte[] encodeMap = new byte[64];
    private static byte[] decodeMap = new byte[255];

    static {
        // decodeMap gives -1 for characters outside the alphabet; letters, digits, + and / get
        // their 6-bit index.
        java.util.Arrays.fill(decodeMap, (byte)-1);
        for (int i = 'Z'; i >= 'A'; --i)
            decodeMap[i] = (byte)(i - 'A');
        for (int i = 'z'; i >= 'a'; --i)
            decodeMap[i] = (byte)(i - 'a' + 26);
        for (int i = '9'; i >= '0'; --i)
            decodeMap[i] = (byte)(i - '0' + 52);
        decodeMap['+'] = 62;
        decodeMap['/'] = 63;

        // encodeMap is the inverse: index 0-25 gives A-Z, 26-51 gives a-z, 52-61 gives 0-9, then +
        // and /.
        for (int i = 0; i <= 25; i++)
            encodeMap[i] = (byte)('A' + i);
        for (int i = 26, j = 0; i <= 51; i++, j++)
            encodeMap[i] = (byte)('a' + j);
        for (int i = 52, j = 0; i <= 61; i++, j++)
            encodeMap[i] = (byte)('0' + j);
        encodeMap[62] = (byte)'+';
        encodeMap[63] = (byte)'/';
    }
}
