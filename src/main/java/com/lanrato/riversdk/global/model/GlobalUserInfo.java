/*
 * Keeps one process-wide, in-memory copy of the signed-in user's profile and tokens, plus the
 * branding provider for the current game code. Each getter returns its cached field, and when that
 * field is empty it asks RoleSelectManager for the value, using the application context, and
 * caches the answer. Setters change only the in-memory copy, and reset empties every field so the
 * next read fetches again. init or ensureInit records the context and picks the branding provider,
 * and the two channel getters pick it lazily if neither has run.
 */
package com.lanrato.riversdk.global.model;

import android.content.Context;

import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.model.ConfigManager;
import com.lanrato.riversdk.global.branding.provider.BrandingProvider;
import com.lanrato.riversdk.global.branding.provider.DefaultBrandingProvider;
import com.lanrato.riversdk.global.branding.provider.PublisherBrandingProvider;
import com.lanrato.riversdk.global.branding.provider.VietnamBrandingProvider;
import com.lanrato.riversdk.global.branding.model.BrandingModel;
import com.lanrato.riversdk.global.login.manager.RoleSelectManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息池
 */
public class GlobalUserInfo {

    public static final String GLOBAL_USER_INFO_NAME = "GlobalUserInformation";

    /**
     * Volatile so that a thread reading the instance outside the lock sees a fully constructed
     * object.
     */
    private volatile static GlobalUserInfo instance;// 单例
    /**
     * Set only at the end of init; ensureInit reads it to decide whether init still has to run.
     */
    private volatile boolean initialized = false;
    /**
     * Holds the application context rather than the caller's Activity, so this long-lived
     * singleton does not keep an Activity reference.
     */
    private Context context;

    /**
     * 不同渠道的处理器
     */
    private static final Map<String, BrandingProvider> channelHandlers = new HashMap<String, BrandingProvider>(4);

    static{
        // These keys are matched against the stored GAMECODE value in initChannel; any other code
        // falls back to DefaultBrandingProvider.
        channelHandlers.put("slvn", new PublisherBrandingProvider());
        channelHandlers.put("gymc", new VietnamBrandingProvider());
    }

    /**
     * 用户全局ID
     */
    private String accountId = "";
    /**
     * 用户 token
     */
    private String accessToken = "";
    /**
     * 用户 refresh token
     */
    private String refreshToken = "";
    /**
     * 用户标识
     */
    private String userName = "";
    /**
     * 用户名
     */
    private String displayName = "";
    /**
     * 用户头像
     */
    private String avatarUrl = "";
    /**
     * 绑定的渠道
     */
    private String  bindPlatform =  "";
    /**
     * 绑定渠道的账号
     */
    private String bindAccount = "";
    /**
     * 登录类型
     */
    private String loginType = "";
    /**
     * 用户在 登录渠道中的表示
     */
    private String thirdPartyId = "";
    /**
     * 邮箱
     */
    private String email = "";
    /**
     * 手机号
     */
    private String  phoneNumber = "";
    /**
     * 生日
     */
    private String birthday = "";
    /**
     * 地区代码
     */
    private String regionCode = "";
    /**
     * 年龄段
     */
    private String ageGroup = "";
    /**
     * Unlike the other fields it has no initializer, so it starts as null; reset sets it to an
     * empty string.
     */
    private String sessionKey;
    /**
     * 当前渠道处理器
     */
    private BrandingProvider channelHandler = null;

    /**
     * Static monitor that guards the one-time creation of the instance in getInstance.
     */
    private static byte[] lock = new byte[]{};

    private GlobalUserInfo() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each creating an instance.
     */
    public static GlobalUserInfo getInstance() {
        if (instance == null)
            synchronized (lock) {
                if (instance == null) instance = new GlobalUserInfo();
            }
        return instance;
    }

