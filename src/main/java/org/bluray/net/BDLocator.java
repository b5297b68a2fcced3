package org.bluray.net;

import com.pelvodor.util.StringHelper;

import java.util.Arrays;
import java.util.Stack;

import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;

public class BDLocator extends Locator implements javax.tv.locator.Locator {
    /**
     * Sentinel for an absent id or type. It equals -1, the starting value of every int field, and
     * getTokenStack also compares indexOf's "not found" result against it.
     */
    private static final int UNKNOWN = -1;
    private static final int PLAYLIST = 1;
    private static final int JARFILE = 2;
    private static final int SOUND = 3;

    /**
     * Patterns handed to StringHelper.checkRegExp to classify each token. A disc id is 32 hex
     * digits and a title 1 to 4 hex digits.
     */
    private static final String reDiscId = "[0-9a-fA-F]{32}";
    private static final String reTitleId = "[0-9a-fA-F]{1,4}";

    /**
     * Each keyword prefix has a fixed length that the parse methods later cut off with substring:
     * 9 for PLAYLIST:, 5 for ITEM: and MARK:, 6 for SOUND:, and 4 for JAR:.
     */
    private static final String rePlaylist = "PLAYLIST:[0-9]{5}";
    private static final String rePlayitem = "ITEM:[0-9]{1,5}";
    private static final String reMark = "MARK:[0-9]{1,5}";
    private static final String reSound = "SOUND:[0-9a-fA-F]{2}";
    private static final String reJar = "JAR:[0-9]{1,5}";

    private static final String reStreamType = "((V1)|(V2)|(A1)|(A2)|(P))";
    private static final String reStreamNumber = "[0-9]{1,3}";
    /**
     * A component tag is a stream type followed by a 1 to 3 digit number, for example A1:2 or
     * P:10.
     */
    private static final String reComponentTag = "((V1)|(V2)|(A1)|(A2)|(P)):[0-9]{1,3}";

    /**
     * The int fields stay -1 when absent, and type holds PLAYLIST, JARFILE, SOUND or -1. pathSeg
     * is set only by parsing a JAR locator that has a trailing path, and it is stored without the
     * leading slash.
     */
    String discId;
    int titleId = -1;
    int type = -1;
    int playListId = -1;
    int playItemId = -1;
    int markId = -1;
    String[] componentTags;
    int jarFileId = -1;
    int soundId = -1;
    String pathSeg;

    /**
     * Set by the numeric constructors; it stays null after the string constructor.
     */
    String urlString;

    public BDLocator(String url) throws InvalidLocatorException {
        super(url);
        // The null check can only come after super(url), since Java requires the superclass call
        // first. It keeps parseLocator from failing on url.length().
        if (url == null) {
            throw new java.lang.NullPointerException("url can not be null");
        }    

        // parseFailedException from the parse helpers is rethrown as the checked
        // InvalidLocatorException with the same message.
        try {
            parseLocator(url);
        } catch (parseFailedException e) {
            throw new InvalidLocatorException(e.getMessage());
        }
    }

    public BDLocator(String discId, int title, int playList)
        throws InvalidLocatorException {
        super(discId);

        this.discId = discId;
        // Passing 0 for the ids this form lacks means only title and playList are actually tested.
        if (!checkValidIds(title, playList, 0, 0, 0, 0))
            throw new InvalidLocatorException();

        this.titleId = title;
        // Playlist 0 is in range, so only -1 leaves the type UNKNOWN and makes this a title-only
        // locator.
        if (playList != UNKNOWN) {
            this.playListId = playList;
            this.type = PLAYLIST;
        }

        urlString = convertToExternalForm();
    }

