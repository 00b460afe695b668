package com.galsatia.si200.bean;

import java.io.Serializable;

/**
 * 硬件版本
 * 
 *
 */
public class SI200HardwareVersion implements Serializable{

	//struct {
	//DWORD dwController ; //控制器硬件版本号
	//DWORD dwReader [4] ; //读卡器版本号
	//DWORD dwHotelControlor ; //酒控制器硬件版本
	//DWORD dwHotelReader ; //酒业读卡器硬件版本
	//DWORD reveal0 ; //保留
	//DWORD reveal1 ; //保留
	//DWORD reveal2 ; //保留
	//DWORD reveal3 ; //保留
	//}
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Only the hard and soft version numbers are kept, not the full DWORD struct described above.
	 */
	int hardVer;//硬件版本
	int softVer;//软件版本
	
	public SI200HardwareVersion() {
		super();
	}

	public int getHardVer() {
		return hardVer;
	}

	public void setHardVer(int hardVer) {
		this.hardVer = hardVer;
	}

	public int getSoftVer() {
		return softVer;
	}

	public void setSoftVer(int softVer) {
		this.softVer = softVer;
	}
	

}
