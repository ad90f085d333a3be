/*
 * Turns each remote service operation the app uses into one static Java call: it packs the
 * arguments into a positional String array, calls BaseWebService.getResultByMethodAndParameters
 * with one of the operation-name constants, and parses the JSON text that comes back with
 * org.json. A reply whose result field is "1" counts as success, and values from its data part are
 * copied into a model entity through setters. For the two shop-order queries, result and data sit
 * under a response object instead. Any other result copies the server's message. A null or empty
 * reply gives the fixed text 请联系管理员. IOException, XmlPullParserException and JSONException are
 * printed and swallowed, so callers get a partly filled entity or a status string back instead of
 * an exception, and must inspect it to learn what happened.
 */
package com.cm.communitymanager.webservices;

import com.cm.communitymanager.model.LogoutEntity;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.model.FindAllExpressEntity;
import com.cm.communitymanager.owner.model.FindBill;
import com.cm.communitymanager.owner.model.FindFeedbackEntity;
import com.cm.communitymanager.owner.model.FindFinanceListEntity;
import com.cm.communitymanager.owner.model.FindHouseInfoEntity;
import com.cm.communitymanager.owner.model.FindHouseListEntity;
import com.cm.communitymanager.owner.model.FindNewsContentEntity;
import com.cm.communitymanager.owner.model.FindNewsListEntity;
import com.cm.communitymanager.owner.model.FindNoticEntity;
import com.cm.communitymanager.owner.model.FindOwnerAddrEntity;
import com.cm.communitymanager.owner.model.FindPaymentListEntity;
import com.cm.communitymanager.owner.model.FindRepairEntity;
import com.cm.communitymanager.owner.model.FindRollPicsEntity;
import com.cm.communitymanager.owner.model.FindShopInfoEntity;
import com.cm.communitymanager.owner.model.FindShopListEntity;
import com.cm.communitymanager.owner.model.FindUserInfoEntity;
import com.cm.communitymanager.owner.model.FindVillageListEntity;
import com.cm.communitymanager.owner.model.GetShopDicDataEntity;
import com.cm.communitymanager.owner.model.GoodsEntity;
import com.cm.communitymanager.owner.model.MyOrderEntity;
import com.cm.communitymanager.owner.model.OrderEntity;
import com.cm.communitymanager.owner.model.PayEntity;
import com.cm.communitymanager.owner.model.PropertyInfoEntity;
import com.cm.communitymanager.owner.model.QueryBillEntity;
import com.cm.communitymanager.owner.model.QueryGoodsByShopEntity;
import com.cm.communitymanager.owner.model.QueryGoodsInfoEntity;
import com.cm.communitymanager.owner.model.StateEntity;
import com.cm.communitymanager.owner.model.downloadHeadPicEntity;
import com.cm.communitymanager.property.model.FindContractEntity;
import com.cm.communitymanager.property.model.FindOwnerListByVillageEntity;
import com.cm.communitymanager.property.model.QueryCarEntity;
import com.cm.communitymanager.property.model.QueryUserEntity;
import com.cm.communitymanager.property.model.TipsNumEntity;
import com.cm.communitymanager.utils.DateUtil;
import com.cm.communitymanager.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every member is static, so callers use the class without creating an instance. Each method
 * blocks on the calling thread until BaseWebService returns its text, and reads no state left over
 * from earlier calls.
 */
public class GetJsonDataToEntity {

    private static BaseWebService baseWebService = new BaseWebService();

    /**
     * Each constant below is the operation name passed as the first argument to BaseWebService.
     * The fields are public and not final, so any code can reassign one, and that changes which
     * remote operation every later call to the matching method invokes.
     */
    public static String LOGIN = "loginEx";//登录
    public static String LOGOUT = "logout";//注销
    public static String REGISTER = "register";//用户注册
    public static String SENDSMS = "sendSms";//发送短信
    public static String FINDPWD = "findPwd";//找回密码
    public static String CHANGEREALNAME = "changeRealName";//修改真实姓名
    public static String CHANGEPWD = "changePwd";//修改密码
    public static String CHECKUPDATE = "checkUpdate";//检查版本升级
    public static String FINDUSERINFO = "findUserInfo";//获取用户信息
    public static String FINDVILLAGEPROP = "findVillageProp";//获取小区物业信息
    public static String FINDPROPMANAGEINFO = "findPropManageInfo";//获取物业管理信息
    public static String FINDNEWSLIST = "findNewsList";//资讯列表
    public static String FINDNEWSCONTENT = "findNewsContent";//资讯详情
    public static String FINDSHOPLIST = "findShopList";//商家列表
    public static String FINDSHOPINFO = "findShopInfo";//商家详情
    public static String FINDPAYMENTLIST = "findPaymentList";//缴费电话
    public static String FINDVILLAGELIST = "findVillageList";//小区列表
    public static String FINDHOUSELIST = "findHouseList";//房屋列表
    public static String FINDHOUSEINFO = "findHouseInfo";//房屋信息
    public static String FINDALLEXPRESS = "findAllExpress";//快递列表
    public static String FINDROLLPICS = "findRollPics";//获取滚动图片
    public static String FINDNOTICE = "findNotice";//消息通知
    public static String UPLOADHEADPIC = "uploadHeadPic";//上传头像
    public static String DOWNLOADHEADPIC = "downloadHeadPic";//下载头像
    public static String SUBMITFEEDBACK = "submitFeedback";//意见反馈
    public static String FINDFEEDBACK = "findFeedback";//查询意见反馈
    public static String FINDBILL = "findBill";//查询账单
    public static String SUBMITREPAIR = "submitRepair";//添加维修
    public static String FINDREPAIR = "findRepair";//查询维修
    public static String SUBMITMETER = "submitMeter";//提交抄表
    public static String QUERYCAR = "queryCar";//查询车信息
    public static String QUERYUSER = "queryUser";//查询人的信息
    public static String FINDALLREPAIR="findAllRepair";//查询所有维修
    public static String HANDLEREPAIR="handleRepair";//处理维修
    public static String FINDALLFEEDBACK="findAllFeedback";//查询所有投诉
    public static String HANDLEFEEDBACK="handleFeedback";//处理投诉
    public static String FINDOWNERADDR="findOwnerAddr";//查询个人地址信息
    public static String UPDATEOWNERADDR="updateOwnerAddr";//修改个人地址信息
    public static String FINDCONTRACT="findContract";//查询物业通讯录
    public static String FINDOWNERLISTBYVILLAGE = "findOwnerListByVillage";//查询此小区下所有业主
    public static String FINDFINANCELIST="findFinanceList";//查询理财产品
    public static String SUBMITFINANCE="submitFinance";//保存理财产品相关数据
    public static String FINDSUBMITFINANCELIST="findSubmitFinanceList";//理财历史列表
    public static String FINDUPCOMINGCOUNT="findUpcomingCount";//查询待办条目数
    public static String FINDDELIVERYCOUNT="findDeliveryCount";//查询未签收快递数
    public static String UPDATEVIDFOROWNER = "updateVIdForOwner";//更改业主的小区

    public static String QUERYGOODSBYSHOP="queryGoodsByShop";//根据商家查询相关商品
    public static String PLACEORDER="placeOrder";//下单
    public static String SUBMITACTIVATEPOINTFUNC="submitActivatePointFunc";//激活积分兑换
    public static String PAYVIAALLINPAY="payViaAllInPay";//AllInPay支付
    public static String QUERYAUDITSTATE="queryAuditState";//查询状态
    public static String DOPAYQUERY="doPayQuery";//缴费查询
    public static String DOPAY="doPay";//缴费
    public static String QUERYBILL="queryBill";//生活缴费列表
    public static String CREATEPAYORDER="createPayOrder";//生成订单
    public static String QUERYORDERBYOWNER="queryOrderByOwner";//查询订单
    /**
     * Operation name used by submitActivatePayFunc, whose success reply supplies only a tel value
     * inside data.
     */
    public static String SUBMITACTIVATEPAYFUNC="submitActivatePayFunc";
    /**
     * Operation name used by payViaPoints, which reads its order details from the first element of
     * the data array.
     */
    public static String PAYVIAPOINTS="payViaPoints";
    /**
     * Operation name used by queryPoints. The points balance in its reply sits two data levels
     * deep.
     */
    public static String QUERYPOINTS="queryPoints";
    /**
     * Operation name used by updateOrderState, which reports back only "1" or the server's
     * message.
     */
    public static String UPDATEORDERSTATE="updateOrderState";
    /**
     * Operation name used by queryGoodsInfo to fetch a single goods record by id.
     */
    public static String QUERYGOODSINFO="queryGoodsInfo";
    /**
     * Operation name used by getShopDicData, whose reply carries both an area list and a nested
     * category tree.
     */
    public static String GETSHOPDICDATA="getShopDicData";
    /**
     * Operation name used by payPoints. PAYVIAPOINTS and PAYPOINTS are distinct operations used by
     * different methods, so the two must not be swapped.
     */
    public static String PAYPOINTS="payPoints";

    /**
     * 登录接口
     * @param userName 用户名
     * @param userPwd 密码
     * @param smsCode 短信验证码
     * @return
     */
    public static UserData getLoginData(String userName,String userPwd,String smsCode)  {
        // Created before the call so that every exit returns this same object. Callers tell
        // success apart by isLogined being "true", which is set only when result is "1" and data
        // passes the emptiness check. Refused logins and missing replies leave a message instead,
        // and a malformed reply leaves neither.
        UserData userData = new UserData();
        // The values are passed as an array, so position, not name, identifies each one: user
        // name, then password, then SMS code. Reordering would send the password in the user-name
        // slot.
        String[] args = new String[]{userName,userPwd,smsCode};
        String commonData = null;
        try {
            // Either exception is printed and leaves commonData null. The check below turns that
            // into the 请联系管理员 message, so a network failure never reaches the caller as an
            // exception.
            commonData = BaseWebService.getResultByMethodAndParameters(LOGIN, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        // Null covers both a call that threw and a service that returned nothing. An empty string
        // is treated the same way, so neither reaches the JSON parser.
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                // getString throws JSONException when result is absent. That skips straight to the
                // catch and returns userData with no message and isLogined unset.
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    // The outer object is replaced by its data member. From here on jsonObject no
                    // longer holds result or message; only the else branch reads message, and it
                    // runs on the outer object.
                    jsonObject = jsonObject.getJSONObject("data");
                    if (StringUtil.isJSONObjectNotEmpty(jsonObject)) {
                        // These values come from get and are cast, so each must arrive as a JSON
                        // string. Any other value type throws ClassCastException, which the
                        // JSONException catch below does not handle.
                        userData.setSessionId((String) jsonObject.get("sessionId"));
                        userData.setRealName((String) jsonObject.get("userName"));
                        userData.setNickName((String)jsonObject.get("userNick"));
                        userData.setIcon_Url((String)jsonObject.get("userHeadPic"));
                        userData.setDeptId((String)jsonObject.get("deptId"));
                        userData.setFlag((String)jsonObject.get("flag"));
                        userData.setPcomId((String)jsonObject.get("pcomId"));
                        userData.setVillageId((String)jsonObject.get("villageId"));
                        userData.setUserid((String)jsonObject.get("userId"));

                        // Normalises the points flag: a missing value, the literal text "null" or
                        // an empty string all become "-1", so callers can compare against one
                        // fixed sentinel. For example, a reply with "userPointsEnable": "" is
                        // stored as "-1", while "1" is stored as "1".
                        String posintenable = (String)jsonObject.get("userPointsEnable");
                        if (posintenable == null || posintenable.equals("null") || posintenable.equals("")) {
                            posintenable = "-1";
                        }
                        // The pay flag gets the same mapping of "null" or empty text to "-1". A
                        // reply value such as "0" passes through unchanged.
                        String payenable = (String)jsonObject.get("userPayEnable");
                        if (payenable.equals("null") || payenable.equals("")) {
                            payenable = "-1";
                        }
                        // The points balance defaults to "0" rather than "-1" when its text is
                        // "null" or empty, so a missing balance reads as zero points instead of
                        // the disabled sentinel used for the flags.
                        String posint = (String)jsonObject.get("userPoints");
                        if (posint.equals("null") || posint.equals("")) {
                            posint = "0";
                        }
                        userData.setUserPointsEnable(posintenable);
                        userData.setUserPayEnable(payenable);
                        userData.setUserPoints(posint);

                        // Runs only after every earlier field has been read. A JSONException above
                        // skips this line, so a partly parsed reply never marks the user as logged
                        // in.
                        userData.setIsLogined("true");
                        userData.setVillageName((String)jsonObject.get("villageName"));
                        userData.setvNewFlag((String)jsonObject.get("vNewFlag"));
                    }
                } else {
                    // Only this failure branch reads message. A success whose data is empty leaves
                    // both message and isLogined unset.
                    userData.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                // A JSONException lands here after some setters may already have run. The returned
                // userData can then hold a sessionId without isLogined, so callers should decide
                // success by isLogined, not by the presence of a session id.
                e.printStackTrace();
            }
        }else{
            // Reached when the call threw or returned nothing. Every method in this class uses
            // this same fixed text for that case.
            userData.setMessage("请联系管理员");
        }
        return userData;
    }

