package com.belnerel.sdk.util;

public class UnicodeCodec {
	
	public static String escapeUnicode(String text) {
		char[] chars = text.toCharArray();
		StringBuffer buffer = new StringBuffer();
		for (int index = 0; index < text.length(); index++) {
			int codeUnit = chars[index];
			Character.UnicodeBlock block = Character.UnicodeBlock
					.of(codeUnit);
			if (block == Character.UnicodeBlock.BASIC_LATIN)
				buffer.append(chars[index]);
			else if (block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS && chars[index] <= '\uff5e') {
				// full-width ASCII forms (up to U+FF5E) map onto their ASCII counterparts; the
				// block's other forms, such as halfwidth katakana, are escaped below
				buffer.append((char) (chars[index] - 65248));
			} else {
				// Each char is escaped on its own as four hex digits, so a surrogate pair becomes two escapes.
				String escaped = "\\u"
						+ Integer.toHexString(0x10000 | chars[index]).substring(1);
				buffer.append(escaped.toLowerCase());
			}
		}
		return buffer.toString();
	}

	public static String unescapeUnicode(String text) {
		int length = text.length();
		StringBuffer buffer = new StringBuffer(length);
		int pos = 0;
		int next;
		while (pos < length) {
			next = pos + 1;
			char current = text.charAt(pos);
			if (current == '\\') {
				pos = next + 1;
				// a lone backslash at the end stays as it is
				current = next < length ? text.charAt(next) : '\\';
				switch (current) {
				case 'u':
					next = pos;
					int digitCount = 0;
					int value = 0;
					while (digitCount < 4)
					{
						pos = next + 1;
						// a truncated escape ends in the malformed-encoding error below
						char hex = next < length ? text.charAt(next) : 0;
						switch (hex)
						{
						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
							// Builds the code unit one nibble at a time, e.g. "00e9" gives 0, 0,
							// 0xE, 0xE9.
							value = (value << 4) + hex - 48;
							break;
						case 'A':
						case 'B':
						case 'C':
						case 'D':
						case 'E':
						case 'F':
							value = (value << 4) + 10 + hex - 65;
							break;
						case 'a':
						case 'b':
						case 'c':
						case 'd':
						case 'e':
						case 'f':
							value = (value << 4) + 10 + hex - 97;
							break;
						default:
							throw new IllegalArgumentException(
									"Malformed   \\uxxxx   encoding.");
						}
						digitCount++;
						next = pos;
					}
					buffer.append((char) value);
					break;
				case 'n':
					current = '\n';
					buffer.append(current);
					break;
				case 'f':
					current = '\f';
					buffer.append(current);
					break;
				case 'r':
					current = '\r';
					buffer.append(current);
					break;
				case 't':
					current = '\t';
					buffer.append(current);
					break;
				default:
					buffer.append(current);
					break;
				}
				continue;
			}
			pos = next;
			buffer.append(current);
		}
		
		return buffer.toString();
	}
}
