/*
 * Exchanges two type ids, given on the command line, inside the 0x7f package of a compiled
 * resource archive and in every R.java under a directory. main loads all zip entries into memory
 * and edits resources.arsc and binary XML entries in place through little-endian ByteBuffers. It
 * then writes the archive back with each entry stored uncompressed. table, pkg and entries walk
 * resource table chunks and xml walks XML chunks; every id they rewrite goes through swapId and
 * swapType, which read the shared fields a and b, so main sets those first. Finally a regex
 * rewrites the hex id literals in the R.java sources.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Build tool: exchanges two type ids of the app package (0x7f) in an aapt resource package (.ap_)
 * and in the generated R.java files. Usage: java SwapTypeIds.java resources.ap_ rDir typeA typeB
 */
public class SwapTypeIds {
    /**
     * Type ids to exchange, set once by main before any chunk is parsed and read by swapType.
     */
    static int a;
    static int b;

    public static void main(String[] args) throws IOException {
        Path ap = Paths.get(args[0]);
        a = Integer.parseInt(args[2]);
        b = Integer.parseInt(args[3]);
        Map<String, byte[]> entries = new LinkedHashMap<>();
        // Every entry is read and the input closed before the output stream opens, because opening
        // it truncates the same file.
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(ap))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                entries.put(e.getName(), readAll(in));
            }
        }
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(ap))) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                byte[] data = e.getValue();
                // The buffer wraps data itself, so edits by table and xml land in the array that
                // is then checksummed and written.
                ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getKey().equals("resources.arsc")) {
                    table(buf);
                } else if (e.getKey().endsWith(".xml") && data.length > 8 && buf.getShort(0) == 0x0003) {
                    xml(buf);
                }
                ZipEntry z = new ZipEntry(e.getKey());
                // STORED entries need their size and CRC set before putNextEntry, so both are
                // computed from the already edited bytes.
                z.setMethod(ZipEntry.STORED);
                z.setSize(data.length);
                CRC32 crc = new CRC32();
                crc.update(data);
                z.setCrc(crc.getValue());
                out.putNextEntry(z);
                out.write(data);
                out.closeEntry();
            }
        }
        // One hex digit of type and four of entry are matched, so only type ids 0 to 15 are
        // rewritten; with a=2 and b=4, 0x7f020001 becomes 0x7f040001.
        Pattern id = Pattern.compile("0x7f0([0-9a-fA-F])([0-9a-fA-F]{4})");
        try (Stream<Path> files = Files.walk(Paths.get(args[1]))) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith("R.java"))::iterator) {
                Matcher m = id.matcher(Files.readString(p));
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    int t = swapType(Integer.parseInt(m.group(1), 16));
                    m.appendReplacement(sb, "0x7f0" + Integer.toHexString(t) + m.group(2));
                }
                m.appendTail(sb);
                Files.writeString(p, sb.toString());
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static int swapType(int t) {
        // Ids other than a and b pass through, so applying the swap twice restores the input.
        return t == a ? b : t == b ? a : t;
    }

    static int swapId(int id) {
        // Only ids of package 0x7f change: the type byte in bits 16 to 23 is swapped and the rest
        // kept, so with a=2 and b=4, 0x7f020010 becomes 0x7f040010 while 0x01010000 stays.
        if ((id >>> 24) != 0x7f) {
            return id;
        }
        return (id & 0xff00ffff) | (swapType((id >> 16) & 0xff) << 16);
    }

    /** Res_value at p: reference and attribute values carry resource ids. */
    static void value(ByteBuffer buf, int p) {
        // Byte 3 is the data type; 0x01 and 0x02 are reference and attribute, 0x07 and 0x08 their
        // dynamic forms, and the 32-bit data at p+4 is the id.
        int type = buf.get(p + 3) & 0xff;
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) {
            buf.putInt(p + 4, swapId(buf.getInt(p + 4)));
        }
    }

    static void table(ByteBuffer buf) {
        int size = buf.getInt(4);
        // Chunks follow the table header, each one's size at offset 4 giving the next; only
        // packages with id 0x7f are edited.
        for (int pos = buf.getShort(2); pos < size; pos += buf.getInt(pos + 4)) {
            if (buf.getShort(pos) == 0x0200 && buf.getInt(pos + 8) == 0x7f) {
                pkg(buf, pos);
            }
        }
    }

    static void pkg(ByteBuffer buf, int pkg) {
        int end = pkg + buf.getInt(pkg + 4);
        // Offset 268 follows the 256-byte package name and holds the type string pool's offset
        // relative to the package start.
        int typeStrings = pkg + buf.getInt(pkg + 268);
        for (int c = pkg + buf.getShort(pkg + 2); c < end; c += buf.getInt(c + 4)) {
            int type = buf.getShort(c);
            if (type == 0x0001 && c == typeStrings) {
                // The name of type id n is string n - 1: exchange the two offsets.
                int offsets = c + buf.getShort(c + 2);
                // The offsets are four bytes each, starting right after the pool header; a and b
                // must be at least 1 and within the pool.
                int oa = buf.getInt(offsets + 4 * (a - 1));
                buf.putInt(offsets + 4 * (a - 1), buf.getInt(offsets + 4 * (b - 1)));
                buf.putInt(offsets + 4 * (b - 1), oa);
            } else if (type == 0x0202) {
                // Type spec and type chunks keep their type id in the byte at offset 8.
                buf.put(c + 8, (byte) swapType(buf.get(c + 8) & 0xff));
            } else if (type == 0x0201) {
                buf.put(c + 8, (byte) swapType(buf.get(c + 8) & 0xff));
                entries(buf, c);
            }
        }
    }

    static void entries(ByteBuffer buf, int c) {
        // Entry count is at 12 and the start of entry data at 16; the per-entry offset array
        // follows the chunk header.
        int count = buf.getInt(c + 12);
        int start = c + buf.getInt(c + 16);
        int offsets = c + buf.getShort(c + 2);
        for (int i = 0; i < count; i++) {
            int off = buf.getInt(offsets + 4 * i);
            // -1 means this configuration has no value for the entry.
            if (off == -1) {
                continue;
            }
            int e = start + off;
            int headerSize = buf.getShort(e) & 0xffff;
            // Flag 0x0001 marks a bag entry; a simple entry has one Res_value right after its
            // header.
            if ((buf.getShort(e + 2) & 0x0001) == 0) {
                value(buf, e + headerSize);
                continue;
            }
            // A bag holds its parent id at e+8 and its item count at e+12, followed by 12-byte
            // items of key id and Res_value.
            buf.putInt(e + 8, swapId(buf.getInt(e + 8)));
            int n = buf.getInt(e + 12);
            int maps = e + headerSize;
            List<byte[]> items = new ArrayList<>();
            for (int k = 0; k < n; k++) {
                int m = maps + 12 * k;
                buf.putInt(m, swapId(buf.getInt(m)));
                value(buf, m + 4);
                byte[] item = new byte[12];
                buf.get(m, item);
                items.add(item);
            }
            // Bags are looked up by key in ascending order.
            items.sort(Comparator.comparingLong(item ->
                    ByteBuffer.wrap(item).order(ByteOrder.LITTLE_ENDIAN).getInt(0) & 0xffffffffL));
            // Sorted copies go back into the same slots; with a=2 and b=3, keys 0x7f020000 and
            // 0x7f030000 become 0x7f030000 and 0x7f020000 and trade places.
            for (int k = 0; k < n; k++) {
                buf.put(maps + 12 * k, items.get(k));
            }
        }
    }

    static void xml(ByteBuffer buf) {
        int size = buf.getInt(4);
        // Chunks follow the XML header in sequence, each advanced by its own size.
        for (int c = buf.getShort(2); c < size; c += buf.getInt(c + 4)) {
            int type = buf.getShort(c);
            int ext = c + buf.getShort(c + 2);
            if (type == 0x0180) {
                // The resource map is an array of attribute ids filling the rest of the chunk.
                for (int p = ext; p < c + buf.getInt(c + 4); p += 4) {
                    buf.putInt(p, swapId(buf.getInt(p)));
                }
            } else if (type == 0x0102) {
                // Attribute start, size and count sit at 8, 10 and 12 of the element extension;
                // each attribute's Res_value lies 12 bytes in, after namespace, name and raw
                // value.
                int attrStart = ext + (buf.getShort(ext + 8) & 0xffff);
                int attrSize = buf.getShort(ext + 10) & 0xffff;
                int attrCount = buf.getShort(ext + 12) & 0xffff;
                for (int k = 0; k < attrCount; k++) {
                    value(buf, attrStart + k * attrSize + 12);
                }
            } else if (type == 0x0104) {
                // A CDATA node's typed value follows its 4-byte data index.
                value(buf, ext + 4);
            }
        }
    }
}
