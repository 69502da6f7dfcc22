// Stands in for the app's backend: draws the invitation QR code (byte mode, level L, versions 1-5, mask 0) as a PNG.
package backend;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

final class Qr {
    private static final int[] DATA = {0, 19, 34, 55, 80, 108}, ECC = {0, 7, 10, 15, 20, 26};
    private static final int FORMAT = 0x77C4; // level L, mask 0, with its BCH bits

    private Qr() {
    }

    static byte[] png(String text) {
        boolean[][] m = matrix(text.getBytes(StandardCharsets.UTF_8));
        int scale = 8, quiet = 4, size = (m.length + 2 * quiet) * scale;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int my = y / scale - quiet, mx = x / scale - quiet;
                boolean dark = my >= 0 && mx >= 0 && my < m.length && mx < m.length && m[my][mx];
                img.setRGB(x, y, dark ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static boolean[][] matrix(byte[] text) {
        int v = 1;
        while (v < 5 && text.length > DATA[v] - 2) v++;
        if (text.length > DATA[v] - 2) throw new IllegalArgumentException("text too long for a QR code here");
        int n = 17 + 4 * v;
        boolean[][] m = new boolean[n][n], fixed = new boolean[n][n];
        for (int i = 0; i < n; i++) {
            set(m, fixed, i, 6, i % 2 == 0);
            set(m, fixed, 6, i, i % 2 == 0);
        }
        for (int[] c : new int[][]{{3, 3}, {3, n - 4}, {n - 4, 3}}) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    int y = c[0] + dy, x = c[1] + dx, d = Math.max(Math.abs(dx), Math.abs(dy));
                    if (y >= 0 && x >= 0 && y < n && x < n) set(m, fixed, y, x, d != 2 && d != 4);
                }
            }
        }
        if (v > 1) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dx = -2; dx <= 2; dx++) set(m, fixed, n - 7 + dy, n - 7 + dx, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
            }
        }
        for (int i = 0; i < 15; i++) {
            boolean bit = (FORMAT >> i & 1) == 1;
            int a = i < 6 ? i : i < 8 ? i + 1 : i == 8 ? 7 : 14 - i; // first copy, around the top-left finder
            if (i < 8) set(m, fixed, a, 8, bit);
            else set(m, fixed, 8, a, bit);
            if (i < 8) set(m, fixed, 8, n - 1 - i, bit); // second copy, split over the other two finders
            else set(m, fixed, n - 15 + i, 8, bit);
        }
        set(m, fixed, n - 8, 8, true);
        byte[] bits = codewords(text, DATA[v], ECC[v]);
        int k = 0;
        for (int right = n - 1; right >= 1; right -= 2) {
            if (right == 6) right = 5;
            boolean up = ((right + 1) & 2) == 0;
            for (int row = 0; row < n; row++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j, y = up ? n - 1 - row : row;
                    if (fixed[y][x]) continue;
                    boolean bit = k < bits.length * 8 && (bits[k >> 3] >> (7 - (k & 7)) & 1) == 1;
                    k++;
                    m[y][x] = bit ^ (x + y) % 2 == 0;
                }
            }
        }
        return m;
    }

    private static void set(boolean[][] m, boolean[][] fixed, int y, int x, boolean dark) {
        m[y][x] = dark;
        fixed[y][x] = true;
    }

    /** Mode, length, the bytes, terminator and padding, then the Reed-Solomon check bytes (one block). */
    private static byte[] codewords(byte[] text, int dataLen, int eccLen) {
        byte[] out = new byte[dataLen + eccLen];
        int bit = 0;
        bit = put(out, bit, 0b0100, 4);
        bit = put(out, bit, text.length, 8);
        for (byte b : text) bit = put(out, bit, b & 0xFF, 8);
        bit = Math.min(bit + 4, dataLen * 8);
        for (int i = (bit + 7) / 8, pad = 0xEC; i < dataLen; i++, pad ^= 0xEC ^ 0x11) out[i] = (byte) pad;
        int[] gen = {1};
        for (int i = 0, root = 1; i < eccLen; i++, root = mul(root, 2)) {
            int[] next = new int[gen.length + 1];
            for (int j = 0; j < gen.length; j++) {
                next[j] ^= gen[j];
                next[j + 1] ^= mul(gen[j], root);
            }
            gen = next;
        }
        int[] rem = new int[eccLen];
        for (int i = 0; i < dataLen; i++) {
            int factor = (out[i] & 0xFF) ^ rem[0];
            System.arraycopy(rem, 1, rem, 0, eccLen - 1);
            rem[eccLen - 1] = 0;
            for (int j = 0; j < eccLen; j++) rem[j] ^= mul(gen[j + 1], factor);
        }
        for (int j = 0; j < eccLen; j++) out[dataLen + j] = (byte) rem[j];
        return out;
    }

    private static int put(byte[] out, int bit, int value, int len) {
        for (int i = len - 1; i >= 0; i--, bit++) if ((value >> i & 1) == 1) out[bit >> 3] |= (byte) (0x80 >> (bit & 7));
        return bit;
    }

    /** Multiplication in GF(256) with the QR polynomial 0x11D. */
    private static int mul(int a, int b) {
        int r = 0;
        for (; b > 0; b >>= 1, a = (a << 1) ^ ((a & 0x80) != 0 ? 0x11D : 0)) if ((b & 1) == 1) r ^= a;
        return r;
    }
}
