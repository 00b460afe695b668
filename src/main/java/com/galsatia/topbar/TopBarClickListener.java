/*
 * Callback for TopBar's left and right button clicks that pass its 2000 ms repeat filter.
 */
package com.galsatia.topbar;

//自定义接口
public interface TopBarClickListener{

	public void leftBtnClick();
	public void rightBtnClick();
}
