/*
 * Parses the application management table from a ByteBuffer into a list of AppInfo entries, each
 * holding an AppIdentifier and an AppDescriptor, and lets editors build or change that list.
 * InitTable picks one of three byte layouts by TableInfoForOutside.getVersion(). Each layout reads
 * a table length, an application count, and then, per application, a fixed header followed by a
 * length-prefixed descriptor block. The list is first filled with empty AppInfo objects and then
 * populated in order, so after a read error dropIncompleteAppInfo can trim the entries that never
 * got a descriptor. The parsers, the editing setters and Release all act on the same appInfo list.
 */
package com.pelvodor.bdjTable;

import com.pelvodor.bdjm.TableInfoForOutside;
import com.pelvodor.microlog.Logger;
import com.pelvodor.util.ByteBuffer;

import java.io.IOException;
import java.util.ArrayList;

public class ApplicationManagementTable extends TableInfo {
	/**
	 * Read as one byte through ExchangeByteOverflow; it bounds both per-app loops and is reset to
	 * the list size after a failed parse.
	 */
	private short number_of_applications;//bit[8]
	/**
	 * Set only by the layouts that carry this byte after the count; the R4 layout skips its
	 * padding byte instead and leaves this field untouched.
	 */
	private byte reserved_for_word_align;//bit[8]
	/**
	 * Raw list of AppInfo objects in table order; callers cast on get.
	 */
	private ArrayList appInfo=new ArrayList();//AppInfo类的对象数组
	/**
	 * Index of the entry being edited; -1 until setCurrentEditIndex is called, and never checked
	 * against the list size.
	 */
	private int selectedindex = -1;

	/**
	 * Dispatches on the global version: 0 uses the R3 layout, 1 R4, 2 R5; any other value parses
	 * nothing and leaves the list empty.
	 */
	private void IntApplicationManagementTable(ByteBuffer b) {
		switch (TableInfoForOutside.getVersion()) {
		case 0:
			IntApplicationManagementTableR3(b);
			break;
		case 1:
			IntApplicationManagementTableR4(b);
			break;
		case 2:
			IntApplicationManagementTableR5(b);
			break;
		default:
			break;
		}
	}
	
	private void IntApplicationManagementTableR3(ByteBuffer b) {
		try {
			// The table length comes first as a 4-byte int, then the count byte and a padding
			// byte.
			SetLength(b.getInt());
			number_of_applications = ExchangeByteOverflow(b.get());
			reserved_for_word_align = b.get();
			// Entries are created before parsing so that, if a read fails part-way,
			// dropIncompleteAppInfo can tell finished entries by their descriptor.
			for (int i = 0; i < number_of_applications; i++) {
				appInfo.add(new AppInfo());
			}
			for (int i = 0; i < number_of_applications; i++) {
				AppInfo info = (AppInfo) appInfo.get(i);
				// Per-app header in this layout: type byte, reserved byte, 4-byte organization id,
				// 2-byte application id, control code byte.
				info.InitApplication_type(b.get());
				info.setReserved_for_word_align((short) b.get());
				AppIdentifier identifier = new AppIdentifier();
				identifier.setOrganization_id(b.getInt());
				identifier.setApplication_id(b.readShort());
				info.setAppIdentifier(identifier);
				info.setApplication_control_code(b.get());
				int i2;
				int ApplicationDescriptorsLength;
				// Skips two bytes to reach the 4-byte descriptors length. Example: at offset 40
				// the length is read from 42..45, so the block ends at 46 + length.
				int position = b.position() + 2;
				b.position(position);
				ApplicationDescriptorsLength = b.getInt();
				// descriptorsEnd throws IOException on a negative or overflowing length, which
				// lands in the catch below before this entry gets a descriptor.
				i2 = descriptorsEnd(position + 4, ApplicationDescriptorsLength);
				// Rewinds to the two skipped bytes so AppDescriptor.InitTable parses the block
				// from its own start.
				b.position(position - 2);
				AppDescriptor descriptor = new AppDescriptor();
				descriptor.SetLength(ApplicationDescriptorsLength);
				descriptor.InitTable(b);
				// The descriptor is set last, which marks the entry as complete for
				// dropIncompleteAppInfo.
				info.setAppDescriptor(descriptor);
				// Jumps to the computed end so the next app starts at the right offset, however
				// many bytes InitTable consumed.
				b.position(i2);
			}
		} catch (IOException e) {
			Logger.error("--BD PLATFORM--There are errors when Paser BDJO AMT Table", e);
			// Keeps only the entries that finished parsing and resyncs the count.
			dropIncompleteAppInfo();
		}
	}

