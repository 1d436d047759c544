/*
 * Bridges a Unity game to the QYPay SDK. onCreate initialises the SDK, refreshes its feature flags
 * through a main-thread Handler after 3000 ms, saves the push flag to shared preferences for
 * SysService, and starts that service with the open flag set. Init must run before Billing,
 * because payment results go back to Unity through UnitySendMessage using the game object and
 * method that Init stores. The class also reports a channel and device string taken from an asset
 * file name, and a carrier type derived from the IMSI prefix.
 */
package com.EvmeNex.YeHuo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.qy.py.QYExitCallback;
import com.qy.py.QYInitCallback;
import com.qy.py.QYPay;
import com.qy.py.QYPayCallback;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import p.trh.l.a;

public class Agent extends UnityPlayerActivity {

	/**
	 * Set by the QYPay init callback: 1 when the SDK reports music on, 0 otherwise.
	 */
	public int isMusicOn=0;

	public static int payType;
	public static String APP_KEY;
	/**
	 * These are static and start null, so a payment result arriving before Init targets a null
	 * object and method.
	 */
	public static String gameObject,method,payCode,payName;
	protected static final String TAG = "Agent";
	public static final String SharedFile = "xxx";
	private Handler flagHandler;
	private boolean Declaration=false;
	private boolean SlotDeclaration=false;
	private boolean PushDeclaration=false;
	private boolean TelDeclaration=false;
	/**
	 * Starts at 1 and is overwritten by GetMobileType during onCreate.
	 */
	private  int MobileType = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QYPay.init(this, "YOUR_QY_APP_ID", new QYInitCallback() {

			@Override
			public void isMusicOn(boolean b) {
				if(b==true){
					Agent.this.isMusicOn=1;
				}else{
					Agent.this.isMusicOn=0;
				}
			}
		});
		GetMobileType();
		// This Handler is created in onCreate on the main thread, and any message it receives
		// reloads every flag from the SDK.
		flagHandler=new Handler(){
				@Override
			public void handleMessage(Message msg) {
				TelDeclaration=QYPay.getSpecificFunction(QYPay.QYSpecificFunction.TEL);
				SlotDeclaration= QYPay.getSpecificFunction(QYPay.QYSpecificFunction.SPE_1);
				PushDeclaration=QYPay.getSpecificFunction(QYPay.QYSpecificFunction.SPE_2);

				// SysService.onTimeTick reads PushDeclaration from this file.
				SharedPreferences sp = getSharedPreferences(SharedFile, Agent.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("PushDeclaration", PushDeclaration);
				editor.commit();
				int type = QYPay.getPayTipType();
				Declaration=type==QYPay.QYTipType.TIP_1;
			}
			
		};
		// Until this first refresh runs, getSpecificFunction returns false for every code.
		flagHandler.sendEmptyMessageDelayed(0, 3000);
		Intent serviceIntent = new Intent(this, SysService.class);
		// Passing true makes SysService call SetTime, which restarts its 24-hour push countdown.
		serviceIntent.putExtra(SysService.OPENFLAG, true);
		startService(serviceIntent); 
		a.a(this);
	}
	public int isMusicOn(){
		return isMusicOn;
	}
	public  boolean getSpecificFunction(int spe){
		boolean b=false;
		// The refresh is only queued, so the switch returns values from the last completed
		// refresh. Codes other than 1, 2 and 3 return false.
		flagHandler.sendEmptyMessage(0);
			switch(spe){
			case 1: b=TelDeclaration;break;
			case 2: b=SlotDeclaration;break;
			case 3: b=Declaration;break;
			}
		
		return b;
	}
	public void Init(String gameObject, String method) {
		Agent.gameObject = gameObject;
		Agent.method = method;
	}

	public void Billing(String payCode) {
		Agent.payCode = payCode;
		runOnUiThread(new Runnable() {
			public void run() {
				QYPay.pay(Agent.payCode, new QYPayCallback() {

					@Override
					public void payResult(String payid, int payResult) {
						// Unity receives "SUCCESS;0;<payid>" when the code is 0, otherwise
						// "FAILED;<code>;<payid>".
						if (payResult == 0) {
							UnityPlayer.UnitySendMessage(gameObject, method, "SUCCESS;" + payResult
									+ ";" + payid);
						} else {
							UnityPlayer.UnitySendMessage(gameObject, method, "FAILED;" + payResult
									+ ";" + payid);
						}
						
					}
				});
			}
		});

	}

