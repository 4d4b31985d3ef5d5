package com.u8.sdk;

/**
 * 支付需要的参数
 **/
public class PayParams {
	// 充值金额
	private int TotalPrice = 0;
	// 产品编号
	private String productId;
	// 支付类型
	private String paytype;
	// 游戏充值后获得的游戏币金额
	private int coinNum;
	// 透传参数
	private String extension;
	/**
	 * Holds the event name set through setEvenname.
	 */
	private String eventname;
	/**
	 * Holds the log payload set through setEvenBUG.
	 */
	private String eventBUG;

	/**
	 * 角色Id
	 **/
	private String roleId;
	/**
	 * 角色名称
	 **/
	private String roleName;
	/**
	 * 角色当前等级
	 **/
	private int roleLevel;
	/**
	 * 服务器Id
	 **/
	private String serverId;
	/**
	 * 服务器名称
	 **/
	private String serverName;
	/**
	 * VIP 等级
	 **/
	private String vip;

	/**
	 * 商品名称
	 **/
	private String productName;
	/**
	 * 商品描述
	 **/
	private String productDesc;
	/**
	 * 状态
	 **/
	private String status;
	/**
	 * Quest id for task reporting. It is null until it is set.
	 */
	private String questId;
	private String questType;
	/**
	 * URL the payment result is sent to. It is null until it is set.
	 */
	private String payNotifyUrl;

	/**
	 * 比例
	 **/
	private int ratio;
	/**
	 * 价格
	 **/
	private int price;
	/**
	 * 订单号
	 **/
	private String orderID;
	/**
	 * Separate from price and TotalPrice. Each one is set and read independently, and nothing here
	 * keeps them consistent.
	 */
	private int gameprice;
	/**
	 * sdk用户id
	 **/
	private String sdkUserID;
	/**
	 * sdk用户名
	 **/
	private String sdkUsername;
	/**
	 * 购买商品数量
	 */
	private int buyNum;

	/**
	 * 获取购买数量
	 *
	 * @return 购买数量
	 */
	public int getBuyNum() {
		// Defaults to 0 when it is never set. Nothing here checks the value before use.
		return buyNum;
	}

	/**
	 * 设置购买数量
	 *
	 * @param buyNum
	 *            购买数量
	 */
	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	/**
	 * @return 价格
	 */
	public int getPrice() {
		// The unit of price is not fixed here, and nothing derives it from TotalPrice or ratio.
		// Callers must set each field themselves.
		return price;
	}

	/**
	 * @param price
	 *            价格
	 */
	public void setPrice(int price) {
		this.price = price;
	}

	/**
	 * @return 比例
	 */
	public int getRatio() {
		// Stored as given. Zero or a negative value is not rejected, so any division by it must be
		// guarded by the caller.
		return ratio;
	}

	/**
	 * @param ratio
	 *            比例
	 */
	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	/**
	 * 获取支付回调地址
	 *
	 * @return 游戏回调地址
	 */
	public String getPayNotifyUrl() {
		return payNotifyUrl;
	}

	public void setPayNotifyUrl(String payNotifyUrl) {
		this.payNotifyUrl = payNotifyUrl;
	}

	/**
	 * 获取任务id
	 */
	public String getQuestId() {
		return questId;
	}

	public void setQuestId(String questId) {
		this.questId = questId;
	}

	/**
	 * 获取任务类型
	 */
	public String getQuestType() {
		return questType;
	}

	public void setQuestType(String questType) {
		this.questType = questType;
	}

	/**
	 * 获取商品描述
	 *
	 * @return 商品描述
	 */
	public String getProductDesc() {
		return productDesc;
	}

	/**
	 * 设置商品描述
	 *
	 * @param productDesc
	 *            商品描述
	 */
	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	/**
	 * 获取角色Id
	 *
	 * @return 角色Id
	 */
	public String getRoleId() {
		return roleId;
	}

	/**
	 * 获取角色名称
	 *
	 * @return 角色名称
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * 设置角色名称
	 *
	 * @param roleName
	 *            角色名称
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * 获取角色等级
	 *
	 * @return 角色等级
	 */
	public int getRoleLevel() {
		return roleLevel;
	}

	/**
	 * 设置角色等级
	 *
	 * @param roleLevel
	 *            角色等级
	 */
	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	/**
	 * 获取服务器Id
	 *
	 * @return 服务器Id
	 */
	public String getServerId() {
		return serverId;
	}

