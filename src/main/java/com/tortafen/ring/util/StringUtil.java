/*
 * Static string helpers used across the app: hex MD5 digests, null and empty checks, charset
 * re-reading, quoted-printable decoding, pattern checks, substring extraction and a reversible
 * phone-number encoding. codeMobile and decodeMobile share one ten-entry digit table and both use
 * getMD5 for a three-character check prefix, so the tables and the digest must stay in step. No
 * state is kept, and every method except getOperator is static.
 */
package com.tortafen.ring.util;

import android.annotation.SuppressLint;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	/**
	 * MD5加码
	 * @param str
	 * @return
	 */
	public static String getMD5(String str){
		// Null or empty input gives an empty string, not the digest of nothing.
		if(str==null||str.length()==0){
			return "";
		}
		StringBuffer buf = new StringBuffer();
		try{
			MessageDigest md = MessageDigest
					.getInstance("MD5");
			// getBytes() uses the platform default charset, so the bytes hashed for non-ASCII text
			// depend on that charset.
			md.update(str.getBytes());
			byte b[] = md.digest();
			int i;
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed, so adding 256 turns -3 into 253, which prints as "fd".
				// Values under 16 get a leading zero, so 10 becomes "0a". Each byte therefore
				// gives two hex characters, for 32 in all.
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0" + Integer.toHexString(i));
				else
					buf.append(Integer.toHexString(i));
			}
		}catch (NoSuchAlgorithmException e) {
		}
		// If MD5 is unavailable, the catch does nothing and the still-empty buffer gives an empty
		// string.
		return buf.toString();
	}
	
	/**
	 * 去除null字符串
	 * 
	 * @param str
	 * @return
	 */
	public static String delNullStr(String str) {
		if (str == null) {
			return "";
		}
		return str;
	}

	public static String utf2gbk(String str) {
		String tmp = "";
		try {
			// Encodes to UTF-8 bytes and re-reads those bytes as GBK; null input throws, and an
			// unsupported charset leaves the empty default.
			tmp = new String(str.getBytes("utf-8"), "gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return tmp;
	}

	public static String gbk2utf(String str) {
		String tmp = "";
		try {
			// Encodes to GBK bytes and re-reads those bytes as UTF-8; null input throws, and an
			// unsupported charset leaves the empty default.
			tmp = new String(str.getBytes("gbk"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return tmp;
	}
	
	/**
	 * Each =XY hex pair becomes one byte, soft line breaks are dropped, and the collected bytes
	 * are read as UTF-8, so "caf=C3=A9" gives "café".
	 */
	public static String decodeQuotedPrintable(String arg) {
		if (arg == null) {
			return null;
		}
		String res = "";
		final byte ESCAPE_CHAR = '=';
		byte[] input = arg.getBytes();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < input.length; i++) {
			int b = input[i];

			if (b == ESCAPE_CHAR) {
				try {
					// 软换行（=后接换行）跳过
					if (input[i + 1] == '\r' || input[i + 1] == '\n') {
						// Skips the break after '=': two bytes for CRLF, one for a lone CR or LF.
						i += input[i + 1] == '\r' && i + 2 < input.length && input[i + 2] == '\n' ? 2 : 1;
						continue;
					}
					// The pre-increments consume both hex digits, so the loop's own i++ then moves
					// past the escape; "=41" gives u=4, l=1 and writes byte 0x41.
					int u = Character.digit((char) input[++i], 16);
					int l = Character.digit((char) input[++i], 16);
					// A non-hex digit, or an '=' too near the end (caught below), returns res
					// while it is still empty, so any malformed escape yields an empty string.
					if (u == -1 || l == -1) {
						return res;
					}
					bytes.write((char) ((u << 4) + l));
				} catch (ArrayIndexOutOfBoundsException e) {
					return res;
				}
			} else {
				bytes.write(b);
			}
		}
		input = bytes.toByteArray();
		try {
			res = new String(input, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 判空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		// Unlike isNotEmpty, the literal text "null" also counts as empty, so the two are not
		// exact opposites for that value.
		return str == null || str.length() == 0 || "null".equals(str);
	}

	public static boolean isNotEmpty(String str) {
		return str != null && str.length() != 0;
	}

	/**
	 * 判断url中是否包含http://
	 * 
	 * @param url
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static boolean isHttpUrl(String url) {
		url = url.toLowerCase();
		return url.indexOf("http://") >= 0;
	}

	/**
	 * 正则判断是否是手机号
	 */
	public static boolean isMobile(String mobile) {
		// The length check of 11 plus an 11-character pattern means find() can only succeed on a
		// whole-string match.
		if (mobile == null || mobile.length() != 11) {
			return false;
		} else {
			String regex = "(130|131|132|133|134|135|136|137|138|139|147|150|151|152|153|155|156|157|158|159|180|181|182|183|184|185|186|187|188|189|170|143)\\d{8}";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(mobile);
			return m.find();
		}
	}
	
	/**
	 * byte到char转换
	 * @param bytes
	 * @param start
	 * @param length
	 * @return
	 */
	public static char[] bytesToChars(byte[] bytes, int start, int length) {
		// Decodes with the platform default charset; start and length count bytes, so the returned
		// char count can differ for multi-byte text.
		return new String(bytes, start, length).toCharArray() ;
	}
	
	/**
	 * 查找两个字符串之间的字符串，不存在则返回null
	 * @param strings
	 * @param start
	 * @param end
	 * @return
	 */
	public static String findStr(String strings, String start, String end) {
		// findStr("a[b]c", "[", "]") returns "b". A start or end for which isEmpty is true,
		// including "null", is ignored, so that side is unbounded.
		if(strings==null) {
			return null ;
		} else {
			int index = -1 ;
			if(isEmpty(start)==false) {
				index = strings.indexOf(start) ;
				if(index<0) {
					return null ;
				}
				strings = strings.substring(index+start.length()) ;
			}
			if(isEmpty(end)==false) {
				index = strings.indexOf(end) ;
				if(index<0) {
					// A missing end marker gives null even when start was found.
					strings = null ;
				} else {
					strings = strings.substring(0, index) ;
				}
			}
		}
		return strings ;
	}
	
	/**
	 * 用正则表达式取出字符串中的第一个小数
	 * @param s
	 * @return
	 */
	public static String getNumber(String s) {
		// Needs digits, one dot, then more digits: "cost 12.50 now" gives "12.50", while "42" or
		// ".5" give null.
		String pattern = "(\\d+\\.{1}\\d+)";
		Pattern r = Pattern.compile(pattern);  
		// 现在创建 matcher 对象  
		Matcher m = r.matcher(s);  
		if(!m.find()) {
			return null ;
		}
		return m.group() ;
	}
	
	/**
	 * 将手机号码加密，转换为14位的字符串（3位校验码+11位编码）
	 * @param mobile
	 * @return
	 */
	public static String codeMobile(String mobile) {
		// Each digit goes through the fixed table, then the first three hex characters of getMD5
		// of the result are put in front. For example, 13800000000 becomes "Ixs77777777" behind
		// that three-character prefix.
		if(isEmpty(mobile)==false&&mobile.length()==11) {
			Map<String, String> map = new HashMap<String, String>() ;
			map.put("0", "7") ;
			map.put("1", "I") ;
			map.put("2", "N") ;
			map.put("3", "x") ;
			map.put("4", "9") ;
			map.put("5", "Q") ;
			map.put("6", "Z") ;
			map.put("7", "2") ;
			map.put("8", "s") ;
			map.put("9", "H") ;
			String codeMobile = "" ;
			for(int i=0;i<11;i++) {
				String t = mobile.substring(i, i+1) ;
				String codeT = map.get(t) ;
				codeMobile = codeMobile+codeT ;
			}
			String md5 = getMD5(codeMobile) ;
			codeMobile = md5.substring(0, 3)+codeMobile ;
			return codeMobile ;
		} else {
			return null ;
		}
	}
	
	/**
	 * 解码手机号码，拿到真实的手机号
	 * @param codeMobile
	 * @return
	 */
	public static String decodeMobile(String codeMobile) {
		String realMobile = null ;
		// Reverses codeMobile: the first three characters must equal the first three of getMD5 of
		// the other eleven, or null is returned. This table must stay the exact inverse of the one
		// in codeMobile.
		if(isEmpty(codeMobile)==false&&codeMobile.length()==14) {
			Map<String, String> map = new HashMap<String, String>() ;
			map.put("7", "0") ;
			map.put("I", "1") ;
			map.put("N", "2") ;
			map.put("x", "3") ;
			map.put("9", "4") ;
			map.put("Q", "5") ;
			map.put("Z", "6") ;
			map.put("2", "7") ;
			map.put("s", "8") ;
			map.put("H", "9") ;
			String mobile = codeMobile.substring(3, 14) ;
			String md5 = codeMobile.substring(0, 3) ;
			String md5valid = getMD5(mobile).substring(0, 3) ;
			if(md5.equals(md5valid)) {
				realMobile = "" ;
				for(int i=0;i<11;i++) {
					String t = mobile.substring(i, i+1) ;
					String decodeT = map.get(t) ;
					realMobile = realMobile+decodeT ;
				}
			}
		}
		return realMobile ;
	}
	
	/**
	 * 数字前补0，直到达到指定长度
	 * @param i
	 * @param len
	 * @return
	 */
	public static String getIndexString(int i,int len){
		
		 // Pads with zeros on the left and never truncates: (7, 3) gives "007", and (1234, 3)
		 // stays "1234".
		 String indexString = String.valueOf(i);
		 while(indexString.length()<len){
			 indexString = "0"+indexString;
		}
		 return indexString;
	}
	
	/**
	 * Compares the whole string with five exact codes; null or any other value falls through to
	 * "cm".
	 */
	public String getOperator(String IMSI) {
		if (IMSI != null) {
			if (IMSI.equals("46000") || IMSI.equals("46002")
					|| IMSI.equals("46007")) {
				// 中国移动
				return "cm";

			} else if (IMSI.equals("46001")) {
				// 中国联通
				return "cu";

			} else if (IMSI.equals("46003")) {
				// 中国电信
				return "ct";
			}

		}
		return "cm";

	}
}
