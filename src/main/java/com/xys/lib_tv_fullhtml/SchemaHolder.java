package com.xys.lib_tv_fullhtml;

import com.xys.lib_tv_fullhtml.parser.HtmlSchema;

/**
 * Holds a single schema instance shared by all conversions; it is created
 * when this class is first used.
 */
final class SchemaHolder {
    /**
     * Class initialization runs once, so every conversion gets this same instance.
     */
    static final HtmlSchema schema = new HtmlSchema();
}
