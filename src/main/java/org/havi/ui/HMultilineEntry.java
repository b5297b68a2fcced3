package org.havi.ui;

import com.pelvodor.util.LinkedList;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;

import org.havi.ui.event.HKeyEvent;
import org.havi.ui.event.HTextEvent;

/**
 * lines holds the wrapped display lines. Their lengths, summed in order, map the caret index
 * setPosition to a line and column.
 */
public class HMultilineEntry extends HSinglelineEntry {

    public String elements = null;
    public LinkedList lines;
    
    private int lineNum = 0;
    private int charNum = 0;
    private int OldSetPosition = 0;

    private Font OldFont;

    private int OldCurrentLine = 0;
    private int currentLine = 0;

    /** The default look; each entry gets its own copy. */
    private static HMultilineEntryLook defaultHLook = new HMultilineEntryLook();

    /**
     * The <code>HMultiLineEntry</code> constructor
     */    
    public HMultilineEntry() {
        super();
        hLook = (HLook) defaultHLook.clone();
    } 

    /**
     * The <code>HMultiLineEntry</code> constructor
     * @param string the specified string
     * @param x the specified x-coordinate
     * @param y the specified y-coordinate
     * @param width the specified width coordinate
     * @param height the specified height coordinate
     * @param maxChars maximum number of characters
     * @param font the specified font
     * @param color  the specified color
     */
    public HMultilineEntry(String string,int x, int y, int width, int height, 
    		int maxChars, Font font, Color color) {
        super(string, x, y, width, height, maxChars, font, color);
        hLook = (HLook) defaultHLook.clone();
    }

    /**
     * The <code>HMultiLineEntry</code> constructor
     * @param x the specified x-coordinate
     * @param y the specified y-coordinate
     * @param width the specified width coordinate
     * @param height the specified height coordinate
     * @param maxChars maximum number of characters
     */
    public HMultilineEntry(int x, int y, int width, int height, int maxChars) {
        super(x, y, width, height, maxChars);
        hLook = (HLook) defaultHLook.clone();
    }

    /**
     * The <code>HMultiLineEntry</code> constructor
     * @param string the specified string
     * @param maxChars maximum number of characters
     * @param font the specified font
     * @param color  the specified color
     */
    public HMultilineEntry(String string, int maxChars, Font font, Color color) {
        super(string, maxChars, font, color);
        hLook = (HLook) defaultHLook.clone();
    }

    /**
     * The <code>HMultiLineEntry</code> constructor
     * @param maxChars maximum number of characters
     */
    public HMultilineEntry(int maxChars) {
        super(maxChars);
        hLook = (HLook) defaultHLook.clone();
    }

    /**
     * <code>setDefaultLook</code> sets the default look for all instances of <code>HMultiLineEntry</code>
     * @param look the look to be set
     * @see HSinglelineEntry
     */
    public static void setDefaultLook(HMultilineEntryLook look) { 
    	defaultHLook = look;
    }

    /**
     * <code>getDefaultLook</code> returns the default look for all instances of <code>HMultiLineEntry</code>
     * @return the default look     
     * @see HSinglelineEntry
     */
    public static HSinglelineEntryLook getDefaultLook() {
        return defaultHLook;
    }

	/**
	 * Moves the caret to the closest character position on the
	 * line below.
	 * @see HSinglelineEntry
	 */
    public void caretNextLine() {
        // Keeps the column on the line below, clamped to that line's length.
        // There is no change on the last line or when lines has not been built.
        if (lines == null) return;
        int line = currentLine();
    	if (line < (lines.size() - 1)) {
            int col = charPosition();
            int start = 0;
            for (int i = 0; i <= line; i++) start += ((String) lines.get(i)).length();
            int len = ((String) lines.get(line + 1)).length();
            if (line + 1 < lines.size() - 1 && col >= len) col = len > 0 ? len - 1 : 0;
            else if (col > len) col = len;
            setPosition = start + col;
    	}
    }
    
	/**
	 * Moves the caret to the closest character position on the
	 * previous line (must be the line immediately preceding 
	 * the current one).
	 * 
	 * @see HSinglelineEntry
	 */
    public void caretPreviousLine() {
        if (lines == null) return;
        int line = currentLine();
    	if (line > 0) {    	
            int col = charPosition();
            int start = 0;
            for (int i = 0; i < line - 1; i++) start += ((String) lines.get(i)).length();
            int len = ((String) lines.get(line - 1)).length();
            if (col >= len) col = len > 0 ? len - 1 : 0;
            setPosition = start + col;
    	}
    }
    
