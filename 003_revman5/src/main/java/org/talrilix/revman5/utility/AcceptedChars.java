package org.talrilix.revman5.utility;

import java.util.HashMap;

/**
 * This class knows the characters that the review format accepts. Reviews are
 * stored as XML, so a character is accepted if XML can hold it and it is not a
 * control character: tab, line feed and carriage return, and every other code
 * point from space upwards except DEL, the C1 controls, lone surrogates and the
 * non-characters U+FFFE and U+FFFF. It also maps HTML character entity names
 * and characters of the Symbol font to Unicode.
 * 
 */
public class AcceptedChars {

    /** HTML 4 character entity names with their code points. */
    private static final HashMap<String, Integer> ENTITIES = new HashMap<String, Integer>();

    /** Latin-1 entity names, in order of their code points from 160 to 255. */
    private static final String LATIN1_ENTITIES =
            "nbsp iexcl cent pound curren yen brvbar sect uml copy ordf laquo not shy reg macr "
            + "deg plusmn sup2 sup3 acute micro para middot cedil sup1 ordm raquo frac14 frac12 frac34 iquest "
            + "Agrave Aacute Acirc Atilde Auml Aring AElig Ccedil Egrave Eacute Ecirc Euml Igrave Iacute Icirc Iuml "
            + "ETH Ntilde Ograve Oacute Ocirc Otilde Ouml times Oslash Ugrave Uacute Ucirc Uuml Yacute THORN szlig "
            + "agrave aacute acirc atilde auml aring aelig ccedil egrave eacute ecirc euml igrave iacute icirc iuml "
            + "eth ntilde ograve oacute ocirc otilde ouml divide oslash ugrave uacute ucirc uuml yacute thorn yuml";

    /** The other entity names, each followed by its code point. */
    private static final String OTHER_ENTITIES =
            "quot 34 amp 38 apos 39 lt 60 gt 62 OElig 338 oelig 339 Scaron 352 scaron 353 Yuml 376 fnof 402 "
            + "circ 710 tilde 732 Alpha 913 Beta 914 Gamma 915 Delta 916 Epsilon 917 Zeta 918 Eta 919 Theta 920 "
            + "Iota 921 Kappa 922 Lambda 923 Mu 924 Nu 925 Xi 926 Omicron 927 Pi 928 Rho 929 Sigma 931 Tau 932 "
            + "Upsilon 933 Phi 934 Chi 935 Psi 936 Omega 937 alpha 945 beta 946 gamma 947 delta 948 epsilon 949 "
            + "zeta 950 eta 951 theta 952 iota 953 kappa 954 lambda 955 mu 956 nu 957 xi 958 omicron 959 pi 960 "
            + "rho 961 sigmaf 962 sigma 963 tau 964 upsilon 965 phi 966 chi 967 psi 968 omega 969 thetasym 977 "
            + "upsih 978 piv 982 ensp 8194 emsp 8195 thinsp 8201 zwnj 8204 zwj 8205 lrm 8206 rlm 8207 ndash 8211 "
            + "mdash 8212 lsquo 8216 rsquo 8217 sbquo 8218 ldquo 8220 rdquo 8221 bdquo 8222 dagger 8224 "
            + "Dagger 8225 bull 8226 hellip 8230 permil 8240 prime 8242 Prime 8243 lsaquo 8249 rsaquo 8250 "
            + "oline 8254 frasl 8260 euro 8364 image 8465 weierp 8472 real 8476 trade 8482 alefsym 8501 "
            + "larr 8592 uarr 8593 rarr 8594 darr 8595 harr 8596 crarr 8629 lArr 8656 uArr 8657 rArr 8658 "
            + "dArr 8659 hArr 8660 forall 8704 part 8706 exist 8707 empty 8709 nabla 8711 isin 8712 notin 8713 "
            + "ni 8715 prod 8719 sum 8721 minus 8722 lowast 8727 radic 8730 prop 8733 infin 8734 ang 8736 "
            + "and 8743 or 8744 cap 8745 cup 8746 int 8747 there4 8756 sim 8764 cong 8773 asymp 8776 ne 8800 "
            + "equiv 8801 le 8804 ge 8805 sub 8834 sup 8835 nsub 8836 sube 8838 supe 8839 oplus 8853 "
            + "otimes 8855 perp 8869 sdot 8901 lceil 8968 rceil 8969 lfloor 8970 rfloor 8971 lang 9001 "
            + "rang 9002 loz 9674 spades 9824 clubs 9827 hearts 9829 diams 9830";

