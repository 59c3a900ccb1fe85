package com.tech.muipro.entity;

import java.io.Serializable;

/**
 * 规格描述数据源的一项。GUIGE_SER 把它们的列表随 Intent 传递，所以要能序列化。
 * 目前没有代码读写它的内容。
 */
public class GuiGe2 implements Serializable {
}
