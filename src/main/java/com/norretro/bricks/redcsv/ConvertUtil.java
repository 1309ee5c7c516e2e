/*
 * Converts loosely typed values, such as CSV cells, into primitives, falling back to a
 * caller-supplied default when the input is null, blank or unparseable; each numeric method first
 * parses the text directly and then retries it as a double before narrowing.
 */
package com.norretro.bricks.redcsv;

public class ConvertUtil {
	
	public final static float convertToFloat(Object num, float defaultVal){
		if(num == null){
			return defaultVal;
		}
		if("".equals(num.toString().trim())){
			return defaultVal;
		}
		try {
			return Float.valueOf(num.toString());
		} catch (Exception e) {
			try {
				return Double.valueOf(num.toString()).intValue();
			} catch (Exception e1) {
				return defaultVal;
			}
		}
	}
	
	public final static int convertToInt(Object num, int defaultVal){
		if(num == null){
			return defaultVal;
		}
		if("".equals(num.toString().trim())){
			return defaultVal;
		}
		
		try {
			return Integer.valueOf(num.toString());
		} catch (Exception e) {
			try {
				// The second try accepts decimal text: "3.7" fails Integer.valueOf, parses as the
				// double 3.7 and truncates to 3.
				return Double.valueOf(num.toString()).intValue();
			} catch (Exception e1) {
				return defaultVal;
			}
		}
	}
	
	public final static byte convertToByte(Object num, byte defaultVal){
		if(num == null){
			return defaultVal;
		}
		if("".equals(num.toString().trim())){
			return defaultVal;
		}
		
		try {
			// byteValue keeps only the low eight bits, so "300" becomes 44 rather than the
			// default.
			return Integer.valueOf(num.toString()).byteValue();
		} catch (Exception e) {
			try {
				return Double.valueOf(num.toString()).byteValue();
			} catch (Exception e1) {
				return defaultVal;
			}
		}
	}
	
	public final static long convertToLong(Object num, long defaultVal){
		if(num == null){
			return defaultVal;
		}
		if("".equals(num.toString().trim())){
			return defaultVal;
		}
		
		try {
			return Long.valueOf(num.toString());
		} catch (Exception e) {
			try {
				return Double.valueOf(num.toString()).longValue();
			} catch (Exception e1) {
				return defaultVal;
			}
		}
	}
	
	public final static boolean convertToBoolean(Object flag, boolean defaultVal){
		if(flag == null){
			return defaultVal;
		}
		// Boolean.valueOf gives true only for "true" in any letter case and false for all other
		// text, including blank text, so defaultVal is used for null rather than for unrecognised
		// text.
		try {
			return Boolean.valueOf(flag.toString());
		} catch (Exception e) {
			return defaultVal;
		}
	}
}