    /**
     * 注销接口
     * @param userName 用户名
     * @param sessionId
     * @return
     */
    public static LogoutEntity goLogout(String userName,String sessionId){
        // Three outcomes are possible. Success returns isLogout "1" with a local timestamp. A
        // refused logout returns "0" with the server message. No reply returns only the fixed
        // message, and a malformed reply returns the entity with nothing set.
        LogoutEntity logoutEntity = new LogoutEntity();
        // User name first, then session id, in the positional order the logout operation receives
        // them.
        String[] args = new String[]{userName,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(LOGOUT, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    logoutEntity.setIsLogout("1");
                    // The logout time is taken on the device through DateUtil.getStringDate when
                    // the reply is handled. It is not read from the server reply.
                    String time = DateUtil.getStringDate();
                    logoutEntity.setLastLogoutTime(time);
                }else{
                    // The explicit "0" lets callers tell a refused logout apart from one that got
                    // no usable reply, where isLogout stays unset.
                    logoutEntity.setIsLogout("0");
                    logoutEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                // On a malformed reply, isLogout stays unset and no message is given. This differs
                // from the "0" plus message recorded for a refused logout.
                e.printStackTrace();
            }
        }else{
            logoutEntity.setMessage("请联系管理员");
        }
        return logoutEntity;
    }

    /**
     * 注册
     * @param userName 用户名
     * @param userPwd 密码
     * @param userRealName 真实姓名
     * @param userAddress 用户住址
     * @param userMobile 手机号码
     * @param userCode 短信验证码
     * @return
     */
    public static String goRegister(String userName,String userPwd,String userRealName,String userAddress,String userMobile,String userCode){
        // Starts as the empty string, which is what callers get when the reply is not valid JSON
        // or lacks result. Success is the literal "1", and anything else is readable text from the
        // server or the fixed contact message.
        String registerResult = "";
        // Six positional values whose order must be kept: name, password, real name, address,
        // mobile number, SMS code.
        String[] args=new String[]{userName,userPwd,userRealName,userAddress,userMobile,userCode};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(REGISTER, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                // The "1" is a status marker, not data. Callers must compare with "1" rather than
                // test for non-empty text, since error messages are non-empty too.
                if ("1".equals(result)) {
                    registerResult = "1";
                }else{
                    // A missing message key throws inside the try, so registerResult stays "" in
                    // that case.
                    registerResult = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                // Leaves registerResult as "", the one outcome carrying neither "1" nor readable
                // text.
                e.printStackTrace();
            }
        }else{
            registerResult = "请联系管理员";
        }
        return registerResult;
    }

    /**
     * 发送验证码
     * @param userMobile 手机号码
     * @param flag 标志
     * @return
     */
    public static String sendSms(String userMobile,String flag){
        // Uses the same string protocol as goRegister: "1" on success, the server message on
        // refusal, the fixed contact text with no reply, or "" on a JSON error.
        String Result = "";
        // Mobile number first, then flag. The flag is forwarded untouched, and this class does not
        // interpret it.
        String[] args=new String[]{userMobile,flag};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(SENDSMS, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    Result = "1";
                }else{
                    Result = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Result ="请联系管理员";
        }
        return Result;
    }

