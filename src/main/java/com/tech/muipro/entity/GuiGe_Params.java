package com.tech.muipro.entity;

import java.io.Serializable;

/**
 * 规格描述属性。MyMapList 按规格名存放它们的列表并随 Intent 传递，所以要能序列化。
 * 目前没有代码读写它的内容。
 */
public class GuiGe_Params implements Serializable {
}