	private void IntApplicationManagementTableR4(ByteBuffer b) {
		try {
			SetLength(b.getInt());
			// This layout has its padding byte before the count rather than after it.
			b.position(b.position()+1);
			number_of_applications = ExchangeByteOverflow(b.get());
			for (int i = 0; i < number_of_applications; i++) {
				appInfo.add(new AppInfo());
			}
			for (int i = 0; i < number_of_applications; i++) {
				AppInfo info = (AppInfo) appInfo.get(i);
				// Here the type precedes the control code, and there is no reserved byte between
				// the header fields.
				info.InitApplication_type(b.get());
				info.setApplication_control_code(b.get());
				AppIdentifier identifier = new AppIdentifier();
				identifier.setOrganization_id(b.getInt());
				identifier.setApplication_id(b.readShort());
				info.setAppIdentifier(identifier);
				int i2;
				int ApplicationDescriptorsLength;
				// Same descriptor-block handling as the R3 parser: skip two bytes, read the
				// length, rewind, parse, then jump to the end.
				int position = b.position() + 2;
				b.position(position);
				ApplicationDescriptorsLength = b.getInt();
				i2 = descriptorsEnd(position + 4, ApplicationDescriptorsLength);
				b.position(position - 2);
				AppDescriptor descriptor = new AppDescriptor();
				descriptor.SetLength(ApplicationDescriptorsLength);
				descriptor.InitTable(b);
				info.setAppDescriptor(descriptor);
				b.position(i2);
			}
		} catch (IOException e) {
			Logger.error("--BD PLATFORM--There are errors when Paser BDJO AMT Table", e);
			dropIncompleteAppInfo();
		}
	}

	private void IntApplicationManagementTableR5(ByteBuffer b) {
		try {
			SetLength(b.getInt());
			number_of_applications = ExchangeByteOverflow(b.get());
			reserved_for_word_align = b.get();
			for (int i = 0; i < number_of_applications; i++) {
				appInfo.add(new AppInfo());
			}
			for (int i = 0; i < number_of_applications; i++) {
				AppInfo info = (AppInfo) appInfo.get(i);
				// In this layout the control code comes before the type byte; InitApplication_type
				// then takes the low nibble, because the version is 2.
				info.setApplication_control_code(b.get());
				info.InitApplication_type(b.get());
				AppIdentifier identifier = new AppIdentifier();
				identifier.setOrganization_id(b.getInt());
				identifier.setApplication_id(b.readShort());
				info.setAppIdentifier(identifier);
				int i2;
				int ApplicationDescriptorsLength;
				int position = b.position() + 2;
				b.position(position);
				ApplicationDescriptorsLength = b.getInt();
				i2 = descriptorsEnd(position + 4, ApplicationDescriptorsLength);
				b.position(position - 2);
				AppDescriptor descriptor = new AppDescriptor();
				descriptor.SetLength(ApplicationDescriptorsLength);
				descriptor.InitTable(b);
				info.setAppDescriptor(descriptor);
				b.position(i2);
			}
		} catch (IOException e) {
			Logger.error("--BD PLATFORM--There are errors when Paser BDJO AMT Table", e);
			dropIncompleteAppInfo();
		}
	}
	
	public void InitTable(ByteBuffer b) {
		IntApplicationManagementTable(b);
	}

	/**
	 * Returns the offset just past a descriptor block. Example: start 46 and length 20 give 66; a
	 * negative start or length, or a sum above Integer.MAX_VALUE, throws IOException instead of
	 * wrapping.
	 */
	private static int descriptorsEnd(int start, int length) throws IOException {
		if (start < 0 || length < 0 || length > Integer.MAX_VALUE - start) {
			throw new IOException("Invalid application descriptors length: " + length);
		}
		return start + length;
	}

	/**
	 * Walks backwards so that removing an entry does not shift the indexes still to be visited.
	 */
	private void dropIncompleteAppInfo() {
		for (int i = appInfo.size() - 1; i >= 0; i--) {
			if (((AppInfo) appInfo.get(i)).getAppDescriptor() == null) {
				appInfo.remove(i);
			}
		}
		// The count follows the surviving entries, so later loops over number_of_applications stay
		// within the list.
		number_of_applications = (short) appInfo.size();
	}

	public short getNumber_Of_Applications(){
		return number_of_applications;
	}

