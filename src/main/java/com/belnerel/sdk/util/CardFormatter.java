package com.belnerel.sdk.util;

/**
 * Groups are always four characters from the left, so an odd-length number leaves a shorter last
 * group.
 */
public class CardFormatter {

	/** Splits a card number into groups of four: "6222020200112233" gives "6222 0202 0011 2233". */
	public static String formatCard(String card) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < card.length(); i++) {
			// A space goes before index 4, 8, 12 and so on, so there is never one at either end.
			if (i > 0 && i % 4 == 0) {
				builder.append(' ');
			}
			builder.append(card.charAt(i));
		}
		return builder.toString();
	}
}