	/**
	 * 获取服务器Name
	 *
	 * @return 服务器Name
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * 获取VIP等级
	 */
	public String getVip() {
		return vip;
	}

	/**
	 * 设置产品Id
	 *
	 * @param productId
	 *            产品Id
	 */
	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * 获取游戏币金额
	 *
	 * @return 游戏币金额
	 */
	public int getCoinNum() {
		return coinNum;
	}

	/**
	 * 设置游戏币金额
	 *
	 * @param coinNum
	 *            游戏币金额
	 */
	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	/**
	 * 获取透传参数
	 *
	 * @return 透传参数
	 */
	public String getExtension() {
		// Pass-through data that is returned unchanged. It is null if it was never set.
		return extension;
	}

	/**
	 * 获取事件名称
	 *
	 * @return 事件
	 */
	public String getEvenname() {
		// The getter name drops the "t" from "event". Callers must use getEvenname.
		return eventname;
	}

	/**
	 * 上传日志
	 *
	 * @return 日志
	 */
	public String getEvenBUG() {
		// The getter name drops the "t" from "event". Callers must use getEvenBUG.
		return eventBUG;
	}

	/**
	 * 获取充值金额
	 *
	 * @return 充值金额
	 */
	public int getTotalPrice() {
		// Backed by a field with a capitalised name, TotalPrice. It starts at 0 when it is never
		// set.
		return TotalPrice;
	}

	/**
	 * 设置透传参数
	 *
	 * @param extension
	 *            透传参数
	 */
	public void setExtension(String extension) {
		this.extension = extension;
	}

	/**
	 * 设置支付类型
	 *
	 * @param paytype
	 *            支付类型
	 */
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	/**
	 * 获取支付类型
	 *
	 * @return 支付类型
	 */
	public String getPaytype() {
		return this.paytype;
	}

	/**
	 * 充值金额
	 *
	 * @param totalPrice
	 *            充值金额
	 */
	public void setTotalPrice(int totalPrice) {
		// The parameter is lower-case but the field is TotalPrice, so the assignment goes through
		// this.TotalPrice.
		this.TotalPrice = totalPrice;
	}

	/**
	 * 设置角色Id
	 *
	 * @param roleId
	 *            角色Id
	 */
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	/**
	 * 设置服务器Id
	 *
	 * @param serverId
	 *            服务器Id
	 */
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	/**
	 * 设置VIP
	 *
	 * @param vip
	 *            VIP等级
	 */
	public void setVip(String vip) {
		this.vip = vip;
	}

	/**
	 * 上传日志
	 *
	 * @param eventBUG
	 *            日志
	 */
	public void setEvenBUG(String eventBUG) {
		this.eventBUG = eventBUG;
	}

	/**
	 * 设置事件名称
	 *
	 * @param eventname
	 *            事件名称
	 */
	public void setEvenname(String eventname) {
		this.eventname = eventname;
	}

	/**
	 * 设置服务器名称
	 *
	 * @param serverName
	 *            服务器名称
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * 设置商品名称
	 *
	 * @param productName
	 *            商品名称
	 */
	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * 获取商品名称
	 *
	 * @return 商品名称
	 */
	public String getProductName() {
		return productName;
	}

	/**
	 * 获取商品ID
	 *
	 * @return 商品ID
	 */
	public String getProductId() {
		return productId;
	}

	/**
	 * 获取状态
	 *
	 * @return 状态
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * 设置状态
	 *
	 * @param status
	 *            状态
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return 订单号
	 */
	public String getOrderID() {
		// The order id is null until it is set. Nothing here generates one.
		return orderID;
	}

	/**
	 * @param orderID
	 *            订单号
	 */
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	/**
	 * This getter and its setter have no doc comment. The value is independent of price and
	 * TotalPrice.
	 */
	public int getGameprice() {
		return gameprice;
	}

	public void setGameprice(int gameprice) {
		this.gameprice = gameprice;
	}

	/**
	 * sdk用户id
	 */
	public String getSdkUserID() {
		return sdkUserID;
	}

	public void setSdkUserID(String sdkUserID) {
		this.sdkUserID = sdkUserID;
	}

	/**
	 * sdk用户名
	 */
	public String getSdkUsername() {
		return sdkUsername;
	}

	public void setSdkUsername(String sdkUsername) {
		this.sdkUsername = sdkUsername;
	}

}
