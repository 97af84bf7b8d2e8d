/*
 * Part of the replacement backend: makes a captcha word of digits and its PNG picture (a small bitmap font,
 * drawn without java.awt fonts so it runs on a machine without any).
 */
package com.belrero.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

class Captcha {
	/** Digits 0-9 as 3x5 bitmaps, one row of three bits a digit of the string. */
	private static final String[] FONT = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
			"101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
	private static final Random RANDOM = new Random();

	static String word() {
		return String.format("%04d", RANDOM.nextInt(10000));
	}

	/** The word drawn black on white, each digit 3x5 cells of 4 px, as base64 PNG. */
	static String pngBase64(String word) throws Exception {
		int cell = 4, w = (word.length() * 4 + 1) * cell, h = 7 * cell;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				img.setRGB(x, y, 0xFFFFFF);
		for (int i = 0; i < word.length(); i++) {
			String bits = FONT[word.charAt(i) - '0'];
			for (int b = 0; b < 15; b++)
				if (bits.charAt(b) == '1')
					for (int dx = 0; dx < cell; dx++)
						for (int dy = 0; dy < cell; dy++)
							img.setRGB((1 + i * 4 + b % 3) * cell + dx, (1 + b / 3) * cell + dy, 0);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