    /**
     * 找回密码
     * @param userMobile  手机号码
     * @param userCode  短信验证码
     * @param newPwd  新密码
     * @return
     */
    public static String findPwd(String userMobile,String userCode,String newPwd){
        // Resets a password from a mobile number, an SMS code (such as one requested through
        // sendSms) and the new password. No session id is sent, so this call needs no prior login.
        String Result = "";
        String[] args=new String[]{userMobile,userCode,newPwd};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDPWD, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    Result = "1";
                }else{
                    Result = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Result = "请联系管理员";
        }
        return Result;
    }

    /**
     * 修改真实姓名
     * @param userRealName 真实姓名
     * @param sessionId
     * @return
     */
    public static String changeRealName(String userRealName,String sessionId){
        // Returns "1" on success. Nothing here writes the new name back into any cached UserData
        // from getLoginData, so callers holding one must update it themselves.
        String Result = "";
        // The new name goes first and the session id last. The order is positional, so swapping
        // the two would send the session id as the name.
        String[] args=new String[]{userRealName,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(CHANGEREALNAME, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    Result = "1";
                }else{
                    Result = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Result = "请联系管理员";
        }
        return Result;
    }

    /**
     * 修改密码
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     * @param sessionId
     * @return
     */
    public static String changePwd(String oldPwd,String newPwd,String sessionId){
        // Old password, new password, then session id. The result follows the same "1", message,
        // contact-text or "" convention as the other string-returning calls.
        String Result = "";
        String[] args=new String[]{oldPwd,newPwd,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(CHANGEPWD, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    Result = "1";
                }else{
                    Result = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Result = "请联系管理员";
        }
        return Result;
    }

    /**
     * 获取用户信息
     * @param userId 用户ID
     * @param sessionId
     * @return
     */
    public static FindUserInfoEntity findUserInfo(String userId,String sessionId){
        // Fills the profile fields only when result is "1" and data passes
        // StringUtil.isJSONObjectNotEmpty. A success with empty data returns an entity with no
        // fields and no message.
        FindUserInfoEntity userInfoEntity = new FindUserInfoEntity();
        String[] args=new String[]{userId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDUSERINFO, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    // getJSONObject throws when data is missing or is not an object, so such a
                    // success ends in the catch with nothing set.
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (StringUtil.isJSONObjectNotEmpty(dataObject)) {
                        // 各字段从 data 中读取
                        userInfoEntity.setUserName(dataObject.getString("userName"));
                        // Every key must be present, because getString throws on a missing one.
                        // Fields set before the missing key stay set in the returned entity, while
                        // later ones stay empty.
                        userInfoEntity.setUserMobile(dataObject.getString("userMobile"));
                        userInfoEntity.setUserRealName(dataObject.getString("userRealName"));
                        userInfoEntity.setUserAddress(dataObject.getString("userAddress"));
                        userInfoEntity.setUserHeadPic(dataObject.getString("userHeadPic"));
                        userInfoEntity.setUserVillage(dataObject.getString("userVillage"));
                        userInfoEntity.setUserBirthday(dataObject.getString("userBirthday"));
                    }
                } else {
                    userInfoEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            userInfoEntity.setMessage("请联系管理员");
        }
        return userInfoEntity;
    }

    /**
     * 获取物业管理信息
     * @param pmcId 物业管理id
     * @param sessionId
     * @return
     */
    public static PropertyInfoEntity findPropManageInfo(String pmcId,String sessionId){
        // Looks up a property management company by pmcId and fills name, contract, tel and addr.
        // findVillageProp produces the same PropertyInfoEntity shape starting from a village id
        // instead.
        PropertyInfoEntity propertyInfoEntity = new PropertyInfoEntity();
        String[] args=new String[]{pmcId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDPROPMANAGEINFO, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (StringUtil.isJSONObjectNotEmpty(dataObject)) {
                        // 各字段从 data 中读取
                        propertyInfoEntity.setName(dataObject.getString("name"));
                        propertyInfoEntity.setContract(dataObject.getString("contract"));
                        propertyInfoEntity.setTel(dataObject.getString("tel"));
                        propertyInfoEntity.setAddr(dataObject.getString("addr"));
                    }
                } else {
                    propertyInfoEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            propertyInfoEntity.setMessage("请联系管理员");
        }
        return propertyInfoEntity;
    }

    /**
     * 获取物业信息
     * @param villageId 小区ID
     * @param sessionId
     * @return
     */
    public static PropertyInfoEntity findVillageProp(String villageId,String sessionId){
        // Differs from findPropManageInfo only in the operation name and the id it sends. Both
        // parse name, contract, tel and addr from data.
        PropertyInfoEntity propertyInfoEntity = new PropertyInfoEntity();
        String[] args=new String[]{villageId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDVILLAGEPROP, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    // Reassigning jsonObject to data is harmless here, because message is read
                    // only in the else branch, which still sees the outer object.
                    jsonObject = jsonObject.getJSONObject("data");
                    if (StringUtil.isJSONObjectNotEmpty(jsonObject)) {
                        propertyInfoEntity.setName(jsonObject.getString("name"));
                        propertyInfoEntity.setContract(jsonObject.getString("contract"));
                        propertyInfoEntity.setTel(jsonObject.getString("tel"));
                        propertyInfoEntity.setAddr(jsonObject.getString("addr"));
                    }
                } else {
                    propertyInfoEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            propertyInfoEntity.setMessage("请联系管理员");
        }
        return propertyInfoEntity;
    }

    /**
     * 资讯列表
     * @param villageId 小区ID
     * @param sessionId
     * @return
     */
    public static FindNewsListEntity findNewsList(String villageId,String sessionId){
        // The entity serves as both container and row type. The returned object carries a list of
        // FindNewsListEntity children through setLists, while its own title, time and other row
        // fields stay empty.
        FindNewsListEntity newsListEntity = new FindNewsListEntity();
        String[] args=new String[]{villageId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDNEWSLIST, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    // getJSONArray throws if data is absent or is not an array. That ends in the
                    // catch and returns the entity with neither a list nor a message.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Built before the emptiness check but attached only inside it. An empty data
                    // array therefore returns an entity on which setLists was never called, rather
                    // than one holding an empty list.
                    List<FindNewsListEntity> listEntities = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)) {
                        // Rows keep the server's order. For example, a data array of three items
                        // yields three children at indexes 0 to 2. A row missing any key throws
                        // before setLists runs, which discards every row.
                        for (int i = 0 ; i < jsonArray.length();i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            FindNewsListEntity child = new FindNewsListEntity();
                            child.setTitle(obj.getString("title"));
                            child.setTime(obj.getString("time"));
                            child.setIntro(obj.getString("intro"));
                            child.setPic(obj.getString("pic"));
                            // newsId is the value findNewsContent takes as its first argument to
                            // load the full article.
                            child.setNewsId(obj.getString("newsId"));
                            listEntities.add(child);
                        }
                        newsListEntity.setLists(listEntities);
                        // Returns early when the list was built. The shared return at the end
                        // handles every other outcome with the same object.
                        return newsListEntity;
                    }
                } else {
                    newsListEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                // A single row with a missing key lands here before setLists, so the caller
                // receives no rows at all and no message.
                e.printStackTrace();
            }
        }else{
            newsListEntity.setMessage("请联系管理员");
        }
        return newsListEntity;
    }

    /**
     * 资讯详情
     * @param newsId
     * @param sessionId
     * @return
     */
    public static FindNewsContentEntity findNewsContent(String newsId,String sessionId){
        // Loads one article by the newsId that findNewsList, findRollPics and findNotice expose.
        // It copies five fields, including prop, which the list call does not read.
        FindNewsContentEntity newsContentEntity = new FindNewsContentEntity();
        String[] args=new String[]{newsId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDNEWSCONTENT, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    // After this reassignment only data's fields are read. A success reply lacking
                    // data throws here and returns an empty entity.
                    jsonObject = jsonObject.getJSONObject("data");
                    if (StringUtil.isJSONObjectNotEmpty(jsonObject)) {
                        newsContentEntity.setTitle(jsonObject.getString("title"));
                        newsContentEntity.setTime(jsonObject.getString("time"));
                        newsContentEntity.setIntro(jsonObject.getString("intro"));
                        newsContentEntity.setPic(jsonObject.getString("pic"));
                        newsContentEntity.setProp(jsonObject.getString("prop"));
                    }
                } else {
                    newsContentEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            newsContentEntity.setMessage("请联系管理员");
        }
        return newsContentEntity;
    }

    /**
     * 商家列表
     * @param areaId
     * @param typeId
     * @param sessionId
     * @return
     */
    public static FindShopListEntity findShopList(String areaId,String typeId,String sessionId){
        // Filters shops by areaId and typeId, sent in that order before the session id.
        // getShopDicData is where this class reads area ids. Rows are stored through setShoplists
        // rather than setLists.
        FindShopListEntity shopListEntity = new FindShopListEntity();
        String[] args=new String[]{areaId,typeId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDSHOPLIST, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<FindShopListEntity> listEntities = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)) {
                        for (int i = 0 ; i < jsonArray.length();i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            FindShopListEntity child = new FindShopListEntity();
                            child.setName(obj.getString("name"));
                            child.setIntro(obj.getString("intro"));
                            child.setPic(obj.getString("pic"));
                            // shopId is the key that findShopInfo and queryGoodsByShop take to
                            // load a shop's details and its goods.
                            child.setShopId(obj.getString("shopId"));
                            listEntities.add(child);
                        }
                        shopListEntity.setShoplists(listEntities);
                        return shopListEntity;
                    }
                } else {
                    shopListEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            shopListEntity.setMessage("请联系管理员");
        }
        return shopListEntity;
    }

    /**
     * 商家详情
     * @param shopId
     * @param sessionId
     * @return
     */
    public static FindShopInfoEntity findShopInfo(String shopId, String sessionId){
        // Single-record call whose eight fields are copied straight from data. minMoney, like
        // every value here, stays a string, and no numeric parsing happens in this class.
        FindShopInfoEntity shopInfoEntity = new FindShopInfoEntity();
        String[] args=new String[]{shopId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDSHOPINFO, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    jsonObject = jsonObject.getJSONObject("data");
                    if (StringUtil.isJSONObjectNotEmpty(jsonObject)) {
                        shopInfoEntity.setName(jsonObject.getString("name"));
                        shopInfoEntity.setOpenTime(jsonObject.getString("openTime"));
                        shopInfoEntity.setTel(jsonObject.getString("tel"));
                        shopInfoEntity.setMinMoney(jsonObject.getString("minMoney"));
                        shopInfoEntity.setArea(jsonObject.getString("area"));
                        shopInfoEntity.setIntro(jsonObject.getString("intro"));
                        shopInfoEntity.setPic(jsonObject.getString("pic"));
                        shopInfoEntity.setAddr(jsonObject.getString("addr"));
                    }
                } else {
                    shopInfoEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            shopInfoEntity.setMessage("请联系管理员");
        }
        return shopInfoEntity;
    }

    /**
     * 缴费电话
     * @param villageId
     * @param sessionId
     * @return
     */
    public static FindPaymentListEntity findPaymentList(String villageId,String sessionId){
    	// Returns name and tel pairs for a village through setPaylists. Each row needs both keys,
    	// or the parse stops and no rows are returned.
    	FindPaymentListEntity paymentListEntity  = new FindPaymentListEntity();
        String[] args=new String[]{villageId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDPAYMENTLIST, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<FindPaymentListEntity>  listEntities   = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)) {
                        for (int i = 0 ; i < jsonArray.length();i++) {
                            JSONObject obj  = jsonArray.optJSONObject(i);
                            FindPaymentListEntity    child   = new FindPaymentListEntity();
                            child.setName(obj.getString("name"));
                            child.setTel(obj.getString("tel"));
                            listEntities.add(child);
                        }
                       // Attached only after every row has parsed, so the list is all-or-nothing.
                       paymentListEntity.setPaylists(listEntities);
                        return paymentListEntity;
                    }
                } else {
                    paymentListEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            paymentListEntity.setMessage("请联系管理员");
        }
        return paymentListEntity;
    }

    /**
     * 小区列表
     * @param sessionId
     * @return
     */
    public static FindVillageListEntity findVillageList(String sessionId){
    	// Needs only the session id. Each village row carries villageId, pinyin and vNewFlag, the
    	// same flag name that getLoginData stores on UserData.
    	FindVillageListEntity villageListEntity = new FindVillageListEntity();
        String[] args=new String[]{sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDVILLAGELIST, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<FindVillageListEntity> listEntities = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)) {
                        for (int i = 0 ; i < jsonArray.length();i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            FindVillageListEntity child = new FindVillageListEntity();
                            child.setName(obj.getString("name"));
                            child.setPinyin(obj.getString("pinyin"));
                            // This villageId is the kind of value updateVIdForOwner takes as its
                            // second argument to move an owner to another village.
                            child.setVillageId(obj.getString("villageId"));
                            child.setvNewFlag(obj.getString("vNewFlag"));
                            listEntities.add(child);
                        }
                        villageListEntity.setVillagelists(listEntities);
                        return villageListEntity;
                    }
                } else {
                    // Reads message into a local first, which behaves the same as the direct form
                    // in the other methods. A missing message key still throws into the catch.
                    String message  = jsonObject.getString("message");
                    villageListEntity.setMessage(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            villageListEntity.setMessage("请联系管理员");
        }
        return villageListEntity;
    }

    /**
     * 房屋列表
     * @param villageId
     * @param flag
     * @param sessionId
     * @return
     */
    public static FindHouseListEntity findHouseList(String villageId,String flag,String sessionId){
        // Lists houses for a village, with flag sent between the village id and the session id.
        // Rows go through setHouselists.
        FindHouseListEntity houseListEntity = new FindHouseListEntity();
        String[] args=new String[]{villageId,flag,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDHOUSELIST, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<FindHouseListEntity> listEntities = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)) {
                        for (int i = 0 ; i < jsonArray.length();i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            FindHouseListEntity child = new FindHouseListEntity();
                            child.setTitle(obj.getString("title"));
                            child.setType(obj.getString("type"));
                            child.setArea(obj.getString("area"));
                            child.setDecorate(obj.getString("decorate"));
                            child.setPic(obj.getString("pic"));
                            child.setPrice(obj.getString("price"));
                            // The key is read as "hourseId" exactly and stored through setHouseId.
                            // Changing the key text would make getString throw on every row and
                            // return no list.
                            child.setHouseId(obj.getString("hourseId"));
                            child.setPcomName(obj.getString("pcomName"));
                            listEntities.add(child);
                        }
                        houseListEntity.setHouselists(listEntities);
                        return houseListEntity;
                    }
                } else {
                    houseListEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            houseListEntity.setMessage("请联系管理员");
        }
        return houseListEntity;
    }

    /**
     * 房屋信息
     * @param houseId
     * @param sessionId
     * @return
     */
    public static FindHouseInfoEntity findHouseInfo(String houseId,String sessionId){
        // Takes a houseId such as one from findHouseList rows and copies ten detail fields.
        // pubTime, floor, intro and tel are added beyond the list fields.
        FindHouseInfoEntity houseInfoEntity = new FindHouseInfoEntity();
        String[] args=new String[]{houseId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDHOUSEINFO, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    jsonObject = jsonObject.getJSONObject("data");
                    if (StringUtil.isJSONObjectNotEmpty(jsonObject)) {
                        houseInfoEntity.setTitle(jsonObject.getString("title"));
                        houseInfoEntity.setType(jsonObject.getString("type"));
                        houseInfoEntity.setArea(jsonObject.getString("area"));
                        houseInfoEntity.setDecorate(jsonObject.getString("decorate"));
                        houseInfoEntity.setPic(jsonObject.getString("pic"));
                        houseInfoEntity.setPrice(jsonObject.getString("price"));
                        houseInfoEntity.setPubTime(jsonObject.getString("pubTime"));
                        houseInfoEntity.setFloor(jsonObject.getString("floor"));
                        houseInfoEntity.setIntro(jsonObject.getString("intro"));
                        houseInfoEntity.setTel(jsonObject.getString("tel"));
                    }
                } else {
                    houseInfoEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            houseInfoEntity.setMessage("请联系管理员");
        }
        return houseInfoEntity;
    }

    /**
     * 快递管理
     * @param villageId
     * @param mobile
     * @param sessionId
     * @return
     */
    public static FindAllExpressEntity findAllExpress(String villageId,String mobile,String sessionId){
        // Lists deliveries for a village and mobile number, keeping code, time, express and state
        // as strings. findDeliveryCount is the separate call that returns only a count.
        FindAllExpressEntity findAllExpressEntity = new FindAllExpressEntity();
        String[] args=new String[]{villageId,mobile,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDALLEXPRESS, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<FindAllExpressEntity> listEntities = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)) {
                        for (int i = 0 ; i < jsonArray.length();i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            FindAllExpressEntity child = new FindAllExpressEntity();
                            child.setCode(obj.getString("code"));
                            child.setTime(obj.getString("time"));
                            child.setExpress(obj.getString("express"));
                            child.setState(obj.getString("state"));
                            listEntities.add(child);
                        }
                        findAllExpressEntity.setLists(listEntities);
                        return findAllExpressEntity;
                    }
                } else {
                    findAllExpressEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            findAllExpressEntity.setMessage("请联系管理员");
        }
        return findAllExpressEntity;
    }

    /**
     * 获取滚动图片
     * @param villageId
     * @param sessionId
     * @return
     */
    public static FindRollPicsEntity findRollPics(String villageId,String sessionId){
        // Each row pairs an image url with a newsId, the same key findNewsContent takes, so a
        // picture's article can be loaded from its row.
        FindRollPicsEntity rollPicsEntity = new FindRollPicsEntity();
        String[] args=new String[]{villageId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDROLLPICS, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<FindRollPicsEntity> listEntities  = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)) {
                        for (int i = 0 ; i < jsonArray.length();i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            FindRollPicsEntity child    = new FindRollPicsEntity();
                            child.setUrl(obj.getString("url"));
                            child.setNewsId(obj.getString("newsId"));
                            listEntities.add(child);
                        }
                        rollPicsEntity.setLists(listEntities);
                        return rollPicsEntity;
                    }
                } else {
                    rollPicsEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            rollPicsEntity.setMessage("请联系管理员");
        }
        return rollPicsEntity;
    }

    /**
     * 消息通知
     * @param villageId
     * @param sessionId
     * @return
     */
    public static FindNoticEntity findNotice(String villageId,String sessionId){
        // Notices come back as title and newsId pairs. The newsId is the key findNewsContent
        // accepts.
        FindNoticEntity noticEntity = new FindNoticEntity();
        String[] args=new String[]{villageId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDNOTICE, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<FindNoticEntity> listEntities = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)) {
                        for (int i = 0 ; i < jsonArray.length();i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            FindNoticEntity child = new FindNoticEntity();
                            child.setTitle(obj.getString("title"));
                            child.setNewsId(obj.getString("newsId"));
                            listEntities.add(child);
                        }
                        noticEntity.setLists(listEntities);
                        return noticEntity;
                    }
                } else {
                    noticEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            noticEntity.setMessage("请联系管理员");
        }
        return noticEntity;
    }

    /**
     * 上传头像
     * @param ownerId
     * @param pic
     * @param sessionId
     * @return
     */
    public static String uploadHeadPic(String ownerId,String pic,String sessionId){
        // Sends the picture as the middle string argument. No encoding or resizing happens in this
        // class, so pic must already be in the form the service expects.
        String Result = "";
        String[] args=new String[]{ownerId,pic,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(UPLOADHEADPIC, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    Result = "1";
                }else{
                    Result = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Result = "请联系管理员";
        }
        return Result;
    }

    /**
     * 意见反馈
     * @param ownerId
     * @param content
     * @param contract
     * @param tel
     * @param sessionId
     * @return
     */
    public static String submitFeedback(String ownerId, String content, String contract, String tel, String sessionId){
        // Five positional values ending with the session id. The contract argument sits between
        // content and tel and is forwarded as given.
        String Result = "";
        String[] args=new String[]{ownerId,content,contract,tel,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(SUBMITFEEDBACK, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    Result = "1";
                }else{
                    Result = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Result = "请联系管理员";
        }
        return Result;
    }

    /**
     * 查询意见反馈
     * @param ownerId
     * @param sessionId
     * @param flag
     * @return
     */
    public static FindFeedbackEntity findFeedback(String ownerId,String sessionId,String flag){
        // Unlike most calls here, flag follows the session id in the argument array. The order
        // owner id, session id, flag must be kept.
        FindFeedbackEntity findFeedbackEntity = new FindFeedbackEntity();
        String[] args=new String[]{ownerId,sessionId,flag};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDFEEDBACK, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<FindFeedbackEntity> listEntities = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)) {
                        for (int i = 0 ; i < jsonArray.length();i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            FindFeedbackEntity child = new FindFeedbackEntity();
                            // Owner-side rows carry no fId, so these entities have nothing to pass
                            // to handleFeedback. findAllFeedback is the variant that reads fId.
                            child.setTitle(obj.getString("title"));
                            child.setContent(obj.getString("content"));
                            child.setTime(obj.getString("time"));
                            child.setContract(obj.getString("contract"));
                            child.setMobile(obj.getString("mobile"));
                            child.setStatus(obj.getString("status"));
                            child.setStaff(obj.getString("staff"));
                            child.setDealTime(obj.getString("dealTime"));
                            child.setDealContent(obj.getString("dealContent"));
                            listEntities.add(child);
                        }
                        findFeedbackEntity.setLists(listEntities);
                        return findFeedbackEntity;
                    }
                } else {
                    findFeedbackEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            findFeedbackEntity.setMessage("请联系管理员");
        }
        return findFeedbackEntity;
    }

    /**
     * 查询所有投诉
     * @param pmcId
     * @param sessionId
     * @param flag
     * @return
     */
    public static FindFeedbackEntity findAllFeedback(String pmcId,String sessionId,String flag){
        // Staff-side counterpart of findFeedback, keyed by pmcId. It returns the same
        // FindFeedbackEntity rows with fId added.
        FindFeedbackEntity findFeedbackEntity = new FindFeedbackEntity();
        String[] args=new String[]{pmcId,sessionId,flag};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDALLFEEDBACK, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<FindFeedbackEntity> listEntities = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)) {
                        for (int i = 0 ; i < jsonArray.length();i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            FindFeedbackEntity child = new FindFeedbackEntity();
                            // fId matches the name of handleFeedback's first parameter. A row
                            // without this key throws, and because setLists runs only after the
                            // loop, the whole list is lost.
                            child.setfId(obj.getString("fId"));
                            child.setTitle(obj.getString("title"));
                            child.setContent(obj.getString("content"));
                            child.setTime(obj.getString("time"));
                            child.setContract(obj.getString("contract"));
                            child.setMobile(obj.getString("mobile"));
                            child.setStatus(obj.getString("status"));
                            child.setStaff(obj.getString("staff"));
                            child.setDealTime(obj.getString("dealTime"));
                            child.setDealContent(obj.getString("dealContent"));
                            listEntities.add(child);
                        }
                        findFeedbackEntity.setLists(listEntities);
                        return findFeedbackEntity;
                    }
                } else {
                    findFeedbackEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            findFeedbackEntity.setMessage("请联系管理员");
        }
        return findFeedbackEntity;
    }

    /**
     * 查询账单
     * @param ownerId
     * @param sessionId
     * @return
     */
    public static FindBill findBill(String ownerId,String sessionId){
        // Each bill row holds name, status, expiryDate, lastDate and rate as text. No dates or
        // rates are parsed here, so their format is whatever the service sends.
        FindBill findBill = new FindBill();
        String[] args=new String[]{ownerId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDBILL, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<FindBill> listEntities = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)) {
                        for (int i = 0 ; i < jsonArray.length();i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            FindBill child = new FindBill();
                            child.setName(obj.getString("name"));
                            child.setStatus(obj.getString("status"));
                            child.setExpiryDate(obj.getString("expiryDate"));
                            child.setLastDate(obj.getString("lastDate"));
                            child.setRate(obj.getString("rate"));
                            listEntities.add(child);
                        }
                        findBill.setLists(listEntities);
                        return findBill;
                    }
                } else {
                    findBill.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            findBill.setMessage("请联系管理员");
        }
        return findBill;
    }

    /**
     * 添加维修
     * @param ownerId
     * @param content
     * @param orderTime
     * @param contract
     * @param tel
     * @param sessionId
     * @return
     */
    public static String submitRepair(String ownerId, String content, String orderTime, String contract, String tel, String sessionId){
        // orderTime is passed through as the third value. Like every argument here it is a plain
        // string, so formatting it is up to the caller.
        String Result = "";
        String[] args=new String[]{ownerId,content,orderTime,contract,tel,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(SUBMITREPAIR, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    Result = "1";
                }else{
                    Result = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Result = "请联系管理员";
        }
        return Result;
    }

    /**
     * 查询维修
     * @param ownerId
     * @param sessionId
     * @return
     */
    public static FindRepairEntity findRepair(String ownerId,String sessionId,String flag){
        // Owner-side repair list. flag comes after the session id as in findFeedback, and rows
        // carry addr and orderTime but no fId.
        FindRepairEntity findRepairEntity = new FindRepairEntity();
        String[] args=new String[]{ownerId,sessionId,flag};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDREPAIR, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<FindRepairEntity> listEntities = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)) {
                        for (int i = 0 ; i < jsonArray.length();i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            FindRepairEntity child = new FindRepairEntity();
                            child.setTitle(obj.getString("title"));
                            child.setContent(obj.getString("content"));
                            child.setTime(obj.getString("time"));
                            child.setAddr(obj.getString("addr"));
                            child.setOrderTime(obj.getString("orderTime"));
                            child.setContract(obj.getString("contract"));
                            child.setMobile(obj.getString("mobile"));
                            child.setStatus(obj.getString("status"));
                            child.setStaff(obj.getString("staff"));
                            child.setDealTime(obj.getString("dealTime"));
                            child.setDealContent(obj.getString("dealContent"));
                            listEntities.add(child);
                        }
                        findRepairEntity.setLists(listEntities);
                        return findRepairEntity;
                    }
                } else {
                    findRepairEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            findRepairEntity.setMessage("请联系管理员");
        }
        return findRepairEntity;
    }

    /**
     * 查询所有维修
     * @param pmcId
     * @param sessionId
     * @param flag
     * @return
     */
    public static FindRepairEntity findAllRepair(String pmcId,String sessionId,String flag){
        // Staff variant keyed by pmcId. Its rows add fId, which handleRepair receives as its first
        // argument.
        FindRepairEntity findRepairEntity = new FindRepairEntity();
        String[] args=new String[]{pmcId,sessionId,flag};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDALLREPAIR, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<FindRepairEntity> listEntities = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)) {
                        for (int i = 0 ; i < jsonArray.length();i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            FindRepairEntity child = new FindRepairEntity();
                            // Read first in each row, so a row missing fId throws before any other
                            // field and the list is not attached.
                            child.setfId(obj.getString("fId"));
                            child.setTitle(obj.getString("title"));
                            child.setContent(obj.getString("content"));
                            child.setTime(obj.getString("time"));
                            child.setAddr(obj.getString("addr"));
                            child.setOrderTime(obj.getString("orderTime"));
                            child.setContract(obj.getString("contract"));
                            child.setMobile(obj.getString("mobile"));
                            child.setStatus(obj.getString("status"));
                            child.setStaff(obj.getString("staff"));
                            child.setDealTime(obj.getString("dealTime"));
                            child.setDealContent(obj.getString("dealContent"));
                            listEntities.add(child);
                        }
                        findRepairEntity.setLists(listEntities);
                        return findRepairEntity;
                    }
                } else {
                    findRepairEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            findRepairEntity.setMessage("请联系管理员");
        }
        return findRepairEntity;
    }

    /**
     * 提交抄表
     * @param staffId
     * @param ownerId
     * @param power
     * @param water
     * @param gas
     * @param sessionId
     * @return
     */
    public static String submitMeter(String staffId, String ownerId, String power, String water, String gas,String sessionId){
        // Sends power, water and gas readings for ownerId on behalf of staffId. The readings stay
        // strings, so any numeric check must happen before this call.
        String Result = "";
        String[] args=new String[]{staffId,ownerId,power,water,gas,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(SUBMITMETER, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    Result = "1";
                }else{
                    Result = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Result = "请联系管理员";
        }
        return Result;
    }

    /**
     * 查询车信息
     * @param villageId
     * @param carNum
     * @param sessionId
     * @return
     */
    public static QueryCarEntity queryCar(String villageId, String carNum, String sessionId){
        // Searches cars in a village by carNum. Unlike the other list calls, an empty data array
        // on success sets the message 没有查询到数据, so callers get a reason instead of a silent empty
        // result.
        QueryCarEntity queryCarEntity   = new QueryCarEntity();
        String[] args=new String[]{villageId,carNum,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(QUERYCAR, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    JSONArray jsonArray  = jsonObject.getJSONArray("data");
                    List<QueryCarEntity>  lists   = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)) {
                        for (int i = 0 ; i < jsonArray.length();i++) {
                        	QueryCarEntity child    = new QueryCarEntity();
                            // getJSONObject throws for a non-object element. Objects that fail the
                            // emptiness check are skipped, so lists can end up shorter than data.
                            JSONObject  carObject   = jsonArray.getJSONObject(i);
                            if (StringUtil.isJSONObjectNotEmpty(carObject)) {
                                child.setUserRealName(carObject.getString("userRealName"));
                                child.setUserHeadPic(carObject.getString("userHeadPic"));
                                child.setUserMobile(carObject.getString("userMobile"));
                                child.setUserAddr(carObject.getString("userAddr"));
                                child.setUserCarNum(carObject.getString("userCarNum"));
                                child.setcarType(carObject.getString("carType"));
                                lists.add(child);
                            }
                        }
                        // Set even if every element was skipped as empty, which gives an empty
                        // list with no message. Only an empty data array produces the 没有查询到数据
                        // message.
                        queryCarEntity.setLists(lists);
                        return queryCarEntity;
                    }else{
                        // Raised only when the data array itself fails
                        // StringUtil.isJSONArrayNotEmpty.
                        queryCarEntity.setMessage("没有查询到数据");
                    }
                } else {
                    queryCarEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            queryCarEntity.setMessage("请联系管理员");
        }
        return queryCarEntity;
    }

    /**
     * 查询人的信息
     * @param villageId
     * @param inputValue
     * @param sessionId
     * @return
     */
    public static QueryUserEntity queryUser(String villageId, String inputValue, String sessionId){
        // Looks up residents in a village by the free-text inputValue, sent between the village id
        // and the session id. Each match becomes a QueryUserEntity in the returned entity's list.
        QueryUserEntity userEntity = new QueryUserEntity();
        String[] args=new String[]{villageId,inputValue,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(QUERYUSER, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    JSONArray jsonArray  = jsonObject.getJSONArray("data");
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)){
                        List<QueryUserEntity> Lists    = new ArrayList<>();
                        for (int i = 0 ; i < jsonArray.length();i++) {
                            JSONObject  userObject   = jsonArray.getJSONObject(i);
                            // Empty objects are skipped, so Lists may hold fewer entries than
                            // data.
                            if (StringUtil.isJSONObjectNotEmpty(userObject)) {
                                QueryUserEntity   child   = new QueryUserEntity();
                                child.setUserRealName(userObject.getString("userRealName"));
                                child.setUserHeadPic(userObject.getString("userHeadPic"));
                                child.setUserMobile(userObject.getString("userMobile"));
                                child.setUserBirthday(userObject.getString("userBirthday"));
                                child.setUserPetFlag(userObject.getString("userPetFlag"));
                                child.setUserEvFlag(userObject.getString("userEvFlag"));
                                // getJSONArray throws when a resident has no cars key, which
                                // abandons the whole result. A present but empty array just leaves
                                // carNum unset for that resident.
                                JSONArray array = userObject.getJSONArray("cars");
                                if (StringUtil.isJSONArrayNotEmpty(array)){
                                    String cars = array.toString();
                                    // The cars array is serialised back to text and handed to
                                    // StringUtil.getListFromJson. Whatever string that helper
                                    // returns becomes carNum.
                                    String carNums  = StringUtil.getListFromJson(cars);
                                    child.setCarNum(carNums);
                                }
                                Lists.add(child);
                            }
                        }
                        userEntity.setLists(Lists);
                        return userEntity;
                    }
                } else {
                    userEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            userEntity.setMessage("请联系管理员");
        }
        return userEntity;
    }

    /**
     * 处理维修
     * @param fId
     * @param content
     * @param staffId
     * @param sessionId
     * @return
     */
    public static String handleRepair(String fId, String content, String staffId, String sessionId){
        // Acts on one repair by the fId from findAllRepair, sending the staff member's content and
        // id. It returns "1" or the server's message.
        String Result = "";
        String[] args=new String[]{fId,content,staffId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(HANDLEREPAIR, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    Result = "1";
                }else{
                    Result = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Result = "请联系管理员";
        }
        return Result;
    }

    /**
     * 处理投诉
     * @param fId
     * @param content
     * @param staffId
     * @param sessionId
     * @return
     */
    public static String handleFeedback(String fId, String content, String staffId, String sessionId){
        // Same argument layout as handleRepair but sent to the feedback operation. The fId comes
        // from findAllFeedback rows.
        String Result = "";
        String[] args=new String[]{fId,content,staffId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(HANDLEFEEDBACK, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    Result = "1";
                }else{
                    Result = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Result = "请联系管理员";
        }
        return Result;
    }

    /**
     * 查询个人地址信息
     * @param ownerId
     * @param sessionId
     * @return
     */
    public static FindOwnerAddrEntity findOwnerAddr(String ownerId,String sessionId){
    	// Reads only addr from data. updateOwnerAddr is the matching write call, taking the owner
    	// id, the address and the session id.
    	FindOwnerAddrEntity ownerAddrEntity = new FindOwnerAddrEntity();
        String[] args=new String[]{ownerId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDOWNERADDR, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    jsonObject = jsonObject.getJSONObject("data");
                    if (StringUtil.isJSONObjectNotEmpty(jsonObject)) {
                        ownerAddrEntity.setAddr(jsonObject.getString("addr"));
                    }
                } else {
                    ownerAddrEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            ownerAddrEntity.setMessage("请联系管理员");
        }
        return ownerAddrEntity;
    }

    /**
     * 更改个人地址信息
     * @param ownerId
     * @param addr
     * @param sessionId
     * @return
     */
    public static String updateOwnerAddr(String ownerId,String addr,String sessionId){
        // Returns "1" on success. Nothing is cached here, so findOwnerAddr is the way to read the
        // stored address back.
        String Result = "";
        String[] args=new String[]{ownerId,addr,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(UPDATEOWNERADDR, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    Result = "1";
                }else{
                    Result = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Result = "请联系管理员";
        }
        return Result;
    }

    /**
     * 查询物业通讯录
     * @param pmcId
     * @param sessionId
     * @return
     */
    public static FindContractEntity findContract(String pmcId,String sessionId){
    	// Builds a directory grouped by department. lists holds one inner list per department, and
    	// each entry in an inner list carries that department's name.
    	FindContractEntity findContractEntity = new FindContractEntity();
        String[] args=new String[]{pmcId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDCONTRACT, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<List< FindContractEntity>> lists = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)) {
                        for (int i = 0 ; i < jsonArray.length();i++) {
                            List<FindContractEntity> entities = new ArrayList<>();
                            JSONObject deptObj = jsonArray.getJSONObject(i);
                            if (StringUtil.isJSONObjectNotEmpty(deptObj)) {
                                String deptName = deptObj.getString("deptName");
                                // A department whose person key is absent or JSON null, or whose
                                // person array is empty, still gets one entry holding only the
                                // department name. For example, {"deptName":"Repair","person":[]}
                                // yields an inner list with one name-only entry, while two persons
                                // yield two entries, both with departName "Repair".
                                if(!deptObj.isNull("person")){
                                    JSONArray perArray = deptObj.getJSONArray("person");
                                    if (StringUtil.isJSONArrayNotEmpty(perArray)){
                                        for (int j = 0;j<perArray.length(); j++){
                                            JSONObject obj = perArray.optJSONObject(j);
                                            FindContractEntity person = new FindContractEntity();
                                            person.setHead(obj.getString("head"));
                                            person.setName(obj.getString("name"));
                                            person.setTel(obj.getString("tel"));
                                            // Each person entry receives the enclosing deptName,
                                            // which is read once per department above.
                                            person.setDepartName(deptName);
                                            entities.add(person);
                                        }
                                    }else{
                                        FindContractEntity person = new FindContractEntity();
                                        person.setDepartName(deptName);
                                        entities.add(person);
                                    }
                                }else{
                                    FindContractEntity person = new FindContractEntity();
                                    person.setDepartName(deptName);
                                    entities.add(person);
                                }
                                // Departments that fail the emptiness check add no inner list, so
                                // positions in lists need not line up with positions in data.
                                lists.add(entities);
                            }
                        }
                        findContractEntity.setLists(lists);
                        return findContractEntity;
                    }
                } else {
                    findContractEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            findContractEntity.setMessage("请联系管理员");
        }
        return findContractEntity;
    }

    /**
     * 通过小区ID获取业主
     * @param vId
     * @param sessionId
     * @return
     */
    public static FindOwnerListByVillageEntity findOwnerListByVillage(String vId, String sessionId) {
        // Returns id, name and home for each owner of village vId, skipping objects that fail the
        // emptiness check.
        FindOwnerListByVillageEntity findOwnerListByVillageEntity = new FindOwnerListByVillageEntity();
        String[] args=new String[]{vId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDOWNERLISTBYVILLAGE, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<FindOwnerListByVillageEntity> Lists    = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)){
                        for (int i = 0 ; i < jsonArray.length();i++) {
                            JSONObject  object  = jsonArray.getJSONObject(i);
                            if (StringUtil.isJSONObjectNotEmpty(object)){
                                FindOwnerListByVillageEntity    child   = new FindOwnerListByVillageEntity();
                                child.setId(object.getString("id"));
                                child.setName(object.getString("name"));
                                child.setHome(object.getString("home"));
                                Lists.add(child);
                            }
                        }
                        findOwnerListByVillageEntity.setLists(Lists);
                        return findOwnerListByVillageEntity;
                    }
                } else {
                    findOwnerListByVillageEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            findOwnerListByVillageEntity.setMessage("请联系管理员");
        }
        return findOwnerListByVillageEntity;
    }

    /**
     * 查询理财产品
     * @param sessionId
     * @return
     */
    public static FindFinanceListEntity findFinanceList(String sessionId){
    	// Lists financial products using only the session id. findSubmitFinanceList parses the
    	// identical row shape for an owner's submitted items.
    	FindFinanceListEntity findFinanceListEntity = new FindFinanceListEntity();
        String[] args=new String[]{sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDFINANCELIST, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<FindFinanceListEntity> listEntities = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)) {
                        for (int i = 0 ; i < jsonArray.length();i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            FindFinanceListEntity child = new FindFinanceListEntity();
                            child.setName(obj.getString("name"));
                            child.setDesc(obj.getString("desc"));
                            child.setRet(obj.getString("ret"));
                            child.setStart(obj.getString("start"));
                            child.setPeriod(obj.getString("period"));
                            // The key is the lower-case "finid", stored through setFinId.
                            // submitFinance takes this value as its finId argument.
                            child.setFinId(obj.getString("finid"));
                            listEntities.add(child);
                        }
                        findFinanceListEntity.setLists(listEntities);
                        return findFinanceListEntity;
                    }
                } else {
                    findFinanceListEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            findFinanceListEntity.setMessage("请联系管理员");
        }
        return findFinanceListEntity;
    }

    /**
     * 保存理财产品相关数据
     * @param ownerId
     * @param finId
     * @param clientName
     * @param clientTel
     * @param sessionId
     * @return
     */
    public static String submitFinance(String ownerId,String finId,String clientName,String clientTel,String sessionId){
        // Records an owner's request for product finId along with a client name and tel. It
        // returns the usual "1" or message string.
        String Result = "";
        String[] args=new String[]{ownerId,finId,clientName,clientTel,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(SUBMITFINANCE, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    Result = "1";
                }else{
                    Result = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Result = "请联系管理员";
        }
        return Result;
    }

    /**
     * 理财历史列表
     * @param ownerId
     * @param sessionId
     * @return
     */
    public static FindFinanceListEntity findSubmitFinanceList(String ownerId,String sessionId){
        // Uses the same row mapping as findFinanceList, including finid, but is filtered by
        // ownerId. Both methods return FindFinanceListEntity.
        FindFinanceListEntity    findFinanceListEntity   = new FindFinanceListEntity();
        String[] args=new String[]{ownerId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDSUBMITFINANCELIST, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<FindFinanceListEntity> listEntities = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)){
                        for (int i = 0 ; i < jsonArray.length();i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            FindFinanceListEntity child = new FindFinanceListEntity();
                            child.setName(obj.getString("name"));
                            child.setDesc(obj.getString("desc"));
                            child.setRet(obj.getString("ret"));
                            child.setStart(obj.getString("start"));
                            child.setPeriod(obj.getString("period"));
                            child.setFinId(obj.getString("finid"));
                            listEntities.add(child);
                        }
                        findFinanceListEntity.setLists(listEntities);
                        return findFinanceListEntity;
                    }
                } else {
                    findFinanceListEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
        	findFinanceListEntity.setMessage("请联系管理员");
        }
        return findFinanceListEntity;
    }

    // 下载头像
    public static downloadHeadPicEntity downloadHeadPic(String ownerId, String sessionId) {
        // Counterpart of uploadHeadPic that returns only headPic from data. The value comes from
        // get and is cast, so it must be a JSON string, or a ClassCastException escapes the
        // JSONException catch.
        downloadHeadPicEntity headPicEntity   = new downloadHeadPicEntity();
        String[] args=new String[]{ownerId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(DOWNLOADHEADPIC, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    jsonObject = jsonObject.getJSONObject("data");
                    if (StringUtil.isJSONObjectNotEmpty(jsonObject)) {
                        headPicEntity.setHeadPic((String) jsonObject.get("headPic"));
                    }
                } else {
                    headPicEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            headPicEntity.setMessage("请联系管理员");
        }
        return headPicEntity;
    }

    /**
     * 查询待办条目数
     * @param pmcId
     * @param staffId
     * @param dexType
     * @param devToken
     * @param sessionId
     * @return
     */
    public static TipsNumEntity findUpcomingCount(String pmcId, String staffId, String dexType, String devToken,String sessionId) {
        // Sends pmcId, staffId, dexType, devToken and the session id in that order. The repair and
        // complaints counts come back as strings on TipsNumEntity.
        TipsNumEntity tipsNumEntity = new TipsNumEntity();
        String[] args=new String[]{pmcId,staffId,dexType,devToken,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDUPCOMINGCOUNT, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    jsonObject = jsonObject.getJSONObject("data");
                    if (StringUtil.isJSONObjectNotEmpty(jsonObject)) {
                        // Both counts must be present. A reply with repair but no complaints keeps
                        // repair set and leaves complaints empty, with no message.
                        tipsNumEntity.setRepair(jsonObject.getString("repair"));
                        tipsNumEntity.setComplaints(jsonObject.getString("complaints"));
                    }
                } else {
                    tipsNumEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            tipsNumEntity.setMessage("请联系管理员");
        }
        return tipsNumEntity;
    }

    /**
     * 查询未签收快递数
     * @param ownerId
     * @param devType
     * @param devToken
     * @param sessionId
     * @return
     */
    public static TipsNumEntity findDeliveryCount(String ownerId, String devType, String devToken,String sessionId) {
        // Owner-side count call that fills only delivery on the same TipsNumEntity type used by
        // findUpcomingCount. The repair and complaints fields stay unset.
        TipsNumEntity tipsNumEntity = new TipsNumEntity();
        String[] args=new String[]{ownerId,devType,devToken,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(FINDDELIVERYCOUNT, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    jsonObject = jsonObject.getJSONObject("data");
                    if (StringUtil.isJSONObjectNotEmpty(jsonObject)) {
                        tipsNumEntity.setDelivery(jsonObject.getString("delivery"));
                    }
                } else {
                    tipsNumEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            tipsNumEntity.setMessage("请联系管理员");
        }
        return tipsNumEntity;
    }

    /**
     * 更改业主的小区ID
     * @param ownerId
     * @param villageId
     * @param sessionId
     * @return
     */
    public static String updateVIdForOwner(String ownerId,String villageId,String sessionId){
        // Moves an owner to villageId, such as one from findVillageList, and returns "1" or the
        // message. No stored UserData is changed by this class.
        String Result = "";
        String[] args=new String[]{ownerId,villageId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(UPDATEVIDFOROWNER, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    Result = "1";
                }else{
                    Result = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Result = "请联系管理员";
        }
        return Result;
    }

    /**
     * 根据商家查询相关商品
     * @param shopId
     * @param sessionId
     * @return
     */
    public static QueryGoodsByShopEntity queryGoodsByShop(String shopId,String sessionId){
        // The reply nests one level deeper than most. result and data sit under a response object,
        // each data item wraps a shop, and the shop's goods array wraps good objects.
        QueryGoodsByShopEntity goodsByShopEntity = new QueryGoodsByShopEntity();
        String[] args=new String[]{shopId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(QUERYGOODSBYSHOP, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result;
                // getJSONObject throws when response is missing, which ends in the catch. An empty
                // response object skips all parsing and returns the entity with nothing set.
                JSONObject responseObj = jsonObject.getJSONObject("response");
                if (StringUtil.isJSONObjectNotEmpty(responseObj)){
                    result = responseObj.getString("result");
                    if ("1".equals(result)) {
                        JSONArray jsonArray = responseObj.getJSONArray("data");
                        if (StringUtil.isJSONArrayNotEmpty(jsonArray)){
                                for (int i = 0;i<jsonArray.length();i++){
                                    JSONObject itemObj = jsonArray.getJSONObject(i);
                                    JSONObject shopObj = itemObj.getJSONObject("shop");
                                    if (StringUtil.isJSONObjectNotEmpty(shopObj)){
                                        // The shop name is copied into each goods entry, so every
                                        // row carries its shop.
                                        String shopname = shopObj.getString("name");
                                        JSONArray goodsArray = shopObj.getJSONArray("goods");
                                        if (StringUtil.isJSONArrayNotEmpty(goodsArray)){
                                            List<QueryGoodsByShopEntity> listEntities = new ArrayList<>();
                                            for (int j = 0;j<goodsArray.length();j++){
                                                JSONObject obj =goodsArray.optJSONObject(j);
                                                // Each goods element must wrap a good object. id,
                                                // name, num, img, price, points and sellType are all
                                                // read from that inner object, and img is stored
                                                // through setPic.
                                                JSONObject goodObj = obj.getJSONObject("good");
                                                QueryGoodsByShopEntity child    = new QueryGoodsByShopEntity();
                                                child.setShopname(shopname);
                                                child.setGoodsId(goodObj.getString("id"));
                                                child.setGoodsname(goodObj.getString("name"));
                                                child.setNum(goodObj.getString("num"));
                                                child.setPic(goodObj.getString("img"));
                                                child.setPrice(goodObj.getString("price"));
                                                child.setPoints(goodObj.getString("points"));
                                                child.setSellType(goodObj.getString("sellType"));
                                                listEntities.add(child);
                                            }
                                            // A fresh list is created for each shop. With one shop
                                            // in data this holds all of its goods; with several,
                                            // each later shop that has goods replaces the list set
                                            // for the one before.
                                            goodsByShopEntity.setGoodslists(listEntities);
                                        }
                                    }
                                }
                        }
                    } else {
                        goodsByShopEntity.setMessage(jsonObject.getString("message"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            goodsByShopEntity.setMessage("请联系管理员");
        }
        return goodsByShopEntity;
    }

    /**
     * 下单
     * @param ownerId
     * @param shopId
     * @param goodsIds
     * @param goodsNum
     * @param sessionId
     * @return
     */
    public static OrderEntity placeOrder(String ownerId, String shopId, String goodsIds, String goodsNum, String sessionId){
        // Creates an order at shopId for goodsIds with quantities goodsNum. The returned
        // OrderEntity carries orderId, which payViaAllInPay, payViaPoints, payPoints and
        // updateOrderState take as their first argument.
        OrderEntity orderEntity = new OrderEntity();
        // goodsIds and goodsNum are each a single string passed as is. No splitting or joining
        // happens in this class.
        String[] args=new String[]{ownerId,shopId,goodsIds,goodsNum,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(PLACEORDER, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                // result is read with getString and compared directly. A missing result throws and
                // skips to the catch, so orderEntity comes back with no fields and no message.
                if (jsonObject.getString("result").equals("1")){
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (StringUtil.isJSONObjectNotEmpty(dataObject)){
                        // The order sits one level below data, in an order object. An empty data
                        // or order leaves every field unset with no message.
                        JSONObject orderObj = dataObject.getJSONObject("order");
                        if (StringUtil.isJSONObjectNotEmpty(orderObj)){
                            orderEntity.setOrderId(orderObj.getString("orderId"));
                            orderEntity.setOrderNo(orderObj.getString("orderNo"));
                            orderEntity.setOrderTitle(orderObj.getString("orderTitle"));
                            orderEntity.setOrderState(orderObj.getString("orderState"));
                            orderEntity.setOrderMoney(orderObj.getString("orderMoney"));
                            orderEntity.setOrderPoints(orderObj.getString("orderPoints"));
                            // payType uses optString, which returns an empty string instead of
                            // throwing when the key is absent. That makes it the one optional
                            // field in this order.
                            orderEntity.setPayType(orderObj.optString("payType"));
                        }
                    }
                }else{
                    orderEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            orderEntity.setMessage("请联系管理员");
        }
        return orderEntity;
    }

    /**
     * 激活积分兑换
     * @param owenerId
     * @param realName
     * @param idCard
     * @param mobile
     * @param gdBankNo
     * @param sessionId
     * @return
     */
    public static String submitActivatePointFunc(String owenerId, String realName, String idCard, String mobile,String gdBankNo,String sessionId){
        // Sends realName, idCard, mobile and gdBankNo for the owner to activate point exchange.
        // The values are forwarded without any checks here, and the reply is "1" or the message.
        String Result = "";
        String[] args=new String[]{owenerId,realName,idCard,mobile,gdBankNo,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(SUBMITACTIVATEPOINTFUNC, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    Result = "1";
                }else{
                    Result = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Result = "请联系管理员";
        }
        return Result;
    }

    /**
     * AllInPay支付
     * @param orderId
     * @param money
     * @param sessionId
     * @return
     */
    public static OrderEntity payViaAllInPay(String orderId,String money,String sessionId){
        // Starts an AllInPay payment for orderId and money. The reply's data is an array, and the
        // order fields are read from its first element.
        OrderEntity orderEntity = new OrderEntity();
        String[] args=new String[]{orderId,money,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(PAYVIAALLINPAY, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                if (jsonObject.getString("result").equals("1")){
                    JSONArray dataArr = jsonObject.getJSONArray("data");
                    if (StringUtil.isJSONArrayNotEmpty(dataArr)){
                        for (int j=0;j<dataArr.length();j++){
                            JSONObject orderObj =(JSONObject) dataArr.get(0);
                            if (StringUtil.isJSONObjectNotEmpty(orderObj)){
                                // The keys read here are no, title, state, moeny and orderPoints,
                                // which differ from the orderNo-style keys in placeOrder. orderId
                                // is not read, so it stays unset.
                                orderEntity.setOrderNo(orderObj.getString("no"));
                                orderEntity.setOrderTitle(orderObj.getString("title"));
                                orderEntity.setOrderState(orderObj.getString("state"));
                                orderEntity.setOrderMoney(orderObj.getString("moeny"));
                                orderEntity.setOrderPoints(orderObj.getString("orderPoints"));
                            }
                        }
                    }
                }else{
                    orderEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            orderEntity.setMessage("请联系管理员");
        }
        return orderEntity;
    }

    /**
     * 查询状态
     * @param ownerId
     * @param sessionId
     * @return
     */
    public static StateEntity queryAuditState(String ownerId,String sessionId){
        // Reads the points and pay states for an owner from data.order. The text "null" becomes
        // "-1", the same sentinel getLoginData uses for its enable flags.
        StateEntity stateEntity = new StateEntity();
        String[] args=new String[]{ownerId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(QUERYAUDITSTATE, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                if (jsonObject.getString("result").equals("1")){
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    if (StringUtil.isJSONObjectNotEmpty(dataObj)){
                        JSONObject orderObj = dataObj.getJSONObject("order");
                        if (StringUtil.isJSONObjectNotEmpty(orderObj)){
                        	String poionts = orderObj.getString("points");
                            // Only the exact text "null" is mapped here. An empty string is kept
                            // as is, unlike getLoginData, which maps empty text too. For example,
                            // points "null" becomes "-1" and pay "1" stays "1".
                            if (poionts.equals("null")){
                                poionts  = "-1";
                            }
                            stateEntity.setPoints(poionts);
                            String pay = orderObj.getString("pay");
                            if (pay.equals("null")){
                                pay = "-1";
                            }
                            stateEntity.setPay(pay);
                        }
                    }
                }else{
                    stateEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            stateEntity.setMessage("请联系管理员");
        }
        return stateEntity;
    }

    /**
     * 缴费查询
     * @param owenerId
     * @param payType
     * @param payCity
     * @param payItem
     * @param payCode
     * @param sessionId
     * @return
     */
    public static PayEntity doPayQuery(String owenerId, String payType, String payCity, String payItem, String payCode,String sessionId){
        // Queries the amount owed on one utility account, described by payType, payCity, payItem
        // and payCode. The answer is the arrear string in data.
        PayEntity payEntity = new PayEntity();
        // doPay sends the same owner id and four account values in the same order, adding payMoney
        // before the session id.
        String[] args=new String[]{owenerId,payType,payCity,payItem,payCode,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(DOPAYQUERY, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                if (jsonObject.getString("result").equals("1")){
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    if (StringUtil.isJSONObjectNotEmpty(dataObj)){
                        payEntity.setArrear(dataObj.getString("arrear"));
                    }
                }else{
                    payEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            payEntity.setMessage("请联系管理员");
        }
        return payEntity;
    }

    /**
     * 缴费
     * @param owenerId
     * @param payType
     * @param payCity
     * @param payItem
     * @param payCode
     * @param payMoney
     * @param sessionId
     * @return
     */
    public static String doPay(String owenerId, String payType, String payCity, String payItem, String payCode,String payMoney,String sessionId){
        // Pays payMoney against the account identified by the fields doPayQuery uses. It returns
        // "1" or the message.
        String Result = "";
        String[] args=new String[]{owenerId,payType,payCity,payItem,payCode,payMoney,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(DOPAY, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    Result = "1";
                }else{
                    Result = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Result = "请联系管理员";
        }
        return Result;
    }

    /**
     * 生成订单
     * @param billId
     * @param sessionId
     * @return
     */
    public static OrderEntity createPayOrder(String billId,String sessionId){
        // Turns a bill into an order by billId, the key that queryBill rows carry. Fields come
        // from the first data element, with id stored as orderId, so the result can feed the calls
        // that take an orderId.
        OrderEntity orderEntity = new OrderEntity();
        String[] args=new String[]{billId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(CREATEPAYORDER, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                if (jsonObject.getString("result").equals("1")){
                    JSONArray dataArr = jsonObject.getJSONArray("data");
                    if (StringUtil.isJSONArrayNotEmpty(dataArr)){
                        for (int j=0;j<dataArr.length();j++){
                            JSONObject orderObj =(JSONObject)dataArr.get(0);
                            if (StringUtil.isJSONObjectNotEmpty(orderObj)){
                                orderEntity.setOrderId(orderObj.getString("id"));
                                orderEntity.setOrderNo(orderObj.getString("no"));
                                orderEntity.setOrderTitle(orderObj.getString("title"));
                                orderEntity.setOrderState(orderObj.getString("state"));
                                // Points are not read here, unlike payViaAllInPay and
                                // payViaPoints, so orderPoints stays unset.
                                orderEntity.setOrderMoney(orderObj.getString("moeny"));
                            }
                        }
                    }
                }else{
                    orderEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            orderEntity.setMessage("请联系管理员");
        }
        return orderEntity;
    }

    /**
     * 生活缴费列表  queryBill
     * @param owenerId
     * @return
     */
    public static QueryBillEntity queryBill(String owenerId,String sessionId){
        // Lists an owner's utility bills. Each row gets billId, date, userHomeNo and userId, plus
        // per-category amounts picked out of its items array.
        QueryBillEntity orderEntity = new QueryBillEntity();
        String[] args=new String[]{owenerId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(QUERYBILL, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<QueryBillEntity> listEntities = new ArrayList<>();
                    if (StringUtil.isJSONArrayNotEmpty(jsonArray)) {
                        for (int i = 0 ; i < jsonArray.length();i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            // Bills that fail the emptiness check are skipped, so the list may be
                            // shorter than data.
                            if (StringUtil.isJSONObjectNotEmpty(obj)){
                                QueryBillEntity child  = new QueryBillEntity();
                                child.setBillId(obj.getString("billId"));
                                child.setDate(obj.getString("date"));
                                child.setUserHomeNo(obj.getString("userHomeNo"));
                                child.setUserId(obj.getString("userId"));
                                // items must exist on every bill. A missing key throws and
                                // discards the whole list, because setLists runs only after the
                                // loop.
                                JSONArray itemArray = obj.getJSONArray("items");
                                if (StringUtil.isJSONArrayNotEmpty(itemArray)){
                                    for (int j =0;j<itemArray.length();j++) {
                                        JSONObject itemObj = itemArray.optJSONObject(j);
                                        if (StringUtil.isJSONObjectNotEmpty(itemObj)) {
                                            String name = itemObj.getString("name");
                                            String value  = itemObj.getString("value");
                                            // Each item is classified by a substring of its name,
                                            // using independent checks. One name can set several
                                            // amounts, and a later item of the same kind
                                            // overwrites an earlier one. For example, items
                                            // [{"name":"电费","value":"12.5"},{"name":"物业费","value":"80"}]
                                            // set elecMoney to 12.5 and wuyeMoney to 80, leaving
                                            // water, gas and car unset.
                                            if (name.contains("电")){
                                                child.setElecMoney(value);
                                            }
                                            if (name.contains("水")){
                                                child.setWaterMoney(value);
                                            }
                                            if (name.contains("气")){
                                                child.setGasMoney(value);
                                            }
                                            if (name.contains("物业")){
                                                child.setWuyeMoney(value);
                                            }
                                            // An item whose name contains none of the five
                                            // substrings sets no field and is silently dropped.
                                            if (name.contains("车")){
                                                child.setCarMoney(value);
                                            }
                                        }
                                    }
                                }
                                listEntities.add(child);
                            }
                        }
                        orderEntity.setLists(listEntities);
                        return orderEntity;
                    }
                } else {
                    orderEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            orderEntity.setMessage("请联系管理员");
        }
        return orderEntity;
    }

    /**
     * 查询订单   queryOrderByOwner
     * @param owenerId
     * @param sessionId
     * @return
     */
    public static MyOrderEntity queryOrderByOwner(String owenerId, String sessionId){
        // Reads the owner's orders from response.data[0].orders.order, with each order's goods
        // under goods[].good. Elements of data after the first are not examined.
        MyOrderEntity orderEntity = new MyOrderEntity();
        String[] args=new String[]{owenerId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(QUERYORDERBYOWNER, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                JSONObject responseObj = jsonObject.getJSONObject("response");
                if (StringUtil.isJSONObjectNotEmpty(responseObj)){
                    String result = responseObj.getString("result");
                    if ("1".equals(result)) {
                        JSONArray jsonArray = responseObj.getJSONArray("data");
                        List<MyOrderEntity> orderLists = new ArrayList<>();
                        if (StringUtil.isJSONArrayNotEmpty(jsonArray)) {
                            // Only the first element of data is read. The cast requires it to be a
                            // JSON object.
                            JSONObject firstObj = (JSONObject) jsonArray.get(0);
                            JSONObject  ordersObj = firstObj.getJSONObject("orders");
                            if (StringUtil.isJSONObjectNotEmpty(ordersObj)){
                                JSONArray orderArray = ordersObj.getJSONArray("order");
                                if (StringUtil.isJSONArrayNotEmpty(orderArray)){
                                    for (int i=0;i<orderArray.length();i++){
                                        JSONObject itemObj = (JSONObject)orderArray.get(i);
                                        MyOrderEntity orderChild = new MyOrderEntity();
                                        // An order that fails the emptiness check is not added,
                                        // even though its entity has already been created.
                                        if (StringUtil.isJSONObjectNotEmpty(itemObj))   {
                                            orderChild.setOrderNo(itemObj.getString("orderNo"));
                                            orderChild.setOrderId(itemObj.getString("orderId"));
                                            orderChild.setDate(itemObj.getString("date"));
                                            orderChild.setState(itemObj.getString("state"));
                                            orderChild.setOrderPointsPaid(itemObj.getString("orderPointsPaid"));
                                            orderChild.setMoney(itemObj.getString("money"));
                                            orderChild.setPoints(itemObj.getString("points"));
                                            // goodLists is attached only when goods is non-empty,
                                            // so for an order with no goods setGoodsLists is never
                                            // called.
                                            List<GoodsEntity> goodLists = new ArrayList<>();
                                            // A missing goods key throws and abandons every order,
                                            // because setMyOrderLists runs only after the loop.
                                            JSONArray goodsArray = itemObj.getJSONArray("goods");
                                            if (StringUtil.isJSONArrayNotEmpty(goodsArray)){
                                                for (int j=0;j<goodsArray.length();j++){
                                                    JSONObject goodObj = (JSONObject)goodsArray.get(j);
                                                    GoodsEntity goodChild = new GoodsEntity();
                                                    if (StringUtil.isJSONObjectNotEmpty(goodObj)){
                                                       JSONObject goodItemObj = goodObj.getJSONObject("good");
                                                        if (StringUtil.isJSONObjectNotEmpty(goodItemObj)){
                                                            goodChild.setId(goodItemObj.getString("id"));
                                                            goodChild.setName(goodItemObj.getString("name"));
                                                            goodChild.setNum(goodItemObj.getString("num"));
                                                            goodChild.setImg(goodItemObj.getString("img"));
                                                            goodChild.setPrice(goodItemObj.getString("price"));
                                                            goodChild.setPoints(goodItemObj.getString("points"));
                                                            goodChild.setSellType(goodItemObj.getString("sellType"));
                                                            goodLists.add(goodChild);
                                                        }
                                                    }
                                                }
                                                orderChild.setGoodsLists(goodLists);
                                            }
                                            orderLists.add(orderChild);
                                        }
                                    }
                                    // Set and returned only when the order array passed its check.
                                    // An empty order array falls through and returns the entity
                                    // with no list and no message.
                                    orderEntity.setMyOrderLists(orderLists);
                                    return orderEntity;
                                }
                            }
                        }
                    } else {
                        orderEntity.setMessage(jsonObject.getString("message"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            orderEntity.setMessage("请联系管理员");
        }
        return orderEntity;
    }

    /**
     * 激活缴费功能
     * @param owenerId
     * @param sessionId
     * @return
     */
    public static PropertyInfoEntity submitActivatePayFunc(String owenerId, String sessionId){
        // Activates payment for an owner and reuses PropertyInfoEntity to carry back only tel from
        // data. name, contract and addr stay unset.
        PropertyInfoEntity      propertyInfoEntity  = new PropertyInfoEntity();
        String[] args=new String[]{owenerId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(SUBMITACTIVATEPAYFUNC, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    jsonObject = jsonObject.getJSONObject("data");
                    if (StringUtil.isJSONObjectNotEmpty(jsonObject)) {
                        propertyInfoEntity.setTel(jsonObject.getString("tel"));
                    }
                } else {
                    propertyInfoEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            propertyInfoEntity.setMessage("请联系管理员");
        }
        return propertyInfoEntity;
    }

    /**
     * 积分兑换支付
     * @param orderId
     * @param points
     * @param sessionId
     * @return
     */
    public static OrderEntity payViaPoints(String orderId,String points,String sessionId){
        // Pays orderId with points. Like payViaAllInPay it reads the first data element, but it
        // also reads id, points and payType, all with getString, so each of these keys is
        // required.
        OrderEntity orderEntity = new OrderEntity();
        String[] args=new String[]{orderId,points,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(PAYVIAPOINTS, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                if (jsonObject.getString("result").equals("1")){
                    JSONArray dataArr = jsonObject.getJSONArray("data");
                    if (StringUtil.isJSONArrayNotEmpty(dataArr)){
                        for (int j=0;j<dataArr.length();j++){
                            JSONObject orderObj =(JSONObject) dataArr.get(0);
                            if (StringUtil.isJSONObjectNotEmpty(orderObj)){
                                orderEntity.setOrderId(orderObj.getString("id"));
                                orderEntity.setOrderNo(orderObj.getString("no"));
                                orderEntity.setOrderTitle(orderObj.getString("title"));
                                orderEntity.setOrderState(orderObj.getString("state"));
                                orderEntity.setOrderMoney(orderObj.getString("moeny"));
                                orderEntity.setOrderPoints(orderObj.getString("points"));
                                orderEntity.setPayType(orderObj.getString("payType"));
                            }
                        }
                    }
                }else{
                    orderEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            orderEntity.setMessage("请联系管理员");
        }
        return orderEntity;
    }

    /**
     * 查询积分
     * @param ownerId
     * @param sessionId
     * @return
     */
    public static StateEntity queryPoints(String ownerId,String sessionId){
        // The balance sits at data.data.points, and both data levels must be objects.
        StateEntity stateEntities = new StateEntity();
        String[] args=new String[]{ownerId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(QUERYPOINTS, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                if (jsonObject.getString("result").equals("1")){
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    if (StringUtil.isJSONObjectNotEmpty(dataObj)){
                        JSONObject pointObj = dataObj.getJSONObject("data");
                        if (StringUtil.isJSONObjectNotEmpty(pointObj)){
                            String poionts = pointObj.getString("points");
                            // The text "null" becomes an empty string here, not the "-1" that
                            // queryAuditState uses, so callers of the two methods must test for
                            // different sentinels.
                            if (poionts.equals("null")){
                                poionts  = "";
                            }
                            stateEntities.setPointsNum(poionts);
                        }
                    }
                }else{
                    stateEntities.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            stateEntities.setMessage("请联系管理员");
        }
        return stateEntities;
    }

    /**
     * 修改订单
     * updateOrderState
     * @param orderId
     * @param state
     * @param payTime
     * @param sessionId
     * @return
     */
    public static String updateOrderState(String orderId,String state,String payTime,String sessionId){
        // Sets an order's state and payTime exactly as given. Neither the state value nor the time
        // format is checked here, and the answer is "1" or the message.
        String Result = "";
        String[] args=new String[]{orderId,state,payTime,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(UPDATEORDERSTATE, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    Result = "1";
                }else{
                    Result = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Result = "请联系管理员";
        }
        return Result;
    }

    /**
     * 查询单个商品
     * @param goodsId
     * @param sessionId
     * @return
     */
    public static QueryGoodsInfoEntity queryGoodsInfo(String goodsId,String sessionId){
    	// Fetches one goods record by goodsId. All eight fields are cast from get, so each must be
    	// a JSON string. A missing key throws JSONException after the earlier fields have already
    	// been set.
    	QueryGoodsInfoEntity goodsInfoEntity   = new QueryGoodsInfoEntity();
        String[] args=new String[]{goodsId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(QUERYGOODSINFO, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    jsonObject = jsonObject.getJSONObject("data");
                    if (StringUtil.isJSONObjectNotEmpty(jsonObject)) {
                        goodsInfoEntity.setId((String) jsonObject.get("id"));
                        goodsInfoEntity.setImg((String) jsonObject.get("img"));
                        goodsInfoEntity.setName((String) jsonObject.get("name"));
                        goodsInfoEntity.setMoney((String) jsonObject.get("money"));
                        goodsInfoEntity.setPoints((String)jsonObject.get("points"));
                        goodsInfoEntity.setPayType((String)jsonObject.get("payType"));
                        goodsInfoEntity.setMemo((String) jsonObject.get("memo"));
                        goodsInfoEntity.setAmount((String) jsonObject.get("amount"));
                    }
                } else {
                	goodsInfoEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
        	goodsInfoEntity.setMessage("请联系管理员");
        }
        return goodsInfoEntity;
    }

    /**
     * 查询商家区域及分类
     * @param cityId
     * @param sessionId
     * @return
     */
    public static GetShopDicDataEntity getShopDicData(String cityId,String sessionId){
        // Builds two lookup lists from data. areas become areaList entries holding area and
        // areaId, and type becomes categoryList entries holding title, titleId and a subItemList
        // of subtitle and subtitleId entries.
        GetShopDicDataEntity shopDicDataEntity = new GetShopDicDataEntity();
        String[] args=new String[]{cityId,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(GETSHOPDICDATA, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    jsonObject = jsonObject.getJSONObject("data");
                    if (StringUtil.isJSONObjectNotEmpty(jsonObject)) {
                         // Both areas and type must be present as arrays. A missing areas key
                         // throws before either list is set.
                         JSONArray areaArray = jsonObject.getJSONArray("areas");
                        List<GetShopDicDataEntity> areaList = new ArrayList<>();
                        if (StringUtil.isJSONArrayNotEmpty(areaArray)){
                            for (int i=0;i<areaArray.length();i++){
                                JSONObject itemObj = areaArray.getJSONObject(i);
                                if (StringUtil.isJSONObjectNotEmpty(itemObj)){
                                    GetShopDicDataEntity areaChild = new GetShopDicDataEntity();
                                  JSONObject areaObj = itemObj.getJSONObject("area");
                                    if (StringUtil.isJSONObjectNotEmpty(areaObj)){
                                        String title = areaObj.getString("title");
                                        String id = areaObj.getString("id");
                                        areaChild.setArea(title);
                                        areaChild.setAreaId(id);
                                        areaList.add(areaChild);
                                    }
                                }
                            }
                            // Stored even if every area failed its emptiness check, which gives an
                            // empty list. It is skipped only when the areas array itself is empty.
                            shopDicDataEntity.setAreaList(areaList);
                        }
                        JSONArray typeArray = jsonObject.getJSONArray("type");
                        List<GetShopDicDataEntity> categoryList = new ArrayList<>();
                        if (StringUtil.isJSONArrayNotEmpty(typeArray)){
                            for (int i=0;i<typeArray.length();i++){
                                JSONObject subObj = typeArray.getJSONObject(i);
                                if (StringUtil.isJSONObjectNotEmpty(subObj)){
                                    GetShopDicDataEntity child = new GetShopDicDataEntity();
                                    JSONObject cateObj = subObj.getJSONObject("category");
                                    // cateObj is used without an emptiness check, so every type
                                    // element needs a category object with title, id and sub.
                                    String title = cateObj.getString("title");
                                    child.setTitle(title);
                                    String id = cateObj.getString("id");
                                    child.setTitleId(id);
                                    JSONArray cateItemArray = cateObj.getJSONArray("sub");
                                    List<GetShopDicDataEntity> subItemList = new ArrayList<>();
                                    if (StringUtil.isJSONArrayNotEmpty(cateItemArray)){
                                        for (int j=0;j<cateItemArray.length();j++){
                                            JSONObject cateItemObj = cateItemArray.getJSONObject(j);
                                            GetShopDicDataEntity subChild = new GetShopDicDataEntity();
                                            if (StringUtil.isJSONObjectNotEmpty(cateItemObj)){
                                                // Sub-categories repeat the category wrapper, so
                                                // each sub element has the form
                                                // {"category":{"title":…,"id":…}}. For example, one
                                                // top category with two subs yields one categoryList
                                                // entry whose subItemList has two entries.
                                                JSONObject ItemObj = cateItemObj.getJSONObject("category");
                                                if (StringUtil.isJSONObjectNotEmpty(ItemObj)){
                                                    String title1 = ItemObj.getString("title");
                                                    String id1 = ItemObj.getString("id");
                                                    subChild.setSubtitle(title1);
                                                    subChild.setSubtitleId(id1);
                                                    subItemList.add(subChild);
                                                }
                                            }
                                        }
                                        child.setSubItemList(subItemList);
                                    }
                                    // A category is added even when its sub array is empty; in
                                    // that case setSubItemList is never called for it.
                                    categoryList.add(child);
                                }
                            }
                            shopDicDataEntity.setCategoryList(categoryList);
                            // Returns early only when type was non-empty. An empty type array
                            // falls through to the final return, with areaList possibly set and
                            // categoryList not.
                            return shopDicDataEntity;
                        }
                    }
                } else {
                    shopDicDataEntity.setMessage(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            shopDicDataEntity.setMessage("请联系管理员");
        }
        return shopDicDataEntity;
    }

    /**
     * 积分支付
     * @param orderId
     * @param buyerId
     * @param points
     * @param sessionId
     * @return
     */
    public static String payPoints(String orderId,String buyerId,String points,String sessionId){
        // Charges points from buyerId against orderId and returns "1" or the message. Unlike
        // payViaPoints it yields no order details, and it uses the separate PAYPOINTS operation.
        String payResult = "";
        String[] args=new String[]{orderId,buyerId,points,sessionId};
        String commonData = null;
        try {
            commonData = BaseWebService.getResultByMethodAndParameters(PAYPOINTS, args);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (commonData!=null&&!commonData.equals("")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(commonData);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    payResult = "1";
                }else{
                    payResult = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            payResult = "请联系管理员";
        }
        return payResult;
    }
}
