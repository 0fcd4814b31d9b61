/*
 * Wraps the Umeng SDK for one Context: analytics session calls, a feedback agent and the update
 * check. The constants name distribution channels. AndroidApp calls sync and update once in
 * onCreate, and feedback is reached through KwEvent4Android when the game raises a feedback event.
 */
package com.zenlelia.android.marble;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

public class Umeng {
    /**
     * 360分发渠道
     * */
    private  final static String CID_360 = "360";
    /**
     * 百度分发渠道
     * */
    private  final static String CID_BAIDU = "baidu";
    /**
     * QQ分发渠道
     * */
    private  final static String CID_QQ = "QQ";
    /**
     * 搜狗分发渠道
     * */
    private  final String CID_SOGOU = "sogou";
    /**
     * appchina分发渠道
     * */
    private  final String CID_APPCHINA = "appChina";
    /**
     * anzhi分发渠道
     * */
    private  final String CID_ANZHI = "goapk";
    /**
     * huawei分发渠道
     * */
    private  final String CID_HUAWEI = "huawei";
    /**
     * 小米分发渠道
     * */
    private  static final String CID_XIAOMI = "xiaomi";
    /**
     * 中国移动手机阅读基地分发渠道
     * */
    private  final String CID_CMCC = "mmw";
    /**
     * 联通分发渠道
     * */
    private  final String CID_UNICOM = "unicom";
    /**
     * 电信分发渠道
     * */
    private final String CID_TELECOM = "telecom";
    /**
     * mumayi分发渠道
     * */
    private final String CID_MUMAYI = "mumayi";
    /**
     * 默认分发渠道
     * */
    private static final String CID_WAPS = "default";
    /**
     * 友盟key
     * */
    private final String APP_KEY = "YOUR_UMENG_APP_KEY";
    
    private Context context;
    private FeedbackAgent fb;
    /**
     * One FeedbackAgent is created per instance and is reused by both feedback and sync.
     */
    public Umeng(Context context) {
        this. context = context;
        /**
         * 反馈Agent
         * 
         * */
        fb = new FeedbackAgent(this.context);
        
    }
    /**
     * AndroidApp calls this and onResume from its own onPause and onResume, after the superclass
     * call, so Umeng sees each time the activity leaves or returns to the foreground.
     */
    public void onPause() {
        MobclickAgent.onPause(context);
    }
    public void onResume() {
        MobclickAgent.onResume(context);
    }
    public void statistics() {
        /**调试模式*/
        MobclickAgent.setDebugMode(true);
    }
    public void feedback() {
        //友盟反馈
        fb.startFeedbackActivity();
    }
    
    /**
     * 同步友盟反馈消息
     * */
    public void sync() {
        fb.sync();
    }
    
    /**
     * 自动友盟自动更新
     * */
    public void update() {
        UmengUpdateAgent.update(context);//设置自动更新
        UmengUpdateAgent.setUpdateOnlyWifi(true); //只在wifi下检测更新
        /**从服务器端获得更新配置信息不需要的话，就直接传入false，反之就传入true*/
        UmengUpdateAgent.setUpdateCheckConfig(true);
    }
    
}
