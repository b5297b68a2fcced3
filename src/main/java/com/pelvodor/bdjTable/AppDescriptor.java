/*
 * Parses one application descriptor from a ByteBuffer into fields and lists, and lets callers
 * read, set or rebuild them. InitTable walks the buffer in a fixed order: the tag and reserved
 * bytes, a profile count and its profiles, priority and flag bits, a block of language-tagged
 * names, four length-prefixed strings, then a block of parameter strings. After each
 * variable-length part, alignPostion skips one byte when the read position is odd. The inner
 * AppName and ParameterByte classes parse their blocks into lists, and the outer object keeps
 * those lists as its own fields. An IOException is logged and ends parsing, so the fields not yet
 * reached keep their previous values.
 */
package com.pelvodor.bdjTable;

import com.pelvodor.microlog.Logger;
import com.pelvodor.util.ByteBuffer;

import java.io.IOException;
import java.util.ArrayList;

public class AppDescriptor extends TableInfo {
	private byte descriptor_tag;
	private int reserved_for_future_use;
	/**
	 * Taken from the upper four bits of one byte, so it is 0 to 15.
	 */
	private byte application_profiles_count;
	private ArrayList appProfiles = new ArrayList();

	private short application_priority;

	private byte application_binding;
	private byte visibility;
	private int number_of_application_name_bytes;
	/**
	 * After parsing, holds the AppName entries that AppName.InitData built, one per language and
	 * name pair.
	 */
	private ArrayList appName = new ArrayList();

	private byte application_icon_locator_length;
	private String app_Icon_Locator_path = "";

	private int application_icon_flags;
	private byte base_directory_length;
	private String base_Directory = "";
	private byte classpath_extension_length;
	private String classPath_Extension;

	private byte initial_class_name_length;
	private String initXletPath;
	/**
	 * Starts at 1 and is overwritten by parsing or by CreateParameterByte.
	 */
	private byte number_of_overall_parameter_bytes = 1;
	private ArrayList parameterByte = new ArrayList();
	/**
	 * Lengths of the non-empty parameters as Byte objects. Zero-length parameters add nothing
	 * here, so this list can be shorter than parameterByte.
	 */
	private ArrayList parameterByteNum = new ArrayList();
	/**
	 * This class had two quality one is:the appName entry_num;the other is:the
	 * appName info.
	 */
	public class AppName {
		private String app_Language = "";
		private String app_Name = "";
		private byte application_name_length = 0;
		/**
		 * Filled only on the instance that runs InitData, where it collects the parsed entries;
		 * each parsed entry's own list stays empty.
		 */
		private ArrayList arrayAppname = new ArrayList();

		protected ArrayList getArrayAppname() {
			return arrayAppname;
		}
		public String getApp_Language() {
			return app_Language;
		}
		public String getApp_Name() {
			return app_Name;
		}

		public byte getApplication_name_length() {
			return application_name_length;
		}

		public void setApplication_name_length(byte application_name_length) {
			this.application_name_length = application_name_length;
		}

		/**
		 * Reads repeated records of a 3-byte language code, one unsigned length byte and that many
		 * name bytes. It stops when fewer than 4 bytes remain or when a length runs past the end,
		 * so a truncated tail is dropped. Example: "eng", 0x03, "abc" gives one entry with
		 * language eng and name abc, and leaves pos at 7.
		 */
		private void InitData(byte[] RawData) {
			int pos = 0;
			byte[] temp = null;
			byte[] temp1 = null;
			AppName appNameTemp;
			while (pos < RawData.length) {
				if (RawData.length - pos < 4) {
					break;
				}
				appNameTemp = new AppName();
				temp = new byte[3];
				System.arraycopy(RawData, pos, temp, 0, 3);
				pos += 3;
				appNameTemp.application_name_length = RawData[pos];
				pos += 1;
				// Masking with 0xFF makes lengths 128–255 positive instead of negative.
				int nameLength = appNameTemp.application_name_length & 0xFF;
				if (nameLength > RawData.length - pos) {
					break;
				}
				temp1 = new byte[nameLength];
				System.arraycopy(RawData, pos, temp1, 0, nameLength);
				pos += nameLength;
				appNameTemp.app_Language = Get646Code(temp);
				appNameTemp.app_Name = GetUTFCode(temp1);
				arrayAppname.add(appNameTemp);
			}
			temp = null;
			temp1 = null;
		}

