/*
 * Draws a progress splash into the host's pixel array and shows it on the host's screen, while a
 * one-time check of the host's strings decides what else is drawn. render does all the work. On
 * its first call, while progress is still 98, it builds a black row buffer and a red fading
 * gradient, may create a BufferCache, and compares host.strings[0] with codes computed from
 * host.strings[1] and host.strings[2] and fixed text. Each failed comparison adds to progress.
 * Later steps read progress and showHint to choose which gradient lines, icons and hint box
 * appear.
 */
package sylalin.core;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

public class SplashScreen {
	/**
	 * Supplies the pixel array, size array, strings, graphics targets, message and fraction that
	 * render reads; it must be set before render is first called.
	 */
	protected RenderHost host;

	/**
	 * Stays null unless the first render finds that the system property lacks the given text; when
	 * set, its flush replaces host.buffer.flush.
	 */
	private BufferCache cache = null;

	private int state = 0;

	private Font plainFont = new Font(decrypt(""), Font.PLAIN, 12);
	private Font boldFont = new Font(decrypt(""), Font.BOLD, 12);

	/**
	 * Null until the first render, which sets it to an empty array so that its one increment of
	 * progress happens only once.
	 */
	private float[] floats;

	private final String title = decrypt("");

	/**
	 * Set to 1 when a code matches only in its alternate form; while progress is below 100, render
	 * then draws a boxed message under the bar.
	 */
	private int showHint = 0;
	/**
	 * Starts at 98, which triggers the one-time setup. A clean first call ends at 99 (only the
	 * floats step adds one), one failed check gives 100, and an exception in the check gives 101.
	 */
	private int progress = 98;

	/**
	 * One opaque black row, host.size[2] pixels wide, copied into host.pixels to paint the bar and
	 * strip backgrounds.
	 */
	private int[] rowBuffer;
	/**
	 * Row distances from the bottom for the three gradient lines in the layout that is not
	 * centred.
	 */
	private int[] breakpoints = new int[] {23,29,34};
	/**
	 * Same role for the centred layout; render overwrites it from centerY on each call.
	 */
	private int[] positions = new int[] {23,29,34};
	private int[] gradient;
	/**
	 * A value of 1 means the grey background fill has not yet run; it becomes 289 after the first
	 * fill. The local of the same name inside render is separate.
	 */
	private int offsetX = 1;

	private int[] scratchInts;
	private int[] tempInts;

	protected SplashScreen() {}