    public BDLocator(String discId, int title, int playlist, int playItem, 
        int mark, String[] componentTags) throws InvalidLocatorException {
        super(discId);

        this.discId = discId;
        if (!checkValidIds(title, playlist, playItem, mark, 0, 0))
            throw new InvalidLocatorException(); 
        if (!((playItem == UNKNOWN) || (mark == UNKNOWN))) 
        //playItem and mark can not exist at the same time
            throw new InvalidLocatorException();
        if ((playItem == UNKNOWN) && (mark == UNKNOWN) && (componentTags != null)) 
        //componentTags only can exist combined with playItem or mark
            throw new InvalidLocatorException();

        this.titleId = title;
        // Item, mark and tags are stored only when a playlist is given. With playlist -1 they are
        // still range-checked, but then dropped, and the type stays UNKNOWN.
        if (playlist != UNKNOWN) {
            this.playListId = playlist;
            this.playItemId = playItem;
            this.markId = mark;
            if (componentTags != null) {
                try {
                    validateComponentTags(componentTags);
                    this.componentTags = componentTags;
                } catch (parseFailedException e) {
                    throw new InvalidLocatorException(e.getMessage());
                }
            }

            this.type = PLAYLIST;
        }

        urlString = convertToExternalForm();
   }


    public BDLocator(String discId, int titleId, int jarId, int soundId)
        throws InvalidLocatorException {
        super(discId);

        this.discId = discId;
        if (!checkValidIds(titleId, 0, 0, 0, jarId, soundId))
            throw new InvalidLocatorException();
        if (!((soundId == -1) || (jarId == -1)))
            //soundId and jarId can not exist at the same time
            throw new InvalidLocatorException();

        this.titleId = titleId;
        // A JAR id sets the type; with both ids at -1 the type stays UNKNOWN and the locator names
        // only a title.
        if (jarId != -1) {
            this.type = JARFILE;
            this.jarFileId = jarId;
        } else if (soundId != -1) {
            this.type = SOUND;
            this.soundId = soundId;
        }

        urlString = convertToExternalForm();
    }

    public String getPathSegments() {
        return pathSeg;
    }

    public String[] getComponentTags() {
        return componentTags;
    }

    public String getDiscId() {
        return discId;
    }

    public int getJarFileId() {
        return jarFileId;
    }

    public int getMarkId() {
        return markId;
    }

    public int getPlayItemId() {
        return playItemId;
    }

    public int getPlayListId() {
        return playListId;
    }

    public int getSoundId() {
        return soundId;
    }

    public int getTitleNumber() {
        return titleId;
    }

    /**
     * For a playlist, JAR or sound locator exactly one of these three is true; for disc- or
     * title-only locators all three are false.
     */
    public boolean isPlayListItem() {
        return (type == PLAYLIST);
    }

    public boolean isJarFileItem() {
        return (type == JARFILE);
    }

    public boolean isSoundItem() {
        return (type == SOUND);
    }

    public String toExternalForm() {
       
        if(urlString==null) {
            return super.toExternalForm();
        } else {
            return urlString;
        }
    }

    public String toString() {

        if(urlString==null) {
            return super.toString();
        } else {
            return urlString;
        }
    }

    // The externalForm is constructed using the following format:
    //
    //   ServiceProtocol://DiscId.TitleId.{PlayListItem|JarItem|SoundItem}/path
    //
    // Where PlayListItem:
    //
    //   "PLAYLIST:"PlayListNumber{".ITEM:"PlayItemNumber|".MARK:"MarknNumber}{"."StreamType":"StreamNumber{"&"StreamType":"StreamNumber}}
    // 
    // Examples:
    //
    //   bd://5638c2cf728b70de739004f14d8bfaeb.0CCC.PLAYLIST:12345.ITEM:1.A1:2&V2:4
    //
    //   bd://5638c2cf728b70de739004f14d8bfaeb.0CCC.JAR:1
    //   bd://5638c2cf728b70de739004f14d8bfaeb.0CCC.JAR:123/sounds/x.wav
    //   bd://5638c2cf728b70de739004f14d8bfaeb.0CCC.SOUND:07


