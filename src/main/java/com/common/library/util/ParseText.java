package com.common.library.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本解析工具
 */
public class ParseText {

	/**
	 * MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits.
	 */
	public static String encodeByMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Makes the class with its no-argument constructor and fills each field from the JSON key of
	 * the same name; keys the JSON lacks leave their field as it was.
	 */
	public <T> T getInstance(Class<T> clazz, JSONObject json) throws JSONException {
		try {
			T instance = clazz.newInstance();
			for (Field field : clazz.getDeclaredFields()) {
				String name = field.getName();
				if (Modifier.isStatic(field.getModifiers()) || !json.has(name)) {
					continue;
				}
				field.setAccessible(true);
				Class<?> type = field.getType();
				if (type == long.class) {
					field.setLong(instance, json.getLong(name));
				} else if (type == int.class) {
					field.setInt(instance, json.getInt(name));
				} else if (type == String.class) {
					field.set(instance, json.getString(name));
				}
			}
			return instance;
		} catch (ReflectiveOperationException e) {
			throw new JSONException(e.toString());
		}
	}

	/**
	 * Colour, size (sp) and style (a Typeface style) over [begin, end) of the text.
	 */
	public SpannableString arrangeContentStyle(String text, int begin, int end, int color, int size, int style) {
		SpannableString spannable = new SpannableString(text);
		spannable.setSpan(new ForegroundColorSpan(color), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new AbsoluteSizeSpan(size, true), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new StyleSpan(style), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}
}