	/**
	 * Retrieves the number of the current line within the text 
	 * content (note the first line is 0, the second line is 1, 
	 * etc). If the text content is null, zero will be returned.
	 * @return The number of the current line.
	 */
    public int currentLine() {
    	int i = 0;
    	int k = 0;
    	
        if(lines == null || lines.size() == 0) return 0;

        // Adds up line lengths until the total passes setPosition. With lines of length 3 and 2,
        // positions 0 to 2 give line 0, and position 3 already gives line 1. Positions past the
        // end give the last line.
        while(k <= setPosition) {
            if(i  >= lines.size() - 1) {
               return lines.size() - 1  ;
            }
    	    k += ((String)lines.get(i)).length();
            i++;
        }
        
        if(i > 0) i--;
        
        return i;
    }

	/**
	 * Retrieves the character position of the caret within the
	 * current line. That is, if the current line is the third
	 * line within the multiline entry and the caret is 20 
	 * characters from the start of that line, 20 will be 
	 * returned. If the text content is null, zero will be returned.
	 * @return The character position of the caret within the current line.
	 */    
    public int charPosition() {
    	int j = 0;
    	int k = 0;
    	int l = 0;
    	
        if(lines == null) return 0;
        
        j = currentLine();
        k = setPosition;

        // Subtracts the lengths of the earlier lines. With lines of length 3 and 2 and setPosition
        // 4, the result is 4 - 3 = 1. Negative results are clamped to 0.
        for(int i = 0; i < j; i++) l += ((String)lines.get(i)).length();

        if(j == 0) {
            k = setPosition;
        } else {
            k = setPosition - l;
        }
        
        if(k < 0) k = 0;
        
        return k;
    }

    /**
     * Breaks the text content into lines that fit the valid width of the look.
     * @return the list of lines, or null if there is no text content.
     */
    public LinkedList getBreakTextContent(){

            // Identity comparison, not content: the cached lines count as current only while
            // getTextContentEX(128) returns the same String object that was stored in elements.
            if (elements!=null && elements !=getTextContentEX(HState.NORMAL_STATE)) 
                    ((HMultilineEntryLook) hLook).inputState=true;
            else  ((HMultilineEntryLook) hLook).inputState=false;
            
            // This overrides the assignment above: inputState ends up true only when the caret has
            // moved since the last call.
            if (OldSetPosition!=setPosition) ((HMultilineEntryLook) hLook).inputState=true;
            else ((HMultilineEntryLook) hLook).inputState=false;
            
            currentLine = currentLine();

            OldSetPosition = setPosition;


            if (elements!=null && elements == getTextContentEX(HState.NORMAL_STATE) &&
                  OldFont == getFont()) 
                    return lines;
            
            // A font change drops the cached lines, because widths measured with the old font no
            // longer apply.
            if(OldFont != getFont()){
                OldFont = getFont();
                lines = null;
            }

            String string=getTextContentEX(HState.NORMAL_STATE);
            if (string == null) return null;
            
            FontMetrics fm = getFontMetrics(OldFont);
            
            int cutIndex=0;
            String tmpstring = "";
            int position;
            char[] charArray;

            if(lines != null) {
                int j = 0;
                int k = 0;

                LinkedList tmplines = new LinkedList();                
                
                // tmplines is the same list as lines, so removeLast trims the cached list in
                // place.
                tmplines = lines;
                
                // Lines are rebuilt from an earlier line only when both the old and new current
                // lines are past the first; otherwise the whole text is wrapped again.
                if(OldCurrentLine > 0 && currentLine > 0) { 
                    // Caret stayed or moved up: keep the lines before currentLine and rewrap the
                    // text from the sum of their lengths. Otherwise keep only the lines before
                    // OldCurrentLine - 1.
                    if(OldCurrentLine >= currentLine) {
                        k = 0;
                        for(int i = 0; i < currentLine; i++) {
                            k += ((String) tmplines.get(i)).length();
                        }                        

                        j = lines.size() - currentLine;
                        
                        for(int a = 0; a < j ; a++) {
                            tmplines.removeLast();
                        }   
                        
                        string = string.substring(k, string.length());
                    } else {
                        k = 0;
                        for(int i = 0; i < OldCurrentLine - 1; i++) {
                            k += ((String) tmplines.get(i)).length();
                        }                        

                        j = lines.size() - OldCurrentLine + 1;
                        
                        for(int a = 0; a < j ; a++) {
                            tmplines.removeLast();
                        }   
                        
                        string = string.substring(k, string.length());
                    }   
                } else {
                    tmplines = null;                    
                }
                
                lines = tmplines;
            }
            
            if(lines == null) lines = new LinkedList();
            
            while(string.indexOf('\n') != -1) {
                    int j = string.indexOf('\n');
                    // The '\n' is replaced by one space, so each paragraph's pieces add up to
                    // exactly the characters consumed (j + 1). This keeps summed line lengths
                    // equal to offsets into the text, which currentLine and charPosition rely on.
                    tmpstring = string.substring (0, string.indexOf('\n')) + " ";;                
                    string = string.substring (j + 1, string.length());
                    cutIndex = fm.stringWidth(tmpstring);
                            
                    while (cutIndex > ((HMultilineEntryLook) hLook).validWidth) {
                                String tempString ="";
                                String addingString = "";
                                int index = 0;
                    
                                charArray = tmpstring.toCharArray();
                                
                                // Characters are added until the width reaches validWidth; the cut
                                // is at index - 1, so the character that reached the limit starts
                                // the next piece and every emitted piece is narrower than
                                // validWidth.
                                while (fm.stringWidth(addingString)<((HMultilineEntryLook) hLook).validWidth) {
                                        addingString += charArray[index];
                                        index ++;
                                        tempString = tmpstring.substring(0,index - 1);
                                }
                            
                                tmpstring = tmpstring.substring (index - 1, tmpstring.length());
                                lines.add(tempString);
                                cutIndex = fm.stringWidth(tmpstring);
                    }
                    lines.add(tmpstring);
            }

            position=fm.stringWidth(string);

            while (position > ((HMultilineEntryLook) hLook).validWidth){               
                        String tempString ="";
                        int index = 0;
                        String addingString = "";
            
                        charArray = string.toCharArray();
                    
                        while (fm.stringWidth(addingString)<((HMultilineEntryLook) hLook).validWidth) {
                            addingString += charArray[index];
                            index ++;
                            tempString = string.substring(0,index-1);
                        }
                        
                        
                        string = string.substring (index - 1, string.length());
                        
                        lines.add(tempString);
                        position=fm.stringWidth(string);                    
            }
            
            if(elements != null && string != null && string.length() != 0) {
                string = string + " ";
            }
            
            lines.add(string);
            
            // Saved for the next call's cache check and for choosing where to restart the rebuild.
            elements = getTextContentEX(HState.NORMAL_STATE);
            OldCurrentLine = currentLine();
            
            return lines;
            
    }

