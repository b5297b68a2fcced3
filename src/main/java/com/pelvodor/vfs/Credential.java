package com.pelvodor.vfs;

/**
 * One Credential element of a BUMF.
 */
class Credential
{
	public String ID;
	public String grantorHash;
}
