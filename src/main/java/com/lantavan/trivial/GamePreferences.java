/*
 * Loads and stores the player's settings in the private SharedPreferences file "MisPreferencias"
 * as one encrypted "key%value#" string under "data". The constructor first moves old separate keys
 * into that string, then encrypts any plaintext "data", and then parses it into the public fields.
 * save() writes the fields back through serialize(). reload() reads them again from storage. The
 * stored context is kept for those later calls.
 */
package com.lantavan.trivial;

import android.content.Context;
import android.content.SharedPreferences;

public final class GamePreferences {
	
	/**
	 * Kept so save() and reload() can reopen the same preferences file.
	 */
	private Context context;
	
	public boolean notifications;
	public long playerId;
	public String email;
	public String playerName;
	public String boardVersion;
	public String password;
	public int language;
	public boolean friendsOnly;
	public boolean hideBlocked;
	
	
	public GamePreferences(Context newContext){
		
		context = newContext;
		
		SharedPreferences preferences = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		
		// Old-format settings are migrated only when all four keys are present and the id is
		// nonzero.
		long idjugador = preferences.getLong("idjugador",0);
        String nombre_jugador = preferences.getString("jugador", null);
        String vt = preferences.getString("version_tablero", null);
        String password = preferences.getString("password", null);
        
        // migrar las preferencias antiguas al formato cifrado en "data"
        if ((idjugador!=0)&&(nombre_jugador!=null)&&(vt!=null)&&(password!=null)){
        	
        	this.notifications = preferences.getBoolean("notificaciones", true);
			this.playerId = preferences.getLong("idjugador", 0);
			this.email = preferences.getString("email", null);
			this.playerName = preferences.getString("jugador", null);
			this.boardVersion = preferences.getString("version_tablero", null);
			this.password = preferences.getString("password", null);
			// The migrated record has language fixed to 1, and hideBlocked and friendsOnly stay
			// false.
			this.language = 1;

			// Removes every old key, including "idJugador" and "idioma", and stores the fields
			// just read as one record. commit() writes it synchronously before "data" is read
			// below.
			SharedPreferences.Editor editor = preferences.edit();
	    	editor.remove("idjugador");
	    	editor.remove("idJugador");
	    	editor.remove("jugador");
	    	editor.remove("password");
	    	editor.remove("email");
	    	editor.remove("notificaciones");
	    	editor.remove("idioma");
	    	editor.remove("version_tablero");
	    	editor.putString("data", serialize());
	    	editor.commit();
        	
        }
        
        String data = preferences.getString("data", null);
        
        // si "data" esta guardado sin cifrar, se cifra
        if (data!=null){
        	// serialize() always writes "nt%" first, so plaintext data starts with "nt".
        	if (data.substring (0,2).equals("nt")){
				Crypto crypto = new Crypto();
				String encrypted = "";
				// If encryption throws, encrypted stays "" and that empty string is stored.
				try {encrypted = Crypto.encode(crypto.encrypt(data));} catch (Exception e) {e.printStackTrace();}
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("data", encrypted);	
				editor.commit();
        	}
        }
		// Read again so that parseData receives the encrypted form written above.
		data = preferences.getString("data", null);        
        
				
		if (data!=null){
			parseData(data);
		}


	}
	
	public final void reload(){
		
		SharedPreferences preferences = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
	    String data = preferences.getString("data", null);
		if (data!=null){
			parseData(data);
		}
		
		// Whatever "idi" held, language ends as 1 after a reload.
		language=1;
		
	}
	
	public final void save(){
		
		SharedPreferences preferences = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("data", serialize());
		editor.commit();
		
	}	
	
	/**
	 * Decrypts the record and sets one field for each known key, skipping unknown keys. If
	 * anything throws, the exception is printed and only the fields set before it keep their new
	 * values.
	 */
	private void parseData (String in) {
		
		Crypto crypto = new Crypto();
		String out;
		try {
			out = new String(crypto.decrypt(in));
			// An empty value gets "0", so split("%")[1] exists: "em%#" becomes email "0".
			out = out.replaceAll("%#", "%0#");
			String[] elements = out.split("#");
			for (int i=0; i <elements.length; i++){
				if (elements[i].split("%")[0].equals("nt")){
					if (elements[i].split("%")[1].equals("true")){
						this.notifications=true;
					} else {
						this.notifications=false;
					}
				} else if (elements[i].split("%")[0].equals("ocb")){
					if (elements[i].split("%")[1].equals("true")){
						this.hideBlocked=true;
					} else {
						this.hideBlocked=false;
					}		
				} else if (elements[i].split("%")[0].equals("inva")){
					if (elements[i].split("%")[1].equals("true")){
						this.friendsOnly=true;
					} else {
						this.friendsOnly=false;
					}		
				} else if (elements[i].split("%")[0].equals("idi")){
					this.language=Integer.valueOf(elements[i].split("%")[1]);
				} else if (elements[i].split("%")[0].equals("idj")){
					this.playerId=Long.valueOf(elements[i].split("%")[1]);
				} else if (elements[i].split("%")[0].equals("em")){
					this.email=elements[i].split("%")[1];
				} else if (elements[i].split("%")[0].equals("ju")){
					this.playerName=elements[i].split("%")[1];
				} else if (elements[i].split("%")[0].equals("vt")){
					this.boardVersion=elements[i].split("%")[1];
				} else if (elements[i].split("%")[0].equals("p")){
					this.password=elements[i].split("%")[1];
				}
					
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String serialize () {
		
		Crypto crypto = new Crypto();
		String encrypted = "";
		String val = "";
		String notificaciones = "";
		String inva = "";
		String ocb = "";
		
		if (this.notifications==true) { notificaciones="true"; }
		else { notificaciones="false"; }
		
		if (this.friendsOnly==true) { inva="true"; }
		else { inva="false"; }
		
		if (this.hideBlocked==true) { ocb="true"; }
		else { ocb="false"; }
		
		// The fixed order starts with "nt". Null strings are written as the text "null", so an
		// unset email is stored as "em%null#".
		val=val+"nt%"+notificaciones+"#";
		val=val+"ocb%"+ocb+"#";
		val=val+"inva%"+inva+"#";
		val=val+"idi%"+this.language+"#";
		val=val+"idj%"+this.playerId+"#";
		val=val+"em%"+this.email+"#";
		val=val+"ju%"+this.playerName+"#";
		val=val+"vt%"+this.boardVersion+"#";
		val=val+"p%"+this.password+"#";
		
        // Returns "" when encryption fails.
        try {encrypted=Crypto.encode(crypto.encrypt(val));} catch (NumberFormatException e) {e.printStackTrace();} catch (Exception e) {e.printStackTrace();}
        return encrypted;
		
	}
	
}