		public void setApp_Language(String app_Language) {
			this.app_Language = app_Language;
		}

		public void setApp_Name(String app_Name) {
			this.app_Name = app_Name;
		}

	}

	/**
	 * Splits the overall parameter block into strings and keeps their lengths in a parallel list.
	 */
	public class ParameterByte {
		private ArrayList arrayParameterByte = new ArrayList();
		private ArrayList arrayByteNum = new ArrayList();

		public ArrayList getArrayParameter() {
			return arrayParameterByte;
		}

		public void setArrayParameter(ArrayList arrayParameterByte) {
			this.arrayParameterByte = arrayParameterByte;
		}

		/**
		 * Parses length-prefixed parameter strings; a zero length adds a
		 * blank entry.
		 */
		private void InitData(byte[] RawData) {
			// Each item is a length byte followed by that many bytes decoded with GetUTFCode.
			// Example: 0x00, 0x02, 'a', 'b' gives parameters [" ", "ab"] and lengths [2].
			int pos = 0;
			byte temp;
			byte[] temp1 = null;
			String pro1 = null;
			String temp2;
			while (pos < RawData.length) {
				temp = RawData[pos++];
				if (temp == 0) {
					arrayParameterByte.add(" ");
				} else {
					int paramLength = temp & 0xFF;
					if (paramLength > RawData.length - pos) {
						break;
					}
					arrayByteNum.add(new Byte(temp));
					temp1 = new byte[paramLength];
					System.arraycopy(RawData, pos, temp1, 0, paramLength);
					pos += paramLength;
					temp2 = GetUTFCode(temp1);
					arrayParameterByte.add(temp2);
				}
			}
			pro1 = null;
			temp1 = null;
		}

		public ArrayList getArrayByteNum() {
			return arrayByteNum;
		}

		public void setArrayByteNum(ArrayList arrayByteNum) {
			this.arrayByteNum = arrayByteNum;
		}
	}

	/**
	 * Holds one profile: a 16-bit profile value and three version bytes.
	 */
	public class AppProfiles {
		private short application_profile;
		private byte version_major;
		private byte version_minor;
		private byte version_micro;

		public short getApplication_Profile() {
			return application_profile;
		}

		public short getVersion_Major() {
			return (short) version_major;
		}

		public short getVersion_Minor() {
			return (short) version_minor;
		}

		public short getVersion_Micro() {
			return (short) version_micro;
		}

		/**
		 * Uses only the first three bytes of the array. The caller reads four bytes per profile,
		 * so the fourth is skipped.
		 */
		public void InitData(short application_profile, byte[] RawData) {
			this.application_profile = application_profile;
			version_major = RawData[0];
			version_minor = RawData[1];
			version_micro = RawData[2];
		}

		public void setApplication_profile(short application_profile) {
			this.application_profile = application_profile;
		}

		public void setVersion_major(byte version_major) {
			this.version_major = version_major;
		}

		public void setVersion_micro(byte version_micro) {
			this.version_micro = version_micro;
		}

		public void setVersion_minor(byte version_minor) {
			this.version_minor = version_minor;
		}

	}