	/**
	 * Returns the live list, so changes made by the caller affect this table.
	 */
	public ArrayList getAppInfo(){
		return appInfo;
	}

	public byte getReserved_For_Word_Align(){
		return reserved_for_word_align;
	}
	/**
	 * Releases each descriptor and removes its entry, starting from the back, which leaves the
	 * list empty; every entry must hold a descriptor.
	 */
	public void Release(){
		for(int i=appInfo.size()-1;i>=0;i--){
			((AppInfo)appInfo.get(i)).getAppDescriptor().Release();
			appInfo.remove(i);
		}
	}
	public String toString(){
		return this.getClass().getName()
		+"["
		+"number_of_applications="+number_of_applications
		+"]"
		+this.getappInfoString();
	}	
	/**
	 * Builds bracketed fields for every app, including each profile, name and parameter; every
	 * entry needs a non-null identifier and descriptor.
	 */
	private String getappInfoString(){
		String s = "";
		AppInfo info;
		for(int i=0;i<appInfo.size();i++){
			info = (AppInfo)appInfo.get(i);

			s=new StringBuffer().append(s).append("[organization_id")
			.append(info.getAppIdentifier().getOrganization_id())
			.append("]").toString();

			s=new StringBuffer().append(s).append("[Application_id")
			.append(info.getAppIdentifier().getApplication_id())
			.append("]").toString();

			s=new StringBuffer().append(s).append("[Application_type")
			.append(info.getApplication_type())
			.append("]").toString();
			
			s=new StringBuffer().append(s).append("[Application_control_code")
			.append(info.getApplication_control_code())
			.append("]").toString();

			s=new StringBuffer().append(s).append("[DescriptorLength")
			.append(info.getAppDescriptor().GetLength())
			.append("]").toString();
			
			s=new StringBuffer().append(s).append("[Application_Profiles_Count")
			.append(info.getAppDescriptor().getApplication_profiles_count()).append("]").toString();
			
			// The loop bound is the descriptor's own profile count, which must not exceed the size
			// of its profile list.
			for(int j=0;j<info.getAppDescriptor().getApplication_profiles_count();j++){
				ArrayList temp = info.getAppDescriptor().getAppProfiles();
				
				s=new StringBuffer().append(s).append("[Application_Profile")
				.append(((AppDescriptor.AppProfiles)temp.get(j)).getApplication_Profile()).append("]").toString();
				
				s=new StringBuffer().append(s).append("[Version_Major")
				.append(((AppDescriptor.AppProfiles)temp.get(j)).getVersion_Major()).append("]").toString();

				s=new StringBuffer().append(s).append("[Version_Minor")
				.append(((AppDescriptor.AppProfiles)temp.get(j)).getVersion_Minor()).append("]").toString();

				s=new StringBuffer().append(s).append("[Version_Micro")
				.append(((AppDescriptor.AppProfiles)temp.get(j)).getVersion_Micro()).append("]").toString();
			}
			
			s=new StringBuffer().append(s).append("[Application_Priority")
			.append(info.getAppDescriptor().getApplication_priority()).append("]").toString();
			
			s=new StringBuffer().append(s).append("[Application_Binding")
			.append(info.getAppDescriptor().getApplication_binding()).append("]").toString();
			
			s=new StringBuffer().append(s).append("[Visibility")
			.append(info.getAppDescriptor().getVisibility()).append("]").toString();

			for(int j=0;j<info.getAppDescriptor().getAppName().size();j++){
				ArrayList temp = info.getAppDescriptor().getAppName();

				s=new StringBuffer().append(s).append("[App_Language")
				.append(((AppDescriptor.AppName)temp.get(j)).getApp_Language()).append("]").toString();

				s=new StringBuffer().append(s).append("[App_Name")
				.append(((AppDescriptor.AppName)temp.get(j)).getApp_Name()).append("]").toString();

			}
			
			s=new StringBuffer().append(s).append("[App_Icon_Locator")
			.append(info.getAppDescriptor().getApp_Icon_Locator_path()).append("]").toString();
			
			s=new StringBuffer().append(s).append("[Application_Icon_Flags")
			.append(info.getAppDescriptor().getApplication_icon_flags()).append("]").toString();
			
			s=new StringBuffer().append(s).append("[Base_Directory")
			.append(info.getAppDescriptor().getBase_Directory()).append("]").toString();
			
			s=new StringBuffer().append(s).append("[initial_class_name")
			.append(info.getAppDescriptor().getInitXletPath()).append("]").toString();
			
			for(int j=0;j<info.getAppDescriptor().getParameter().size();j++){
				s=new StringBuffer().append(s).append("[parameter")
				.append(j)
				.append(info.getAppDescriptor().getParameter().get(j))
				.append("]").toString();
			}
		}
		return s;
	}
	/*
	 * 设置applicationManagementTable的应用信息
	 */
	public void setAppInfo(ArrayList appInfo) {
		// Replaces the list reference itself; number_of_applications is not changed to match.
		this.appInfo = appInfo;
	}
	/*
	 * 设置应用的数目
	 */
	public void setNumber_of_applications(short number_of_applications) {
		this.number_of_applications = number_of_applications;
	}

