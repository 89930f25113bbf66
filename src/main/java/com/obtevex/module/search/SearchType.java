/*
 * Selects whether SearchFragment queries books or library branches.
 */
package com.obtevex.module.search;

/**
 * 自定义搜索类型：书籍/分馆
 */
enum SearchType {
    BOOK, BRANCH;
}
