/*
 * Reports an install once to a remote tracking endpoint with device identifiers and an optional
 * referrer. When "FIRST_INSTALL" is absent from the "com.surikate" preferences, send makes the
 * request on a new thread. Only a 200 response stores that entry, so a failed request is retried
 * on the next call.
 */
package com.draririo.microrace;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppsteurInstallSender {
	
	public static void send(final Context context,final String referrer) {
		// Only presence matters: any stored non-null value, here "true", suppresses later reports.
		String trackingPref=context.getSharedPreferences("com.surikate",Context.MODE_PRIVATE).getString("FIRST_INSTALL",null);
		
		if(trackingPref==null) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {					
					String track_id="TRACK_ID_PLACEHOLDER";
					String package_name = context.getPackageName();
					// String concatenation turns a null identifier into the text "null" instead of
					// failing; the same holds for the device ID and SIM serial below.
					String android_id = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					String device_id = "" + tm.getDeviceId();
					String serial_number = "" + tm.getSimSerialNumber();
					String os_version = Build.VERSION.RELEASE;
					String device_model = Build.MODEL;
					
					String val="pkg="+package_name+"&a_id="+android_id+"&d_id="+device_id+"&s_nb="+serial_number+"&v="+os_version+"&m="+device_model;
					// A null or empty referrer is left out of the query entirely.
					if(referrer!=null && !referrer.equals("")) {
						val+="&referrer="+referrer;				
					}
					// The checksum is computed over the plain parameters, salted with the tracking id
					String check=val+":"+track_id;
					// Base64 with DEFAULT flags adds line breaks, so the result is URL-encoded to
					// carry those breaks and the +, / and = characters inside one parameter.
					val = URLEncoder.encode(Base64.encodeToString(val.getBytes(),Base64.DEFAULT));
					String checksum_md5=null;
					try {
						MessageDigest md = MessageDigest.getInstance("MD5");
						md.update(check.getBytes());
						// Signum 1 keeps the 16-byte digest non-negative; toString(16) drops
						// leading zeros, so a digest starting 0x0a gives 31 hex digits and the
						// loop pads it back to 32.
						BigInteger hash = new BigInteger(1, md.digest());
						checksum_md5 = hash.toString(16);
						while (checksum_md5.length() < 32) {
							checksum_md5 = "0" + checksum_md5;
						}					
						checksum_md5=URLEncoder.encode(Base64.encodeToString(checksum_md5.getBytes(),Base64.DEFAULT));
						
						HttpClient httpclient = new DefaultHttpClient();
						String url=String.format("https://tracking.example/android/?val=%s&check=%s",val,checksum_md5);
						HttpGet get = new HttpGet(url);
						HttpResponse httpResponse = null;
						try {
							httpResponse = httpclient.execute(get);
							
			
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// A null response means execute threw, and the preference stays unset.
						if((httpResponse != null) && (httpResponse.getStatusLine()!=null)) {
							if((httpResponse.getStatusLine().getStatusCode()) == HttpStatus.SC_OK) {
					            SharedPreferences prefs = context.getSharedPreferences("com.surikate",Context.MODE_PRIVATE);
								SharedPreferences.Editor editPrefs = prefs.edit();
					            editPrefs.putString("FIRST_INSTALL",Boolean.toString(true));
					            editPrefs.commit();
							}
						}
						// Closes the client's connections whether or not the status was 200.
						httpclient.getConnectionManager().shutdown();
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

	}

}