	public void Exit() {
		runOnUiThread(new Runnable() {
			public void run() {
				QYPay.exit(new QYExitCallback() {
					
					@Override
					public void exitConfirm() {
						// The 2048 ms sleep runs on a separate thread so the UI thread is not
						// blocked. The process is killed even if the sleep is interrupted.
						Thread thread = new Thread(new Runnable()
						{
							
							@Override
							public void run()
							{
								try
								{
									Thread.sleep(2048);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
								android.os.Process.killProcess(android.os.Process
										.myPid());
							}
						});
						thread.start();
					}
					
					@Override
					public void exitCancel() {
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		QYPay.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		QYPay.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		QYPay.onDestroy();
	}
	// Reads channel and device ids from an asset in "opLib" named opChannelDeviceMark_<channel>_<device>.xml
	private static String[] readChannelDevice(Context context){
		
		String checkStartString="opChannelDeviceMark_";
		String checkEndString=".xml";
		String[] tempInfo=null;
		boolean checkResult=false;
		AssetManager assetManager = context.getAssets();
		try{
			String []listFile = assetManager.list("opLib");
			int index;
			for(index=0; index<listFile.length; index++){
				// lastIndexOf matches the prefix anywhere in the name, and the loop stops at the
				// first match.
				if(listFile[index].lastIndexOf(checkStartString)!=-1){
					checkResult=true;
					break;
				}
			}
			if(!checkResult){
				return null;
			}
			String temp=listFile[index];
			// Cuts the prefix from the front and ".xml" from the end, so
			// "opChannelDeviceMark_12_34.xml" becomes "12_34".
			String tempStr=temp.substring(checkStartString.length(), temp.length()-checkEndString.length());
			if(tempStr!=null){
			
			  String channelID=null;
			  String deviceID=null;
			// The split is at the first underscore, so "12_34" gives channel "12" and device "34".
			// With no underscore, indexOf returns -1, substring throws, and the catch returns
			// null.
			int tempPos=tempStr.indexOf("_");
			channelID=tempStr.substring(0, tempPos);
			deviceID=tempStr.substring(tempPos+1,tempStr.length());
			 if(channelID==null||deviceID==null){
				 return null;
			 }
			 tempInfo=new String[2];
			 tempInfo[0]=channelID;
			 tempInfo[1]=deviceID;
			}

		}catch(Exception e){
			tempInfo=null;
		}
		return tempInfo;
	}
	public String GetTDAppChannel() {
		String[] ChannelDevice = readChannelDevice(Agent.this);
		String Channel = "1000";
		String Device = "1000";
		if(null != ChannelDevice) {
			Channel = ChannelDevice[0];
			Device = ChannelDevice[1];
		}
		
		// The parts are joined with no separator: the defaults give "10001000", and channel "12"
		// with device "34" gives "1234".
		return Channel+Device;
	}
	
	public int GetPhoneUseMobileType()
	{
		return MobileType;
	}
	
	private void GetMobileType()
	{
		 TelephonyManager telMgr;
		 telMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		 String IMSI= telMgr.getSubscriberId();
		 // A missing or empty IMSI falls back to type 1, as does any unmatched prefix below.
		 if(null == IMSI || IMSI.equals(""))
		 {
			 MobileType = 1;
			 return;
		 }
		 
         if (IMSI.startsWith("46000")|| IMSI.startsWith("46002") || IMSI.startsWith("46007"))
         {
        	 MobileType = 1;
         } 
         else if (IMSI.startsWith("46001") || IMSI.startsWith("46006"))
         {
        	 MobileType = 2;
         } 
         else if (IMSI.startsWith("46003")|| IMSI.startsWith("46005"))
         {
        	 MobileType = 3;
         }
         else
         {
        	 MobileType = 1;
         }
	}
	
}
