package com.u8.sdk;

/** 
 * 渠道SDK的支付实现 
 * 该类处理支付
 */
public class dianhunPay implements IPay {
	
	/**
	 * 判断渠道sdk是否支持指定名字的函数.
	 * @param methodName 函数名.
	 * @return true 支持 false 不支持.
	 */
	@Override
	public boolean isSupportMethod(String methodName) {
		// Every method name, null included, is reported as unsupported.
		return false;
	}
	
	@Override
	public void pay(PayParams data) {	
		dianhunSDK.getInstance().pay(data);
	}
}
