/*
 * Lays out and draws a string inside an HVisible using its font, foreground colour and alignment
 * modes. render first splits the text at line feeds, then wraps each line that is wider than the
 * area inside the insets, preferring a break at a space or after a non-letter so runs of ASCII
 * letters stay whole. It then drops the lines that do not fit and ends the last kept line with
 * "...". Each line is finally drawn one character at a time, so justified text can add a fixed gap
 * after each character. The two character sets filled by iniSet drive both the break search and
 * the truncation.
 */
package org.havi.ui;

import com.pelvodor.util.LinkedList;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.HashSet;

public class HDefaultTextLayoutManager implements HTextLayoutManager{
	/**
	 * Field initializers have already created both sets by the time the constructor body runs, so
	 * iniSet only fills them.
	 */
	public HDefaultTextLayoutManager() {
		iniSet();
	}

	public Dimension getMinimumSize(HVisible visible) {
		return null;
	}	

	public Dimension getMaximumSize(HVisible visible) {
		return null;
	}	
	public Dimension getPreferredSize(HVisible visible) {
		return null;
	}

	/**
	 * The break character whose own position is dropped when a line is wrapped; it holds only the
	 * space.
	 */
	private HashSet hashsete_blank = new HashSet();
	/**
	 * The 52 ASCII letters; wrapping and truncation pass over runs of these so that a word is not
	 * cut in the middle.
	 */
	private HashSet hashsete_Eng = new HashSet();
	private void iniSet() {
		hashsete_blank.add(new Character(' '));
		hashsete_Eng.add(new Character('A'));
		hashsete_Eng.add(new Character('B'));
		hashsete_Eng.add(new Character('C'));
		hashsete_Eng.add(new Character('D'));
		hashsete_Eng.add(new Character('E'));
		hashsete_Eng.add(new Character('F'));
		hashsete_Eng.add(new Character('G'));
		hashsete_Eng.add(new Character('H'));
		hashsete_Eng.add(new Character('I'));
		hashsete_Eng.add(new Character('J'));
		hashsete_Eng.add(new Character('K'));
		hashsete_Eng.add(new Character('L'));
		hashsete_Eng.add(new Character('M'));
		hashsete_Eng.add(new Character('N'));
		hashsete_Eng.add(new Character('O'));
		hashsete_Eng.add(new Character('P'));
		hashsete_Eng.add(new Character('Q'));
		hashsete_Eng.add(new Character('R'));
		hashsete_Eng.add(new Character('S'));
		hashsete_Eng.add(new Character('T'));
		hashsete_Eng.add(new Character('U'));
		hashsete_Eng.add(new Character('V'));
		hashsete_Eng.add(new Character('W'));
		hashsete_Eng.add(new Character('X'));
		hashsete_Eng.add(new Character('Y'));
		hashsete_Eng.add(new Character('Z'));
		hashsete_Eng.add(new Character('a'));
		hashsete_Eng.add(new Character('b'));
		hashsete_Eng.add(new Character('c'));
		hashsete_Eng.add(new Character('d'));
		hashsete_Eng.add(new Character('e'));
		hashsete_Eng.add(new Character('f'));
		hashsete_Eng.add(new Character('g'));
		hashsete_Eng.add(new Character('h'));
		hashsete_Eng.add(new Character('i'));
		hashsete_Eng.add(new Character('j'));
		hashsete_Eng.add(new Character('k'));
		hashsete_Eng.add(new Character('l'));
		hashsete_Eng.add(new Character('m'));
		hashsete_Eng.add(new Character('n'));
		hashsete_Eng.add(new Character('o'));
		hashsete_Eng.add(new Character('p'));
		hashsete_Eng.add(new Character('q'));
		hashsete_Eng.add(new Character('r'));
		hashsete_Eng.add(new Character('s'));
		hashsete_Eng.add(new Character('t'));
		hashsete_Eng.add(new Character('u'));
		hashsete_Eng.add(new Character('v'));
		hashsete_Eng.add(new Character('w'));
		hashsete_Eng.add(new Character('x'));
		hashsete_Eng.add(new Character('y'));
		hashsete_Eng.add(new Character('z'));
	}

