package me.resources.skyhoes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.bukkit.plugin.Plugin;

/**
 * Asks the licence server whether a key may run this plug-in.
 */
public class SkyLicense {

	private String license;
	private String validationServer;
	private Plugin plugin;

	public SkyLicense(String license, String validationServer, Plugin plugin) {
		this.license = license;
		this.validationServer = validationServer;
		this.plugin = plugin;
	}

	/**
	 * Sends the key and the plug-in's name to the licence server with a GET and maps its one-word
	 * answer to a ValidationType. An answer that names no type, a page error and a server that
	 * can't be reached each have a type of their own.
	 */
	public ValidationType isValid() {
		try {
			URL url = new URL(validationServer + "?key=" + URLEncoder.encode(license, "UTF-8") + "&plugin=" + URLEncoder.encode(plugin.getName(), "UTF-8"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return ValidationType.PAGE_ERROR;
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			String answer = in.readLine();
			in.close();
			try {
				return ValidationType.valueOf(answer == null ? "" : answer.trim());
			} catch(IllegalArgumentException e) {
				return ValidationType.WRONG_RESPONSE;
			}
		} catch(IOException e) {
			return ValidationType.URL_ERROR;
		}
	}

	public enum ValidationType {
		VALID, KEY_NOT_FOUND, NOT_VALID_IP, WRONG_RESPONSE, PAGE_ERROR, URL_ERROR
	}
}
