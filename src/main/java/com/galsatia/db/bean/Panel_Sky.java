/*
 * Adds only a serialization version to the shared panel fields.
 */
package com.galsatia.db.bean;

import java.io.Serializable;

/**
 * 蜘蛛侠控制器实体，目前无自有属性
 */
public class Panel_Sky extends PanelT implements Serializable{

	private static final long serialVersionUID = 4320905747524987454L;
	
}
