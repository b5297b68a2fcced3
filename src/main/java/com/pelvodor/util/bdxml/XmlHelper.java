/*
 * Wraps NanoXML for the platform's XML files. It parses a stream or a file path into an
 * IXMLElement tree, writes a tree back to a file, reads and sets attributes and content with type
 * conversion, builds elements, and finds children either directly or at any depth. Parse and write
 * errors are logged and end in null or a plain return. Number conversion errors are not caught and
 * reach the caller. removeMe is the one instance method; all others are static.
 */
package com.pelvodor.util.bdxml;

import com.pelvodor.microlog.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLEntityResolver;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.IXMLReader;
import net.n3.nanoxml.NonValidator;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLElement;
import net.n3.nanoxml.XMLException;
import net.n3.nanoxml.XMLParserFactory;
import net.n3.nanoxml.XMLWriter;

public class XmlHelper {
	/**
	 * Parses the whole stream into an element tree. Every failure is logged and null is returned,
	 * so callers must check for null. The stream is not closed here. The parser is made with the
	 * platform's permissions (its class is named by a system property), and the external DTD a
	 * DOCTYPE names is neither fetched nor read.
	 */
	public static IXMLElement readStream(InputStream input) {
		try {
			// Creating the parser inside doPrivileged means the factory's lookup and class loading
			// run with this code's permissions rather than the caller's.
			IXMLParser parser = (IXMLParser) AccessController.doPrivileged(new PrivilegedExceptionAction() {
				public Object run() throws Exception {
					return XMLParserFactory.createDefaultXMLParser();
				}
			});
			// Overriding parseDTD skips only the external subset; the internal subset inside the
			// DOCTYPE is still parsed, so its declarations still apply.
			parser.setValidator(new NonValidator() {
				public void parseDTD(String publicID, IXMLReader reader, IXMLEntityResolver entityResolver,
						boolean external) throws Exception {
					if (!external)
						super.parseDTD(publicID, reader, entityResolver, external);
				}
			});
			// Any entity or DTD the reader would open by public or system ID is replaced by empty
			// text, so nothing outside the given stream is read.
			StdXMLReader reader = new StdXMLReader(input) {
				public Reader openStream(String publicID, String systemID) {
					return new StringReader("");
				}
			};
			parser.setReader(reader);
			return (IXMLElement) parser.parse();
		} catch (IOException e) {
			Logger.error("--BD PLATFORM--", e);
			return null;
		} catch (XMLException e) {
			Logger.error("--BD PLATFORM--", e);
			return null;
		}
		catch(Exception e){
			Logger.error("--BD PLATFORM--", e);
			return null;
		}
		
	}
	
	/**
	 * Unlike readStream, no DTD or entity limits are set here; the file path is recorded as the
	 * reader's system ID. The file is closed in the finally block whether or not parsing succeeds,
	 * and any failure is logged and returns null.
	 */
	public static IXMLElement readXmlFile(String xmlFilePath) {
		try {
			FileInputStream stream = new FileInputStream(xmlFilePath);
			try {
				StdXMLReader reader = new StdXMLReader(stream);
				reader.setSystemID(xmlFilePath);
				IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
				parser.setReader(reader);
				return (IXMLElement) parser.parse();
			} finally {
				stream.close();
			}
		} catch (FileNotFoundException e) {
			Logger.error("--BD PLATFORM--", e);
			return null;
		} catch (IOException e) {
			Logger.error("--BD PLATFORM--", e);
			return null;
		} catch (XMLException e) {
			Logger.error("--BD PLATFORM--", e);
			return null;
		}
		catch(Exception e){
			Logger.error("--BD PLATFORM--", e);
			return null;
		}
		
	}
	
	/**
	 * A null root writes nothing and leaves any existing file alone. Otherwise the file is created
	 * or overwritten and written with the second write argument set to true, for indented output.
	 * Open and write errors are logged, not thrown.
	 */
	public static void writeXmlFile(IXMLElement root, String xmlFilePath) {
		if (root != null) {
			try {
				PrintWriter out = new PrintWriter(new FileOutputStream(xmlFilePath));
				try {
					XMLWriter writer = new XMLWriter(out);
					writer.write(root, true);
				} finally {
					out.close();
				}
			} catch (FileNotFoundException e) {
				Logger.error("--BD PLATFORM--", e);
			} catch (IOException e) {
				Logger.error("--BD PLATFORM--", e);
			}
		}
	}
	
	public static String getAttribute(IXMLElement element, String name){
		String tmp = "";
		tmp = element.getAttribute(name, "");
		return tmp;
	}
	
	/**
	 * A missing attribute reads as "0". Integer.decode accepts decimal, 0x/# hex and leading-0
	 * octal, so "0x10" gives 16 and "010" gives 8; text that is not a number throws
	 * NumberFormatException.
	 */
	public static int getAttributeInt(IXMLElement element, String name){
		String tmp = "";
		tmp = element.getAttribute(name, "0");
		return Integer.decode(tmp).intValue();
	}
	
	/**
	 * Only "true", in any letter case, gives true; a missing attribute or any other text gives
	 * false.
	 */
	public static boolean getAttributeBool(IXMLElement element, String name){
		String tmp = "";
		tmp = element.getAttribute(name, "false");
		return Boolean.valueOf(tmp).booleanValue();
	}
	
	public static String getContent(IXMLElement element){
		String tmp = "";
		tmp = element.getContent();
		if (tmp == null){
			tmp = "";
		}
		return tmp;
	}
	
