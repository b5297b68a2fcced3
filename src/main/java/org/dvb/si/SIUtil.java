package org.dvb.si;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
This utility class is a collection of useful functions which an application can use when processing DVB PSI/SI tables.
<br><br>
The methods of the SIUtil class can run at either the initialization of the Java(TM) virtual machine or when the class is first used. All methods of this class are static.
<br><br>
These methods shall be implemented by the DVB-J implementation and may not be overwritten by an application.
<br><br>
To reduce overhead, most of the methods are synchronous methods that shall return with the results quickly.
*/
public class SIUtil
{
    /**
     * Both fields are static, so every SIUtil instance shares them; constructing an
     * SIUtil resets them.
     */
    private static String decoded = new String();
    private static int index = 0;

    public SIUtil()
    {
        decoded = null;
        index = 0;
    }

   /**
     This method converts a text_char data field to a Java String object.

     @param data byte array data
     @param startOffset offset of data field
     @param length length of data field
     @param is510 set if this method is running on [PREC510] environment.
     @return String from raw data array
     @exception IOException if reading the data field fails.
     @exception SIIllegalArgumentException Thrown if the startOffset and length does not indicate a proper range of the input byte array. (Case of [MHP-1.0.3] environment).
     */
  public static String convertSIStringToJavaString(
byte[] data,
int startOffset,
int length,
boolean is510)
        throws SIIllegalArgumentException, IOException
  {
// A negative length throws NegativeArraySizeException here, before any range check.
char[] Char = new char [length];
String decoded = new String();
int index = 0;

String test = new String(data);
ByteArrayInputStream bais = new ByteArrayInputStream(data, startOffset, length);
InputStreamReader isr = new InputStreamReader(bais);

try{
        if (!is510)
        {
            while( Char.length > 0 && isr.read(Char) != -1)
            {
                // Rebuilt from the whole buffer after each read, so decoded always has length
                // chars.
                decoded=String.valueOf(Char);
            }
            // One char per byte: the reader's result is returned.
            if (data.length == test.length() ){
                return (decoded);
            }
            else {
                // Two bytes per char: start and length are made even so two-byte units stay
                // aligned; e.g. offset 3, length 5 becomes offset 2, length 6.
                if (data.length == test.length()*2){
                    if (startOffset%2 == 0){
                        if(length%2 == 0){
                            decoded = new String(data, startOffset,length);
                        }
                        else{
                            decoded = new String(data, startOffset, length-1);
                        }
                    }
                    else {
                        if(length%2 == 0){
                            decoded = new String(data, startOffset-1,length);
                        }
                        else{
                            decoded = new String(data, startOffset-1, length + 1);
                        }
                    }

                    return decoded;
                }
                else {
                    // Only this branch throws SIIllegalArgumentException for a bad start or end.
                    int dataLen = data.length;
                    if ((startOffset < 0) || (startOffset >= dataLen)) {
                        throw new SIIllegalArgumentException();
                    }
                    else{
                        if ((startOffset + length -1) >= dataLen)
                        {
                            throw new SIIllegalArgumentException();
                        }
                        else {
                            int x0 = startOffset - 1;
                            // data[x0] == 0 matches only 0x00 bytes.
                            while ((x0 >= 0) && (data[x0] == 0)) { // skip '00'
                                x0--;
                            }
                            // Example: with startOffset 2, data[1] = 0 and data[0] = 0x41, the run
                            // is 1, so start moves to 3.
                            if (((startOffset - 1 - x0)%2 == 1) && (startOffset + length < dataLen)) { // odd count of '00' bytes before startOffset
                                startOffset = startOffset + 1;
                            }    
                            x0 =  startOffset + length -1;
                            while ((x0 >= 0) && (data[x0] == 0)) { // skip '00'
                                x0--;
                            }
                            if (((startOffset + length -1 - x0)%2 == 1) && (startOffset + length < dataLen)) { // odd count of '00' bytes at the end of the field
                                length = length + 1;
                            }    
                            decoded = new String(data, startOffset, length);    
                            return decoded;
                        }
                    }                    
                }                
            }
        }
        else {
    if ((test.regionMatches(0,String.valueOf(0x86),startOffset, length)) || (test.regionMatches(0,String.valueOf(0x87),startOffset, length)))
    {
        index = decoded.indexOf(test);
    }
    return new String(data, startOffset + index, length-index);
        }
}
   finally
    {
        // Runs on every path, including the throws above.
        isr.close();
    }
  }
}
