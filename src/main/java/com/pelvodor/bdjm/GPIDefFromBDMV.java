/*
 * Defines user-operation flags as longs and translates a single flag into a numeric UOP map code
 * through a static table. The lower 32 bits hold the basic operations and the upper 32 bits hold
 * the *_EXT selection operations. The table is filled in a static initializer when the class
 * loads. MapUOP looks a flag up by exact value, so each argument must be one of the keys put
 * there.
 */
package com.pelvodor.bdjm;

import java.util.HashMap;

public class GPIDefFromBDMV {

	public static final long GPI_UOP_NONE						= 0x0000000000000000;	
	public static final long GPI_UOP_TIME_PLAY					= 0x0000000000000001;
	public static final long GPI_UOP_PTT_PLAY					= 0x0000000000000002;	
	public static final long GPI_UOP_TITLE_PLAY					= 0x0000000000000004;	
	public static final long GPI_UOP_STOP						= 0x0000000000000008;
	public static final long GPI_UOP_GOUP						= 0x0000000000000010;	
	public static final long GPI_UOP_TIME_SEARCH				= 0x0000000000000021;
	public static final long GPI_UOP_PTT_SEARCH					= 0x0000000000000022;	
	public static final long GPI_UOP_PREVTOPPG_SEARCH			= 0x0000000000000040;	
	public static final long GPI_UOP_NEXTPG_SEARCH				= 0x0000000000000080;	
	public static final long GPI_UOP_FORWARD_SCAN				= 0x0000000000000100;
	public static final long GPI_UOP_BACKWARD_SCAN				= 0x0000000000000200;	
	public static final long GPI_UOP_MENU_TITLE 				= 0x0000000000000400;
	public static final long GPI_UOP_MENU_ROOT					= 0x0000000000000800;	
	public static final long GPI_UOP_MENU_SP					= 0x0000000000001000;	
	public static final long GPI_UOP_MENU_AUDIO					= 0x0000000000002000;	
	public static final long GPI_UOP_MENU_ANGLE					= 0x0000000000004000;
	public static final long GPI_UOP_MENU_PTT					= 0x0000000000008000;	
	public static final long GPI_UOP_RESUME						= 0x0000000000010000;
	public static final long GPI_UOP_BUTTON						= 0x0000000000020000;	
	public static final long GPI_UOP_STILL_OFF					= 0x0000000000040000;	
	public static final long GPI_UOP_PAUSE_ON					= 0x0000000000080000;	
	public static final long GPI_UOP_AUDIO_CHANGE				= 0x0000000000100000;
	public static final long GPI_UOP_SP_CHANGE					= 0x0000000000200000;	
	public static final long GPI_UOP_ANGLE_CHANGE				= 0x0000000000400000;	
	public static final long GPI_UOP_KAPM_CHANGE				= 0x0000000000800000;
	public static final long GPI_UOP_VPM_CHANGE					= 0x0000000001000000;	
	public static final long GPI_UOP_PLAY						= 0x0000000002000000;	
	public static final long GPI_UOP_STEP						= 0x0000000004000000;
	public static final long GPI_UOP_REPEAT						= 0x0000000008000000;	
	public static final long GPI_UOP_STEP_BACKWARD				= 0x0000000010000000;
	public static final long GPI_UOP_NV_BUTTON					= 0x0000000020000000;	
	public static final long GPI_UOP_PBC						= 0x0000000040000000;
	/**
	 * POPUP_ON and POPUP_OFF share values with MENU_TITLE and MENU_SP, and the next two constants
	 * share values with MENU_AUDIO and MENU_ANGLE, so the map cannot tell such names apart:
	 * looking up GPI_UOP_MENU_TITLE returns 24, the code stored for POPUP_ON.
	 */
	public static final long GPI_UOP_POPUP_ON					= 0x0000000000000400;
	public static final long GPI_UOP_POPUP_OFF					= 0x0000000000001000;
 	public static final long GPI_UOP_SELECT_MENU_LANGUAGE		= 0x0000000000002000;	
	public static final long GPI_UOP_PAUSE_OFF					= 0x0000000000004000;										
	/**
	 * The L suffix matters: without it 0x80000000 is the int -2147483648, which widens to
	 * 0xFFFFFFFF80000000 instead of setting only bit 31.
	 */
	public static final long GPI_UOP_BDJ_TITLE_SEARCH			= 0x0000000080000000L;										
	public static final long GPI_UOP_BDJ_TITLE_SEARCH_EXT		= 0x0000000080000000L;
	/**
	 * Shifting by 32 moves these into the upper word, e.g. 0x1L << 32 is 0x100000000. The long
	 * operand is required because an int shifted by 32 comes back unchanged.
	 */
	public static final long GPI_UOP_MOVE_UP_SELECT_EXT			= 0x0000000001L << 32;
	public static final long GPI_UOP_MOVE_DOWN_SELECT_EXT		= 0x0000000002L << 32;
	public static final long GPI_UOP_MOVE_LEFT_SELECT_EXT		= 0x0000000004L << 32;
	public static final long GPI_UOP_MOVE_RIGHT_SELECT_EXT		= 0x0000000008L << 32;
	public static final long GPI_UOP_MOVE_SELECT_SELECT_EXT     = 0x0000000010L << 32;
	public static final long GPI_UOP_MOVE_ACTIVATE_SELECT_EXT   = 0x0000000020L << 32;
	public static final long GPI_UOP_MOVE_SELECT_AND_ACTIVTE_SELECT_EXT   = 0x0000000040L << 32;
	public static final long GPI_UOP_MENU_CALL                  = 0x0000000080L << 32;
	