	/**
	 * Reads the fields strictly in buffer order. Changing that order, or any alignPostion call,
	 * shifts every later field.
	 */
	private void InitAppDescriptor(ByteBuffer byteB) {
		try {
			byte[] temp = null;
			descriptor_tag = byteB.get();
			// Skips one byte after the tag and then four more before the reserved int.
			byteB.position(byteB.position() + 1);
			byteB.position(byteB.position() + 4);
			reserved_for_future_use = byteB.getInt();
			// The upper nibble holds the count, so 0x30 gives 3; the lower four bits are dropped.
			application_profiles_count = (byte)((byteB.get() & 0xf0) >> 4);
			
			alignPostion(byteB);
			
			// All profile objects are created first and then filled in order, each from a 2-byte
			// profile value and 4 following bytes.
			for (int i = 0; i < application_profiles_count; i++) {
				appProfiles.add(new AppProfiles());
			}
			for (int i = 0; i < application_profiles_count; i++) {
				short app_pro_p = byteB.readShort();
				temp = new byte[4];
				byteB.get(temp);
				((AppProfiles) appProfiles.get(i)).InitData(app_pro_p, temp);
			}

			application_priority = ExchangeByteOverflow(byteB.get());
			byte namestemp = byteB.get();
			// The top two bits are the binding and bits 5–4 the visibility; "& 3" removes the sign
			// bits that the shift of a negative byte brings in. Example: 0xD0 gives binding 3 and
			// visibility 1.
			application_binding = (byte) (namestemp >> 6 & 3);
			visibility = (byte) (namestemp >> 4 & 3);
			number_of_application_name_bytes = ExchangeByteOverflow(byteB
					.readShort());
			// The size of the name block comes from the 16-bit count after ExchangeByteOverflow;
			// AppName.InitData then splits the block into entries.
			temp = new byte[number_of_application_name_bytes];
			byteB.get(temp);
			AppName app = new AppName();
			app.InitData(temp);
			// Replaces the field with the parsed list, so entries added to the old list before
			// InitTable are no longer held here.
			appName = app.getArrayAppname();
			
			alignPostion(byteB);
			
			application_icon_locator_length = byteB.get();
			// Each length byte is masked with 0xFF so that values 128–255 become positive sizes;
			// the strings that follow use the same masking.
			temp = new byte[application_icon_locator_length & 0xFF];
			byteB.get(temp);
			app_Icon_Locator_path = Get646Code(temp);
			
			alignPostion(byteB);
			
			application_icon_flags = ExchangeByteOverflow(byteB
					.readShort());
			base_directory_length = byteB.get();
			temp = new byte[base_directory_length & 0xFF];
			byteB.get(temp);
			base_Directory = Get646Code(temp);

			
			alignPostion(byteB);
			
			classpath_extension_length = byteB.get();
			temp = new byte[classpath_extension_length & 0xFF];
			byteB.get(temp);
			classPath_Extension = Get646Code(temp);
			
			alignPostion(byteB);
			
			initial_class_name_length = byteB.get();
			temp = new byte[initial_class_name_length & 0xFF];
			byteB.get(temp);
			// The initial class name is decoded with GetUTFCode, while the icon, directory and
			// classpath strings use Get646Code.
			initXletPath = GetUTFCode(temp);
			
			alignPostion(byteB);
			
			number_of_overall_parameter_bytes = byteB.get();
			// The parameter block length is also masked to 0–255 before ParameterByte splits the
			// block.
			temp = new byte[number_of_overall_parameter_bytes & 0xFF];
			byteB.get(temp);
			ParameterByte pempPara = new ParameterByte();
			pempPara.InitData(temp);
			// Both lists come from the parser and replace any lists set earlier.
			parameterByte = pempPara.getArrayParameter();
			parameterByteNum = pempPara.getArrayByteNum();
			
			alignPostion(byteB);

		} catch (IOException e) {
			Logger.error("--BD PLATFORM--There are errors when Paser BDJO AppDescriptor Table", e);
		}
	}
	public void InitTable(ByteBuffer RawData) {
		InitAppDescriptor(RawData);
	}
	public String getApp_Icon_Locator_path() {
		return app_Icon_Locator_path;
	}

	public String getBase_Directory() {
		return base_Directory;
	}

	public String getClassPath_Extension() {
		return classPath_Extension;
	}

	public String getInitXletPath() {
		return initXletPath;
	}

	public ArrayList getParameter() {
		return parameterByte;
	}

