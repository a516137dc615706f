package app.util;

public class Base64Codec {

    /**
     * Maps each 6-bit value 0..63 to A-Z, a-z, 0-9, '+', '/' in that order.
     */
    public static final char[] ENCODE_TABLE = new char[64];
    /**
     * Covers ASCII 0..127 only; -1 marks any character outside the alphabet.
     */
    public static final byte[] DECODE_TABLE = new byte[128];
    /**
     * Padding character.
     */
    private static final char PAD = '=';
    static
    {
        System.getProperty("line.separator");
        char c;
        int i = 0;
        for ( c='A'; c<='Z'; ++c ) { ENCODE_TABLE[i++] = c; }
        for ( c='a'; c<='z'; ++c ) { ENCODE_TABLE[i++] = c; }
        for ( c='0'; c<='9'; ++c ) { ENCODE_TABLE[i++] = c; }
        ENCODE_TABLE[i++] = '+';
        ENCODE_TABLE[i++] = '/';
        for ( i=0; i<DECODE_TABLE.length; ++i ) { DECODE_TABLE[i] = -1; }
        for ( i=0; i<ENCODE_TABLE.length; ++i ) { DECODE_TABLE[ENCODE_TABLE[i]] = (byte)i; }
    }

    /**
     * Encodes the whole array and always pads the result to a multiple of 4 chars.
     */
    public static String encodeToString( byte[] b ) {
    	char[] c = encodeToChars( b, 0, b.length );
		return new String(c);
    }
    
    public static String decodeToString( String s ) {
    	byte[] b = decodeToBytes( s );
    	// Decoded bytes become text with the platform default charset.
    	return new String(b);
    }
    
    /**
     * Encodes <code>byte[]</code> to <code>char[]</code>, using the algorithm
     * detailed in Base64 RFC.
     * 
     * @param in <code>byte[]</code> to be encoded
     * @param off what position, in <code>byte[]</code>, to start encoding from
     * @param len how many bytes to encode
     * @return <code>char[]</code> representing encoded string 
     */
    public static char[] encodeToChars( byte[] in, int off, int len ) {
    	// Example: len 4 gives oDataLen (16+2)/3 = 6 and oLen ((4+2)/3)*4 = 8, so the last two
    	// chars are '='.
    	int oDataLen = (len*4+2)/3;       // output length without padding
    	int oLen = ((len+2)/3)*4;         // output length including padding
    	char[] out = new char[oLen];
    	int ip = off;
    	int iEnd = off + len;
    	int op = 0;
    	while ( ip < iEnd ) {
    		// Masking with 0xff makes bytes unsigned so the shifts below carry no sign bits.
    		int i0 = in[ip++] & 0xff;
    		int i1 = ip < iEnd ? in[ip++] & 0xff : 0;
    		int i2 = ip < iEnd ? in[ip++] & 0xff : 0;
    		int o0 = i0 >>> 2;
    		int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
    		int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
    		int o3 = i2 & 0x3F;
    		out[op++] = ENCODE_TABLE[o0];
    		out[op++] = ENCODE_TABLE[o1];
    		// Positions at or past oDataLen get PAD instead of a table char.
    		out[op] = op < oDataLen ? ENCODE_TABLE[o2] : PAD; op++;
    		out[op] = op < oDataLen ? ENCODE_TABLE[o3] : PAD; op++;
    	}
    	return out;
    }
    
    /**
     * Decodes given Base64-encoded <code>String</code> to <code>byte[]</code>,
     * using the Base64 detailed in RFC. 
     * 
     * @param s encoded <code>String</code>
     * @return <code>byte[]</code>
     */
    public static byte[] decodeToBytes( String s ) {
    	return decodeToBytes( s.toCharArray() );
    }
	
    /**
     * Decodes given Base64-encoded <code>char[]</code> to <code>byte[]</code>,
     * using the algorithm detailed in Base64 RFC.
     * 
     * @param c encoded <code>char[]</code>
     * @return <code>byte[]</code>
     */
    public static byte[] decodeToBytes( char[] c ) {
    	return decodeToBytes( c, 0, c.length );
    }
    
    /**
     * Decodes given Base64-encoded <code>char[]</code>, to <code>byte[]</code>,
     * using the algorithm detailed in Base64 RFC.
     * 
     * @param in encoded <code>char[]</code>
     * @return <code>byte[]</code>
     */
	public static byte[] decodeToBytes( char[] in, int iOff, int iLen ) {
		// Padded input is required; unpadded Base64 of any length not divisible by 4 is rejected.
		if ( iLen%4 != 0 ) {
			throw new IllegalArgumentException( "Length of Base64 encoded input string is not a multiple of 4." );
		}
		// Trailing '=' chars are dropped before sizing, e.g. "QUJDRA==" goes from 8 to 6 chars.
		while ( iLen > 0  &&  in [iOff+iLen-1] == PAD )
		{
			iLen--;
		}
		// Example: 6 remaining chars give 6*3/4 = 4 output bytes.
		int oLen = (iLen*3) / 4;
		byte[] out = new byte[oLen];
		int ip = iOff;
		int iEnd = iOff + iLen;
		int op = 0;
		while ( ip < iEnd ) {
			int i0 = in[ip++];
			int i1 = in[ip++];
			// Positions lost to stripped padding are read as 'A', which decodes to 0 and adds no
			// bits.
			int i2 = ip < iEnd ? in[ip++] : 'A';
			int i3 = ip < iEnd ? in[ip++] : 'A';
			// Checked before table lookup so a char above 127 is never used as an index into
			// DECODE_TABLE.
			if ( i0 > 127  ||
				 i1 > 127  ||
				 i2 > 127  ||
				 i3 > 127 ) {
				throw new IllegalArgumentException ("Illegal character in Base64 encoded data.");
			}
			int b0 = DECODE_TABLE[i0];
			int b1 = DECODE_TABLE[i1];
			int b2 = DECODE_TABLE[i2];
			int b3 = DECODE_TABLE[i3];
			if ( b0 < 0  ||
				 b1 < 0  ||
				 b2 < 0  ||
				 b3 < 0  ) {
				throw new IllegalArgumentException ( "Illegal character in Base64 encoded data." );
			}
			int o0 = ( b0 <<2 ) | (b1>>>4);
			int o1 = ( (b1 & 0xf)<<4 ) | ( b2>>>2 );
			int o2 = ( (b2 & 3)<<6 ) | b3;
			out[op++] = (byte)o0;
			// Writes stop at oLen so the zero fill from stripped padding produces no extra bytes.
			if ( op<oLen ) { out[op++] = (byte)o1; }
			if ( op<oLen ) { out[op++] = (byte)o2; }
		}
		return out;
	}
}
