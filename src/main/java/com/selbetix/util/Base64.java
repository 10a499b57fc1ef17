/*
 * Converts bytes to and from Base64 text with the "+/" alphabet and "=" padding. encode packs each
 * 3 bytes into 24 bits and takes four 6-bit indexes, and adds a space after every 15 groups.
 * decode reverses this four characters at a time.
 */
package com.selbetix.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64 {           // Base 64코드로 변환및 해석 Class
	private static final char[] ALPHABET = 
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public static String encode( byte[] bytes){       //Base64코드 인코딩 Method

		int  i, iPos, iCtr;
		int  iLen = bytes.length;
		// The loop only handles complete triples. For empty input iTimesThru is -3, the loop is
		// skipped and "" is returned.
		int  iTimesThru = iLen - 3;
		StringBuffer sb = new StringBuffer(bytes.length*3/2);

		char[] ca = new char[4]; 

		// iCtr counts groups since the last space, so a space follows each 60 output characters.
		for (i = 0, iCtr = 0; i <= iTimesThru; i += 3, iCtr++) {

			// For example, "Man" (0x4D,0x61,0x6E) packs to 0x4D616E, whose four 6-bit parts
			// 19,22,5,46 give "TWFu".
			iPos = (  (bytes[i] & 0xFF) << 16) +
			((bytes[i+1] & 0xFF) << 8) +
			 (bytes[i+2] & 0xFF);

			ca[0] = ALPHABET[ (iPos >> 18) & 0x3F ];
			ca[1] = ALPHABET[ (iPos >> 12) & 0x3F ];
			ca[2] = ALPHABET[ (iPos >> 6) & 0x3F ];
			ca[3] = ALPHABET[ iPos & 0x3F ];

			sb.append(ca);

			// counter is back to 0 after the loop increment
			if (iCtr >= 14) { sb.append(" ");  iCtr=-1; }
		}

		// Two leftover bytes give three characters plus "=" ("Ma" gives "TWE="). One leftover byte
		// gives two characters plus "==".
		if (i == iLen - 2) {
			iPos = ( ((bytes[i] & 0xFF) << 16) +
			((bytes[i+1] & 0xFF) << 8) );

			ca[0] = ALPHABET[ (iPos >> 18) & 0x3F ];
			ca[1] = ALPHABET[ (iPos >> 12) & 0x3F ];
			ca[2] = ALPHABET[ (iPos >> 6) & 0x3F ];
			ca[3] = '=';

			sb.append(ca);

		} else if (i == iLen - 1) {
			iPos = ( (bytes[i] & 0xFF) << 16);

			ca[0] = ALPHABET[ (iPos >> 18) & 0x3F ];
			ca[1] = ALPHABET[ (iPos >> 12) & 0x3F ];
			ca[2] = ca[3] = '=';

			sb.append(ca);
		}
		return sb.toString();
	}

	/**
	 * Maps a character to its 0 to 63 index. '=' maps to 0 so that padded groups still combine,
	 * and any other character throws.
	 */
	private static int decodeChar(char c) {		//Base64 코드를 숫자(ASCII Code)로 변환 Method
		int index;
		if(c >= 'A' && c <= 'Z') {
			index = c - 'A' ;
		} else if(c >= 'a' && c <= 'z') {
			index = c - 'a' + 26 ;
		} else if(c >= '0' && c <='9') {
			index = c - '0' + 26 + 26;
		} else{
		  switch (c) {
		  case '+':
			  index = 62;
			  break;
		  case '/':
			  index = 63;
			  break;
		  case '=':
			  index = 0;
			  break;
		  default:
			  throw new RuntimeException("unexpected code: " + c);
		  }		  
		}
		return index;
	}

	public static byte[] decode(String s) {			// 문자열을 Base64 코드에 의한 byte단위로 해석 Method

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] bytes;
		try {
			decodeToStream(s, bos);
		} catch (IOException e) {
			throw new RuntimeException();
		}

		bytes = bos.toByteArray();
		try{
			bos.close();
		}catch (IOException ex) {
			System.err.println("Error while decoding BASE64: " +
							   ex.toString());
		}
		return bytes;
	}
	private static void decodeToStream(String s, OutputStream out) throws IOException {

		int sLen=s.length();
		int sPos;

		for (sPos=0; true; sPos += 4) {
			while (sPos < sLen && s.charAt(sPos) <= ' ') sPos++;
			// Characters at or below space are skipped only before a group. Once a group starts,
			// all four characters are read, so a short final group throws
			// StringIndexOutOfBoundsException.
			if (sPos == sLen) break;

			int iCh24 = 	(decodeChar(s.charAt(sPos  )) << 18) +
							(decodeChar(s.charAt(sPos+1)) << 12) +
							(decodeChar(s.charAt(sPos+2)) << 6) +
							decodeChar(s.charAt(sPos+3));
			out.write( (iCh24 >> 16) & 0xFF);

			// '=' in third place means the group held one byte; in fourth place, two.
			if (s.charAt(sPos+2) == '=') return;
			out.write( (iCh24 >> 8) & 0xFF);

			if (s.charAt(sPos+3) == '=') return;
			out.write( (iCh24 & 0xFF));
		}
	}
}
