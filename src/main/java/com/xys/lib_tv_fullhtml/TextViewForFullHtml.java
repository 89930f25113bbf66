/*
 * TextView that shows an HTML string as styled text converted by HtmlConverter.
 */
package com.xys.lib_tv_fullhtml;

import android.content.Context;
import android.widget.TextView;

/**
 * 显示HTML内容的TextView
 */
public class TextViewForFullHtml extends TextView {

    public TextViewForFullHtml(Context context) {
        super(context);
    }

    /**
     * 显示HTML内容
     */
    public void loadContent(String html) {
        setText(HtmlConverter.fromHtml(html));
    }
}
