/*
 * Part of the replacement backend: makes a captcha word of digits and its PNG picture (a small bitmap font,
 * encoded directly, without java.awt, so it runs on a machine without fonts or a display).
 */
package com.belrero.server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Captcha {
	/** Digits 0-9 as 3x5 bitmaps, one row of three bits a digit of the string. */
	private static final String[] FONT = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
			"101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
	private static final Random RANDOM = new Random();

	static String word() {
		return String.format("%04d", RANDOM.nextInt(10000));
	}

	/** The word drawn black on white, each digit 3x5 cells of 4 px, as a base64 grey PNG. */
	static String pngBase64(String word) throws Exception {
		int cell = 4, w = (word.length() * 4 + 1) * cell, h = 7 * cell;
		byte[] rows = new byte[(w + 1) * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int cx = x / cell - 1, cy = y / cell - 1, d = cx / 4, b = cy * 3 + cx % 4;
				boolean ink = cx >= 0 && cy >= 0 && cy < 5 && d < word.length() && cx % 4 < 3
						&& FONT[word.charAt(d) - '0'].charAt(b) == '1';
				rows[y * (w + 1) + 1 + x] = (byte) (ink ? 0 : 255);
			}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 0).array());
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(idat);
		z.write(rows);
		z.close();
		chunk(png, "IDAT", idat.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return Base64.getEncoder().encodeToString(png.toByteArray());
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(type.getBytes("US-ASCII"));
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