	/**
	 * Joins the parameters with semicolons: [" ", "ab"] gives " ;ab", and an empty list gives an
	 * empty string.
	 */
	public String getparameter() {
		String param = "";

		for (int i = 0; i < parameterByte.size(); i++) {
			if (!param.equals("")) {
				param = param + ";" + parameterByte.get(i);
			} else {
				param = (String) parameterByte.get(i);
			}

		}
		return param;
	}

	public ArrayList getAppName() {
		return appName;
	}

	public int getReserved_For_Future_Use() {
		return reserved_for_future_use;
	}

	public short getApplication_priority() {
		return application_priority;
	}

	public void setApplication_priority(short application_priority) {
		this.application_priority = application_priority;
	}

	public byte getApplication_profiles_count() {
		return application_profiles_count;
	}

	public void setApplication_profiles_count(byte application_profiles_count) {
		this.application_profiles_count = application_profiles_count;
	}

	public byte getDescriptor_tag() {
		return descriptor_tag;
	}

	public void setDescriptor_tag(byte descriptor_tag) {
		this.descriptor_tag = descriptor_tag;
	}

	public ArrayList getParameterByte() {
		return parameterByte;
	}

	public void setParameterByte(ArrayList parameterByte) {
		this.parameterByte = parameterByte;
	}
	/**
	 * Rebuilds the parameter list from a semicolon-separated string. It sets the byte count to the
	 * summed lengths of the pieces in the platform default charset, or to 1 when the sum is 0;
	 * pieces "ab" and "cde" give 5. parameterByteNum is not updated.
	 */
	public void CreateParameterByte(String parameter){
		this.parameterByte = SplitByFlag(parameter,";");
		int temp = 0;
		for(int i=0;i<parameterByte.size();i++){
			temp += ((String)parameterByte.get(i)).getBytes().length;
		}
		     number_of_overall_parameter_bytes =(byte) (temp < 1 ? 1:temp);
	}
	
	public ArrayList getParameterByteNum() {
		return parameterByteNum;
	}

	public void setParameterByteNum(ArrayList parameterByteNum) {
		this.parameterByteNum = parameterByteNum;
	}

	/**
	 * @return Returns the reserved_for_future_use.
	 */
	public int getReserved_for_future_use() {
		return reserved_for_future_use;
	}

	/**
	 * @param reserved_for_future_use
	 *            The reserved_for_future_use to set.
	 */
	public void setReserved_for_future_use(int reserved_for_future_use) {
		this.reserved_for_future_use = reserved_for_future_use;
	}

	/**
	 * @return Returns the application_icon_flags.
	 */
	public int getApplication_icon_flags() {
		return application_icon_flags;
	}

	/**
	 * @param application_icon_locator_length
	 *            The application_icon_locator_length to set.
	 */
	public void setApplication_icon_locator_length(
			byte application_icon_locator_length) {
		this.application_icon_locator_length = application_icon_locator_length;
	}

	/**
	 * @param appName
	 *            The arrayAppname to set.
	 */
	public void setAppName(ArrayList appName) {
		this.appName = appName;
	}

	/**
	 * @param appProfiles
	 *            The appProfiles to set.
	 */
	public void setAppProfiles(ArrayList appProfiles) {
		this.appProfiles = appProfiles;
	}

	/**
	 * @param base_Directory
	 *            The base_Directory to set.
	 */
	public void setBase_Directory(String base_Directory) {
		this.base_Directory = base_Directory;
	}

	/**
	 * @param base_directory_length
	 *            The base_directory_length to set.
	 */
	public void setBase_directory_length(byte base_directory_length) {
		this.base_directory_length = base_directory_length;
	}

	/**
	 * @param classpath_extension_length
	 *            The classpath_extension_length to set.
	 */
	public void setClasspath_extension_length(byte classpath_extension_length) {
		this.classpath_extension_length = classpath_extension_length;
	}