	public void render(String text, Graphics g, HVisible visible,
			Insets insets) {
		// A null insets leaves all four edges at 0, so the text may use the whole visible.
		int top, bottom, left, right;

		if(insets != null) {
			top = insets.top;
			bottom = insets.bottom;
			left = insets.left;
			right = insets.right;
		}else {
			top = 0;
			bottom = 0;
			left = 0;
			right = 0;

		}

		g.setFont(visible.getFont());
		g.setColor(visible.getForeground());
		FontMetrics fm = g.getFontMetrics();

		int width = visible.getWidth();
		int height = visible.getHeight();

		int ascent = fm.getAscent();
		int descent = fm.getDescent();
		int leading = fm.getLeading();

		if(text != null) {
			fm.stringWidth(text);
		}

		// The distance between the baselines of consecutive lines; it also sizes the text block
		// for vertical centring and bottom alignment.
		int lineHeight = ascent + descent + leading;

		String originalText = null;
		LinkedList LineText = new LinkedList();
		String tempText = null;
		String instestStr = null;
		String endStr = null;
		if(insets != null) {		// reduce the drawing area by the insets
			width = width - right - left;
			height = height - bottom - top;
		}	
		// The inner area must hold one line of text and the widest of the font's first 256
		// character widths, otherwise no layout is attempted.
		if(height < fm.getHeight()) {
			throw new IllegalArgumentException("The size of font is not allowed in the visible or insets");
		}			
		for(int x=0; x<fm.getWidths().length; x++) {
			if(width < fm.getWidths()[x]) {
				throw new IllegalArgumentException("The size of font is not allowed in the visible or insets");
			}				
		}			
		if(text != null) {
			originalText = new String(text);

			// split the text into lines at line feeds
			while(originalText.indexOf('\n') != -1){
				int i = originalText.indexOf('\n');
				// An empty first line becomes a single space, so every stored line holds at least
				// one character; for example "\nab" gives the lines " " and "ab".
				if(i == 0) {	// line feed at the start
					tempText = " " + originalText;				
					instestStr = tempText.substring(0, 1);
					// When two line feeds follow each other, a space is put back in front of the
					// second one, so the next pass finds it at index 1 and stores another
					// one-space line.
					if(tempText.length() > i+2 && String.valueOf(tempText.charAt(i+2)).equalsIgnoreCase("\n")) {
						originalText = " " + tempText.substring(i+2, tempText.length());
					}else {
						originalText = tempText.substring(2, tempText.length());
					}
				}else if(i == originalText.length()-1) {	// line feed at the end

					// A trailing line feed leaves a single space as the remaining text, which is
					// added after the loop as a final blank line; "ab\n" gives "ab" and " ".
					tempText = originalText + " ";
					instestStr = tempText.substring(0, i);
					originalText = tempText.substring(i+1, tempText.length());					
				}else {
					instestStr = originalText.substring(0, i);
					// For "ab\n\ncd" the remaining text becomes " \ncd", which yields the lines
					// "ab", " " and "cd".
					if(String.valueOf(originalText.charAt(i+1)).equalsIgnoreCase("\n")) {
						originalText = " " + originalText.substring(i+1, originalText.length());
					}else {
						originalText = originalText.substring(i+1, originalText.length());
					}
				}
				LineText.add(instestStr);
			} 
			if(originalText.length()>0) {
				LineText.add(originalText);			
			}
			// wrap lines that are wider than the available width
			for(int i=0; i<LineText.size(); i++) {
				// Widths are summed character by character until the running total passes the
				// width at index j, the first character that does not fit.
				int sumstringWidth = 0;					
				for(int j=0; j<((String)LineText.get(i)).length(); j++) {
					char[][] chars = new char[LineText.size()][]; 
					int count = 0; 

					for(int k = 0; k < LineText.size(); k++) {
						chars[k] = ((String)LineText.get(k)).toCharArray();
					}	
					sumstringWidth += fm.charWidth(chars[i][j]);
					if(sumstringWidth > width) {
						// The default split falls just before the overflowing character and is
						// kept when the search below meets only letters.
						originalText = (String)LineText.get(i);
						instestStr = originalText.substring(0, j);
						endStr = originalText.substring(j, originalText.length());

						// search to the left for a break position, skipping Latin letters
						for(int z=0; z<j; z++) {
							// Scanning leftwards from the overflowing character (index j down to
							// 1), letters are counted and passed over; "ab cd" overflowing at 'd'
							// passes 'd' and 'c' and breaks at the space, giving "ab" and "cd".
							if(hashsete_Eng.contains(new Character(chars[i][j-z]))) {
								count++;
								continue;
							}
							// A space ends the head and is left out of the tail.
							if(hashsete_blank.contains(new Character(chars[i][j-z]))) {
								instestStr = originalText.substring(0, j-z);
								endStr = originalText.substring(j-z+1, originalText.length());
							}else {
								// Any other character breaks the line after itself if letters were
								// skipped, keeping the word together ("a,bcd" with j=4 gives "a,"
								// and "bcd"), or just before itself when the overflowing character
								// is not a letter.
								int offset = 0;
								if(count!=0) {
									offset = 1;
								}
								instestStr = originalText.substring(0, j-z+offset);
								endStr = originalText.substring(j-z+offset, originalText.length());
							}
							break;
						}						

						// The head takes line i's place and the tail goes in after it, so the
						// outer loop meets the tail as line i+1 and wraps it again if needed; the
						// inner loop stops because line i has changed.
						LineText.addTo(i, instestStr);
						LineText.remove(i+1);
						if(endStr.length() > 0) {
							LineText.addTo(i+1, endStr);
						}
						break;
					}
				}
			}			
		}



		// limit the number of lines to what fits and end the last one with "..."
		int maxLine = height/fm.getHeight();
		// maxLine counts whole font heights in the inner area; a height of 50 with a font height
		// of 12 gives 4.
		if((LineText.size()-maxLine) > 0) {
			// The ellipsis on its own must fit within the width before any trimming starts.
			if(width < fm.stringWidth("...")) {
				throw new IllegalArgumentException("The size of font is not allowed in the visible or insets");
			}				
			int lineCount = LineText.size()-maxLine;
			for(int x=0; x<lineCount; x++) {
				LineText.remove(maxLine);
			}	
			String showText = (String)LineText.get(LineText.size()-1);
			int f = 0;
			// Each pass trims the last line until it fits together with "...": a trailing run of
			// letters is dropped along with the character before it ("ab cd" becomes "ab"), while
			// a line made only of letters loses one character per pass.
			while(fm.stringWidth(((String)LineText.get(LineText.size()-1))) + fm.stringWidth("...") > width) {
				char[] lastLineChar = ((String)LineText.get(LineText.size()-1)).toCharArray();
				f = 1;
				showText = ((String)LineText.get(LineText.size()-1)).substring(0, lastLineChar.length-f);
				for(int p=0; p<lastLineChar.length; p++) {	
					if(hashsete_Eng.contains(new Character(lastLineChar[lastLineChar.length-p-1]))) {
						continue;
					}else {
						showText = ((String)LineText.get(LineText.size()-1)).substring(0, lastLineChar.length-p-1);
						break;
					}
				}				
				LineText.addTo(LineText.size()-1, showText);
				LineText.removeLast();
			}
			// If no trimming was needed, the last line keeps all its text and just gains "...".
			showText = showText + "...";
			LineText.addTo(LineText.size()-1, showText);
			LineText.removeLast();
		}

		char[][] chars = new char[LineText.size()][]; 

		for(int i = 0; i < LineText.size(); i++) {
			chars[i] = ((String)LineText.get(i)).toCharArray();
		}	

		int startX = 0;
		int startY = 0;
		int lastLineNUM = 0;		// extra line spacing for vertical justification
		for(int line = 0; line < chars.length; line++){
			int lineNUM = line;
			int sumstringWidth = 0;
			int textIncrement = 0;
			for(int z = 0; z < chars[line].length; z++) {	
				sumstringWidth += fm.charWidth(chars[line][z]);
			}
			// horizontal start position
			switch(visible.getHorizontalAlignment()) {
			case HVisible.HALIGN_LEFT:
				startX = left;	
				break;
			case HVisible.HALIGN_CENTER:
				startX = width/2 + left - sumstringWidth/2;			
				break;			
			case HVisible.HALIGN_RIGHT:
				startX = width + left - sumstringWidth;	;				
				break;
			// Justify spreads the leftover width evenly over the gaps between characters, so a
			// width of 100 and five characters 60 wide give a 10 pixel increment; a one-character
			// line has no gap and is centred instead.
			case HVisible.HALIGN_JUSTIFY:
				if(chars[line].length == 1) {
					startX = width/2 + left - sumstringWidth/2;				
				}else {
					startX = left;	
					if(sumstringWidth < width) {
						textIncrement = (width-sumstringWidth)/(chars[line].length-1);
					}
				}
				break;		
			}

			// vertical start position
			int allTextLengthVertical = 0;		// total height of all lines
			switch(visible.getVerticalAlignment()) {
			case HVisible.VALIGN_TOP:
				// startY is a baseline, which is why the ascent is added.
				startY = top + ascent + lineNUM*lineHeight;
				break;
			case HVisible.VALIGN_CENTER:
				allTextLengthVertical = LineText.size()*lineHeight;
				startY = top + (height - allTextLengthVertical)/2 + ascent + lineNUM*lineHeight;
				break;			
			case HVisible.VALIGN_BOTTOM:
				allTextLengthVertical = LineText.size()*lineHeight;
				// Bottom alignment makes the block of all lines end at the inner bottom edge.
				startY = height + top - allTextLengthVertical + ascent + lineNUM*lineHeight;
				break;
			case HVisible.VALIGN_JUSTIFY:
				if(LineText.size() == 1) {
					allTextLengthVertical = LineText.size()*lineHeight;
					startY = top + (height - allTextLengthVertical)/2 + ascent + lineNUM*lineHeight;					
				}else {
					startY = top + ascent + lineNUM*lineHeight + lineNUM*lastLineNUM;
					if(LineText.size()<=maxLine) {
						lastLineNUM = (height - LineText.size()*lineHeight)/(LineText.size()-1);
					}
				}
				break;	
			}			



			// draw the line character by character
			int m = 0;
			int j = 1;
			// Each character is drawn on its own at startX so the justify increment can follow it;
			// for the other alignments the increment stays 0.
			for(int index = 0; index < chars[line].length; index++) {
				int charWidth = fm.charWidth(chars[line][index]);	
				g.drawChars(chars[line], m, j, startX, startY);
				m++;
				startX = startX + charWidth + textIncrement;
			}			
		}
	}
}
