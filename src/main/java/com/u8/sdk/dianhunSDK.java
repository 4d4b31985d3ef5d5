/*
 * Connects the U8SDK game framework to the DHSDKHelper platform SDK. init1 first copies two URLs
 * from the SDK parameters into static fields, then registers an activity-lifecycle adapter; that
 * adapter's onCreate starts the version check and initialises the platform. Get1 fetches the
 * update URL on a worker thread: an empty "name" reply leads to Get, which fetches the server list
 * and hands its "Login" value to U8SDK.onInitResult, while a non-empty name shows a dialog that
 * opens that link and ends the process. Login, logout, exit, pay and account linking go to the
 * platform with the shared callback mCallback1, and ad results come back through U8SDK.onLogout as
 * "watchsuc" or "watchfaild".
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.dh.DHSDKHelper;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHJsonUtils;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class dianhunSDK {
	/**
	 * Set by parseSDKParams and read by the Get1 worker thread to build the version-check request.
	 */
	static String updateversionurl;
	/**
	 * Base of the server-list request that Get sends; set by parseSDKParams.
	 */
	static String serverlisturl;
	/**
	 * Holds the "Login" value from the latest server-list reply that parsed, and is then sent on
	 * in the init result.
	 */
	static String serverurl;	
	 /**
	  * One callback instance is passed to every platform call here (init, login, logout, pay,
	  * exit, link), so all their results arrive in the same place.
	  */
	 private DHSDKCallback mCallback1=new DHSDKCallback();
	    
	    
	    /**
	     * Only initSDK assigns this, moving it from StateIniting to StateInited once the lifecycle
	     * adapter is registered.
	     */
	    private SDKState state = SDKState.StateDefault;
	    
	    enum SDKState {
	    	StateDefault,
	    	StateIniting,
	    	StateInited,
	    	StateLogin,
	    	StateLogined
	    }
		 
	    
	    private static dianhunSDK instance = null;

	    /**
	     * Creates the one shared instance on the first call, and later calls return that same
	     * object.
	     */
	    public static dianhunSDK getInstance() {
	        if(instance == null) {
	        	instance = new dianhunSDK();
	        }
	        return instance;
	    }
	    private dianhunSDK() {
	    }
	    
	    /**
	     * Both URLs are reset to empty before reading, so a missing key leaves an empty base and
	     * the request becomes just the query, e.g. a missing UPDATE_VERSION_URL with random 7
	     * gives "?7".
	     */
	    private void parseSDKParams(SDKParams sdkParams) {	    	
	    	serverlisturl="";
	    	updateversionurl="";
	    	if(sdkParams.contains("UPDATE_VERSION_URL")){
				updateversionurl =sdkParams.getString("UPDATE_VERSION_URL");
	        }
	    	if(sdkParams.contains("SERVERLIST_URL")){
	    	    serverlisturl = sdkParams.getString("SERVERLIST_URL");
	        }	    	
	     
	    }
	    
	    
	    /**
	     * Entry point called from the dianhunUser constructor. The URLs must be parsed before
	     * initSDK, because the adapter it installs reads them as soon as onCreate runs.
	     */
	    public void init1(final SDKParams sdkParams,final PayParams data) {	    	
		      Log.e("onProxyCreate", "ReYunGame");		    	
		    parseSDKParams(sdkParams);	   	
	        initSDK(U8SDK.getInstance().getContext());
	        
	    }   
	    
	    /**
	     * Each lifecycle event is passed to DHSDKHelper together with the current U8SDK activity;
	     * the platform's own init call waits until onCreate. If registration throws, U8SDK gets
	     * result code 2 with the exception message and state stays StateIniting.
	     */
	    private void initSDK(final Activity context) {	    		
	    	state = SDKState.StateIniting;
	        try {
	        	U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() { 
	        		@Override
	        		public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        			DHSDKHelper.getInstance().onActivityResult(U8SDK.getInstance().getContext(), requestCode, resultCode, data);	
	        		}
	        		@Override
		            public void onCreate() {
	        		    // The version check runs on its own thread, so it proceeds alongside the
	        		    // platform init below and neither waits for the other.
	        		    Get1();
		            	DHSDKHelper.getInstance().onCreate(U8SDK.getInstance().getContext());		            	
		            	DHSDKHelper.getInstance().init(U8SDK.getInstance().getContext(), mCallback1);
		            }	
		            @Override
		            public void onStart() {
		            	DHSDKHelper.getInstance().onStart(U8SDK.getInstance().getContext());
		            }

		            @Override
		            public void onPause() {
		            	 DHSDKHelper.getInstance().onPause(U8SDK.getInstance().getContext());		          
		            }

		            @Override
		            public void onResume() {
		            	 DHSDKHelper.getInstance().onResume(U8SDK.getInstance().getContext());
		            }

		            @Override
		            public void onNewIntent(Intent intent) {
		            	DHSDKHelper.getInstance().onNewIntent(U8SDK.getInstance().getContext(), intent);
		            }

		            @Override
		            public void onRestart() {
		            }

		            @Override
		            public void onStop() {
		            	 DHSDKHelper.getInstance().onStop(U8SDK.getInstance().getContext());
		            }

		            @Override
		            public void onDestroy() {
		            	 DHSDKHelper.getInstance().onDestroy(U8SDK.getInstance().getContext());
		            }

		            @Override
		            public void onBackPressed() {
		            	 DHSDKHelper.getInstance().onBackPressed(U8SDK.getInstance().getContext());
		            }

		            @Override
		            public void onConfigurationChanged(Configuration newConfig) {
		            	DHSDKHelper.getInstance().onConfigurationChanged(newConfig);
		            }
	        	}); 
	        	state = SDKState.StateInited;
	        	} catch (Exception e) {
	        	 U8SDK.getInstance().onResult(2, e.getMessage());
	        	e.printStackTrace();
	        	}
	        
	    }

	/**
	 * Version check: sends a GET to the update URL, then continues to the server-list fetch or
	 * forces an update depending on the reply's "name" field.
	 */
	public static void Get1(){
		 new Thread() {  
               @Override  
            public void run() {  
        		   // A Looper is prepared so this worker thread can create the AlertDialog and
        		   // Toast below, and Looper.loop at the end keeps the thread alive to serve them.
        		   Looper.prepare();	      
        		   Log.e("Get","Get");
        		   // Appends a single digit 0 to 9 as the query, e.g. base U with random 3
        		   // requests "U?3".
        		   int random =(int)(Math.random() * 10);
        		   Log.e("random",String.valueOf(random));
                   HttpClient client = new DefaultHttpClient(); 
                    final String Updateversionurl = updateversionurl + "?" + random;
                    Log.e("updateversionurl",Updateversionurl);
                   HttpGet httpGet = new HttpGet(Updateversionurl);  
                    try {
                    	// Both the connect timeout and the read timeout are 60000 ms.
                    	client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
		    			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000); 
                        HttpResponse httpResponse = client.execute(httpGet);  
                        int code = httpResponse.getStatusLine().getStatusCode(); 
                        Log.e("code",String.valueOf(code));
                        // 服务器响应码  
                        if (code == 200) {  
                        	 // Only a 200 reply is handled. Any other status ends the check
                        	 // without a server-list request, so onInitResult is not reached on
                        	 // that path.
                        	 String server = EntityUtils.toString(httpResponse.getEntity());  
                        	  Log.e("server",server);
                        	 final JSONObject json = new JSONObject(server);
                        	 // If "name" is missing, getString throws a JSONException, which falls
                        	 // to the catch below and shows the network toast.
                        	 final String name = json.getString("name"); // 获取服务器响应内容  
                        	 // An empty name means no update, so the flow moves on to the
                        	 // server-list fetch.
                        	 if(name.equals("")){
                        		 Get();
                        	 }else{
                        		 // The dialog is not cancelable and offers only OK, so the player
                        		 // cannot dismiss it and carry on.
                        		 AlertDialog.Builder builder = new AlertDialog.Builder(U8SDK.getInstance().getContext());
			                     builder.setTitle("Update New Version");
			                     builder.setCancelable(false);
	                             builder.setMessage("new version, go to update!");
	                             builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
							    public void onClick(DialogInterface dialog, int which){
							    	  Log.e("aaa ",name);
							    	  // The name value is opened as a URI in a viewing activity,
							    	  // and the process is then killed straight away.
							    	  U8SDK.getInstance().getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(name)));
							    	  Process.killProcess(Process.myPid());  
								      System.exit(0);
							    }});
						       builder.show();
                        	 }                       	 
                        }  
                        
                    } catch (Exception e) {  
    			   	    	// The toast is shown from this worker thread through the Looper
    			   	    	// prepared above. Unlike Get, this path does not retry.
    			   	    	Toast.makeText(U8SDK.getInstance().getContext(), "网络异常，请检查网络", Toast.LENGTH_LONG).show();
    			    			 Log.e("请求失败 ", "请求失败");
    			        e.printStackTrace();  
    			  }    
                    Looper.loop();
           }  
		 }.start();    
	}
	/**
	 * Fetches the server list and, on a 200 reply with a "Login" field, reports init success to
	 * U8SDK with code 1 and a JSON payload.
	 */
	public static void Get(){
		 // No Looper is prepared on this thread, so its UI work goes through runOnUiThread.
		 new Thread() {  
               @Override  
            public void run() {       		  
        		   Log.e("Get","Get");
        		   int random =(int)(Math.random() * 10);
        		   Log.e("random",String.valueOf(random));
                   HttpClient client = new DefaultHttpClient(); 
                   final String Serverlisturl = serverlisturl + "?" + random;
                   Log.e("serverlisturl",Serverlisturl);
                    HttpGet httpGet = new HttpGet(Serverlisturl);  
                    try {
                    	client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
		    			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000); 
                        HttpResponse httpResponse = client.execute(httpGet);  
                        int code = httpResponse.getStatusLine().getStatusCode(); // 服务器响应码  
                        Log.e("code",String.valueOf(code));
                        if (code == 200) {  
                        	 String server = EntityUtils.toString(httpResponse.getEntity());  
                        	  Log.e("server",server);
                        	 JSONObject json = new JSONObject(server);	
                        	 // If "Login" is missing, getString throws a JSONException, which is
                        	 // caught below and leads to another request.
                        	 serverurl = json.getString("Login");
                        	
                        	    Log.e("server\u00E1url1 ",serverurl);
                        		Log.e("serverurl111 ",serverurl);
                        		
                        		if(serverurl == null){                  		    		
                        				Log.e("serv ", serverurl); 		
                        				 
        		    			 }else{
        		    				 JSONObject json1 = new JSONObject(); 
        		    				 try {                  				
									 	  json1.put("qudaoid", "1719");
									 	  json1.put("channel", "dianhun");
				    	      			  json1.put("serverurl", serverurl);                  			
				    	      			  Log.e("serverur22 ",serverurl);
     			                   Log.e("onInitResult",json1.toString());
				     			      // For a Login value S the payload is
				     			      // {"qudaoid":"1719","channel":"dianhun","serverurl":"S"};
				     			      // the field order follows JSONObject.
				     			      U8SDK.getInstance().onInitResult(1, json1.toString());
				    	      			} catch (JSONException e) {
				    	      				// If building the payload fails, the whole fetch is
				    	      				// started again on a new thread.
				    	      				Get();
     				  			          e.printStackTrace();
     			                }
        		    			 }
                        }	  
                    } catch (Exception e) {  
    			   	    	// The toast is posted to the UI thread because this worker thread has
    			   	    	// no Looper.
    			   	    	U8SDK.getInstance().getContext().runOnUiThread(new Runnable() {
    			   	    		@Override
    			   	    		public void run() {
    			   	    			Toast.makeText(U8SDK.getInstance().getContext(), "网络异常，请检查网络", Toast.LENGTH_LONG).show();
    			   	    		}
    			   	    	});
    			    			 Log.e("请求失败 ", "请求失败");
    			    			 // Each failure, such as a connection error, a body that is not
    			    			 // JSON or a missing "Login", starts a new thread with the same
    			    			 // request, with no delay or count limit, until one succeeds.
    			    			 Get();
    			        e.printStackTrace();  
    			  }          
           }  
		 }.start();          	
	}
	
	/**
	 * Uses the U8SDK current activity, not the argument, and the login outcome is delivered to
	 * mCallback1.
	 */
	public void login(Activity activity) {
		Log.e("登录1 ", "登录1");
		DHSDKHelper.getInstance().getPlatform().login(U8SDK.getInstance().getContext(),mCallback1);
		Log.e("登录2 ", "登录2");
	}

	public void logout() {
		DHSDKHelper.getInstance().getPlatform().logout(U8SDK.getInstance().getContext(),mCallback1);
	}
	
	/**
	 * Maps PayParams onto the platform's order fields and sends them as JSON built by DHJsonUtils.
	 * Product id 5 becomes proId "com.dianhun.jump.a5". Quantity and rate are fixed at "1", the
	 * currency is CNY, and the order ID travels in memo.
	 */
	public void pay(PayParams data) {
		HashMap<String, Object> proInfoMap = new HashMap<String, Object>(11);
		proInfoMap.put("uid", data.getSdkUserID());
		proInfoMap.put("proId", "com.dianhun.jump.a" + data.getProductId());
		Log.e("金额", String.valueOf(data.getPrice()));
		proInfoMap.put("price", String.valueOf(data.getPrice()));
		proInfoMap.put("proNum", "1");
		proInfoMap.put("roleId", data.getRoleId());
		proInfoMap.put("uname", data.getRoleName());
		proInfoMap.put("areaId", data.getServerId());
		proInfoMap.put("proName", data.getProductName());
		proInfoMap.put("rate", "1");
		proInfoMap.put("memo", data.getOrderID());
		proInfoMap.put("currency", "CNY");	
		DHSDKHelper.getInstance().getPlatform().pay(U8SDK.getInstance().getContext(), DHJsonUtils.toJson(proInfoMap), mCallback1);
	}
    public void exit(Activity activity) {
    	DHSDKHelper.getInstance().exit(U8SDK.getInstance().getContext(),mCallback1);
	}
	/**
	 * Sends a purchase-tracking event to the platform's analysis module rather than starting a
	 * payment. The map labels the currency USD, while pay labels it CNY.
	 */
	public void Startpay(PayParams data){
		HashMap<String, Object> payInfoMap = new HashMap<String, Object>();
		payInfoMap.put("revenue",  data.getPrice());
		payInfoMap.put("currency", "USD");
		payInfoMap.put("orderId",  data.getOrderID());
		Log.e("上传支付信息成功", "上传支付信息成功");
		DHSDKHelper.getInstance().getAnalysis().trackEvent(U8SDK.getInstance().getContext(), "6xw6g7", payInfoMap);
		Log.e("上传支付信息完成", "上传支付信息完成");
	}
	/**
	 * Links the current account through the platform; the result goes to mCallback1.
	 */
	public void  switchLogin() {	
		DHSDKHelper.getInstance().getPlatform().link(U8SDK.getInstance().getContext(),mCallback1);
	}
	/**
	 * Two-step ad flow: couldPlayAd first, then playAd only if that step succeeds. Both calls use
	 * the total price as a string for the ad argument, with a count of 1.
	 */
	public void video(final PayParams data) {
		 Log.e("广告就绪", String.valueOf(data.getTotalPrice()));
		 DHSDKHelper.getInstance().getAd().couldPlayAd(U8SDK.getInstance().getContext(), String.valueOf(data.getTotalPrice()), 1, new IDHSDKCallback() {
			 @Override
			 public void onDHSDKResult(int reqCode, int resultCode, String json) {
				
				 // Callbacks with a reqCode other than 25 here, or other than 5 in the inner
				 // callback, are ignored and nothing is reported to the game.
				 if (reqCode == 25) {					 
					 if (resultCode == 0) {
						 Log.e("广告播放",String.valueOf(data.getTotalPrice()));
						 DHSDKHelper.getInstance().getAd().playAd(U8SDK.getInstance().getContext(), String.valueOf(data.getTotalPrice()), 1, new IDHSDKCallback() {
						 	@Override
						 	public void onDHSDKResult(int reqCode, int resultCode, String json) {			
						 		 if (reqCode == 5) {
						 			 if (resultCode == 0) {
						 				  Log.e("播放成功 ", "播放成功"); 				  
						 				  // The watch result goes through onLogout with a marker
						 				  // string, so the game has to tell these apart from a
						 				  // real logout by the argument.
						 				  U8SDK.getInstance().onLogout("watchsuc");				  
								} else {
									 Log.e("播放失败 ", "播放失败");
								
									 U8SDK.getInstance().onLogout("watchfaild");
							
								} 
							} 
						 	} 
						 });
						 
					} else {
						Log.e("播放失败 ", "播放失败");				
						U8SDK.getInstance().onLogout("watchfaild");
					}
				} 
			 } 
		 });
	}
	
}
