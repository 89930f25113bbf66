/*
 * Selects which buttons UserAdapter shows and which click listeners it attaches to each row.
 */
package com.obtevex.module.bookfriend;

public enum UserListType {
    FOLLOW, BLACKLIST;
}