    /**
     * The look's scroll bar sees every mouse event first. Clicks are ignored when disabled, with
     * no text, outside edit mode, or inside the scroll bar strip at the right edge.
     */
    protected void processMouseEvent(MouseEvent e) {
            
        ((HMultilineEntryLook) hLook).processScrollBarMouseEvent(this,e); 

	switch(e.getID()){
	case MouseEvent.MOUSE_CLICKED : 
                    if(!isEnabled()) return;
                    if (getTextContent (HState.NORMAL_STATE)==null) return;
                    if (!isEditMode) return;
                    if (((HMultilineEntryLook) hLook).isDrawScrollBar){
                    if (e.getX()>getWidth()-((HMultilineEntryLook) hLook).scrollBarWidth) return;}
                    int pointy=0;
                    int pointx=0;
                    lineNum=0;
                    charNum=0;
                    
                    FontMetrics fm = getFontMetrics(getFont());

                    // find the line under the click
                    while (pointy<e.getY()-((HMultilineEntryLook) hLook).offsetY) { 
                                pointy+=fm.getHeight();
                        lineNum ++;
                    }
                    
                
                    lineNum -= 1;
                    if (lineNum < 0) lineNum = 0;

                    
                    
                    int a = 0;
                    
                    for(int i = 0; i < lineNum; i++) {
                        if(i >= lines.size()) return;
                        a += ((String)lines.get(i)).length();
                    }
                    
                    if(lineNum >= lines.size()) return;
                                        
                    
                    
                    
                    // A click right of the line's text puts the caret on its final character. For
                    // a wrapped paragraph, that character is the space that stands in for its
                    // '\n'.
                    if (fm.stringWidth((String)lines.get(lineNum)) < e.getX())
                    {
                                    // click beyond the end of the line: caret goes to its last character
                                    for(int i = 0; i < lineNum; i++) {
                                        charNum += ((String)lines.get(i)).length();
                                    }
                                    
                                setCaretCharPosition(charNum +((String)lines.get(lineNum)).length() - 1);
                                return;
                    }
                
                    
                    // pointx lags one step behind charNum. With prefix widths 0, 8, 16 and x 10,
                    // the loop leaves charNum 3, which is decremented to 2, the boundary at or
                    // after the click.
                    while (pointx<e.getX())
                    {                           
                                pointx=fm.stringWidth(((String)lines.get(lineNum)).substring (0,charNum));
                            charNum ++;
                    }
                    
                    charNum-=1;
                
                setCaretCharPosition(charNum + a);
                  break;
            default : super.processMouseEvent(e);
        }
		 
	} 	

