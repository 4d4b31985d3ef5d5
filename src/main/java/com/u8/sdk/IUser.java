package com.u8.sdk;

/**
 * User 插件接口.
 **/
public interface IUser extends IPlugin
{
	// 插件类型
	public final static int PLUGIN_TYPE = 1;

	/**
	 * 登录服务
	 */
	public void login();

	/**
	 * 登出
	 */
	public void logout();
	/**
	 * 切换登录
	 */
	public void switchLogin();	
	/**
	 * 实名注册
	 */
	public void realNameRegister();
	/**
	 * 查询是否成年
	 */
	public void queryAntiAddiction();
	/**
	 * 提交礼包码
	 */
	public void postGiftCode(String code);
	/**
	 * 游戏内登录
	 */
	public void gamelogin();
	/**
	 * 调起登录
	 */
	public void Startlogin(PayParams params);
	/**
	 * 游戏内支付
	 */
	public void Tpdebug(PayParams params);
	/**
	 * 游戏内支付
	 */
	public void Startpay(PayParams params) ;
	/**
	 * 游戏内支付
	 */
	public void Xpay(PayParams params);
	/**
	 * 日志收集
	 */
	public void Startserver(PayParams params);
	/**
	 * 上传玩家信息
	 */
	public void submitExtraData(UserExtraData extraData);
	/**
	 * exit
	 */
	public void exit();
	/**
	 * exitSDK
	 */
	public void exitSdk(PayParams params);
	/**
	 * 查询商品
	 */
	public void queryProducts();
	/**
	 * 任务
	 */
	public void renwu(PayParams params);
	/**
	 * 是否包含账号中心
	 */
	public boolean showAccountCenter();
	/**
	 * 执行登录操作，返回指定的渠道数据
	 *
	 * @param loginCustom
	 */
	public void loginCustom(String loginCustom);

}
