package com.pelvodor.si;

import org.bluray.ti.Disc;

/**
 * The inserted disc, known by the id read from CERTIFICATE/id.bdmv.
 */
public class DiscImpl implements Disc {
	private String id;

	public DiscImpl(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
