/*
 * Turns a local EPUB zip into one text for the paged reader. loadText finds the package document
 * through container.xml and has readPackage collect the manifest (id to href) and the spine
 * (reading order). It then walks the spine, resolves each href against the package document's
 * folder and reads that entry in its declared charset. Each chapter is cut to its body without
 * scripts, styles, head or images, converted from HTML to styled text, trimmed and joined to the
 * rest with a blank line. The zip is opened once in loadText, shared by every helper, and closed
 * in its finally block.
 */
package com.sh.tjl.testreader.activity;

import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reader of a local .epub book, started with ACTION_VIEW and the file's Uri as data. It opens the
 * zip, finds the package document through META-INF/container.xml, and shows the text of the spine's
 * documents in reading order (images and styles left out), paged like ReadActivity; the title is
 * the book's dc:title, else the file name.
 */
public class ReadEPubActivity extends ReadActivity {

    /**
     * Greedy and DOTALL, so the match runs across lines up to the last closing body tag; bodyOf
     * falls back to the whole document when nothing matches.
     */
    private static final Pattern BODY = Pattern.compile("<body[^>]*>(.*)</body>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * The backreference makes each closing tag match its own opening name, and the lazy .*?
     * removes each script, style or head block on its own instead of everything between the first
     * and the last; image tags are dropped whole.
     */
    private static final Pattern SKIPPED = Pattern.compile(
            "<(script|style|head)[^>]*>.*?</\\1>|<img[^>]*>|<image[^>]*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Captures the charset name between the quotes of an XML declaration; readDocument only
     * searches the first 200 bytes with it.
     */
    private static final Pattern XML_ENCODING = Pattern.compile("encoding=[\"']([A-Za-z0-9._-]+)[\"']");

    /**
     * mTitle starts as the file name and is replaced only by a non-blank dc:title, so a book
     * without one is shown under its file name.
     */
    @Override
    protected CharSequence loadText() throws IOException {
        Uri uri = getIntent().getData();
        // A missing Uri or path fails with IOException before any zip is opened.
        if (uri == null || uri.getPath() == null) {
            throw new IOException("no book file");
        }
        File file = new File(uri.getPath());
        mTitle = file.getName();
        ZipFile zip = new ZipFile(file);
        try {
            String opfPath = findPackagePath(zip);
            // The package document's folder, with its slash, is the base for manifest hrefs:
            // "OEBPS/content.opf" gives "OEBPS/", and "content.opf" at the zip root gives "".
            String baseDir = opfPath.lastIndexOf('/') >= 0 ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
            Map<String, String> manifest = new HashMap<>();
            List<String> spine = new ArrayList<>();
            // readPackage fills manifest and spine in place; its return value is only the title.
            String title = readPackage(zip, opfPath, manifest, spine);
            if (title != null && title.trim().length() > 0) {
                mTitle = title.trim();
            }
            SpannableStringBuilder text = new SpannableStringBuilder();
            // Spine order is reading order; an idref with no manifest item, or an href with no zip
            // entry, is skipped without an error.
            for (String idref : spine) {
                String href = manifest.get(idref);
                if (href == null) {
                    continue;
                }
                // A fragment names a place inside a document, not a zip entry: "ch1.xhtml#s2"
                // becomes "ch1.xhtml".
                int hash = href.indexOf('#');
                if (hash >= 0) {
                    href = href.substring(0, hash);
                }
                // Hrefs are URI references, so escapes such as "%20" are decoded to the raw
                // characters that zip entry names hold before resolving.
                ZipEntry entry = zip.getEntry(resolve(baseDir, Uri.decode(href)));
                if (entry == null) {
                    continue;
                }
                Spanned chapter = fromHtml(bodyOf(readDocument(zip, entry)));
                int end = chapter.length();
                // Trailing whitespace is trimmed so chapters are separated by exactly the "\n\n"
                // below; a chapter that is only whitespace ends at 0 and is skipped.
                while (end > 0 && Character.isWhitespace(chapter.charAt(end - 1))) {
                    end--;
                }
                if (end == 0) {
                    continue;
                }
                // The separator goes only between chapters, never before the first one.
                if (text.length() > 0) {
                    text.append("\n\n");
                }
                text.append(chapter.subSequence(0, end));
            }
            return text;
        } finally {
            // Runs after the return value is built and also when any step throws.
            zip.close();
        }
    }

    /**
     * The package document's path in the zip: the full-path of container.xml's first rootfile.
     */
    private static String findPackagePath(ZipFile zip) throws IOException {
        ZipEntry container = zip.getEntry("META-INF/container.xml");
        if (container == null) {
            throw new IOException("no META-INF/container.xml");
        }
        // localName lets a prefixed "ns:rootfile" match; a rootfile without full-path is passed
        // over and the scan goes on.
        try {
            XmlPullParser parser = newParser(zip, container);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "rootfile".equals(localName(parser.getName()))) {
                    String path = parser.getAttributeValue(null, "full-path");
                    if (path != null) {
                        return path;
                    }
                }
            }
        } catch (XmlPullParserException e) {
            // Parser errors are rethrown as IOException so loadText throws a single exception
            // type.
            throw new IOException(e.toString());
        }
        throw new IOException("no rootfile in container.xml");
    }