    /**
     * Unicode code points of the Symbol font's characters 0x20 to 0xFF; 0
     * where the font has no character.
     */
    private static final int[] SYMBOL_FONT = {
            // 0x20
            0x0020, 0x0021, 0x2200, 0x0023, 0x2203, 0x0025, 0x0026, 0x220B,
            0x0028, 0x0029, 0x2217, 0x002B, 0x002C, 0x2212, 0x002E, 0x002F,
            // 0x30
            0x0030, 0x0031, 0x0032, 0x0033, 0x0034, 0x0035, 0x0036, 0x0037,
            0x0038, 0x0039, 0x003A, 0x003B, 0x003C, 0x003D, 0x003E, 0x003F,
            // 0x40
            0x2245, 0x0391, 0x0392, 0x03A7, 0x0394, 0x0395, 0x03A6, 0x0393,
            0x0397, 0x0399, 0x03D1, 0x039A, 0x039B, 0x039C, 0x039D, 0x039F,
            // 0x50
            0x03A0, 0x0398, 0x03A1, 0x03A3, 0x03A4, 0x03A5, 0x03C2, 0x03A9,
            0x039E, 0x03A8, 0x0396, 0x005B, 0x2234, 0x005D, 0x22A5, 0x005F,
            // 0x60
            0x203E, 0x03B1, 0x03B2, 0x03C7, 0x03B4, 0x03B5, 0x03C6, 0x03B3,
            0x03B7, 0x03B9, 0x03D5, 0x03BA, 0x03BB, 0x03BC, 0x03BD, 0x03BF,
            // 0x70
            0x03C0, 0x03B8, 0x03C1, 0x03C3, 0x03C4, 0x03C5, 0x03D6, 0x03C9,
            0x03BE, 0x03C8, 0x03B6, 0x007B, 0x007C, 0x007D, 0x223C, 0,
            // 0x80 - 0x9F: not used by the font
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            // 0xA0
            0x20AC, 0x03D2, 0x2032, 0x2264, 0x2044, 0x221E, 0x0192, 0x2663,
            0x2666, 0x2665, 0x2660, 0x2194, 0x2190, 0x2191, 0x2192, 0x2193,
            // 0xB0
            0x00B0, 0x00B1, 0x2033, 0x2265, 0x00D7, 0x221D, 0x2202, 0x2022,
            0x00F7, 0x2260, 0x2261, 0x2248, 0x2026, 0x23D0, 0x23AF, 0x21B5,
            // 0xC0
            0x2135, 0x2111, 0x211C, 0x2118, 0x2297, 0x2295, 0x2205, 0x2229,
            0x222A, 0x2283, 0x2287, 0x2284, 0x2282, 0x2286, 0x2208, 0x2209,
            // 0xD0
            0x2220, 0x2207, 0x00AE, 0x00A9, 0x2122, 0x220F, 0x221A, 0x22C5,
            0x00AC, 0x2227, 0x2228, 0x21D4, 0x21D0, 0x21D1, 0x21D2, 0x21D3,
            // 0xE0
            0x25CA, 0x2329, 0x00AE, 0x00A9, 0x2122, 0x2211, 0x239B, 0x239C,
            0x239D, 0x23A1, 0x23A2, 0x23A3, 0x23A7, 0x23A8, 0x23A9, 0x23AA,
            // 0xF0
            0, 0x232A, 0x222B, 0x2320, 0x23AE, 0x2321, 0x239E, 0x239F,
            0x23A0, 0x23A4, 0x23A5, 0x23A6, 0x23AB, 0x23AC, 0x23AD, 0 };

