/*
 * Reads and writes app settings in a private SharedPreferences file whose name comes from a string
 * resource. Each setter writes with commit, which saves before returning. The last user name is
 * encrypted with AesCrypto when stored and decrypted when read, and the symbol list is kept per
 * user.
 */
package com.obdedex.z5.app.parse;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.MyApplication;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SettingsStore {

	private SharedPreferences prefs;
	private MyApplication app;

	public SettingsStore(Context context) {
		prefs = context.getSharedPreferences(context.getString(R.string.sharedpreference_name), Context.MODE_PRIVATE);
		app = (MyApplication) context.getApplicationContext();
	}

	/**
	 * The encryption exceptions from AesCrypto pass to the caller; LoginTask catches them in the
	 * same block as its JSON errors.
	 */
	public String getLastUserName() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return AesCrypto.decrypt("ENCRYPTION_KEY_PLACEHOLDER", prefs.getString("LastUserName", null));
	}

	public void setBarPeriodType(int type) {
		prefs.edit().putInt("BarPeriodType", type).commit();
	}

	public void setLastUserName(String userName) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		String code = AesCrypto.encrypt("ENCRYPTION_KEY_PLACEHOLDER", userName);
		prefs.edit().putString("LastUserName", code).commit();
	}

	public void putPreference(String name, String value) {
		prefs.edit().putString(name, value).commit();
	}

	public void setAgreementRisk(boolean value) {
		prefs.edit().putBoolean("AgreementRisk", value).commit();
	}

	public String getLastLoginServer() {
		return prefs.getString("LastLoginServer", null);
	}

	public void setLastLoginServer(String server) {
		prefs.edit().putString("LastLoginServer", server).commit();
	}

	public void setRealServer(boolean isRealServer) {
		prefs.edit().putBoolean("isRealServer", isRealServer).commit();
	}

	/**
	 * The key is the user ID followed by symbols, so user ID 42 gives 42symbols. app.userInfo must
	 * be set, as it is after login.
	 */
	public void setSymbols(String symbols) {
		prefs.edit().putString(app.userInfo.getUserId() + "symbols", symbols).commit();
	}

	public void setDivision(boolean division) {
		prefs.edit().putBoolean("division", division).commit();
	}

	/**
	 * Defaults to false until a successful login saves true.
	 */
	public boolean isAgreementRisk() {
		return prefs.getBoolean("AgreementRisk", false);
	}

	/**
	 * Defaults to 1 when nothing has been saved.
	 */
	public int getBarPeriodType() {
		return prefs.getInt("BarPeriodType", 1);
	}

	/**
	 * Returns the empty JSON array text [] when the key is absent, so callers can parse the result
	 * without a null check.
	 */
	public String getJsonPreference(String name) {
		return prefs.getString(name, "[]");
	}

	/**
	 * Defaults to true when unset.
	 */
	public boolean isDivision() {
		return prefs.getBoolean("division", true);
	}

	/**
	 * Uses the same per-user key as setSymbols and returns an empty string when none is stored.
	 */
	public String getSymbols() {
		return prefs.getString(app.userInfo.getUserId() + "symbols", "");
	}
}
