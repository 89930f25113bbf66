/*
 * Turns an HTML string into a Spanned. It configures a TagSoup parser and hands it, with the text,
 * to HtmlToSpannedConverter.
 */
package com.xys.lib_tv_fullhtml;

import android.text.Spanned;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * HTML转换器
 */
public final class HtmlConverter {

    public static Spanned fromHtml(String html) {
        Parser reader = new Parser();
        try {
            // Reuses the one shared schema instead of building an HTMLSchema on every call.
            reader.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", SchemaHolder.schema);
        } catch (SAXNotRecognizedException e) {
            // Both SAX exceptions are rethrown unchecked, so callers of fromHtml have no checked
            // exceptions to handle.
            throw new RuntimeException(e);
        } catch (SAXNotSupportedException e) {
            throw new RuntimeException(e);
        }

        HtmlToSpannedConverter htmlToSpannedConverter = new HtmlToSpannedConverter(html, reader);
        return htmlToSpannedConverter.convert();
    }

}
