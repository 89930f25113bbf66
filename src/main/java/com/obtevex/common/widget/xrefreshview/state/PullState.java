/*
 * Lets an implementer report whether a refresh or a load-more may start.
 */
package com.obtevex.common.widget.xrefreshview.state;

public interface PullState {

    /**
     * @return true表示可以刷新
     */
    boolean canRefresh();

    /**
     * @return true表示可以加载
     */
    boolean canLoadMore();

}