	/*
	 * 用于创建新的applicationManagementTable的应用信息到数组
	 */
	public ApplicationManagementTable.AppInfo CreateAppInfoToAppArray() {
		// Gives the new entry an empty identifier and descriptor so that toString and Release can
		// use it; the count is not incremented.
		ApplicationManagementTable.AppInfo 	applicationmanagementtableAppinfo= new AppInfo();
		applicationmanagementtableAppinfo.setAppIdentifier(new AppIdentifier());
		applicationmanagementtableAppinfo.setAppDescriptor(new AppDescriptor());
		appInfo.add(applicationmanagementtableAppinfo);
		return applicationmanagementtableAppinfo;		
	}
	/*
	 * 设置编辑的index
	 */
	public void setCurrentEditIndex(int index) {
		selectedindex = index;
	}
	
	/*
	 * 获得编辑的index
	 */
	public int getCurrentEditIndex() {
		return selectedindex;
	}
	
	/**
	 * Per-application record; as a non-static inner class it can call the outer table's
	 * ExchangeByteOverflow.
	 */
	public class AppInfo
	{
		private ApplicationManagementTable.AppIdentifier appIdentifier;//class对象
		private AppDescriptor appDescriptor;//class对象
		private byte application_type;//bit 8
		private short reserved_for_word_align;//bit 8
		private byte application_control_code;//bit 8
		public ApplicationManagementTable.AppIdentifier getAppIdentifier() {
			return appIdentifier;
		}
		public void setAppIdentifier(ApplicationManagementTable.AppIdentifier appIdentifier) {
			this.appIdentifier = appIdentifier;
		}
		public AppDescriptor getAppDescriptor() {
			return appDescriptor;
		}
		public void setAppDescriptor(AppDescriptor appDescriptor) {
			this.appDescriptor = appDescriptor;
		}
		public byte getApplication_type() {
			return application_type;
		}
		public void setApplication_type(byte application_type) {
			this.application_type = application_type;
		}
		/**
		 * Extracts the type from a header byte according to the version: 0 and 1 take the high
		 * nibble, 2 takes the low nibble. Example: byte 0x25 gives 2 under versions 0 and 1, and 5
		 * under version 2; any other version leaves the field unchanged.
		 */
		public void InitApplication_type(byte b){
			short application_type;
			switch(TableInfoForOutside.getVersion()){
			case 0:
			case 1:
				// Negative bytes go through ExchangeByteOverflow before masking; the mask and
				// shift keep the result within 0..15.
				if(b < 0)
					application_type=ExchangeByteOverflow(b);
				else
					application_type=(short)b;
				this.application_type=(byte)((application_type&0xf0)>>4);
				break;
			case 2:
				this.application_type=(byte)((b&0x0f));
				break;
			default:
				break;
			}
		}
		public short getReserved_for_word_align() {
			return reserved_for_word_align;
		}
		public void setReserved_for_word_align(short reserved_for_word_align) {
			this.reserved_for_word_align = reserved_for_word_align;
		}
		public byte getApplication_control_code() {
			return application_control_code;
		}
		public void setApplication_control_code(byte application_control_code) {
			this.application_control_code = application_control_code;
		}
	}
	/**
	 * Organization id and application id of one app, read as a 4-byte int and a 2-byte short.
	 */
	public class AppIdentifier
	{
		private int organization_id;//bit 32
		private short application_id;//bit 16
		public int getOrganization_id() {
			return organization_id;
		}
		public void setOrganization_id(int organization_id) {
			this.organization_id = organization_id;
		}
		public short getApplication_id() {
			return application_id;
		}
		public void setApplication_id(short application_id) {
			this.application_id = application_id;
		}		
	}
}