	/**
	 * @param initial_class_name_length
	 *            The initial_class_name_length to set.
	 */
	public void setInitial_class_name_length(byte initial_class_name_length) {
		this.initial_class_name_length = initial_class_name_length;
	}

	/**
	 * @param initXletPath
	 *            The initXletPath to set.
	 */
	public void setInitXletPath(String initXletPath) {
		this.initXletPath = initXletPath;
	}

	/**
	 * @param number_of_application_name_bytes
	 *            The number_of_application_name_bytes to set.
	 */
	public void setNumber_of_application_name_bytes(
			int number_of_application_name_bytes) {
		this.number_of_application_name_bytes = number_of_application_name_bytes;
	}

	/**
	 * @param number_of_overall_parameter_bytes
	 *            The number_of_overall_parameter_bytes to set.
	 */
	public void setNumber_of_overall_parameter_bytes(
			byte number_of_overall_parameter_bytes) {
		this.number_of_overall_parameter_bytes = number_of_overall_parameter_bytes;
	}

	/**
	 * @param visibility
	 *            The visibility to be set.
	 */
	public void setVisibility(byte visibility) {
		this.visibility = visibility;
	}

	/**
	 * @return Returns the visibility.
	 */
	public byte getVisibility() {
		return visibility;
	}

	/**
	 * @return Returns the appProfiles.
	 */
	public ArrayList getAppProfiles() {
		return appProfiles;
	}

	/**
	 *Create AppProfiles and add to AppProfiles.
	 */
	public AppProfiles CreateAppProfilesToArray() {
		AppProfiles m = new AppProfiles();
		appProfiles.add(m);
		return m;
	}

	/**
	 *Create AppName and add to AppName.
	 */
	public AppName CreateAppNameToArray() {
		AppName m = new AppName();
		appName.add(m);
		return m;
	}
	/**
	 * release all data.
	 */
	public void Release() {
		appProfiles.removeAll(appProfiles);
		// Clears each entry's inner list before removing the entry. Walking backwards means
		// removal by index never shifts an entry that has not yet been visited.
		for (int i = appName.size() - 1; i >= 0; i--) {
			ArrayList templist = ((AppName) appName.get(i)).getArrayAppname();
			templist.removeAll(templist);
			appName.remove(i);
		}
		// parameterByteNum and the scalar fields are left as they are.
		parameterByte.removeAll(parameterByte);
	}

	public byte getBase_directory_length() {
		return base_directory_length;
	}

	public byte getApplication_icon_locator_length() {
		return application_icon_locator_length;
	}

	public byte getClasspath_extension_length() {
		return classpath_extension_length;
	}

	public byte getInitial_class_name_length() {
		return initial_class_name_length;
	}

	public int getNumber_of_application_name_bytes() {
		return number_of_application_name_bytes;
	}

	public byte getNumber_of_overall_parameter_bytes() {
		return number_of_overall_parameter_bytes;
	}

	public byte getApplication_binding() {
		return application_binding;
	}

	public void setApplication_binding(byte application_binding) {
		this.application_binding = application_binding;
	}

	/**
	 * @param app_Icon_Locator_path The app_Icon_Locator_path to set.
	 */
	public void setApp_Icon_Locator_path(String app_Icon_Locator_path) {
		this.app_Icon_Locator_path = app_Icon_Locator_path;
	}

	/**
	 * @param application_icon_flags The application_icon_flags to set.
	 */
	public void setApplication_icon_flags(int application_icon_flags) {
		this.application_icon_flags = application_icon_flags;
	}

	/**
	 * @param classPath_Extension The classPath_Extension to set.
	 */
	public void setClassPath_Extension(String classPath_Extension) {
		this.classPath_Extension = classPath_Extension;
	}
	/**
	 * Moves the read position forward to an even offset.
	 */
	private void alignPostion(ByteBuffer byteB) {

		// Parity is checked on the buffer's absolute position. A failed skip only prints its stack
		// trace, and parsing goes on from the unskipped position.
		if (((byteB.position() & 0x1) == 1) ) {
			try {
				byteB.position(byteB.position() + 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