	// GPI UOP bit -> UOP map code
	public static LongMap uopMap = new LongMap();
	static 
	{
		uopMap.put( GPI_UOP_TIME_PLAY, 3	);
		uopMap.put( GPI_UOP_STOP,	7	);
		uopMap.put( GPI_UOP_PTT_SEARCH, 2	);
		uopMap.put( GPI_UOP_PREVTOPPG_SEARCH, 5	);
		uopMap.put( GPI_UOP_NEXTPG_SEARCH, 4	);
		uopMap.put( GPI_UOP_FORWARD_SCAN, 11	);
		uopMap.put( GPI_UOP_BACKWARD_SCAN, 12	);
		uopMap.put( GPI_UOP_RESUME, 13	);
		uopMap.put( GPI_UOP_STILL_OFF, 10	);
		uopMap.put( GPI_UOP_PAUSE_ON, 8	);
		uopMap.put( GPI_UOP_AUDIO_CHANGE, 21	);
		uopMap.put( GPI_UOP_SP_CHANGE, 27	);
		uopMap.put( GPI_UOP_ANGLE_CHANGE, 23	);
		uopMap.put( GPI_UOP_PLAY, 6	);
		uopMap.put( GPI_UOP_MOVE_UP_SELECT_EXT, 14	);
		uopMap.put( GPI_UOP_MOVE_DOWN_SELECT_EXT, 15	);
		uopMap.put( GPI_UOP_MOVE_LEFT_SELECT_EXT, 16	);
		uopMap.put( GPI_UOP_MOVE_RIGHT_SELECT_EXT, 17	);
		uopMap.put( GPI_UOP_MOVE_SELECT_SELECT_EXT, 18	);
		uopMap.put( GPI_UOP_MOVE_ACTIVATE_SELECT_EXT, 19	);
		uopMap.put( GPI_UOP_MOVE_SELECT_AND_ACTIVTE_SELECT_EXT, 20	);
		uopMap.put( GPI_UOP_POPUP_ON, 24	);
		uopMap.put( GPI_UOP_POPUP_OFF, 25	);
	}
	
	/**
	 * Looks up the exact key: MapUOP(GPI_UOP_STOP) returns 7. A combined value such as
	 * GPI_UOP_STOP | GPI_UOP_PLAY is not split into its flags; like any absent key it makes
	 * HashMap.get return null, so intValue throws NullPointerException.
	 */
	public static final int MapUOP( long nInerestUOP)
	{
		return uopMap.get( nInerestUOP );
	}	
	
	/**
	 * Raw HashMap with long/int overloads that box keys to Long and values to Integer. The inner
	 * this.put and this.get calls pass objects, so they resolve to HashMap's Object methods rather
	 * than recursing.
	 */
	static class LongMap extends HashMap
	{
		private static final long serialVersionUID = 1L;

		public void put( long key, int value )
		{
			this.put( new Long(key), new Integer(value) );
		}
		
		public int get( long key )
		{
			return ((Integer)this.get(new Long(key) ) ).intValue();
		}
		
	}
}
