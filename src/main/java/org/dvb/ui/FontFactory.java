package org.dvb.ui;

import com.pelvodor.microlog.Logger;
import com.pelvodor.util.bdxml.XmlHelper;
import com.pelvodor.vfs.VirtualFileSystem;

import java.awt.Font;
import java.awt.MWFontManager;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Vector;

import javax.media.Duration;
import javax.media.Time;

import net.n3.nanoxml.IXMLElement;

/**
 *[Font Factory.]
 */
public class FontFactory {
    /**
     * Looked up first as a plain file name, then under BDMV\AUXDATA of the disc root.
     */
    private final static String fntIndexFileName =  "dvb.fontindex";
    
    /**<code>discroot</code> disc root.*/
    private String discroot = (String) AccessController
    .doPrivileged(new PrivilegedAction() {
        // Read once per instance, inside a privileged block so this class's permissions apply.
        public Object run() {
            return System.getProperty("bluray.disc.root");
        }
    });
    
    /**<code>fntCache</code> creat font entry map to the created font. */
    private HashMap fntCache = new HashMap();
    
    /**<code>otfFileMap</code> creat font file map to the supported font.*/ 
    private HashMap otfFileMap = new HashMap();

    /**<code>indexURL</code> the index the font files are named relative to, null for the disc's.*/
    private URL indexURL;

