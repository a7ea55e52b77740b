// Stand-in for the icons.zip of the map storage: plain placeholder icons, drawn here, one solid
// shape each (circle, square, triangle, diamond in turn) in a colour of its own, as PNG files under
// icons/icons/ (the zip is unpacked into the data folder, where the tile renderer loads
// icons/icons/NAME.png as the icon NAME). The names are those the tile renderer asks for.
package standin.storage;

import com.obsatro.online.sdk.common.internal.MarinaRules;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import standin.map.SampleMapWriter;

public final class PlaceholderIcons {
    /** The icons MapRenderer draws by a fixed name (route ends and objects, arc restrictions, marinas). */
    private static final List<String> RENDERER_NAMES = Arrays.asList("from", "to", "via", "smallbridge", "smalllock",
            "ramp", "texture", "sport", "nosports", "noengine", "noaccess", "cableferry", "ferry", "obstruction",
            "marina", "danger");
    private static final int SIZE = 24;

    private PlaceholderIcons() {
    }

    /**
     * The names: the renderer's own, the area kinds MarinaRules names (drawn on restricted areas)
     * and the symbols of the sample map's signals.
     */
    public static List<String> names() throws IOException {
        Set<String> names = new LinkedHashSet<>(RENDERER_NAMES);
        for (int kind = 1; MarinaRules.getFeatureName(kind) != null; kind++) {
            names.add(MarinaRules.getFeatureName(kind));
        }
        for (String line : Files.readAllLines(new File(SampleMapWriter.SOURCE).toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("signal")) {
                names.add(f[4]);
            }
        }
        return new ArrayList<>(names);
    }

    /** Writes the zip, replacing it. */
    public static void writeZip(File zip) throws IOException {
        List<String> names = names();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < names.size(); i++) {
                out.putNextEntry(new ZipEntry("icons/icons/" + names.get(i) + ".png"));
                ImageIO.write(draw(i, names.size()), "png", out);
                out.closeEntry();
            }
        }
    }

    /** Icon i of count: its shape by i, its hue spread over the colour circle. */
    private static BufferedImage draw(int i, int count) {
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((float) i / count, 0.9f, 0.85f));
        int m = SIZE - 1;
        switch (i % 4) {
            case 0:
                g.fillOval(0, 0, SIZE, SIZE);
                break;
            case 1:
                g.fillRect(2, 2, SIZE - 4, SIZE - 4);
                break;
            case 2:
                g.fillPolygon(new Polygon(new int[] {SIZE / 2, m, 0}, new int[] {0, m, m}, 3));
                break;
            default:
                g.fillPolygon(new Polygon(new int[] {SIZE / 2, m, SIZE / 2, 0}, new int[] {0, SIZE / 2, m, SIZE / 2}, 4));
                break;
        }
        g.dispose();
        return image;
    }
}
