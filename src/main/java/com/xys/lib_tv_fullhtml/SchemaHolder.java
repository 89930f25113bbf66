package com.xys.lib_tv_fullhtml;

import org.ccil.cowan.tagsoup.HTMLSchema;

/**
 * Holds a single schema instance shared by all conversions; it is created
 * when this class is first used.
 */
final class SchemaHolder {
    /**
     * Class initialization runs once, so every conversion gets this same instance.
     */
    static final HTMLSchema schema = new HTMLSchema();
}