    /**
     * Reads the package document: manifest ids to hrefs into manifest, the spine's idrefs in order
     * into spine; returns the dc:title, or null.
     */
    private static String readPackage(ZipFile zip, String opfPath, Map<String, String> manifest,
                                      List<String> spine) throws IOException {
        ZipEntry opf = zip.getEntry(opfPath);
        if (opf == null) {
            throw new IOException("no " + opfPath);
        }
        String title = null;
        try {
            XmlPullParser parser = newParser(zip, opf);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only start tags matter; text and end tags are stepped over.
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = localName(parser.getName());
                // Items missing id or href are ignored; a repeated id keeps the href seen last.
                if ("item".equals(name)) {
                    String id = parser.getAttributeValue(null, "id");
                    String href = parser.getAttributeValue(null, "href");
                    if (id != null && href != null) {
                        manifest.put(id, href);
                    }
                } else if ("itemref".equals(name)) {
                    String idref = parser.getAttributeValue(null, "idref");
                    if (idref != null) {
                        spine.add(idref);
                    }
                } else if ("title".equals(name) && title == null) {
                    title = parser.nextText();
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e.toString());
        }
        return title;
    }

    /**
     * Parses from the entry's bytes held in memory; the null input encoding lets the parser detect
     * the encoding from the document itself.
     */
    private static XmlPullParser newParser(ZipFile zip, ZipEntry entry) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new java.io.ByteArrayInputStream(readBytes(zip.getInputStream(entry))), null);
        return parser;
    }

    /**
     * "opf:item" gives "item".
     */
    private static String localName(String name) {
        // With no colon indexOf gives -1, so the substring starts at 0 and the whole name is
        // returned.
        return name == null ? null : name.substring(name.indexOf(':') + 1);
    }

    /**
     * href (relative, may hold "./" and "../") taken from the folder baseDir, as a zip entry name.
     */
    private static String resolve(String baseDir, String href) {
        // Example: baseDir "OEBPS/" and href "../Text/ch1.xhtml" give the parts OEBPS, then ".."
        // removes it, then Text and ch1.xhtml, so the result is "Text/ch1.xhtml"; a leading slash
        // ignores baseDir.
        List<String> parts = new ArrayList<>();
        for (String part : (href.startsWith("/") ? href.substring(1) : baseDir + href).split("/")) {
            // Empty parts from doubled or trailing slashes are dropped, and ".." above the root is
            // dropped rather than kept.
            if (part.length() == 0 || ".".equals(part)) {
                continue;
            }
            if ("..".equals(part)) {
                if (!parts.isEmpty()) {
                    parts.remove(parts.size() - 1);
                }
            } else {
                parts.add(part);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * A content document as text, in the charset its XML declaration names (UTF-8 if none).
     */
    private static String readDocument(ZipFile zip, ZipEntry entry) throws IOException {
        InputStream in = zip.getInputStream(entry);
        byte[] data = readBytes(in);
        // ISO-8859-1 maps each byte to exactly one char, so the declaration can be searched before
        // the real charset is known.
        String head = new String(data, 0, Math.min(data.length, 200), Charset.forName("ISO-8859-1"));
        Charset charset = Charset.forName("UTF-8");
        Matcher m = XML_ENCODING.matcher(head);
        // The charset is taken only from a head that starts with "<?xml" and names a supported
        // charset; anything else is read as UTF-8.
        if (head.startsWith("<?xml") && m.find() && Charset.isSupported(m.group(1))) {
            charset = Charset.forName(m.group(1));
        }
        return new String(data, charset);
    }

    /**
     * The inside of the document's body, without scripts, styles and images.
     */
    private static String bodyOf(String html) {
        Matcher m = BODY.matcher(html);
        String body = m.find() ? m.group(1) : html;
        // Removing these parts before fromHtml keeps their contents out of the text.
        return SKIPPED.matcher(body).replaceAll("");
    }

    /**
     * From Android N on, FROM_HTML_MODE_LEGACY gives the same layout as the one-argument call used
     * on older versions.
     */
    @SuppressWarnings("deprecation")
    private static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