	protected final void render() {
		// Gets the screen graphics from host.image once, on the first call that finds both the
		// screen missing and an image present.
		if (host.screen == null && host.image != null) {
			host.screen = host.image.getGraphics();
		}

		if (progress == 98) {
			rowBuffer = new int[host.size[2]];
			for (int i = 0; i < rowBuffer.length; i++) {
				rowBuffer[i] = 0xFF000000;
			}

			// Any exception here, such as a missing property, is swallowed and leaves cache null.
			try {
				String version = System.getProperty(decrypt(""));

				if (version.indexOf(decrypt("")) == -1) {
					cache = new BufferCache(host);
				}
			} catch (Exception e) {}

			gradient = new int[98];
			for (int i = 0; i < gradient.length; i++) {
				// Red falls by about 2.6 per entry: entry 0 is 0xFFFF0000 and entry 97 is 255 -
				// 252 = 3, giving 0xFF030000.
				gradient[i] = (255 - (int)(i * 2.602f)) << 16 | 0xFF000000;
			}

			// Any exception in the checks below, such as a short string or a non-numeric digit
			// field, adds two to progress.
			try {
				char[] product = decrypt("").substring(0, 7).toLowerCase().toCharArray();
				char[] productAlt = ("" + decrypt("").substring(0, 7).toLowerCase()).toCharArray();
				char[] name = host.strings[1].toCharArray();

				boolean check = (host.strings[2].length() == 0 ||
				                host.strings[2].equalsIgnoreCase(decrypt("")) ||
				                host.strings[2].equals(decrypt("")));

				if (check) {
					// Compare the three digits at 16..19 of strings[0] with a checksum of strings[1]
					int penalty = 1;

					int value = new Integer(host.strings[0].substring(16, 19)).intValue();
					// Takes the fractional part of a character sum over 255, times 1000. For
					// example, 97 + 98 + 99 = 294, and 294/255 = 1.1529, so key = 152.
					int key = (int)((name[1] + product[2] + name[3])/255f % 1f * 1000);

					if (value == key) {
						penalty = 0;
					} else {
						// The second attempt differs only in using product[3]; a match here also
						// sets showHint.
						value = new Integer(host.strings[0].substring(16, 19)).intValue();
						key = (int)((name[1] + product[3] + name[3])/255f % 1f * 1000);

						if (value == key) {
							showHint = 1;
							penalty = 0;
						}
					}

					progress += penalty;
				} else {
					// strings[0] holds 10-character codes every 20 characters, starting at 5
					Vector lines = new Vector();
					int length = host.strings[0].length();

					// Takes a 10-character code five characters into each 20-character block. For
					// example, length 40 gives codes at 5..14 and 25..34. A short final block
					// makes substring throw, which leads to the catch.
					for (int i = 5; i < length; i += 20) {
						lines.addElement(host.strings[0].substring(i).substring(0, 10));
					}

					int plainMatches = 0;
					int altMatches = 0;

					// When strings[2] starts with the given prefix, its first four characters are
					// dropped.
					if (host.strings[2].startsWith(decrypt(""))) {
						host.strings[2] = host.strings[2].substring(4);
					}

					// Runs the match twice; the second pass uses strings[2] as trimmed at the end
					// of the first pass.
					for (int scan = 0; scan < 2; scan++) {
						for (int i = 0; i < lines.size(); i++) {
							String text = host.strings[2];

							// Pads strings[2] to 10 characters by cycling through product, so that
							// all 10 positions can be indexed.
							if (text.length() < 10) {
								for (int j = 0, spaceNeeded = 10 - text.length(); j < spaceNeeded; j++) {
									text = text + product[j % product.length];
								}
							}

							char[] textChars = text.toCharArray();
							char[] lineChars = ((String)lines.elementAt(i)).toCharArray();

							int plainHits = 0;
							int altHits = 0;

							// First four characters are letters A..Z, the rest digits
							for (int j = 0; j < 10; j++) {
								char plain;
								char alt;
								char altShort;

								if (j < 4) {
									// For non-negative sums, a remainder of 0..24 maps to 25..1
									// and then to 'B'..'Z'; the digit branch below gives '1'..'9'.
									plain = (char)(25 - (textChars[j] + name[j % name.length] + product[j % product.length]) % 25 + 65);
									alt = (char)(25 - (textChars[j] + name[j % name.length] - productAlt[j % productAlt.length]) % 25 + 65);
									// Differs from alt only in taking the productAlt index modulo
									// product.length.
									altShort = (char)(25 - (textChars[j] + name[j % name.length] - productAlt[j % product.length]) % 25 + 65);
								} else {
									plain = (char)(9 - (textChars[j] + name[j % name.length] + product[j % product.length]) % 9 + 48);
									alt = (char)(9 - (textChars[j] + name[j % name.length] - productAlt[j % productAlt.length]) % 9 + 48);
									altShort = (char)(9 - (textChars[j] + name[j % name.length] - productAlt[j % product.length]) % 9 + 48);
								}

								if (plain == lineChars[j]) {
									plainHits++;
								}

								if (alt == lineChars[j] || altShort == lineChars[j]) {
									altHits++;
								}
							}

							// A full plain match is counted before the alternate one and ends the
							// scan of codes for this pass.
							if (plainHits == 10) {
								plainMatches++;
								break;
							}

							if (altHits == 10) {
								altMatches++;
								break;
							}
						}

						// Shorten strings[2] before the second pass
						if (scan == 0) {
							// Trims strings[2] in three steps around the given text: cut before
							// its second occurrence, cut before its last occurrence, then keep
							// only what follows its first.
							int second = host.strings[2].indexOf("", host.strings[2].indexOf("") + 1);
							if (second > 0) {
								host.strings[2] = host.strings[2].substring(0, second);
							}

							int last = host.strings[2].lastIndexOf("");
							if (last > 0) {
								host.strings[2] = host.strings[2].substring(0, last);
							}

							int first = host.strings[2].indexOf("");
							if (first > 0) {
								if (host.strings[2].length() > 1) {
									host.strings[2] = host.strings[2].substring(first + 1);
								}
							}
						}
					}

					// No match in either pass costs one step of progress; matches only in the
					// alternate form set showHint instead.
					if (plainMatches + altMatches == 0) {
						progress++;
					} else if (plainMatches == 0 && altMatches > 0) {
						showHint = 1;
					}
				}
			} catch (Exception e) {
				progress++;
				progress++;
			}
		}

		if (floats == null) {
			floats = new float[0];
			progress++;
		}

		// Centres the 198×36 bar. For a 400×300 image, centerX = 101 and centerY = 132.
		int centerX = (host.size[2] - 198) / 2;
		int centerY = (host.size[1] - 36) / 2;

		// The centred layout runs only when the image is larger than the bar in both directions.
		if (host.size[3] == 1 &&
		    host.size[1] > 36 &&
		    host.size[2] > 198) {
			if (offsetX == 1) {
				for (int i = 0; i < host.pixels.length; i++) {
					host.pixels[i] = 0xFFEBEBEB;
				}
				offsetX = 289;
			}

			int bar = centerY * host.size[2] + centerX;

			for (int y = 0; y < 36; y++) {
				System.arraycopy(rowBuffer, 0, host.pixels, bar, 198);
				bar += host.size[2];
			}

			// Spans 98 columns, centerX+158 down to centerX+60, which matches the gradient's
			// length; end is clamped to centerX.
			int x = 158 + centerX;
			int end = x - 98;

			if (end < centerX) end = centerX;

			positions[0] = host.size[1] - (centerY + 7);
			positions[1] = host.size[1] - (centerY + 7 + 5);
			positions[2] = host.size[1] - (centerY + 7 + 11);

			if (x > 0) {
				for (int y = 0; y < positions.length; y++) {
					if (host.size[1] <= positions[y]) break;

					// Starts at host.size[0] and steps back a number of rows given by the
					// position. Pixels are written leftward, so gradient entry 0 sits at column x.
					bar = x + host.size[0] - positions[y] * host.size[2];

					for (int i = 0, px = x; px > end; px--) {
						host.pixels[bar--] = gradient[i++];
					}
				}
			}
		}

		// A normal first pass leaves progress at 99 or more, so this replacement occurs only if
		// progress is below 99.
		if (progress < 99) {
			// progress is at least 99 after a normal first pass
			host.pixels = new int[13];
		} else if (progress != 99 &&
		           host.size[3] != 1 &&
		           host.size[1] > 45 &&
		           host.size[2] > 36) {
			// Copies black rows upward from 15 rows above the last row, skipping any row whose
			// start index is not positive.
			int bar = host.size[0] - host.size[2] - 15 * host.size[2];

			for (int y = 10; y < 40; y++) {
				if (bar > 0) {
					System.arraycopy(rowBuffer, 0, host.pixels, bar, host.size[2]);
					bar -= host.size[2];
				}
			}

			int x = host.size[2] - 38;
			int end = x - 98;

			if (end < 0) end = 0;

			if (x > 0) {
				for (int y = 0; y < breakpoints.length; y++) {
					if (host.size[1] <= breakpoints[y]) break;

					int point = x + host.size[0] - breakpoints[y] * host.size[2];

					for (int i = 0, px = x; px > end; px--) {
						host.pixels[point--] = gradient[i++];
					}
				}
			}

			// Marks this layout as 2; it is still not 1, so the branch can run again on later
			// calls.
			host.size[3] = 2;
		}

		// Icons are drawn from the bottom-right corner. In the centred layout they are shifted:
		// for 400×300, offsetX = 101 and offsetY = 127, so the first icon sits at (281, 139).
		if (host.size[3] > 0) {
			int offsetX = 0;
			int offsetY = 0;

			if (host.size[3] == 1) {
				offsetX = 18 + host.size[2] / 2 - 120 + 3;
				offsetY = 34 + host.size[1] / 2 - 60 + 3;
			}

			int x = host.size[2] - 18 - offsetX;
			int y = host.size[1] - 34 - offsetY;

			fillRect(x, y, 13, 12, 0xFFFF0000);
			fillRect(x, y, 11, 3, 0xFF000000);
			fillRect(x + 5, y + 5, 5, 5, 0xFF000000);
			fillRect(x + 10, y + 5, 1, 5, 0xFF770000);
			fillRect(x + 6, y + 10, 4, 1, 0xFF770000);
			fillRect(x, y + 11, 1, 1, 0xFF770000);
			fillRect(x + 10, y, 1, 3, 0xFF770000);
			fillRect(x + 11, y - 1, 2, 1, 0xFF770000);
			fillRect(x, y + 3, 1, 1, 0xFF770000);
			fillRect(x + 12, y + 11, 1, 1, 0xFF770000);
			fillRect(x + 1, y + 3, 9, 1, 0xFFBD0000);
			fillRect(x + 6, y + 4, 4, 1, 0xFFBD0000);

			// Set on every draw here, then cleared further down whenever progress is below 100.
			host.strings[4] = decrypt("") + decrypt("").substring(0, 7).toLowerCase() + decrypt("");

			x = host.size[2] - 33 - offsetX;
			y = host.size[1] - 34 - offsetY;

			fillRect(x, y, 11, 12, 0xFFFF0000);
			fillRect(x, y + 1, 8, 4, 0xFF000000);
			fillRect(x, y + 5, 2, 1, 0xFF000000);
			fillRect(x, y + 6, 5, 4, 0xFF000000);
			fillRect(x, y - 1, 10, 1, 0xFF770000);
			fillRect(x - 1, y, 1, 1, 0xFF770000);
			fillRect(x - 1, y + 11, 1, 1, 0xFF770000);
			fillRect(x + 10, y + 11, 1, 1, 0xFF770000);
			fillRect(x + 10, y, 1, 1, 0xFF770000);
			fillRect(x, y + 10, 5, 1, 0xFF770000);
			fillRect(x + 4, y + 6, 1, 5, 0xFF770000);
			fillRect(x + 2, y + 4, 6, 1, 0xFF770000);
			fillRect(x + 1, y + 5, 1, 1, 0xFF770000);

			// The five extra glyphs reach to width - 94, so they are drawn only on images wider
			// than 93 pixels.
			if (host.size[2] > 93) {
				x = host.size[2] - 48 - offsetX;
				y = host.size[1] - 34 - offsetY;

				fillRect(x, y, 1, 12, 0xFFFFFFFF);
				fillRect(x - 2, y - 1, 6, 1, 0xFFB9B9B9);
				fillRect(x + 1, y, 1, 12, 0xFFB9B9B9);
				fillRect(x - 2, y, 2, 1, 0xFFFAB9B9);
				fillRect(x + 1, y, 3, 1, 0xFFFAB9B9);

				x = host.size[2] - 60 - offsetX;
				y = host.size[1] - 34 - offsetY;

				fillRect(x + 1, y, 1, 10, 0xFFB9B9B9);
				fillRect(x + 5, y, 1, 11, 0xFFB9B9B9);
				fillRect(x, y - 1, 2, 1, 0xFFB9B9B9);
				fillRect(x + 4, y - 1, 2, 1, 0xFFB9B9B9);
				fillRect(x, y + 10, 5, 1, 0xFFB9B9B9);
				fillRect(x, y, 1, 10, 0xFFFFFFFF);
				fillRect(x + 4, y, 1, 11, 0xFFFFFFFF);
				fillRect(x + 1, y + 10, 1, 1, 0xFFFFFFFF);
				fillRect(x + 2, y + 11, 2, 1, 0xFFFFFFFF);
				fillRect(x + 1, y + 11, 1, 1, 0xFFFAB9B9);
				fillRect(x + 4, y + 11, 1, 1, 0xFFFAB9B9);

				x = host.size[2] - 71 - offsetX;
				y = host.size[1] - 34 - offsetY;

				fillRect(x, y + 1, 2, 10, 0xFFB9B9B9);
				fillRect(x + 4, y + 1, 2, 10, 0xFFB9B9B9);
				fillRect(x + 2, y - 1, 2, 1, 0xFFB9B9B9);
				fillRect(x, y + 10, 5, 1, 0xFFB9B9B9);
				fillRect(x, y, 5, 1, 0xFFFAB9B9);
				fillRect(x + 1, y + 11, 4, 1, 0xFFFAB9B9);
				fillRect(x + 1, y, 1, 1, 0xFFFFFFFF);
				fillRect(x + 4, y, 1, 1, 0xFFFFFFFF);
				fillRect(x, y + 1, 1, 9, 0xFFFFFFFF);
				fillRect(x + 1, y + 10, 1, 1, 0xFFFFFFFF);
				fillRect(x + 2, y + 11, 2, 1, 0xFFFFFFFF);
				fillRect(x + 4, y + 10, 1, 1, 0xFFFFFFFF);

				x = host.size[2] - 82 - offsetX;
				y = host.size[1] - 34 - offsetY;

				fillRect(x, y - 1, 2, 13, 0xFFB9B9B9);
				fillRect(x + 4, y - 1, 2, 13, 0xFFB9B9B9);
				fillRect(x + 2, y + 4, 2, 1, 0xFFB9B9B9);
				fillRect(x, y, 1, 12, 0xFFFFFFFF);
				fillRect(x + 4, y, 1, 12, 0xFFFFFFFF);
				fillRect(x + 1, y + 5, 3, 1, 0xFFFFFFFF);

				x = host.size[2] - 92 - offsetX;
				y = host.size[1] - 34 - offsetY;

				fillRect(x, y + 1, 2, 3, 0xFFB9B9B9);
				fillRect(x + 4, y + 1, 2, 2, 0xFFB9B9B9);
				fillRect(x + 2, y - 1, 2, 1, 0xFFB9B9B9);
				fillRect(x, y + 8, 2, 3, 0xFFB9B9B9);
				fillRect(x + 2, y + 10, 2, 1, 0xFFB9B9B9);
				fillRect(x + 2, y + 10, 2, 1, 0xFFB9B9B9);
				fillRect(x + 4, y + 7, 2, 3, 0xFFB9B9B9);
				fillRect(x + 1, y, 4, 1, 0xFFFFFFFF);
				fillRect(x + 4, y, 1, 3, 0xFFFFFFFF);
				fillRect(x, y + 1, 1, 2, 0xFFFFFFFF);
				fillRect(x, y + 8, 1, 2, 0xFFFFFFFF);
				fillRect(x + 1, y + 10, 1, 1, 0xFFFFFFFF);
				fillRect(x + 2, y + 11, 2, 1, 0xFFFFFFFF);
				fillRect(x + 4, y + 6, 1, 5, 0xFFFFFFFF);
				fillRect(x + 1, y + 3, 1, 2, 0xFFFFFFFF);
				fillRect(x + 2, y + 4, 1, 2, 0xFFFFFFFF);
				fillRect(x + 3, y + 5, 1, 2, 0xFFFFFFFF);
				fillRect(x + 2, y, 1, 1, 0xFFFAB9B9);
				fillRect(x + 1, y + 11, 1, 1, 0xFFFAB9B9);
				fillRect(x + 4, y + 11, 1, 1, 0xFFFAB9B9);
				fillRect(x + 3, y + 5, 1, 1, 0xFFFAB9B9);
			}
		}

		if (cache == null) {
			host.buffer.flush();
		} else {
			cache.flush();
		}

		// The order matters: pixels are flushed into the buffer, the buffer is drawn, and then the
		// overlays are drawn on the canvas above it, with the frame copied to the screen last.
		host.canvas.drawImage(host.buffer, 0, 0, host.image);

		if (host.size[3] == 1) {
			host.canvas.setColor(Color.lightGray);
			host.canvas.drawRect(centerX, centerY, 197, 35);

			host.canvas.setColor(Color.gray);
			host.canvas.drawRect(centerX + 1, centerY + 1, 195, 33);

			host.canvas.drawLine(centerX + 1, centerY + 23, centerX + 195, centerY + 23);

			host.canvas.setColor(Color.red);
			// The fill width is proportional to host.fraction; for example, 0.5 gives 96 of the
			// 192 pixels.
			int width = (int)(192 * host.fraction);
			host.canvas.fillRect(centerX + 3, centerY + 25, width, 8);

			host.canvas.setFont(boldFont);
			host.canvas.setColor(Color.white);
			host.canvas.drawString(host.message, centerX + 4, centerY + 17 + 1);
		}

		if (progress < 100) {
			host.strings[4] = null;

			if (showHint == 1) {
				if (host.size[3] == 1) {
					int y = centerY + 36 + 4;

					host.canvas.setColor(Color.black);
					host.canvas.fillRect(centerX, y, 197, 17);

					host.canvas.setColor(Color.lightGray);
					host.canvas.drawRect(centerX, y, 197, 17);

					host.canvas.setColor(Color.gray);
					host.canvas.drawRect(centerX + 1, y + 1, 195, 15);

					host.canvas.setColor(Color.white);
					host.canvas.setFont(boldFont);
					host.canvas.drawString(decrypt(""), centerX + 43, y + 13);
				}
			}
		}

		host.screen.drawImage(host.frame, 0, 0, host.image);
	}

	/**
	 * Writes row by row with host.size[2] as the stride and does no bounds checks, so callers must
	 * keep the rectangle inside host.pixels.
	 */
	private void fillRect(int x, int y, int width, int height, int value) {
		for (int i = y; i < y + height; i++) {
			int row = i * host.size[2];
			for (int j = x; j < x + width; j++) {
				host.pixels[row + j] = value;
			}
		}
	}

	/**
	 * XORs each character with a mask that repeats every five positions. The length is unchanged,
	 * and applying the method twice returns the input.
	 */
	private static String decrypt(String string) {
		char[] chars = string.toCharArray();
		int length = chars.length;
		char mask;

		for (int i = 0; i < length; i++) {
			switch (i % 5) {
				case 0: mask = 'G'; break;
				case 1: mask = 'P'; break;
				case 2: mask = 'W'; break;
				case 3: mask = 'L'; break;
				default: mask = 'e'; break;
			}
			chars[i] ^= mask;
		}

		return new String(chars);
	}
}
