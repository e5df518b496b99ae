// Part of the local stand-in server (see LocalServer): the plain image work behind the vision API. Not a face
// analyser: a "face" is the box of skin-coloured pixels in each square panel of the photo, and the attributes and
// scores are simple measures of its pixels (brightness, symmetry, texture, contrast). Merges are image edits.
package localserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.QuadCurve2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

final class Images {

    private Images() {
    }

    static BufferedImage decode(byte[] data) {
        try {
            return data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    static String jpegBase64(BufferedImage image) {
        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(rgb, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    static int luma(int rgb) {
        return (((rgb >> 16) & 255) * 299 + ((rgb >> 8) & 255) * 587 + (rgb & 255) * 114) / 1000;
    }

    /** The usual RGB rule for skin tones. */
    static boolean skin(int rgb) {
        int r = (rgb >> 16) & 255, g = (rgb >> 8) & 255, b = rgb & 255;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && r - g > 15 && r > b;
    }

    /** The share of skin-coloured pixels in an area. */
    static double skinRatio(BufferedImage image, Rectangle area) {
        int step = Math.max(1, Math.min(area.width, area.height) / 150);
        int skin = 0, all = 0;
        for (int y = area.y; y < area.y + area.height; y += step) {
            for (int x = area.x; x < area.x + area.width; x += step) {
                all++;
                skin += skin(image.getRGB(x, y)) ? 1 : 0;
            }
        }
        return all == 0 ? 0 : skin / (double) all;
    }

    /** One face per square panel along the long side (two stacked photos give two panels), where skin is found. */
    static List<Rectangle> findFaces(BufferedImage image) {
        int w = image.getWidth(), h = image.getHeight();
        int panels = (int) Math.max(1, Math.round(Math.max(w, h) / (double) Math.min(w, h)));
        List<Rectangle> faces = new ArrayList<>();
        for (int i = 0; i < panels; i++) {
            Rectangle panel = h >= w ? new Rectangle(0, i * h / panels, w, (i + 1) * h / panels - i * h / panels)
                    : new Rectangle(i * w / panels, 0, (i + 1) * w / panels - i * w / panels, h);
            Rectangle face = skinBox(image, panel);
            if (face != null) {
                faces.add(face);
            }
        }
        return faces;
    }

    /** The box of the skin pixels of an area (2nd to 98th percentile), kept 1 px inside it; null if under 3 %. */
    static Rectangle skinBox(BufferedImage image, Rectangle area) {
        int step = Math.max(1, Math.min(area.width, area.height) / 150);
        int[] xs = new int[area.width * area.height / (step * step) + area.width + area.height];
        int[] ys = new int[xs.length];
        int n = 0, all = 0;
        for (int y = area.y; y < area.y + area.height; y += step) {
            for (int x = area.x; x < area.x + area.width; x += step) {
                all++;
                if (skin(image.getRGB(x, y))) {
                    xs[n] = x;
                    ys[n++] = y;
                }
            }
        }
        if (n < 0.03 * all || n < 4) {
            return null;
        }
        Arrays.sort(xs, 0, n);
        Arrays.sort(ys, 0, n);
        int left = Math.max(area.x + 1, xs[n * 2 / 100]);
        int top = Math.max(area.y + 1, ys[n * 2 / 100]);
        int right = Math.min(area.x + area.width - 1, xs[n * 98 / 100] + 1);
        int bottom = Math.min(area.y + area.height - 1, ys[n * 98 / 100] + 1);
        return right - left < 4 || bottom - top < 4 ? null : new Rectangle(left, top, right - left, bottom - top);
    }

    /** A part of a face box given in fractions of its width and height. */
    static Rectangle part(Rectangle face, double x0, double y0, double x1, double y1) {
        int x = face.x + (int) (face.width * x0), y = face.y + (int) (face.height * y0);
        return new Rectangle(x, y, Math.max(1, (int) (face.width * (x1 - x0))), Math.max(1, (int) (face.height * (y1 - y0))));
    }

    static double meanLuma(BufferedImage image, Rectangle area, boolean skinOnly) {
        long sum = 0;
        int n = 0;
        Rectangle a = area.intersection(new Rectangle(image.getWidth(), image.getHeight()));
        for (int y = a.y; y < a.y + a.height; y++) {
            for (int x = a.x; x < a.x + a.width; x++) {
                int rgb = image.getRGB(x, y);
                if (!skinOnly || skin(rgb)) {
                    sum += luma(rgb);
                    n++;
                }
            }
        }
        return n == 0 ? 0 : sum / (double) n;
    }

    /** Spread of brightness in an area, 0..1 (a standard deviation of 64 or more gives 1). */
    static double contrast(BufferedImage image, Rectangle area) {
        Rectangle a = area.intersection(new Rectangle(image.getWidth(), image.getHeight()));
        double mean = meanLuma(image, a, false), var = 0;
        for (int y = a.y; y < a.y + a.height; y++) {
            for (int x = a.x; x < a.x + a.width; x++) {
                double d = luma(image.getRGB(x, y)) - mean;
                var += d * d;
            }
        }
        return a.isEmpty() ? 0 : Math.min(1, Math.sqrt(var / (a.width * a.height)) / 64);
    }

    /** How alike the left and right halves of the face are, 0..1. */
    static double symmetry(BufferedImage image, Rectangle face) {
        long diff = 0;
        int n = 0;
        for (int y = face.y; y < face.y + face.height; y++) {
            for (int x = face.x; x < face.x + face.width / 2; x++) {
                diff += Math.abs(luma(image.getRGB(x, y)) - luma(image.getRGB(2 * face.x + face.width - 1 - x, y)));
                n++;
            }
        }
        return n == 0 ? 1 : Math.max(0, 1 - diff / (double) n / 128);
    }

    /** Mean brightness step between neighbouring pixels of the face, 0..1. */
    static double texture(BufferedImage image, Rectangle face) {
        long sum = 0;
        int n = 0;
        for (int y = face.y; y < face.y + face.height - 1; y++) {
            for (int x = face.x; x < face.x + face.width - 1; x++) {
                int l = luma(image.getRGB(x, y));
                sum += Math.abs(l - luma(image.getRGB(x + 1, y))) + Math.abs(l - luma(image.getRGB(x, y + 1)));
                n++;
            }
        }
        return n == 0 ? 0 : sum / (double) n / 510;
    }

    /** Share of dark pixels (hair) beside the face at cheek height. */
    static double hairBeside(BufferedImage image, Rectangle face) {
        int band = Math.max(1, face.width / 4);
        Rectangle bounds = new Rectangle(image.getWidth(), image.getHeight());
        int dark = 0, n = 0;
        for (Rectangle side : new Rectangle[]{
                new Rectangle(face.x - band, face.y + face.height / 3, band, face.height * 2 / 3),
                new Rectangle(face.x + face.width, face.y + face.height / 3, band, face.height * 2 / 3)}) {
            Rectangle s = side.intersection(bounds);
            for (int y = s.y; y < s.y + s.height; y++) {
                for (int x = s.x; x < s.x + s.width; x++) {
                    dark += luma(image.getRGB(x, y)) < 70 ? 1 : 0;
                    n++;
                }
            }
        }
        return n == 0 ? 0 : dark / (double) n;
    }

    // ---- edits ----------------------------------------------------------------------------------------------

    private static int mix(int rgb, int r2, int g2, int b2, double k) {
        int r = (rgb >> 16) & 255, g = (rgb >> 8) & 255, b = rgb & 255;
        return clamp(r + (r2 - r) * k) << 16 | clamp(g + (g2 - g) * k) << 8 | clamp(b + (b2 - b) * k);
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }

    private static Rectangle grow(Rectangle r, double by, BufferedImage bounds) {
        Rectangle g = new Rectangle(r);
        g.grow((int) (r.width * by), (int) (r.height * by));
        return g.intersection(new Rectangle(bounds.getWidth(), bounds.getHeight()));
    }

    /** Sepia-toned skin, greyed hair and drawn wrinkles, stronger with age (0..100) and rate (0..100). */
    static BufferedImage aged(BufferedImage src, Rectangle face, int age, int rate) {
        double k = Math.min(1, Math.max(0, age) / 100.0 * Math.max(0, Math.min(100, rate)) / 100.0 * 1.4);
        Rectangle head = grow(face, 0.2, src);
        BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                int rgb = src.getRGB(x, y);
                int l = luma(rgb);
                boolean faceSkin = head.contains(x, y) && skin(rgb);
                if (!faceSkin && l < 90) {
                    rgb = mix(rgb, 175, 175, 175, k);
                }
                out.setRGB(x, y, mix(rgb, clamp(l * 1.07 + 10), clamp(l * 0.95), clamp(l * 0.8), faceSkin ? k : k * 0.6));
            }
        }
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(70, 45, 30, (int) (k * 140)));
        g.setStroke(new BasicStroke(Math.max(1, face.width / 90f)));
        double l = face.x, t = face.y, w = face.width, h = face.height;
        for (double fy : new double[]{0.12, 0.18, 0.24}) {
            g.draw(new QuadCurve2D.Double(l + w * 0.28, t + h * fy, l + w * 0.5, t + h * (fy - 0.03), l + w * 0.72, t + h * fy));
        }
        g.draw(new QuadCurve2D.Double(l + w * 0.38, t + h * 0.56, l + w * 0.3, t + h * 0.68, l + w * 0.33, t + h * 0.8));
        g.draw(new QuadCurve2D.Double(l + w * 0.62, t + h * 0.56, l + w * 0.7, t + h * 0.68, l + w * 0.67, t + h * 0.8));
        g.dispose();
        return out;
    }

    /** The photo tinted with a colour (strongest on the face's skin, by rate 0..100) inside a frame of that colour. */
    static BufferedImage tinted(BufferedImage src, Rectangle face, Color colour, int rate) {
        double k = Math.max(0, Math.min(100, rate)) / 100.0;
        Rectangle head = grow(face, 0.25, src);
        BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                int rgb = src.getRGB(x, y);
                int l = luma(rgb);
                out.setRGB(x, y, mix(rgb, l * colour.getRed() / 200, l * colour.getGreen() / 200,
                        l * colour.getBlue() / 200, head.contains(x, y) && skin(rgb) ? 0.5 * k : 0.25 * k));
            }
        }
        Graphics2D g = out.createGraphics();
        g.setColor(colour);
        int frame = Math.max(2, Math.min(src.getWidth(), src.getHeight()) / 25);
        g.setStroke(new BasicStroke(frame));
        g.drawRect(frame / 2, frame / 2, src.getWidth() - frame, src.getHeight() - frame);
        g.dispose();
        return out;
    }

    /** The two faces scaled to one size and averaged, softened and brightened, tinted blue (boy) or pink (girl). */
    static BufferedImage baby(BufferedImage a, Rectangle faceA, BufferedImage b, Rectangle faceB, boolean boy) {
        int size = 256;
        BufferedImage[] faces = new BufferedImage[2];
        BufferedImage[] sources = {a, b};
        Rectangle[] boxes = {grow(faceA, 0.15, a), grow(faceB, 0.15, b)};
        for (int i = 0; i < 2; i++) {
            faces[i] = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = faces[i].createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            Rectangle r = boxes[i];
            g.drawImage(sources[i], 0, 0, size, size, r.x, r.y, r.x + r.width, r.y + r.height, null);
            g.dispose();
        }
        BufferedImage out = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int r = 0, g = 0, bl = 0, n = 0;
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dx = -2; dx <= 2; dx++) {
                        int sx = Math.max(0, Math.min(size - 1, x + dx)), sy = Math.max(0, Math.min(size - 1, y + dy));
                        for (BufferedImage f : faces) {
                            int rgb = f.getRGB(sx, sy);
                            r += (rgb >> 16) & 255;
                            g += (rgb >> 8) & 255;
                            bl += rgb & 255;
                            n++;
                        }
                    }
                }
                int avg = clamp(r * 1.1 / n) << 16 | clamp(g * 1.1 / n) << 8 | clamp(bl * 1.1 / n);
                out.setRGB(x, y, boy ? mix(avg, 150, 190, 255, 0.12) : mix(avg, 255, 170, 200, 0.12));
            }
        }
        return out;
    }
}
