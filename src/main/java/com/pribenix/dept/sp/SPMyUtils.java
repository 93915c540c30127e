/*
 * Persists login data, a public key and a floating view's position in one private
 * SharedPreferences file. Both the preferences object and a single shared Editor are created when
 * the class loads, using MyApplication.getInstance(), so the application must already exist before
 * first use. Each write calls commit(), which saves synchronously. The user message is stored as
 * one fastjson string; every getter reparses it and falls back to a fixed default when it or its
 * field is missing.
 */
package com.pribenix.dept.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.pribenix.dept.base.MyApplication;
import com.pribenix.dept.biz.bean.MessageBean;

public class SPMyUtils {

    private  static  final  String TAB_NAME="_yuntubook.ini";
    //数据
    private static SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(TAB_NAME, Context.MODE_PRIVATE);
    //编辑者
    private static SharedPreferences.Editor editor = sp.edit();

    public static void  insertPublicKey(String publicKey){
        // Empty or null keys are ignored, so a previously stored key is kept.
        if(StringUtils.isEmpty(publicKey))return;
        editor.putString("_publicKey", publicKey);
        editor.commit();
    }

    public static String getPublicKey(){
        return sp.getString("_publicKey", "");
    }

    public static void  insertMessage(MessageBean message){
        // Stores the whole bean as JSON, replacing the earlier message; getMessage reads it back
        // into a new MessageBean.
        String json= JSON.toJSONString(message);
        editor.putString("_message", json);
        editor.commit();
    }

    public static MessageBean getMessage(){
        String jsonString= sp.getString("_message", "");
        if(StringUtils.isEmpty(jsonString))return  null;
        return  JSON.parseObject( jsonString,MessageBean.class);
    }

    public static String getTicket(){
        MessageBean messageBean=getMessage();
        // With no message or no ticket, this returns the four-letter text "null", not a null
        // reference.
        if(messageBean==null||StringUtils.isEmpty(messageBean.getTicket()) )return  "null";
        return  messageBean.getTicket();
    }

    public static String getVersionId(){
        MessageBean messageBean=getMessage();
        if(messageBean==null||StringUtils.isEmpty(messageBean.getVersionId()) )return  "108";
        return  messageBean.getVersionId();
    }
    public static String getVersionName(){
        MessageBean messageBean=getMessage();
        if(messageBean==null||StringUtils.isEmpty(messageBean.getVersionName()) )return  "公图版";
        return  messageBean.getVersionName();
    }
    public static String getOfficeId(){
        MessageBean messageBean=getMessage();
        if(messageBean==null||StringUtils.isEmpty(messageBean.getOfficeId()) )return  "101";
        return  messageBean.getOfficeId();
    }

    /**
     * Login depends only on a non-empty userId in the stored message; the ticket is not checked.
     */
    public static boolean isLogin(){
        MessageBean messageBean=getMessage();
        if(messageBean==null||StringUtils.isEmpty(messageBean.getUserId()) )return  false;
        return  true;
    }

    public static void  insertFloatViewXY(int xAxis, int yAxis){
        editor.putInt("float_view_x", xAxis);
        editor.putInt("float_view_y", yAxis);
        editor.commit();
    }

    public static int[] getFloatViewXY(){
        int[] xy=new int[2];
        // Defaults of 500 and 800 apply until insertFloatViewXY is first called, or again after
        // clear().
        xy[0]=sp.getInt("float_view_x", 500);
        xy[1]= sp.getInt("float_view_y", 800);
        return xy;
    }


   //清除全部
    public static void clear(){
        // Removes every key in the file, including the public key and float position, so all
        // getters go back to their defaults.
        editor.clear();
        editor.commit();
    }





}