    static {
        // Each Latin-1 name's code point is 160 plus its position in the list, so adding, removing
        // or moving a name shifts every later name. The 96 names end at yuml with 255.
        String[] names = LATIN1_ENTITIES.split(" ");
        for (int i = 0; i < names.length; i++) {
            ENTITIES.put(names[i], Integer.valueOf(160 + i));
        }
        // The list must alternate name and number. An odd count or a code that is not a number
        // makes this static initializer throw, and the class then cannot load.
        String[] pairs = OTHER_ENTITIES.split(" ");
        for (int i = 0; i < pairs.length; i += 2) {
            ENTITIES.put(pairs[i], Integer.valueOf(pairs[i + 1]));
        }
    }

    /**
     * All members are static, so no instance is ever made.
     */
    private AcceptedChars() {
    }

    /**
     * Tells whether the review format accepts a character.
     * 
     * @param code the code point of the character
     * @return true if the character is accepted
     */
    public static boolean accepted(int code) {
        // Tab, line feed and carriage return are tested first because the next test rejects every
        // code below 0x20.
        if (code == '\t' || code == '\n' || code == '\r') {
            return true;
        }
        // Rejects the other C0 controls, any negative code, DEL (0x7F) and the C1 controls 0x80 to
        // 0x9F.
        if (code < 0x20 || (code >= 0x7F && code <= 0x9F)) {
            return false;
        }
        // XML cannot hold a surrogate on its own. A whole pair reaches this method as one code
        // point above 0xFFFF.
        if (code >= 0xD800 && code <= 0xDFFF) {
            return false;
        }
        // Codes above 0x10FFFF are not Unicode code points.
        return code != 0xFFFE && code != 0xFFFF && code <= 0x10FFFF;
    }

    /**
     * Removes the characters that the review format does not accept from a
     * text. Surrogate pairs are kept whole.
     * 
     * @param text the text
     * @return the text with only accepted characters
     */
    public static String filter(String text) {
        // A null text throws, and an empty text gives an empty string.
        StringBuilder result = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            // For a valid surrogate pair this is the combined code point. A lone surrogate comes
            // back as its own char value, which accepted rejects.
            int code = text.codePointAt(i);
            if (accepted(code)) {
                result.appendCodePoint(code);
            }
            // Steps 2 chars after a pair and 1 otherwise, so the loop never splits a pair.
            i += Character.charCount(code);
        }
        return result.toString();
    }

    /**
     * Returns the code point of an HTML character entity.
     * 
     * @param entity the entity name without '&amp;' and ';', for example "alpha"
     * @return the code point, or -1 if the name is not known
     */
    public static int getUnicode(String entity) {
        // Names are case sensitive, so "Yuml" and "yuml" are different entries. A null name finds
        // nothing and gives -1.
        Integer code = ENTITIES.get(entity);
        return (code != null) ? code.intValue() : -1;
    }

    /**
     * Returns the Unicode code point of a character of the Symbol font. The
     * font's characters may also come in the private use area U+F020 to
     * U+F0FF, where Windows puts them.
     * 
     * @param symbol the character code in the Symbol font
     * @return the Unicode code point, or null if the font has no such character
     */
    public static Integer getUnicodeForSymbol(int symbol) {
        // Maps the private use copy back to the font's code, for example 0xF061 to 0x61.
        if (symbol >= 0xF020 && symbol <= 0xF0FF) {
            symbol -= 0xF000;
        }
        // The range test must come before the table is indexed. The table holds 224 entries, for
        // 0x20 to 0xFF, and a 0 entry means the font has no character there.
        if (symbol < 0x20 || symbol > 0xFF || SYMBOL_FONT[symbol - 0x20] == 0) {
            return null;
        }
        return Integer.valueOf(SYMBOL_FONT[symbol - 0x20]);
    }
}
