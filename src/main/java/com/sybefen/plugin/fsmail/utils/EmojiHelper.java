/*
 * Adds an input filter to an EditText that rejects any typed or pasted text containing a character
 * in the listed Unicode ranges. The new filter is appended after the view's existing filters,
 * which stay in place and run first.
 */
package com.sybefen.plugin.fsmail.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiHelper {

	/** 禁止输入emoji表情字符的过滤器 */
	public static void addEmojiFilter(final EditText editText) {
		// 规则：第一个表情的第一个和最后一个 ~ 最后一个表情的第一个和最后一个
		final InputFilter filterEmoji = new InputFilter() {
			Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				Matcher emojiMatcher = emoji.matcher(source);
				// Returning "" discards the whole inserted chunk if it contains even one match;
				// returning null accepts the input unchanged.
				if (emojiMatcher.find()) {
					return "";
				}
				return null;
			}
		};
		InputFilter[] definedFilters = editText.getFilters();
		InputFilter[] newFilters = new InputFilter[definedFilters.length + 1];
		for (int i = 0; i < definedFilters.length; i++) {
			newFilters[i] = definedFilters[i];
		}
		newFilters[newFilters.length - 1] = filterEmoji;
		editText.setFilters(newFilters);
	}

}
