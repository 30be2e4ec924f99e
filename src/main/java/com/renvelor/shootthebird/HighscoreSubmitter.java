/*
 * Background thread that sends a username and score to a highscore web service, then asks the
 * service for that score's rank. The score request carries an MD5 hex digest of the username
 * followed by the score as a check value. Results are read with the getters. They stay empty
 * strings if a step fails, so they mean something only after the thread has finished.
 */
package com.renvelor.shootthebird;

import android.util.Log;

import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Scanner;

// thread class to save highscore online

public class HighscoreSubmitter extends Thread {

	private String user = "";
	private long score = 0;
	private boolean locked = false;
	private String response = "";
	private String position = "";
	
	public HighscoreSubmitter(String user, long score, boolean locked) {
		
		this.locked = locked;
		this.user = user;
		this.score = score;
		setName("Highscore Thread");

	}
	
	/**
	 * Returns the lowercase hex MD5 of the string's bytes in the platform default charset.
	 */
	private String md5(String s) {
        
        MessageDigest digest = null;
    
        try {
                digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
        }
        digest.reset();
        digest.update(s.getBytes());
        byte[] hash = digest.digest();
        int len = hash.length;
        StringBuffer sb = new StringBuffer(len << 1);

        for (int i = 0; i < len; i++) {
            // Bytes 0 to 15 give only one hex digit, so a zero is prepended; byte 0x0A becomes
            // "0a", which keeps 32 characters for 16 bytes.
            if ((hash[i] & 0xFF) <= 0xF && (hash[i] & 0xFF) >= 0x0)
                sb.append("0");
            sb.append(Integer.toHexString(hash[i] & 0xFF));
        }

        return sb.toString();
		
	}

	public String getPosition() {
		
		return position;
		
	}
	
	public String getResponse() {
		
		return response;
		
	}
	
	public void run() {
		
		try {
			
			String lockedStr = "&lock=1";
			
			// The lock=1 parameter is sent only when locked is false.
			if (locked==true) {
				lockedStr = "";
			}
			
			// the highscore.server property points the game at another server
			String server = System.getProperty("highscore.server", "http://www.scores.example");
			// For user "bob" with score 420, the check value is the MD5 of "bob420".
			URL url = new URL(server+"/api/highscore.php?app=shootthebird&user="+URLEncoder.encode(user)+"&score="+score+"&c="+(md5(user+String.valueOf(score)))+lockedStr);
			Scanner inStream = new Scanner(url.openStream());
			// Only the first line of each reply is kept.
			response = inStream.nextLine();
			inStream.close();
			
			// The rank query sends an empty user and only the score.
			url = new URL(server+"/api/getpos.php?app=shootthebird&user=&score="+score);
			inStream = new Scanner(url.openStream());
			position = inStream.nextLine();
			inStream.close();
			
		} catch (Exception e) {
			// Any failure is logged and ends the thread; if only the second request fails,
			// response is set but position stays empty.
			Log.e("stba", e.getMessage());
		}
		
	}
	
}