    String convertToExternalForm() {
        StringBuffer sb = new StringBuffer();
        sb.append("bd://");

        if (discId != null)
            sb.append(discId + ".");
        // The title is written in lowercase hex without padding, so 999 becomes 3e7. The trailing
        // dot is added only when a type-specific part follows.
        if (titleId >= 0)
            sb.append(Integer.toHexString(titleId) + ((type != UNKNOWN)?".":""));

        if (type == PLAYLIST) {
            sb.append("PLAYLIST:");
            String temp = Integer.toString(playListId);
            // Left-pads to five digits so the text fits rePlaylist, for example 12 becomes 00012.
            for (int i=temp.length(); i<5; i++)
                temp = "0" + temp;
            sb.append(temp);

            // Item is checked before mark; the constructors reject having both.
            if (getPlayItemId() != UNKNOWN)
                sb.append(".ITEM:"+playItemId);
            else if (getMarkId() != UNKNOWN)
                sb.append(".MARK:"+markId);

            // Tags are joined with & after a dot, so {A1:2, V2:4} gives .A1:2&V2:4, the form that
            // parseComponentTags splits again.
            if (componentTags != null && componentTags.length > 0) {
                sb.append("." + componentTags[0]);
                for (int i=1; i<componentTags.length; i++)
                    sb.append("&" + componentTags[i]);
            }
        } else if (type == JARFILE) {
            sb.append("JAR:");
            sb.append(String.valueOf(jarFileId));

            // pathSeg is stored without its slash, so the slash is put back here.
            if (pathSeg != null)
               sb.append('/' + pathSeg);
        } else if (type == SOUND) {
            sb.append("SOUND:");
            // Sound ids are written as two hex digits, so 7 becomes 07 and 127 becomes 7f, which
            // matches the two hex digits reSound accepts.
            String temp = Integer.toHexString(soundId);
            for (int i=temp.length(); i<2; i++)
                temp = "0" + temp;
            sb.append(temp);
        }
        return sb.toString(); 
   }

    public boolean equals(Object object) {

        // instanceof is false for null, so a null argument returns false here.
        if(!(object instanceof BDLocator)) 
            return false;

        if(object==this) 
            return true;

        BDLocator temp = (BDLocator)object;

        // Tag arrays must both be null or match element by element in order, so A1:2&V2:4 is not
        // equal to V2:4&A1:2.
        if((temp.componentTags!=null) && (componentTags==null))
            return false;

        if((temp.componentTags==null) && (componentTags!=null))
            return false;

        if((temp.componentTags!=null) && (componentTags!=null)) {
            if(temp.componentTags.length!=componentTags.length)
                return false;

            for(int i=0; i<temp.componentTags.length; i++) {
                if (temp.componentTags[i].compareTo(componentTags[i]) != 0)
                    return false;
            }
        }

        if((temp.discId!=null) && (discId==null))
            return false;
        else if((temp.discId==null) && (discId!=null))
            return false;
        else if((temp.discId!=null) && (discId!=null)) {
            if(!temp.discId.equals(discId))
                return false;
        }

        // type and urlString are never compared, so equality rests on the ids, the path and the
        // tags alone.
        if(temp.jarFileId!=jarFileId)
            return false;

        if((pathSeg==null) ? (temp.pathSeg!=null) : !pathSeg.equals(temp.pathSeg))
            return false;

        if(temp.markId!=markId)
            return false;

        if(temp.playItemId!=playItemId)
            return false;

        if(temp.playListId!=playListId)
            return false;

        if(temp.soundId!=soundId)
            return false;

        if(temp.titleId!=titleId)
            return false;

        return true;
    }

    /**
     * Derived from the fields that equals compares, so a locator parsed from a string and an equal
     * one made from numbers hash alike whatever their external forms.
     */
    public int hashCode() {
        int h = (discId == null) ? 0 : discId.hashCode();
        h = 31 * h + titleId;
        h = 31 * h + playListId;
        h = 31 * h + playItemId;
        h = 31 * h + markId;
        h = 31 * h + jarFileId;
        h = 31 * h + soundId;
        h = 31 * h + ((pathSeg == null) ? 0 : pathSeg.hashCode());
        return 31 * h + Arrays.hashCode(componentTags);
    } 

