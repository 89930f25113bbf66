/*
 * Turns an HTML string into a Spanned. convert registers this object as the parser's content
 * handler and parses the whole source. The start, end and character events then append text and
 * line breaks to one SpannableStringBuilder. Bold and italic runs are tracked by zero-length
 * marker spans placed at the opening tag and replaced by a StyleSpan at the closing tag. Other
 * tags add nothing, but their text still appears. A second call to convert appends to the first
 * result.
 */
package com.xys.lib_tv_fullhtml;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.StringReader;

/**
 * Builds styled text from the parser's events: text with white space collapsed, a line break for
 * br and around p, div and li, bold for b/strong and italic for i/em/cite/dfn.
 */
final class HtmlToSpannedConverter implements ContentHandler {

    private final String source;
    private final Parser reader;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    HtmlToSpannedConverter(String source, Parser reader) {
        this.source = source;
        this.reader = reader;
    }

    Spanned convert() {
        reader.setContentHandler(this);
        try {
            // Parse errors come out as unchecked exceptions, and no partial text is returned.
            reader.parse(new InputSource(new StringReader(source)));
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (SAXException e) {
            throw new RuntimeException(e);
        }
        // Trailing line breaks of the last block are dropped.
        int end = builder.length();
        // For example, <p>a  b</p><p>c</p> builds "a b\nc\n", which the trim turns into "a b\nc".
        while (end > 0 && builder.charAt(end - 1) == '\n') {
            end--;
        }
        builder.delete(end, builder.length());
        return builder;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        // Tags match in any case because the local name is lowercased.
        String tag = localName.toLowerCase();
        if (tag.equals("br")) {
            builder.append('\n');
        } else if (tag.equals("p") || tag.equals("div") || tag.equals("li")) {
            // p, div and li start a new line only when not already at one, so nested blocks give a
            // single break.
            lineBreak();
        } else if (tag.equals("b") || tag.equals("strong")) {
            start(new Bold());
        } else if (tag.equals("i") || tag.equals("em") || tag.equals("cite") || tag.equals("dfn")) {
            start(new Italic());
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String tag = localName.toLowerCase();
        if (tag.equals("p") || tag.equals("div") || tag.equals("li")) {
            lineBreak();
        } else if (tag.equals("b") || tag.equals("strong")) {
            end(Bold.class, Typeface.BOLD);
        } else if (tag.equals("i") || tag.equals("em") || tag.equals("cite") || tag.equals("dfn")) {
            end(Italic.class, Typeface.ITALIC);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Runs of white space become one space; none at the start of a line.
        for (int i = start; i < start + length; i++) {
            char c = ch[i];
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                int len = builder.length();
                // A space is added only after visible text, so leading white space and white space
                // after a line break vanish, and "a \n\t b" becomes "a b".
                if (len > 0 && builder.charAt(len - 1) != ' ' && builder.charAt(len - 1) != '\n') {
                    builder.append(' ');
                }
            } else {
                builder.append(c);
            }
        }
    }

    private void lineBreak() {
        int len = builder.length();
        if (len > 0 && builder.charAt(len - 1) != '\n') {
            builder.append('\n');
        }
    }

    private void start(Marker mark) {
        int len = builder.length();
        // SPAN_MARK_MARK keeps the zero-length marker in place as text is appended after it, so
        // its start marks where the styled run begins.
        builder.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK);
    }

    private void end(Class<? extends Marker> kind, int style) {
        Object[] marks = builder.getSpans(0, builder.length(), kind);
        if (marks.length == 0) {
            return;
        }
        // The last marker of the kind is used, and an end tag with no open marker is ignored.
        Object mark = marks[marks.length - 1];
        int where = builder.getSpanStart(mark);
        builder.removeSpan(mark);
        int len = builder.length();
        // An empty element such as <b></b> gets no span, and the marker is removed in either case.
        if (where != len) {
            builder.setSpan(new StyleSpan(style), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Whitespace reported here is dropped rather than collapsed into a space.
     */
    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
    }

    @Override
    public void setDocumentLocator(Locator locator) {
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
    }

    /**
     * Private marker classes, used only to find open bold or italic runs by their class.
     */
    private static final class Bold implements Marker {
    }

    private static final class Italic implements Marker {
    }
}
