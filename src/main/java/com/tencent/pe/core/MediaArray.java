package com.tencent.pe.core;

import java.util.ArrayList;

/**
 * 要查询的描述键列表, getDescription 按它取值
 */
public class MediaArray extends ArrayList<String> {
}