    /**
     * A null context keeps any context stored earlier. Each call runs initChannel again, so
     * calling init a second time re-selects the provider from the current GAMECODE value.
     */
    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        initChannel();
        initialized = true;
    }

    /**
     * 确保已经初始化的
     * @param context 上下文
     */
    public void ensureInit(Context context) {
        // The context is replaced even when already initialized; only the first call reaches init
        // and provider selection.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        if (!initialized) {
            init(context);
        }
    }

    /**
     * 重新设置用户信息
     */
    public void reset() {
        // Clears only the in-memory values. Because the getters treat an empty field as missing,
        // the next read of any field goes back to RoleSelectManager. The branding provider and the
        // initialized flag are left as they are.
        accountId = "";
        accessToken = "";
        refreshToken = "";
        userName = "";
        displayName = "";
        avatarUrl = "";
        bindPlatform = "";
        bindAccount = "";
        loginType = "";
        thirdPartyId = "";
        email = "";
        phoneNumber = "";
        birthday = "";
        regionCode = "";
        ageGroup = "";
        sessionKey = "";
    }

    //region 访问器public字段
    public String getAccountId(){
        // Lazy fallback shared by all the getters below. If the fetch also returns an empty value,
        // the field stays empty and every later call fetches again.
        if (StringUtils.isEmpty(accountId)){
            accountId = RoleSelectManager.getInstance().fetchAccountId(getContext());
        }
        return accountId;
    }

    /**
     * Passing an empty string makes the next getAccountId call fetch from RoleSelectManager
     * instead of returning a cached value.
     */
    public void setAccountId(String accountId){
        this.accountId = accountId;
    }

    public String getAccessToken(){
        if (StringUtils.isEmpty(accessToken)){
            accessToken= RoleSelectManager.getInstance().fetchAccessToken(getContext());
        }
        return accessToken;
    }

    public void setAccessToken(String accessToken){
        this.accessToken = accessToken;
    }

    public String getRefreshToken(){
        if (StringUtils.isEmpty(refreshToken)){
            refreshToken= RoleSelectManager.getInstance().fetchRefreshToken(getContext());
        }
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken){
        this.refreshToken = refreshToken;
    }

    public String getUserName(){

        if (StringUtils.isEmpty(userName)){
            userName = RoleSelectManager.getInstance().fetchUserName(getContext() );
        }
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDisplayName(){

        if (StringUtils.isEmpty(displayName)){
            displayName =RoleSelectManager.getInstance().fetchDisplayName(getContext());
        }
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAvatarUrl() {
        if ( StringUtils.isEmpty(avatarUrl) ){
            avatarUrl = RoleSelectManager.getInstance().fetchAvatarUrl(getContext());
        }
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBindPlatform() {
        if ( StringUtils.isEmpty(bindPlatform) ){
            bindPlatform = RoleSelectManager.getInstance().fetchBindPlatform(getContext());
        }
        return bindPlatform;
    }

    public void setBindPlatform(String bindPlatform) {
        this.bindPlatform = bindPlatform;
    }

    public String getBindAccount() {
        if ( StringUtils.isEmpty(bindAccount) ){
            bindAccount = RoleSelectManager.getInstance().fetchBindAccount(getContext());
        }
        return bindAccount;
    }

    public void setBindAccount(String bindAccount) {
        this.bindAccount = bindAccount;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
    public String getLoginType(){
        if (StringUtils.isEmpty(loginType)){
            loginType = RoleSelectManager.getInstance().fetchLoginType(getContext());
        }
        return loginType;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public String getThirdPartyId() {
        if (StringUtils.isEmpty(thirdPartyId)){
            thirdPartyId = RoleSelectManager.getInstance().fetchThirdPartyId(getContext());
        }
        return thirdPartyId;
    }

    public String getEmail() {
        if (StringUtils.isEmpty(email)){
            email = RoleSelectManager.getInstance().fetchEmail(getContext());
        }
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        if (StringUtils.isEmpty(phoneNumber)){
            phoneNumber = RoleSelectManager.getInstance().fetchPhoneNumber(getContext());
        }
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getBirthday() {

        if (StringUtils.isEmpty(birthday)){
            birthday = RoleSelectManager.getInstance().fetchBirthday(getContext());
        }
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionCode() {
        if (StringUtils.isEmpty(regionCode)){
            regionCode = RoleSelectManager.getInstance().fetchRegionCode(getContext());
        }
        return regionCode;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    public String getAgeGroup() {
        if (StringUtils.isEmpty(ageGroup)){
            ageGroup = RoleSelectManager.getInstance().fetchAgeGroup(getContext());
        }
        return ageGroup;
    }

    public String getSessionKey() {
        if (StringUtils.isEmpty(sessionKey)) {
            sessionKey = RoleSelectManager.getInstance().fetchSessionKey(getContext());
        }
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    //endregion

    public Context getContext() {
        // Used when init was never given a context: the current Activity's application context is
        // taken and kept. If neither is available this returns null, and the getters pass that
        // null to RoleSelectManager.
        if (context == null && RiverSDKApplicationProxy.getCurrentActivity()!= null)
        {
            context = RiverSDKApplicationProxy.getCurrentActivity().getApplicationContext();
        }
        return context;
    }

    /**
     * 初始化渠道
     */
    private void initChannel() {
        // Example: GAMECODE "gymc" selects VietnamBrandingProvider. An empty or unlisted code gets
        // a new DefaultBrandingProvider on each call.
        String channelCode = ConfigManager.getInstance().getStorage().getStringData("GAMECODE");
        channelHandler = channelHandlers.get(channelCode);
        if (channelHandler == null) {
            channelHandler = new DefaultBrandingProvider();
        }
    }

    /**
     * 获取品牌名称
     * @return 品牌名称
     */
    public String getChannelName() {
        // Lets branding be read before init. This path does not set the initialized flag, so a
        // later ensureInit still runs init.
        if (channelHandler == null) {
            initChannel();
        }
        return channelHandler.getBrandName();
    }

    /**
     * 获取品牌配置
     *
     * @return 品牌配置
     */
    public BrandingModel getChannelInfo() {
        // Same lazy selection as getChannelName; the provider builds the returned BrandingModel.
        if (channelHandler == null) {
            initChannel();
        }
        return channelHandler.getBrandConfig();
    }
}
