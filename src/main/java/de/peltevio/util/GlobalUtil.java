/*
 * Static helpers that keep no state between calls: hashing, parsing polygon text, date and unit
 * conversion, and path building. Two helpers post visibility changes for a loading image to the UI
 * thread. Two more build ARGB colours by adding a high-byte alpha to a 24-bit RGB value.
 */
package de.peltevio.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;

import de.peltevio.R;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Provides some common util methods.
 */
public class GlobalUtil {

	//=========================================================================================
	// Constants
	//=========================================================================================
	/** Common constants */
	private static final String ZERO_STRING = "0";
	private static final String MD5_STRING = "MD5";

	//=========================================================================================
	// Methods
	//=========================================================================================
	public static String getMd5Hash (String input) {
		// Stays null when the MD5 algorithm is unavailable, and callers then receive null.
		String md5 = null;
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance(MD5_STRING);
			// getBytes uses the platform default charset, so non-ASCII input is hashed as encoded
			// by that charset.
			byte[] messageDigest = digest.digest(input.getBytes());
			BigInteger number = new BigInteger(1, messageDigest);
			md5 = number.toString(16);
			// BigInteger drops leading zeros, so a digest whose first byte is 0x0F prints as 31
			// digits and gets one 0 prepended to reach 32.
			while (md5.length() < 32)
				md5 = ZERO_STRING + md5;
		} catch (NoSuchAlgorithmException e) {
			
		}
		return md5;
	}
	
	/**
	 * Changes the passed Date itself and returns it, flooring minutes to a multiple of ten:
	 * 14:37:25 becomes 14:30:25, and seconds are left unchanged.
	 */
	public static Date getCutTime(Date date) {
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(date);
	    int minutes=cal.get(Calendar.MINUTE);
	    minutes=(minutes/10)*10;
	    date.setMinutes(minutes);
	    return date;
	}
	
	public static int convertDpiToPixels(Context context, int pixels) {
		Resources r = context.getResources();
		// The argument is scaled by screen density and rounded half up. For example, 15 at density
		// 1.5 gives 22.5, and adding 0.5 then truncating yields 23.
		float px = pixels * r.getDisplayMetrics().density;
		return (int) (px + 0.5f);
	}
	
	public static final Uri PHONE_CONTENT_URI = Uri.parse("content://contacts/phones");
	
	public static String getExternalStorageFullPath(String path){
		// The argument is appended as it is, so it should begin with a separator: /maps gives the
		// storage root followed by /maps.
		String ex = Environment.getExternalStorageDirectory().getPath();
		return ex + path;
	}
	
	/**
	 * Expects text such as POLYGON ((10 50, 11 51)) with longitude first. The markers are
	 * stripped, pairs are split on commas and then on a single space, and the example yields
	 * LatLng(50, 10) and LatLng(51, 11), latitude first.
	 */
	public static ArrayList<LatLng> getPoligoneArray(String input){
		input = input.replaceAll("POLYGON", "").replaceAll("\\(\\(", "").replaceAll("\\)\\)", "").trim();
		String[] commatokens = input.split(",");
		ArrayList<LatLng> retValue = new	ArrayList<LatLng>();
		for (String commatoken : commatokens) {
			
			String[] coords = commatoken.trim().split(" ");
				
			// Parsed as float before widening to double, so each coordinate keeps about seven
			// significant digits.
			LatLng obj = new LatLng(Float.parseFloat(coords[1].trim()), Float.parseFloat(coords[0].trim()));
			retValue.add(obj);
		}
		return retValue;
	}

	public static void hideLoading(final Activity activity, final ImageView view) {
		// Posted through runOnUiThread so the helper can be called from a background thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				view.setVisibility(View.INVISIBLE);
				// Clearing the animation detaches the rotation that showLoading started.
				view.setAnimation(null);
			}
		});
	}

	public static void showLoading(final Activity activity, final ImageView view) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Animation rotation = AnimationUtils.loadAnimation(activity,R.anim.rotate);
				view.startAnimation(rotation);
				view.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * alfa picks the alpha byte in six steps, with 1 the most opaque and 6 the most transparent;
	 * any other value keeps 0xFF, fully opaque. level picks the RGB, and values outside 1 to 4
	 * fall back to the level 1 colour.
	 */
	public static int getFillColor(int alfa, int level){
		int retValue = 0xFF000000;
		int level_color = 0x00FF8928;
		if(level == 1){
			level_color = 0x00FF8928;
		} else 
			if(level == 2){
				level_color = 0x00E10026;
			} else
				if(level == 3){
					level_color = 0x00CE009E;
				} else 
					if(level == 4){
						level_color = 0x006100AB;	
					}
		
		if(alfa == 1){
			retValue = 0xD9000000;
		} else
			if(alfa == 2){
				retValue = 0xB8000000;
			} else
				if(alfa == 3){
					retValue = 0x97000000;
				} else 
					if(alfa == 4){
						retValue = 0x75000000;
					} else  
						if(alfa == 5){
							retValue = 0x54000000;
						} else 
							if(alfa == 6){
								retValue = 0x33000000;
							}
			// Adding works because the alpha fills only the top byte and the colour only the low
			// 24 bits. For example, alfa 2 and level 3 give 0xB8000000 + 0x00CE009E = 0xB8CE009E.
			retValue += level_color;
		return retValue;
	}
	
	/**
	 * Uses the same alpha and level tables as getFillColor, so both return equal values for equal
	 * arguments.
	 */
	public static int getStrokeColor(int alfa, int level){
		int retValue = 0xFF000000;
		int level_color = 0x00FF8928;
		if(level == 1){
			level_color = 0x00FF8928;
		} else 
			if(level == 2){
				level_color = 0x00E10026;
			} else
				if(level == 3){
					level_color = 0x00CE009E;
				} else 
					if(level == 4){
						level_color = 0x006100AB;	
					}
		
		if(alfa == 1){
			retValue = 0xD9000000;
		} else
			if(alfa == 2){
				retValue = 0xB8000000;
			} else
				if(alfa == 3){
					retValue = 0x97000000;
				} else 
					if(alfa == 4){
						retValue = 0x75000000;
					} else  
						if(alfa == 5){
							retValue = 0x54000000;
						} else 
							if(alfa == 6){
								retValue = 0x33000000;
							}
		retValue += level_color;
		return retValue; 
	}
}
