/*
 * Parses the terminal info block: a 4-byte length, a 5-byte default font file name, and one byte
 * packing the default HAVi configuration id and two mask bits. The constructor sets an empty name
 * and zero masks, so the getters have values even if parsing fails. A read error keeps any fields
 * parsed before it.
 */
package com.pelvodor.bdjTable;

import com.pelvodor.microlog.Logger;
import com.pelvodor.util.ByteBuffer;

import java.io.IOException;

//terminal.info terminal_info class
public class TerminalInfo extends TableInfo
{
	private String default_font_file_name;//5 bytes
	private byte default_HAVi_configuration_id;//bit 4
	private byte menu_call_mask;//bit 1
	private byte title_search_mask;//bit 1
	public TerminalInfo(){
		default_font_file_name="";
		menu_call_mask=0;
		title_search_mask=0;
	}
	private void IntTerminalInfo(ByteBuffer b)
	{
		// The font name is a fixed 5 bytes, converted by Get646Code.
		byte[] data = new byte[5];
		try {
			int special_use_space_version_3_0_length=b.getInt();
			SetLength(special_use_space_version_3_0_length);
			b.get(data);
			default_font_file_name=Get646Code(data);
			byte default_HAVi_config_data=b.get();
			Analyze(default_HAVi_config_data);
		} catch (IOException ie) {
			Logger.error("--BD PLATFORM--There are errors when Paser BDJO Terminal Table",ie);
		}
	}

	/**
	 * The high nibble is the configuration id, bit 3 the menu call mask and bit 2 the title search
	 * mask; bits 1 and 0 are ignored. Example: byte 0x2C (0010 1100) gives id 2, menu mask 1 and
	 * title mask 1.
	 */
	private void Analyze(byte default_HAVi_config_data){
		// Masking with 0xf0 before the shift keeps the id within 0..15, even for a negative byte.
		default_HAVi_configuration_id=(byte)((default_HAVi_config_data & 0xf0) >> 4);
		menu_call_mask=(byte)((default_HAVi_config_data >> 3) & 0x1);
		title_search_mask=(byte)((default_HAVi_config_data >> 2) & 0x1);
	}

	public void InitTable(ByteBuffer b) {
		IntTerminalInfo(b);
	}

	public String getDefault_font_file_name()
	{
		return default_font_file_name;
	}
	public byte getDefault_HAVi_configuration_id()
	{
		return default_HAVi_configuration_id;
	}
	public byte getMenu_call_mask()
	{
		return menu_call_mask;
	}
	public byte getTitle_search_mask()
	{
		return title_search_mask;
	}
	/**
	 * Holds no resources, so there is nothing to release.
	 */
	public void Release(){}
	public String toString(){
		return this.getClass().getName()
		+"["
		+"default_font_file_name="+default_font_file_name
		+"]"

		+"["
		+"default_HAVi_configuration_id="+default_HAVi_configuration_id
		+"]"

		+"["
		+"menu_call_mask="+menu_call_mask
		+"]"

		+"["
		+"title_search_mask="+title_search_mask
		+"]";
	}
	public void setDefault_font_file_name(String default_font_file_name) {
		this.default_font_file_name = default_font_file_name;
	}
	public void setDefault_HAVi_configuration_id(
			byte default_HAVi_configuration_id) {
		this.default_HAVi_configuration_id = default_HAVi_configuration_id;
	}
	public void setMenu_call_mask(byte menu_call_mask) {
		this.menu_call_mask = menu_call_mask;
	}
	public void setTitle_search_mask(byte title_search_mask) {
		this.title_search_mask = title_search_mask;
	}
}
