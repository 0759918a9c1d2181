package com.obrilia.freesms;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveSenderPreference
{
	
	Context _context;

    SharedPreferences pref;

	// Editor for Shared preferences
    SharedPreferences.Editor editor;
    
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    
    // Shared preferences file name
    private static final String PREF_NAME = "SendersNumber";

 // Remembering senders numbers logged in device
    public static final String KEY_NAME_SENDERSNUM = "senderno";
    
 // Remembering senders numbers counts logged in device
    public static final String KEY_NAME_SENDERSCOUNT = "sendercounts";
    
    public SaveSenderPreference(Context context){
       	 this._context = context;
            pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
            editor = pref.edit();
       }
    
 // Storing Sender's number in shared pref
    public void savesendernum(String value)
    {
    	editor.putString(KEY_NAME_SENDERSNUM, value);
		 editor.commit(); 
    }
    
 // Retrieving Senders Number Details from Shared Preferences
   public String Getsendersnum()
   {
	  return pref.getString(KEY_NAME_SENDERSNUM, ""); 
   }
   
 // Storing sent messages count in shared pref
   public void SendersCount(int value)
   {
   	editor.putInt(KEY_NAME_SENDERSCOUNT, value);
		 editor.commit(); 
   }
   
// Retrieving sent messages count from Shared Preferences
   public int GetsendersCount()
   {
	  return pref.getInt(KEY_NAME_SENDERSCOUNT, 0); 
   }
}
