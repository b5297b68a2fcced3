/*
 * Static string helpers: splitting on a set of delimiter characters, whole-string matching against
 * a Perl 5 regular expression through Jakarta ORO, and parsing decimal, hex or octal number text
 * into 32 bits.
 */
package com.pelvodor.util;

import com.pelvodor.microlog.Logger;

import java.util.ArrayList;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public class StringHelper {
    /**
     * Each character of delimiter is a separator on its own. Runs of separators, and separators at
     * either end, yield no empty words, so split("a,,b;", ",;") gives {"a", "b"}.
     */
    public static String[] split(String s, String delimiter) {
        ArrayList lst = new ArrayList();
        // collects the current word
        StringBuffer sb = new StringBuffer();
        for (int i = 0, len = s.length(); i < len; i++) {
            char ch = s.charAt(i);
            // jump over all delimiters
            if (delimiter.indexOf(ch) != -1) {
                if (sb.length() > 0) {
                    lst.add(sb.toString());
                    sb = new StringBuffer();
                }
                continue;
            }

            sb.append(ch);
        }

        if (sb.length() > 0)
            lst.add(sb.toString());

        String sz[] = new String[lst.size()];
        lst.toArray(sz);

        return sz;
    }
    
    
    public static boolean checkRegExp(String s, String regExpr) {
        Perl5Compiler compiler = new Perl5Compiler();
        try {
            Pattern p = compiler.compile(regExpr);
            // matches() needs the whole string to fit the pattern, not just a part of it; a
            // malformed pattern is logged and counts as no match.
            return new Perl5Matcher().matches(s, p);
        } catch (MalformedPatternException e) {

            Logger.error("", e);
            return false;
        }
    }
    
    
    /**
     * Long.decode accepts 0x, # and leading-0 octal forms, and the cast keeps the low 32 bits, so
     * "0xFFFFFFFF" (4294967295) returns -1. Invalid text throws NumberFormatException.
     */
    public static int convertNumStringTo32UnsignedInt(String num)
    {
    	long l;
		l = Long.decode(num).longValue();
		return (int)l;
    }
	public static void main(String[] args) {

	}

}
