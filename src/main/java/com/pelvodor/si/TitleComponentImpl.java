/*
 * Describes one stream of a title, built from the first component tag of a BD locator. The tag's
 * prefix picks the stream type, and splitting it on ':' gives the component name and a decimal
 * stream number. Coding type and language are set only by the second constructor. Service lookup
 * asks SIManager for the service at this locator.
 */
package com.pelvodor.si;

import com.pelvodor.util.StringHelper;

import java.util.Date;

import javax.tv.locator.Locator;
import javax.tv.service.SIManager;
import javax.tv.service.Service;
import javax.tv.service.ServiceInformationType;
import javax.tv.service.navigation.StreamType;

import org.bluray.net.BDLocator;
import org.bluray.ti.CodingType;
import org.bluray.ti.TitleComponent;
import org.bluray.ti.TitleInformationType;

public class TitleComponentImpl implements TitleComponent {
	private BDLocator locator;
	
	private StreamType streamType = StreamType.UNKNOWN;
	private String languageCode;
	private int streamId = -1;
	private Date   updateTime = new Date();
	private CodingType codingType;
	private int SubPathId=-1;
	private String name;
	
	public TitleComponentImpl(BDLocator locator) {
		if(locator == null) {
			throw new NullPointerException();
		}
		this.locator = locator;
		String[] tags = locator.getComponentTags();
		String tag = null;
		
		// A missing or empty tag list is reported as NullPointerException, just like a null
		// locator.
		if(tags == null || tags.length== 0) {
			throw new NullPointerException();
		} else {
			tag = tags[0];
		}
		
		// V1 and V2 prefixes mean video, A1 and A2 mean audio, and P means subtitles; any other
		// prefix leaves StreamType.UNKNOWN, but the name and number are still parsed.
		String[] strings = StringHelper.split(tag, ":");
		
		//name, such as V2:22
		if(tag.startsWith("V1:")) {
			streamType = StreamType.VIDEO;
		} else if(tag.startsWith("V2:")) {
			streamType = StreamType.VIDEO;
		}else if(tag.startsWith("A1:")) {
			streamType = StreamType.AUDIO;
		}else if(tag.startsWith("A2:")) {
			streamType = StreamType.AUDIO;
		}else if(tag.startsWith("P:")) {
			streamType = StreamType.SUBTITLES;
		}
		// For tag "A1:3" the name is "A1" and the stream number is 3; text after the colon that is
		// not decimal makes parseInt throw NumberFormatException.
		name = new String(strings[0]);
		streamId = Integer.parseInt(strings[1], 10);
	}
	
	public TitleComponentImpl(BDLocator locator, int codingType, String languageCode) {
		this(locator);
		this.codingType = CodingType.mapCodingType(codingType);
		this.languageCode = languageCode;
	}

	public String getName() {
		return name;
	}
	
	public String getAssociatedLanguage() {
		return languageCode;
	}

	public StreamType getStreamType() {
		return streamType;
	}

	public Service getService() {
		SIManager manager = SIManager.createInstance();
		if( manager != null ){
			// An exception from the lookup, like a null manager, gives null rather than being
			// passed on.
			try {
				return manager.getService((Locator) locator);
			} catch(Exception e) {
				return null;
			}
		} else{
			return null;
		}
    }
	
	public Locator getLocator() {
		return locator;
	}

	public ServiceInformationType getServiceInformationType() {
		return TitleInformationType.BD_ROM;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public CodingType getCodingType() {
		return codingType;
	}

	public int getStreamNumber() {
		return streamId;
	}

	/**
	 * SubPathId is only ever set by its initializer, so this returns -1.
	 */
	public int getSubPathId() {
		return SubPathId;
	}
}
