package com.obtevex.common.widget.xrefreshview.state;

/**
 * 标记接口，不声明任何方法
 */
public interface FooterMarker {
}
