package com.obtevex.data.result.info;

/**
 * 分馆成员信息：uid、昵称、头像，与 UserFieldInfo 的字段相同。
 */
public class MemberInfo extends UserFieldInfo {
}