    public boolean hasMultipleTransformations() {
        return false;
    }

    /**
     * Builds a stack whose top is the first dot-separated token. Everything from the first slash
     * onward is pushed first as a single token, so it sits at the bottom and is read last. For
     * example, abc.1.JAR:3/x/y.wav pushes /x/y.wav, then JAR:3, 1 and abc, so abc is popped first.
     */
    private Stack getTokenStack(String urlString) {
        int index = 0;

        index = urlString.indexOf('/');
        Stack result = new Stack();
        String temp = null;

        // indexOf gives -1 when there is no slash, which is the value UNKNOWN holds.
        if(index!=UNKNOWN) {
            // has path
            result.push(urlString.substring(index));
            temp = urlString.substring(0, index);
        } else {
            temp = urlString;
        }

        String []t = StringHelper.split(temp, "\\.");

        // Pushing from the last token back to the first leaves the first on top. Empty pieces,
        // such as those from doubled dots, are skipped.
        for(int i=(t.length-1); i>=0; i--) {
            if(!t[i].equals(""))
                result.push(t[i]);
        }
        return result;
    }

    private void parseLocator(String urlString) {
        String temp = null;
        if(urlString.length()<5)
            throw new parseFailedException("illegal protocol");

        if((urlString.substring(0, 5).equals("bd://"))) {
            temp = urlString.substring(5);
        } else 
            throw new parseFailedException("illegal protocol");

        Stack tokenStack = getTokenStack(temp);

        if(tokenStack.isEmpty())
            throw new parseFailedException("Invalid locator");

        // Disc id and title are both optional. Each is consumed only when the top token matches,
        // and the locator may end right after either one.
        temp = (String) tokenStack.peek();
        if(StringHelper.checkRegExp(temp, reDiscId)) {
            parseDiscId(tokenStack);

            if(tokenStack.isEmpty()) {
                // BD
                return;
            } else {
                // title
                temp = (String) tokenStack.peek();
            }
        }

        if(StringHelper.checkRegExp(temp, reTitleId)) {
           parseTitleId(tokenStack);

           if(tokenStack.isEmpty()) {
               // Title
               return;
           } else
               temp = (String) tokenStack.peek();
       }

        // Exactly one type token must come next; any other token ends parsing with an exception.
        if(StringHelper.checkRegExp(temp, rePlaylist)) {
            parsePlaylist(tokenStack);
        } else if(StringHelper.checkRegExp(temp, reJar)) {
            parseJar(tokenStack);
        } else if(StringHelper.checkRegExp(temp, reSound)) {
            parseSound(tokenStack);
        } else {
            throw new parseFailedException("unknown locator type");
        }

        // Any token the type parser left unconsumed makes the locator invalid, for example a path
        // after a sound token.
        if(!tokenStack.isEmpty()) {
            throw new parseFailedException("unknown end of token");
        }
    }

    private void parseDiscId(Stack _tokenStack) {
        discId = (String) _tokenStack.pop();
    }

    private void parseTitleId(Stack _tokenStack) {
        String temp = (String) _tokenStack.pop();
        // Title tokens are hex, so 3e7 gives 999; no range check is made on this path.
        titleId = Integer.parseInt(temp, 16);

    }

    private void parsePlaylist(Stack _tokenStack) {
        String temp = (String) _tokenStack.pop();
        type = PLAYLIST;

        // Skips the 9-character PLAYLIST: prefix, so 00012 gives 12.
        playListId = Integer.parseInt(temp.substring(9));

        if(_tokenStack.isEmpty()) {
            // playlist id
            return;
        }

        temp = (String) _tokenStack.peek();

        // Component tags may only follow an item or a mark. A tag token directly after the
        // playlist is left on the stack, and parseLocator then rejects it.
        if(StringHelper.checkRegExp(temp, rePlayitem)) {
            parsePlayitem(_tokenStack);
            if(_tokenStack.isEmpty())
                // playitem
                return;
            else
                temp = (String) _tokenStack.peek();

            // Whatever token follows is taken as the tag list, and parseComponentTags throws if
            // any part of it is not a valid tag.
            parseComponentTags(_tokenStack);
        } else if(StringHelper.checkRegExp(temp, reMark)) {
            parseMark(_tokenStack);
            if(_tokenStack.isEmpty()) 
                // mark
                return;
            else
                temp = (String) _tokenStack.peek();

            parseComponentTags(_tokenStack);
        }
    }

