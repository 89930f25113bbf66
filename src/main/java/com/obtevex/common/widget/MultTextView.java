/*
 * A TextView that turns inline [font color=... size=...]text[/font] markup into styled spans.
 * setMultText strips the tags, records where each tagged run starts and ends in the stripped text,
 * and then puts a size span and a color span on each run. The constructor parses the initial text
 * and registers MultTextWatcher, so later text changes are parsed again.
 */
package com.obtevex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obtevex.common.crash.Logger;
import com.obtevex.common.util.DimensionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MultTextView extends TextView {
    /**
     * Lazy groups pair each opening tag with the nearest closing tag, so a nested tag ends at the
     * inner [/font].
     */
    private Pattern fontTagPattern = Pattern
            .compile("\\[font(.*?)\\](.*?)\\[/font\\]");
    /**
     * The value runs until whitespace or the closing bracket; for example, "color=#FF0000" gives
     * "#FF0000".
     */
    private Pattern colorPattern = Pattern.compile("color\\s*=\\s*[^\\s\\]]*");
    private Pattern sizePattern = Pattern.compile("size\\s*=\\s*[^\\s\\]]*");

    public MultTextView(Context context) {
        this(context, null);
    }

    public MultTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs before the watcher is added, so parsing the initial text doesn't trigger a second
        // pass.
        setMultText(getText());
        addTextChangedListener(new MultTextWatcher(this));
    }

    public void setMultText(CharSequence text) {
        Logger.debug();
        Matcher matcher = fontTagPattern.matcher(text);
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        StringBuilder sb = new StringBuilder();
        int lastEnd = 0;
        // Equals the length of sb so far, which is the position in the stripped text where the
        // next tagged run begins.
        int textStart = 0;
        while (matcher.find()) {
            Map<String, String> map = new HashMap<String, String>();
            String group = matcher.group();
            int start = matcher.start();
            int end = matcher.end();
            if (lastEnd < start) {
                CharSequence seq = text.subSequence(lastEnd, start);
                sb.append(seq);
                textStart += seq.length();
            }
            // 获取颜色
            Matcher attrMatcher = colorPattern.matcher(group);
            if (attrMatcher.find()) {
                map.put("color", attrMatcher.group()
                        .replaceAll("color\\s*=\\s*", ""));
            }
            // 获取字体大小
            attrMatcher = sizePattern.matcher(group);
            if (attrMatcher.find()) {
                map.put("size", attrMatcher.group().replaceAll("size\\s*=\\s*", ""));
            }
            // 获取内容
            String content = group.replaceAll("\\[font(.*?)\\]", "")
                    .replaceAll("\\[/font\\]", "");
            map.put("start", textStart + "");
            textStart += content.length();
            map.put("end", textStart + "");
            sb.append(content);
            list.add(map);
            lastEnd = end;
        }
        // When no tag matched, sb stays empty and the text is left as it was; this also ends the
        // second pass that super.setText below causes through MultTextWatcher.
        if (sb.length() > 0) {
            if (lastEnd < text.length()) {
                sb.append(text.subSequence(lastEnd, text.length()));
            }
            try {
                Spannable msp = new SpannableString(sb.toString());
                for (Map<String, String> map : list) {
                    int start = Integer.parseInt(map.get("start"));
                    int end = Integer.parseInt(map.get("end"));
                    // Runs without a color or size attribute fall back to the view's default text
                    // color and its current text size in pixels.
                    int color = getTextColors() != null ? getTextColors()
                            .getDefaultColor() : 0;
                    String colr = map.get("color");// 色值
                    if (colr != null) {
                        // Color.parseColor throws IllegalArgumentException for an unknown value;
                        // the catch below logs it, and the text is not replaced.
                        color = Color.parseColor(colr);
                    }
                    int defaultSize = (int) getTextSize();
                    int fontSize = defaultSize;
                    String sizeStr = map.get("size");
                    if (sizeStr != null) {
                        // The size must be an integer and is passed through
                        // DimensionUtils.scaleWidth; a non-numeric value throws
                        // NumberFormatException, which is caught below.
                        fontSize = DimensionUtils.scaleWidth(Integer
                                .parseInt(sizeStr));
                    }
                    msp.setSpan(new AbsoluteSizeSpan(fontSize), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new ForegroundColorSpan(color), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                super.setText(msp);
            } catch (Exception e) {
                Logger.error();
            }
        }
    }

}