	/**
	 * Missing content counts as 0. Content with surrounding whitespace, or text that is not a
	 * number, throws NumberFormatException.
	 */
	public static int getContentInt(IXMLElement element){
		String tmp = "";
		tmp = element.getContent();
		if (tmp == null){
			tmp = "0";
		}
		return Integer.decode(tmp).intValue();
	}
	
	public static boolean getContentBool(IXMLElement element){
		String tmp = "";
		tmp = element.getContent();
		if (tmp == null){
			tmp = "false";
		}
		return Boolean.valueOf(tmp).booleanValue();
	}
	
	public static String getName(IXMLElement element){
		String tmp = "";
		tmp = element.getName();
		if (tmp == null){
			tmp = "";
		}
		return tmp;
	}
	
	public static String getNamespace(IXMLElement element){
		String tmp = "";
		tmp = element.getNamespace();
		if (tmp == null){
			tmp = "";
		}
		return tmp;
	}
	
	public static void setAttribute(IXMLElement element, String name, String Value){		
		element.setAttribute(name, Value);
	}
	
	public static void setAttributeInt(IXMLElement element, String name, int Value){	
		element.setAttribute(name, String.valueOf(Value));
	}
	
	public static void setAttributeBool(IXMLElement element, String name, boolean Value){	
		element.setAttribute(name, String.valueOf(Value));
	}
	
	public static void setContent(IXMLElement element, String content){
		element.setContent(content);
		return;
	}
	
	public static void setContentInt(IXMLElement element, int value){
		element.setContent(String.valueOf(value));
		return;
	}
	
	public static void setContentBool(IXMLElement element, boolean value){
		element.setContent(String.valueOf(value));
		return;
	}
	
	/**
	 * The child is made through the parent's createElement, then appended as its last child, and
	 * is returned for further filling.
	 */
	public static IXMLElement createChildElement(IXMLElement parent, String childName){
		int i = -1;
		IXMLElement child = null;
		child = parent.createElement(childName);	
		parent.addChild(child);
		return child;
	}
	
	public static IXMLElement createElement(String name){
		IXMLElement element = null;
		element = new XMLElement(name);
		return element;
	}
	
	/**
	 * Searches all descendants but not the element itself. Each level's matching direct children
	 * are added before the walk descends into its children in order. E.g. a root with children A
	 * and B, both named x, where A holds x2 also named x, gives [A, B, x2].
	 */
	public static Vector getChildrenNamed(IXMLElement element, String name){
		Vector temp = new Vector();
		getChildrenNamedInternal(element,name, temp);
		return temp;
	}
	
	private static void getChildrenNamedInternal(IXMLElement element, String name, Vector vec)
	{
		Vector elementChildren = element.getChildren();
		vec.addAll(element.getChildrenNamed(name));
		for(int i = 0; i < elementChildren.size(); i++)
		{
			Object o = elementChildren.elementAt(i);
			getChildrenNamedInternal((IXMLElement)o, name, vec);
		}
	}	
	
	/**
	 * Same walk as the two-argument form, but matching on both name and namespace.
	 */
	public static Vector getChildrenNamed(IXMLElement element, String name, String namespace){
		Vector temp = new Vector();
		getChildrenNamedInternal(element, name,namespace, temp);
		return temp;
	}
	
	private static void getChildrenNamedInternal(IXMLElement element, String name, String namespace, Vector vec)
	{
		Vector elementChildren = element.getChildren();
		vec.addAll(element.getChildrenNamed(name, namespace));
		for(int i = 0; i < elementChildren.size(); i++)
		{
			Object o = elementChildren.elementAt(i);
			getChildrenNamedInternal((IXMLElement)o, name, namespace, vec);
		}
	}
	
	public static Vector getDirectChildren(IXMLElement element){
		return element.getChildren();
	}
	
	public static Vector getDirectChildrenNamed(IXMLElement element, String name){
		return element.getChildrenNamed(name);
	}
	
	public static Vector getDirectChildrenNamed(IXMLElement element, String name, String namespace){
		return element.getChildrenNamed(name, namespace);
	}
	
	/**
	 * Detaches the element from its parent. An element with no parent is left as it is and false
	 * is returned.
	 */
	public boolean removeMe(IXMLElement element){
		IXMLElement parent = element.getParent();
		if (parent == null){
			return false;
		}
		parent.removeChild(element);
		return true;
	}
	
	/**
	 * Splits on the whole flag string, not on its characters, and keeps empty pieces, unlike
	 * StringHelper.split. SplitByFlag("--a----b", "--") gives {"", "a", "", "b"}. A trailing flag
	 * adds no empty piece, and an empty src gives an empty array.
	 */
	public static String[] SplitByFlag(String src, String flag){
		@SuppressWarnings("unchecked")
		ArrayList list = new ArrayList();
		
		int nEndPos = 0;
		int nStartPos = 0;
		int nCount = 0;		
		// Loops while the last search found a flag or text is left. Once the tail is taken,
		// nStartPos equals the length and the search has returned -1, which ends the loop.
		while(nEndPos != -1 || nStartPos < src.length())
		{
			nEndPos = src.indexOf(flag, nStartPos);
			if (nEndPos != -1)
			{
				list.add(nCount, src.substring(nStartPos, nEndPos));
				nCount++;
				// The next search starts just past the end of the flag.
				nStartPos = nEndPos + flag.length();
			}
			else
			{
				if (nStartPos < src.length())
				{
					list.add(nCount, src.substring(nStartPos, src.length()));
					nStartPos = src.length();					
				}
			}
		}
		String [] ret = new String[list.size()];
		list.toArray(ret);
		return ret;
	}
}
