package org.talrilix.revman5.utility;

import org.talrilix.revman5.controller.Application;

/**
 * This class contains utility methods for manipulating text in particular ways,
 * especially in the comparison of text values where variants of particular
 * characters are desired to be disregarded
 * 
 */
public class Text {

	public static final String[] FUZZY_LETTER_GROUPS = {
			"AÀÁÂÃÄÅÆ", 
			"CÇ", 
			"DÐ", 
			"EÈÉÊË", 
			"IÌÍÎÏ", 
			"NÑ", 
			"OÒÓÔÕÖØ", 
			"UÙÚÛÜ", 
			"YÝ", 
			"aàáâãäåæ", 
			"cç", 
			"dð", 
			"eèéêë", 
			"iìíîï", 
			"nñ", 
			"oòóôõöø", 
			"uùúûü", 
			"yý", };

	public static String[] NON_CASED_WORDS = Application.getString("LOWER_CASE_WORDS").split(",");

	/**
	 * Performs a fuzzy test for the equality of two strings, where certain
	 * variants of letters are deemed to be equal. Length and order of
	 * characters still matter
	 * 
	 * @param string1
	 * @param string2
	 * @return
	 */
	public static boolean fuzzyMatches(String string1, String string2) {
		if (string1 != null && string2 != null) {
			if (string1.length() == string2.length()) {
				for (int i = 0; i < string1.length(); ++i) {
					if (!fuzzyMatches(string1.charAt(i), string2.charAt(i))) {
						return false;
					}
				}
				return true;
			} else {
				return false;
			}
		}
		return string1 == null && string2 == null;
	}
	
	/**
	 * Checks whether two characters match according to certain fuzzy rules
	 * 
	 * @param c1
	 * @param c2
	 * @return
	 */
	public static boolean fuzzyMatches(char c1, char c2) {
		for (String group : FUZZY_LETTER_GROUPS) {
			if (group.indexOf(c1) != -1 && group.indexOf(c2) != -1) {
				return true;
			}
		}
		return c1 == c2;
	}
	
	public static int wordCount(String s) {
		return (s != null && s.trim().length() > 0 ? s.trim().split("[\\s\\xA0]+").length : 0);
	}
	
	/**
	 * Repeats a string n number of times
	 * 
	 * @param s
	 * @param n
	 * @return
	 */
	public static String repeat(String s, int n) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < n; ++i) {
			stringBuffer.append(s);
		}
		return stringBuffer.toString();
	}
	
	/**
	 * Conforms the given text to title case (i.e. first letter of each word in upper case, the rest of the letters unchanged), 
	 * except where words after the first are included in the exceptions list
	 * 
	 * @param s
	 * @return
	 */
	public static String titleCase(String s) {
		StringBuffer result = new StringBuffer();
		
		if (s != null) {
			String[] words = s.split(" ");			
			
			for (int i = 0; i < words.length; ++i) {
				String word = words[i];
				
				if (!word.isEmpty()) {
					if (i == 0 || ! inList(word, NON_CASED_WORDS)) {
						result.append(word.substring(0, 1).toUpperCase());
						result.append(word.substring(1));
					} else {
						result.append(word);
					}
					
					if (i < words.length - 1) {
						result.append(" ");
					}
				}
			}
		}
		return result.toString();
	}
	
	/**
	 * Checks whether the given string matches one of the exceptions in the given list
	 * 
	 * @param s
	 * @param list
	 * @return
	 */
	public static boolean inList(String s, String[] list) {
		if (s != null && list != null) {
			for (String entry : list) {
				if (s.equals(entry)) {
					return true;
				}
			}
		}
		return false;
	}
}