    protected void processMouseMotionEvent(MouseEvent e) {
        super.processMouseMotionEvent(e);
        if(e == null) return;
        switch(e.getID()){
	case MouseEvent.MOUSE_DRAGGED:
                    ((HMultilineEntryLook) hLook).processScrollBarMouseMotionEvent(this,e);
                    break;
        }
    }

    public void processHKeyEvent(HKeyEvent hke) {
        if(hke == null) return;
        if(!isEnabled()) return;
        // Outside edit mode every key moves the focus as in HSinglelineEntry.
        if(!isEditMode) { super.processHKeyEvent(hke); return; }
        if (((HMultilineEntryLook) hLook).isDrawScrollBar) ((HMultilineEntryLook) hLook).processScrollBarKeyEvent(this,hke);	
        switch(hke.getID()){
	case HKeyEvent.KEY_PRESSED : 
                    switch(hke.getKeyCode()){
			case HKeyEvent.VK_ENTER:
                                // Enter is refused once the text has reached getMaxChars().
                                // Otherwise the '\n' is inserted and the caret is moved past it.
                                if (textContent!=null && textContent.length()>=getMaxChars()) return;
                                insertChar('\n');
                                setCaretCharPosition(setPosition + 1);
                                break;
                        case HKeyEvent.VK_UP:
                                caretPreviousLine();
                                break;
                        case HKeyEvent.VK_DOWN:
                                caretNextLine();
                                break;
                        default:
                            super.processHKeyEvent(hke);
		    }
            }
	}

    public void processHTextEvent(HTextEvent hte) {
	// Caret moves happen before fireHTextEvent, so listeners see the updated caret. IDs not listed
	// are neither handled nor fired.
	switch(hte.getID()) {
            case HTextEvent.CARET_PREV_CHAR :
                    caretPreviousCharacter();
                    fireHTextEvent(hte);
                    break;
            case HTextEvent.CARET_NEXT_CHAR : 
                    caretNextCharacter();
                    fireHTextEvent(hte);
                    break;                    
            case HTextEvent.CARET_NEXT_LINE :
                    caretNextLine();
                    fireHTextEvent(hte);
                    break;
            case HTextEvent.CARET_PREV_LINE : 
                    caretPreviousLine();
                    fireHTextEvent(hte);
                    break;
            case HTextEvent.TEXT_CHANGE :
                    fireHTextEvent(hte);
                    break;		 		
            case HTextEvent.TEXT_CARET_CHANGE :
                    fireHTextEvent(hte);
                    break;
            case HTextEvent.CARET_NEXT_PAGE :
                    fireHTextEvent(hte);
                    break;
            case HTextEvent.TEXT_START_CHANGE :
                    setEditMode(true);
                    fireHTextEvent(hte);
                    break;
            case HTextEvent.TEXT_END_CHANGE :
                    setEditMode(false);
                    fireHTextEvent(hte);
                    break;
        }
    	}
    
    public void setTextContent(String text, int allowedFlags) {
        if (lines == null) lines = new LinkedList();
        // text must not be null. The whole text is stored; when it holds a '\n', the cached lines
        // are dropped so that they are built again.
        if(text.indexOf('\n') != -1) {
            int j = text.indexOf('\n');
            String tmpstring = text.substring (0, j) + " ";
            text.substring (j + 1, text.length());
            lines = null;
            super.setTextContent(text, allowedFlags);
        } else super.setTextContent(text, allowedFlags);
    }

	/**
	 * Set the current Look for this <code>HMultiLineEntry</code>.
	 * @param look The look to be applied.
	 * @see org.havi.ui.HComponent#setLook
	 */
	public void setLook(HLook look) throws HInvalidLookException {
		// Any non-null look must be an HMultilineEntryLook, because this class casts hLook to that
		// type throughout.
		if(look == null) {
			hLook = look;
		} else if(look instanceof HMultilineEntryLook) {
			hLook = look;
		} else {
			throw new HInvalidLookException();
		}
	}    

}