    /**
     * [Creates an instance of <code>FontFactory</code>.]
     * 
     * @throws FontFormatException
     *             if the font file has incorrect format.
     * @throws IOException
     *             if an error occurs during an unspecified IO error.
     */
    public FontFactory() throws FontFormatException, IOException {
        final File f = new File(fntIndexFileName);
        // A local index file, when present, takes precedence over the one on the disc; it is
        // looked for with this class's permissions, not the calling application's.
        InputStream in = (InputStream) AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    return f.exists() ? new FileInputStream(f) : null;
                } catch (FileNotFoundException e) {
                    return null;
                }
            }
        });
        if (in == null) {
            VirtualFileSystem vfs = VirtualFileSystem.getVirtualFileSystem();
            // Backslash-separated path, resolved through VirtualFileSystem rather than java.io.
            String fntIndexFilePath = discroot + "\\BDMV\\AUXDATA\\"+fntIndexFileName;
            byte[] fileStream = null;
            try {
                fileStream = vfs.readFile(fntIndexFilePath);
                // A missing or empty index is reported as an IOException carrying the path.
                if (fileStream == null || fileStream.length == 0) {
                    throw new IOException(fntIndexFilePath); 
                } else {
                    in = new ByteArrayInputStream(fileStream);
                }
            } catch (FileNotFoundException e) {
                throw new IOException(fntIndexFilePath); 
            }
        }
        if (in != null) {
            try {
                getFntMapInfo(in);
            } finally {
                in.close();
            }
        }
    }

    /**
     * [Creates an instance of <code>FontFactory</code>.]
     * 
     * @param path
     *            the file path.
     * @throws IOException
     *             if an error occurs during an unspecified IO error.
     * @throws FontFormatException
     *             if the font file has incorrect format.
     */
    public FontFactory(URL path) throws IOException, FontFormatException {
        indexURL = path;
        InputStream in = path.openStream();
        try {
            getFntMapInfo(in);
        } finally {
            in.close();
        }
    }

    /**
     * [When Return, creates a new Font object to font type, style and size of
     * new font.]
     * 
     * @param family
     *            font family name.
     * @param style
     *            font style.
     * @param size
     *            font size.
     * @return the font object.
     * @throws FontNotAvailableException
     *             if the requested font can't be supported.
     * @throws FontFormatException
     *             if the format of the font file is invalid.
     * @throws IOException
     *             if an error occurs during an unspecified IO error.
     * @throws IllegalArgumentException
     *             if an unspecified argument is incorrect.
     */
    public Font createFont(String family, int style, int size)
            throws FontNotAvailableException, FontFormatException, IOException {
        Font f = null;
        // Styles 0 to 3 cover PLAIN, BOLD, ITALIC and BOLD|ITALIC. Size must be positive.
        if (style < 0 || style > 3 || size <= 0) {
            throw new IllegalArgumentException();
        }
        // The cache key includes size, for example "Serif.1.24". The file map key does not, so
        // each new size reloads the same file.
        String fontKey = family +"."+style+"."+size;
        f = (Font)fntCache.get(fontKey);
        if (f == null) {
            byte[] fileStream = null;
            String fileName = family +"."+style;
            fileName = (String)otfFileMap.get(fileName);
            if (fileName == null) {
                throw new FontNotAvailableException(family +"."+style);
            } else {
                fileStream =  loadFntFile(fileName);
                f = new Font(family, style, size);
                try {
                    // The AWT format error is rethrown as the org.dvb.ui FontFormatException,
                    // keeping only the message.
                    MWFontManager.attachNativeFontMetrics(f, fileStream);
                } catch (java.awt.FontFormatException ffe) {
                    throw new FontFormatException(ffe.getMessage());
                }
                // Only fonts that load successfully are cached. A failed family and style is
                // retried on every call.
                fntCache.put(fontKey, f);
            }
        }
        return f;
    }

    /**
     * load Fnt File content in the bd disc, or relative to the URL of the index when it was
     * given by URL. if file not found throws IOException
     * otherwise return file content 
     * 
     * @param fileName
     *            the otf file name.
     * @throws  IOException
     *             if an error occurs during an unspecified IO error.
     */
    private byte[] loadFntFile(String fileName) throws IOException {
        if (indexURL != null) {
            InputStream in = new URL(indexURL, fileName).openStream();
            try {
                return in.readAllBytes();
            } finally {
                in.close();
            }
        }
        VirtualFileSystem vfs = VirtualFileSystem.getVirtualFileSystem();
        byte[] fileStream = null;
        String fntIndexFilePath = discroot + "\\BDMV\\AUXDATA\\"+fileName;
        
        try {
            fileStream = vfs.readFile(fntIndexFilePath);
            if (fileStream == null || fileStream.length == 0) {
                throw new IOException(fntIndexFilePath); 
            }
            return fileStream;
        } catch (FileNotFoundException e) {
            throw new IOException(fntIndexFilePath); 
        } 
    }

    /**parse the file describing the supported fonts.
     * if there are syntax error throws FontFormatException
     * @param in
     *            InputStream describing the supported fonts.
     * @throws  IOException
     *             if an error occurs during an unspecified IO error.
     * @throws  FontFormatException
     *             if an file mapping describing the supported fonts is incorrect.
     */
    private void getFntMapInfo(InputStream in) throws FontFormatException,
            IOException {
        // Each <font> entry needs a name, fontformat "otf" and a filename, or FontFormatException
        // is thrown. Child element names are matched case-insensitively.
        String fontName = null;
        String fontFormat = null;
        String fileName = null;
        int fontStyle;
        IXMLElement xmlElem = XmlHelper.readStream(in);
        Vector fontElem;
        if (xmlElem == null) {
            throw new FontFormatException();
        }
        fontElem = XmlHelper.getChildrenNamed(xmlElem, "font");
        int size = fontElem.size();
        for (int i = 0; i < size; i++) {
            fontName = "";
            fontFormat = "";
            fileName = "";
            fontStyle = 0;

            Vector font = XmlHelper
                    .getDirectChildren((IXMLElement) fontElem.elementAt(i));
            IXMLElement el;
            String nm;
            int fSize = font.size();
            for (int j = 0; j < fSize; j++) {
                el = (IXMLElement) font.elementAt(j);
                nm = XmlHelper.getName(el).toLowerCase();
                if (nm.equals("name")) {
                    fontName = el.getContent();
                } else if (nm.equals("fontformat")) {
                    fontFormat = el.getContent();
                } else if (nm.equals("filename")) {
                    fileName = el.getContent();
                } else if (nm.equals("style")) {
                    String tmp = el.getContent();
                    // Only the exact words matched here set a style. Any other word leaves PLAIN.
                    if (tmp.toLowerCase().equals("plain")) {
                        fontStyle = Font.PLAIN;
                    }
                    if (tmp.toLowerCase().equals("bold")) {
                        fontStyle = Font.BOLD;
                    }
                    if (tmp.toLowerCase().equals("italic")) {
                        fontStyle = Font.ITALIC;
                    }
                    if (tmp.toLowerCase().equals("bold italic")) {
                        fontStyle = Font.BOLD | Font.ITALIC;
                    }
                } else if (nm.equals("size")) {
                }
            }
            if (fontName.equals("")
                    || !fontFormat.equalsIgnoreCase("otf")
                    || fileName.equals("") || fontStyle == -1) {
                throw new FontFormatException("");
            }
            // A later entry with the same name and style replaces the earlier file.
            otfFileMap.put(fontName +"."+fontStyle, fileName);
        }
    }

    /**
     * [Just for debug.]
     * @param args
     */
    public static void main(String[] args) {
        // Logs DURATION_UNKNOWN unless a 10-second Time equals it.
        Time time = new Time(10.0);
        if (time.equals(Duration.DURATION_UNKNOWN)) {
            Logger.debug(time);
        } else {
            Logger.debug(Duration.DURATION_UNKNOWN);
        }
    }

   
}
