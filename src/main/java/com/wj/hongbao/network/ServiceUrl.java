/*
 * Holds the server base addresses for each build target and the resource path of each API
 * endpoint. OpenApiDataServiceBase picks an API base by AppConfigure.app and appends a subclass's
 * resource path by plain concatenation, so every path here starts with a slash and every base ends
 * without one. IsNetWork.getWebURL picks a web base in the same way. The official and test bases
 * are public static but not final, so any code can reassign them at run time, while the local
 * bases and all resource paths are constants.
 */
package com.wj.hongbao.network;

/**
 * Webservice服务器接口配置
 */
public final class ServiceUrl {


    /**
     * Chosen by getApiURL for ALIYUN_RELEASE; because getRequestURL reads it on every call,
     * reassigning it changes the URL of every later request.
     */
    public static String URL_API_OFFICIAL = "http://api.official.example:8000";
    /**
     * Returned by IsNetWork.getWebURL for ALIYUN_RELEASE.
     */
    public static String URL_WEB_OFFICIAL = "http://api.official.example";

    //测试服务器域名
    public static String URL_API_TEST = "http://dev.test.example:9100";
    /**
     * Returned by IsNetWork.getWebURL for ALIYUN_DEV, while URL_API_TEST just above is the base
     * getApiURL uses for the same target.
     */
    public static String URL_WEB_TEST = "http://dev.test.example:9200";

    //本地API接口
    public final static String URL_API_TEST_LOCAL_SUMMER = "http://192.168.8.74:9100";
    //本地web
    public final static String URL_WEB_TEST_LOCAL_SUMMER = "http://192.168.8.74:9100";


    /**
     * 注册登录
     */
    public static final String REGISTER_LOGIN = "/c/rest/r/login/registerLogin";

    /**
     * 首页
     */
    public static final String INDEX_PAGE = "/c/rest/a/f/index/index";

    /**
     * 账户详情
     */
    public static final String ACCOUNT_DETAIL = "/c/rest/a/f/user/accountDetail";

    /**
     * 修改用户信息
     */
    public static final String CHANGE_INFO = "/c/rest/a/f/user/changeInfo";

    /**
     * 任务墙
     */
    public static final String MISSION_WALL = "/c/rest/r/wall/list";

    /**
     * 检测imei
     */
    public static final String CHECK_IMEI = "/c/rest/r/login/check";

    /**
     * 成就列表
     */
    public static final String ACHIVEV_AWARD_LIST = "/c/rest/r/achievement/list";
    /**
     * 成就奖励领取
     */
    public static final String ACHIVEV_AWARD = "/c/rest/a/f/achievement/award";

    /**
     * 试用任务
     */
    public static final String TRIAL_TASK = "/c/rest/a/f/android/aso/task";

    /**
     * 我的任务
     */
    public static final String MY_MISSION = "/c/rest/a/f/great/list";

    /**
     * 新人
     */
    public static final String NEWCOMER = "/c/rest/a/f/user/newcomer";

    /**
     * aso入口
     */
    public static final String ASO_INDEX = "/c/rest/a/f/android/aso/index";

    /**
     * 评论任务
     */
    public static final String COMMENT_TASK = "/c/rest/a/f/android/comment/task";

    /**
     * 开始评论
     */
    public static final String COMMENT_INDEX = "/c/rest/a/f/android/comment/index";

    /**
     * 完成步骤
     */
    public static final String COMMENT_FINISH_STEP = "/c/rest/a/f/android/comment/finishStep";

    /**
     * 提交评论
     */
    public static final String COMMENT_SUBMIT = "/c/rest/a/f/android/comment/submit";

    /**
     * 评论详情页
     */
    public static final String COMMENT_DETAIL = "/c/rest/a/f/android/comment/detail";

    /**
     * 评论我的任务
     */
    public static final String COMMENT_MYMISSION = "/c/rest/a/f/android/comment/myMission";

    /**
     * 检查更新
     */
    public static final String PUSH_APK = "/c/rest/r/update/check";

    /**
     * 提现列表
     */
    public static final String WITHDRAW_LIST = "/c/rest/a/f/withdraw/list";

    /**
     * 申请提现
     */
    public static final String WITHDRAW_INDEX = "/c/rest/a/f/withdraw/index";

    /**
     * 账户明细
     */
    public static final String WITHDRAW_RECORD = "/c/rest/a/f/withdraw/record";

    /**
     * 支付宝绑定
     */
    public static final String BIND_ALIPAY = "/c/rest/a/f/withdraw/bindAlipay";

    /**
     * 提现支付宝检验
     */
    public static final String WITHDRAW_CHECK = "/c/rest/a/f/withdraw/apply2Alipay";

    /**
     * 开机启动服务，获取红包平台信息
     */
    public static final String SPLASH = "/c/rest/r/sys/startup";

    /**
     * 启动页面 上传设备信息
     */
    public static final String COMMIT_DEVICE_INFO = "/c/rest/r/index/device";

    /**
     * 我可以领的福利
     */
    public static final String HONGBAO_WELFARE = "/c/rest/r/welfare/index";

    /**
     * 福利列表
     */
    public static final String HONGBAO_WELFARE_PAGE = "/c/rest/r/welfare/list";

    /**
     * 获取OSS令牌
     */
    public static final String OSSTOKEN_GET = "/c/rest/a/f/user/getOssToken";

    /**
     * 邀请数据
     */
    public static final String INTIVE_DATA = "/c/rest/a/f/invitation/index";
}
