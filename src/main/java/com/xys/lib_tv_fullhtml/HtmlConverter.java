package com.xys.lib_tv_fullhtml;

import android.text.Spanned;

import com.xys.lib_tv_fullhtml.parser.HtmlParser;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * HTML转换器
 */
public final class HtmlConverter {

    public static Spanned fromHtml(String html) {
        HtmlParser reader = new HtmlParser();
        try {
            // Reuses the one shared schema instead of building an HtmlSchema on every call.
            reader.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", SchemaHolder.schema);
        } catch (SAXNotRecognizedException e) {
            // Both SAX exceptions are rethrown unchecked, so callers need not catch them.
            throw new RuntimeException(e);
        } catch (SAXNotSupportedException e) {
            throw new RuntimeException(e);
        }

        HtmlToSpannedConverter htmlToSpannedConverter = new HtmlToSpannedConverter(html, reader);
        return htmlToSpannedConverter.convert();
    }

}
