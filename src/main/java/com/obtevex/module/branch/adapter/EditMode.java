/*
 * Member list modes: NORMAL hides delete icons, DELETE shows them.
 */
package com.obtevex.module.branch.adapter;

enum EditMode {
    NORMAL, DELETE
}