    private void parsePlayitem(Stack _tokenStack) {
        String temp = (String) _tokenStack.pop();

        // substring(5) removes ITEM:, and MARK: in parseMark has the same length.
        playItemId = Integer.parseInt(temp.substring(5));
    }

    private void parseMark(Stack _tokenStack) {
        String temp= (String) _tokenStack.pop();

        markId = Integer.parseInt(temp.substring(5));
    }

    private void parseComponentTags(Stack _tokenStack) {
        String temp= (String) _tokenStack.pop();

        // Splits on &, so A1:2&V2:4 yields two tags, each checked against reComponentTag.
        componentTags = StringHelper.split(temp, "&");
        for(int i=0; i<componentTags.length; i++) {
            if(!StringHelper.checkRegExp(componentTags[i], reComponentTag))
                throw new parseFailedException(
                	"illegal component tag: " + componentTags[i]);
        }
    }

    /**
     * Applies the same per-tag check as parseComponentTags to a caller's array; an empty array
     * passes.
     */
    private void validateComponentTags(String[] _s) {

        for (int i=0; i<_s.length; i++) {
            if(!StringHelper.checkRegExp(_s[i], reComponentTag))
                throw new parseFailedException(
                    "illegal component tag: " + _s[i]);
        }
    }

    private void parseSound(Stack _tokenStack) {
        String temp = (String) _tokenStack.pop();
        type = SOUND;

        // Reads the two hex digits after SOUND:, so SOUND:7f gives 127.
        soundId = Integer.parseInt(temp.substring(6, 8), 16);
    }

    private void parseJar(Stack _tokenStack) {
        String temp = (String) _tokenStack.pop();
        type = JARFILE;

        // The JAR number is decimal, so JAR:00123 gives 123.
        jarFileId = Integer.parseInt(temp.substring(4));

        if (_tokenStack.isEmpty()) {
            // jar file number
            return;
        }

        char[] c = ((String)_tokenStack.peek()).toCharArray();
        // Only the slash-prefixed path token that getTokenStack pushed last may follow, and its
        // slash is removed before it is stored.
        if (c[0] == '/') {
            pathSeg = (String)_tokenStack.pop();
            pathSeg = pathSeg.substring(1);
        } else
            throw new parseFailedException("unexception token");
    }

    /**
     * Each id must be -1 or lie within its range: title 0 to 999 or 0xFFFE/0xFFFF, playlist 0 to
     * 1999, item and mark 0 to 999, JAR 0 to 99999, sound 0 to 127. The 0 that constructors pass
     * for ids they lack passes every test.
     */
    private boolean checkValidIds(int titleId, int playListId, int playItemId, int markId, int jarFileId, int soundId) {

        if (((titleId>=0)&&(titleId<1000))||
               (titleId==UNKNOWN)||
               ((titleId==0xFFFE))||(titleId==0xFFFF)) {
            //ok
        } else
            return false;
  
        if (((playListId>=0)&&(playListId<2000))||
                  (playListId==UNKNOWN)) {
             //ok
        } else
            return false;

        if (((playItemId>=0)&&(playItemId<1000))||
                  (playItemId==UNKNOWN)) {
            //ok
        } else
            return false;

        if (((markId>=0)&&(markId<1000))||
                  (markId==UNKNOWN)) {
            //ok
        } else
            return false;

         if (((jarFileId>=0)&&(jarFileId<100000))||
                  (jarFileId==UNKNOWN)) {
            //ok
        } else
            return false;

        if (((soundId>=0)&&(soundId<128))||
                  (soundId==UNKNOWN)) {
            //ok
        } else
            return false;

        return true;
   }

}
