/*
 * One Asset entry of a BUMF file: its VP and BUDA file names plus credential and digest
 * attributes.
 */
package com.pelvodor.vfs;

class Asset {
	public String VPFileName;
	public String BUDAFileName;
	public String credentialID;
	public String digestAlgorithm;
	public String digestValue;
}
